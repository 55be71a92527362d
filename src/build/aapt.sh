#!/usr/bin/env bash
# Called by exec-maven-plugin at generate-sources: $1 = project basedir, $2 = build dir (target).
#  1. unzips each AAR that maven-dependency-plugin copied (target/aar-files, target/test-aar-files)
#     into target/aars/<groupId>.<artifactId>-<version>/;
#  2. unzips their classes.jar (and libs/*.jar) into target/classes (test-only AARs into
#     target/test-classes), so that javac and surefire see them;
#  3. runs Debian's aapt over the app's res/ and every AAR's res/, writing R.java for the app
#     package and for every library package (target/generated-sources/r), and the binary
#     resource APK target/resources.ap_ that Robolectric loads
#     (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
base="$1"; target="$2"
manifest="$base/src/main/AndroidManifest.xml"
app_res="$base/src/main/res"
app_assets="$base/src/main/assets"   # data files the app reads (packed into the APK for Robolectric)
own_extra_pkgs=(com.prirevo.commonlibrary)   # the app's own library package shares these resources
gen="$target/generated-sources/r"
apk="$target/resources.ap_"
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

explode() { # $1 = dir of .aar files, $2 = class output dir
  local aar name dir j rc
  mkdir -p "$2" "$target/aars"
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$target/aars/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; touch "$dir"
    fi
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      # -u: only what is missing or newer. Exit 11 = nothing to extract (support-v4's classes.jar
      # holds only META-INF); stderr dropped: unzip cautions when a jar has no META-INF to exclude.
      rc=0; unzip -qquo "$j" -x 'META-INF/*' -d "$2" 2>/dev/null || rc=$?
      [ $rc -eq 0 ] || [ $rc -eq 11 ] || { echo "unzip $j failed: $rc" >&2; exit 1; }
    done
  done
}
explode "$target/aar-files" "$target/classes"
explode "$target/test-aar-files" "$target/test-classes"

# aapt is skipped when nothing it reads changed since the last run
if [ -f "$apk" ] && [ -d "$gen" ] && [ -z "$(find "$app_res" "$app_assets" "$manifest" "$target/aar-files" "$0" -newer "$apk" -print -quit)" ]; then
  echo "aapt: resources up to date"; exit 0
fi

# -S order = priority (left-most wins): the app's res first, then the AARs.
# --extra-packages: own extra packages + the package of every compile-scope AAR with resources
# (AAR classes.jar files carry no R class: each library's R is generated here).
res_args=(-S "$app_res")
[ -d "$app_assets" ] && res_args+=(-A "$app_assets")
extra_pkgs=("${own_extra_pkgs[@]}")
for aar in "$target"/aar-files/*.aar; do
  d="$target/aars/$(basename "$aar" .aar)"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [[ " ${extra_pkgs[*]} " != *" $pkg "* ]] && extra_pkgs+=("$pkg")
  fi
done

rm -rf "$gen"; mkdir -p "$gen"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  "${res_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  --extra-packages "$(IFS=:; echo "${extra_pkgs[*]}")" \
  -F "$apk"
