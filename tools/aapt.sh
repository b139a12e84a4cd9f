#!/usr/bin/env bash
# Builds the Android resources with Debian's aapt: R classes for the app and each AAR, the
# resource package Robolectric reads, and the AARs' classes in target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() pkgs=()
for file in $t/aars/*.aar; do
  aar=${file%.aar}/
  [ -d "$aar" ] || (mkdir -p "$aar" && cd "$aar" && jar xf "../$(basename "$file")")
  if [ -f "$aar/classes.jar" ]; then (cd $t/classes && jar xf "../../$aar/classes.jar"); fi
  for jar in "$aar"libs/*.jar; do [ -f "$jar" ] && (cd $t/classes && jar xf "../../$jar"); done
  [ -d "$aar/res" ] || continue
  # aapt1 reads aapt2 resources after three rewrites.
  find "$aar/res" -path '*/values*/*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g; s/(<attr name="android:[^"]*")[^>]*format="[^"]*"/\1/g' {} +
  find "$aar/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  res+=(-S "$aar/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
rm -rf $t/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.welberel.telritia
PROPS
