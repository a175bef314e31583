#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin collected under target/aars, puts their classes
# into target/classes, and runs aapt v1 over the app's and the AARs' resources: R (final ids, for
# the app and every AAR package) goes to target/generated-sources/r, the resources to target/resources.ap_.
# Usage: build/aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1; framework=$2
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$gen"
res_args=(); packages=()
for aar in "$target"/aars/*/*.aar; do
  dir=$(dirname "$aar")/x
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    # aapt v1 knows no <id name="x"/> (AAPT2's form)
    find "$dir/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
    done
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" "${assets[@]}" -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$extra"
