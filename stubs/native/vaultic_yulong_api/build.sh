#!/usr/bin/env bash
# Builds libvaultic_yulong_api.so (stand-in for the vendor's JNI layer over the secure element) into the folder
# given as $1, linked against libvaultic_api_4xx.so there (that library builds first).
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
out="$1"
jdk="$(dirname "$(readlink -f "$(which javac)")")/.."
mkdir -p "$out"
if [ ! -f "$out/libvaultic_api_4xx.so" ]; then
  bash "$here/../vaultic_api_4xx/build.sh" "$out"
fi
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$out/libvaultic_yulong_api.so" "$here/vaultic_jni.c" \
  -L"$out" -lvaultic_api_4xx -Wl,-rpath,'$ORIGIN'
