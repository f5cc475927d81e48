#!/usr/bin/env bash
# Builds the Aisound TTS engine stand-in, libAisound.so, into the folder given as $1.
# With Debian's libespeak-ng-dev present it speaks through espeak-ng, else it only runs the states.
set -eu
out="$1"
here="$(cd "$(dirname "$0")" && pwd)"
jdk="$(dirname "$(readlink -f "$(which javac)")")/.."
mkdir -p "$out"
if [ -f /usr/include/espeak-ng/speak_lib.h ]; then
  extra="-DHAVE_ESPEAK -lespeak-ng"
else
  extra=""
fi
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libAisound.so" \
  "$here/aisound.c" $extra -lpthread
