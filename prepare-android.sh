#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (their classes go to target/classes, or
# target/test-classes for the test ones) and makes R and target/resources.ap_ with Debian's aapt.
set -euo pipefail
target=$1
base=$(dirname "$(readlink -f "$0")")
aar=$target/aar
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=() packages=()
for kind in main test; do
  dest=$target/classes
  [[ $kind == test ]] && dest=$target/test-classes
  for f in "$aar/$kind"/*.aar; do
    [[ -e $f ]] || continue
    dir=${f%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$f" -d "$dir"
    [[ -f $dir/classes.jar ]] && unzip -q -o "$dir/classes.jar" -d "$dest"
    if [[ $kind == main && -d $dir/res && -n $(ls -A "$dir/res") ]]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
