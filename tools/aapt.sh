#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the support library AARs (their classes into
# target/classes, androidx.test's into target/test-classes) and runs aapt once over the app's and
# the AARs' resources, giving R (target/generated-sources/r) and the resource APK Robolectric reads.
set -euo pipefail
t=target
res=(-S src/main/res)
pkgs=()
unpack() { # AAR, classes folder
  local d=$t/aar/$(basename "$1" .aar)
  mkdir -p "$d" "$2"
  unzip -qo "$1" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
}
for a in $t/aars/*.aar; do
  unpack "$a" $t/classes
  d=$t/aar/$(basename "$a" .aar)
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
for a in $t/test-aars/*.aar; do unpack "$a" $t/test-classes; done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -F $t/myphotophonedialer.ap_
