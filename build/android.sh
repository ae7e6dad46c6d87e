#!/usr/bin/env bash
# Unpacks the AARs onto the class path, runs aapt over the app's and the libraries' resources
# (R classes + resource apk) and writes Robolectric's test_config.properties.
# Args: basedir, main AARs (comma list), test-only AARs (comma list), framework-res.apk, app package.
set -euo pipefail
base=$1; main_aars=$2; test_aars=$3; framework=$4; pkg=$5
target=$base/target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # aar, dir, classes-dir
  local aar=$1 dir=$2 classes=$3
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  mkdir -p "$dir/res"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
  return 0
}

res_args=(); packages=()
IFS=, read -ra mains <<< "$main_aars"
for aar in "${mains[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  unpack "$aar" "$target/aars/main/$name" "$target/classes"
  res_args+=(-S "$target/aars/main/$name/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$target/aars/main/$name/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && packages+=("$p")
done
IFS=, read -ra tests <<< "$test_aars"
for aar in "${tests[@]}"; do
  [ -n "$aar" ] || continue
  unpack "$aar" "$target/aars/test/$(basename "$aar" .aar)" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
