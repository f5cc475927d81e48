#!/usr/bin/env bash
# Builds libvaultic_api_4xx.so (stand-in for the secure element's device API) into the folder given as $1.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
out="$1"
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -o "$out/libvaultic_api_4xx.so" "$here/vaultic_api.c" -lpthread
