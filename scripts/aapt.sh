#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and runs Debian's aapt
# once over the app's and the libraries' resources: R for every package, and the resource
# package and config file that Robolectric reads.
# Usage: aapt.sh <target dir> <R package>
set -euo pipefail
target=$1
package=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar-unpacked"
res_args=()
extra=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-unpacked/$name"
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$target/classes"
  fi
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    lib=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    extra+=("$lib")
  fi
done

joined=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" \
  ${joined:+--extra-packages "$joined"}

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$package
PROPS
