#!/usr/bin/env bash
# Unpacks the AARs (target/aar) into target/classes and makes R and target/resources.ap_ (with the
# test assets too: Robolectric reads assets only from it) with aapt.
# Usage: make-r.sh <project dir> <framework-res.apk>
set -e
base=$1
cd "$base/target"
mkdir -p aar-x classes generated-sources/r
res=''
pkgs=''
for a in aar/*.aar; do
  d=aar-x/$(basename "$a" .aar)
  rm -rf "$d"
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'; fi
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  -A "$base/src/main/assets" -A "$base/src/test/assets" -I "$2" -J generated-sources/r -F resources.ap_ --extra-packages "${pkgs#:}"
