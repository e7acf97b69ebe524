#!/usr/bin/env bash
# Unpacks each AAR, puts its classes on the class path and makes R and the resource apk with aapt.
# Arguments: the folder the AARs were copied to, the folder for R sources, the build folder.
set -euo pipefail
aars=$1; rdir=$2; target=$3
mkdir -p "$rdir" "$target/classes" "$target/test-classes"
res=(); packages=()
for file in "$aars"/*.aar; do
  aar="${file%.aar}/"
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
done
for aar in "$aars"/*/; do
  # androidx.test's monitor is Robolectric's, so only the tests see it.
  out="$target/classes"; case "$aar" in *monitor-*) out="$target/test-classes";; esac
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$out" -x 'META-INF/*'
  done
  if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
    res+=(-S "$aar"res)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
  fi
done
cd "$(dirname "$0")/.."
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
