#!/usr/bin/env bash
# Does for Maven what Android's build does with AARs: unpacks each one, puts its classes beside the
# app's (the test libraries' beside the tests'), and has Debian's aapt make R for the app and every
# library package, and the resource APK that Robolectric loads.
set -e
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res=()
packages=()
for a in $T/aar/*.aar $T/aar-test/*.aar; do
  case $a in
    $T/aar/*) out=$T/classes ;;
    *) [ -e "$T/aar/${a##*/}" ] && continue; out=$T/test-classes ;;
  esac
  d=${a%.aar}
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  packages+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
