#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied to target/aar into target/classes, and links
# src/main/res with their resources by Debian's aapt into R.java and a resource APK for Robolectric.
set -e
cd target
mkdir -p classes test-classes/com/android/tools generated-sources/r
res=() pkgs=()
for aar in aar/*.aar; do
  dir=aar-unpacked/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "../../$aar")
  if [ -f "$dir/classes.jar" ]; then (cd classes && jar xf "../$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J generated-sources/r -F app-resources.apk
echo "android_resource_apk=$PWD/app-resources.apk" > test-classes/com/android/tools/test_config.properties
