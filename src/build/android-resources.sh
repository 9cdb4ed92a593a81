#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpacks each AAR's classes.jar into the main classes, then
# packages the manifest and all resources with Debian's aapt into the resource apk and R classes
# that Robolectric and AppCompat need. Arguments: Maven's target folder, the R classes' folder.
set -e
target=$1
r=$2
res=()
mkdir -p "$target/classes" "$r"
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  (cd "$target/classes" && jar xf "$dir/classes.jar")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" \
  -m -J "$r" --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core
mkdir -p "$target/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
