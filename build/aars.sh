#!/bin/bash
# Unpacks the AARs that Maven copied (classes into the class output), links the resources
# with aapt into target/resources.ap_ and R.java, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()
for a in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
  n=$(basename "$a" .aar)
  [ -d "$t/aar/$n" ] && continue
  mkdir -p "$t/aar/$n" && (cd "$t/aar/$n" && jar xf "$a")
  out=$t/classes
  case $a in */test-aars/*) out=$t/test-classes ;; esac
  [ -f "$t/aar/$n/classes.jar" ] && (cd "$out" && jar xf "$t/aar/$n/classes.jar")
  case $a in */test-aars/*) continue ;; esac
  [ -d "$t/aar/$n/res" ] && res+=(-S "$t/aar/$n/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/aar/$n/AndroidManifest.xml" | head -1)")
done
[ -d src/main/res ] && res=(-S src/main/res "${res[@]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.beltabex.tingting\n' \
  "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
