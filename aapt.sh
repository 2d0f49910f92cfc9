#!/bin/bash
# Run by Maven at generate-sources. Unpacks the aars that maven-dependency-plugin copied to
# target/aar, puts their classes into target/classes, compiles the app's and every aar's
# resources with aapt2 into one id space (androidx.cardview ids pinned by src/main/cardview-ids.txt),
# writes R.java for the app and each aar package, the resource apk, and Robolectric's config.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar-x" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/flat" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
overlays=() pkgs=()
for aar in "$T"/aar/*.aar; do
  n=$(basename "$aar" .aar) d=$T/aar-x/$n
  mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$j"); fi; done
  if [ -d "$d/res" ]; then aapt2 compile --dir "$d/res" -o "$T/flat/$n.zip"; overlays+=(-R "$T/flat/$n.zip"); fi
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ "$p" != androidx.cardview ]; then pkgs+=("$p"); fi   # androidx.cardview.R is hand-written
done
rm -f "$T/classes/META-INF/MANIFEST.MF"
aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
aapt2 link -o "$T/resources.ap_" --manifest src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --stable-ids src/main/cardview-ids.txt --emit-ids "$T/resource-ids.txt" \
  --java "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  "${overlays[@]}" -R "$T/flat/app.zip"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.selvevik.dailycryptowin
PROPS
