#!/usr/bin/env bash
# Build step run by maven-antrun-plugin (generate-sources): unpacks the AARs that
# maven-dependency-plugin copied, puts their classes on the class path (target/classes) and
# compiles the app's resources and assets with the AARs' ones through Debian's aapt into R.java and
# target/resources.ap_ (read by Robolectric).
# Arguments: <aar dir> <classes dir> <target dir> <framework-res.apk>
set -euo pipefail
aar_dir=$1 classes_dir=$2 target_dir=$3 framework_res=$4
unpacked=$target_dir/aar-unpacked
rm -rf "$unpacked" && mkdir -p "$unpacked" "$classes_dir"
res_args=() asset_args=() packages=()
for aar in "$aar_dir"/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "$unpacked/$name"
  (cd "$unpacked/$name" && jar xf "$aar")
  [ -f "$unpacked/$name/classes.jar" ] && (cd "$classes_dir" && jar xf "$unpacked/$name/classes.jar")
  if [ -n "$(ls -A "$unpacked/$name/assets" 2>/dev/null)" ]; then
    asset_args+=(-A "$unpacked/$name/assets")
  fi
  if [ -d "$unpacked/$name/res" ]; then
    res_args+=(-S "$unpacked/$name/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$unpacked/$name/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf "$classes_dir/META-INF"
mkdir -p "$target_dir/generated-sources/r"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets "${asset_args[@]}" -I "$framework_res" -J "$target_dir/generated-sources/r" \
  --extra-packages "$extra" -F "$target_dir/resources.ap_"
