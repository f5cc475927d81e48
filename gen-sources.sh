#!/usr/bin/env bash
# generate-sources: R and the resource table from aapt, Java from the .aidl files,
# and the resource paths Robolectric reads from the test class path.
set -euo pipefail
cd "$(dirname "$0")"
fw="${1:-/usr/share/android-framework-res/framework-res.apk}"
mkdir -p target/generated-sources/r target/generated-sources/aidl target/test-classes/com/android/tools
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) -I "$fw" -F target/resources.ap_
# aapt also writes a Manifest class; the first commit has its own.
rm -f target/generated-sources/r/com/zenlalio/android/calendar/Manifest.java
if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' | while read -r f; do
    aidl -Isrc/main/aidl -otarget/generated-sources/aidl "$f"
  done
fi
cat > target/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenlalio.android.calendar
EOT
# Native stand-ins under stubs/native (each builds itself into target/native).
for b in stubs/native/*/build.sh; do
  [ -f "$b" ] && bash "$b" "$PWD/target/native"
done
exit 0
