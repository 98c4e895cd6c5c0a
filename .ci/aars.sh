#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths and runs aapt.
# Args: aars-dir test-aars-dir classes-dir test-classes-dir target-dir framework-res.apk
set -euo pipefail
aars=$1; taars=$2; classes=$3; tclasses=$4; target=$5; fw=$6
base=$(cd "$(dirname "$0")/.." && pwd)
unpack() { # dir-of-aars classes-dir
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d=${a%.aar}
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
      # aapt (v1) wants an id declared before "@id/" refers to it; aapt2 did not: declare it there.
      [ -d "$d/res" ] && find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*'
      for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
      touch "$d"
    fi
  done
}
unpack "$aars" "$classes"
unpack "$taars" "$tclasses"
sargs=(); pkgs=()
for d in "$aars"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    sargs+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
pkgs+=(com.zenlator.jtgj)
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
mkdir -p "$target/generated-sources/r" "$target/aapt"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$base/src/main/res" "${sargs[@]}" "${assets[@]}" \
  -J "$target/generated-sources/r" -F "$target/aapt/resources.ap_" --extra-packages "$extra"
