#!/usr/bin/env bash
# Android steps Maven has no plugin for: unpack the AARs onto the class paths and let aapt make R and the
# resource APK that Robolectric reads. Run by exec-maven-plugin in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aar-res"

res_dirs=()
packages=(com.solvefen.version.lib)
for scope in main test; do
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$T/aar-res/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"
      done
      touch "$dir"
    fi
    [ "$scope" = main ] || continue
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    if [ -e "$dir/classes.jar" ]; then
      for p in $(unzip -Z1 "$dir/classes.jar" | grep -E '/R\$[a-z]+\.class$' | sed -E 's|/R\$[a-z]+\.class$||' | sort -u); do
        packages+=("${p//\//.}")
      done
    fi
    # AARs whose classes.jar holds no R of their own: name the package from their manifest
    if [ -d "$dir/res" ] && [ -e "$dir/AndroidManifest.xml" ]; then
      packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.lansavik.jyg_userside$' | sort -u | paste -sd: -)
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res_dirs[@]}" -A src/main/assets \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lansavik.jyg_userside
EOF
