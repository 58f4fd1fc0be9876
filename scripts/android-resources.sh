#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files: their classes go to target/classes
# (Maven puts no AAR on a class path), their resources are linked with src/main/res by aapt,
# which writes R.java for this project and for every library package, and the resource package
# that Robolectric loads (target/resources.ap_).
set -euo pipefail
target="$1"
framework="$2"
root="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"
rm -rf "$aars" "$target/generated-sources/r"
mkdir -p "$aars" "$target/classes" "$target/generated-sources/r"

res_args=()
packages=()
for aar in "$target"/aar-files/*.aar; do
  dir="$aars/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d "$target/classes"
  fi
  if [ -d "$dir/res" ]; then
    # aapt 1 reads ids only in the <item type="id"> form, and the framework it links against
    # (API 29) has no android:lStar
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"\s*\/>/d' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  -I "$framework" \
  -S "$root/src/main/res" "${res_args[@]}" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" \
  --custom-package com.freshchat.consumer.sdk \
  --extra-packages "$extra"
