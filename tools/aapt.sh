#!/usr/bin/env bash
# Unpacks each AAR that the build copied to target/aar and puts its classes.jar into target/classes (Maven puts no AAR on a class path and
# resolves system-scoped paths before any plugin has run), then compiles src/main/res with every unpacked AAR's res (Debian's aapt): writes R.java for the app and
# each library package, the resources package Robolectric loads, and the test_config that names it.
set -eu
base=$1
t=$base/target
gen=$t/generated-sources/r
conf=$t/test-classes/com/android/tools
mkdir -p "$gen" "$conf"
args=()
[ -d "$base/src/main/res" ] && args+=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
pkgs=()
mkdir -p "$t/classes"
for a in "$t"/aar/*.aar; do
  [ -f "${a%.aar}/AndroidManifest.xml" ] || { rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"; }
done
for d in "$t"/aar/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$conf/test_config.properties" <<CONF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.lorbevel.chancetalk
CONF
