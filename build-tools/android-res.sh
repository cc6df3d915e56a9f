#!/usr/bin/env bash
# Links Android resources with Debian's aapt (API 29 framework-res) and lays out
# AAR contents so that plain Maven (javac + surefire/Robolectric) can use them.
#
# Usage: android-res.sh BASEDIR APP_PACKAGE MIN_SDK TARGET_SDK
# Input (maven-dependency-plugin copy-dependencies, includeTypes=aar, useSubDirectoryPerScope=true):
#   target/aars/{compile,runtime,provided,test}/*.aar
# Output:
#   target/aars/exploded/<scope>/<name>/   each AAR unzipped (classes.jar, res/, AndroidManifest.xml, ...)
#   target/generated-sources/aapt/         R.java for the app package and for every AAR package that has res/
#   target/android/resources.ap_           linked resource APK (resources.arsc + compiled XML) for Robolectric
#   target/classes/                        classes.jar (+ libs/*.jar) of compile/runtime/provided AARs
#   target/test-classes/                   classes.jar (+ libs/*.jar) of test-scope AARs
#   target/test-classes/com/android/tools/test_config.properties   (Robolectric's binary-resources config)
set -euo pipefail

BASEDIR=$(cd "$1" && pwd)
APP_PKG=$2
MIN_SDK=$3
TARGET_SDK=$4
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

T=$BASEDIR/target
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
GEN=$T/generated-sources/aapt
OUT=$T/android
X=$T/aars/exploded

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$GEN" "$OUT" "$X"
mkdir -p "$GEN" "$OUT" "$X" "$T/classes" "$T/test-classes/com/android/tools"

manifest_package() {   # package="..." of an AndroidManifest.xml (the attribute may be on any line)
  tr '\n\r\t' '   ' < "$1" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p'
}

# Stage the app's res/ so that the generated ids file below does not land in src/
RES=$OUT/res
cp -r "$BASEDIR/src/main/res" "$RES"

res_args=(-S "$RES")   # the first -S wins on conflicts: the app overrides libraries
extra_pkgs=()
naar=0
for scope in compile runtime provided test; do
  for aar in "$T/aars/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    naar=$((naar + 1))
    d=$X/$scope/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    # classes of the AAR (and the jars it bundles) go to the class dir of its scope
    dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
    # resources of the AAR are linked together with the app's
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
      pkg=$(manifest_package "$d/AndroidManifest.xml")
      if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then extra_pkgs+=("$pkg"); fi
    fi
  done
done

# aapt1 does not know the aapt2 shorthand <id name="x"/> (error "Found tag id where item is
# expected"): rewrite it to <item type="id" name="x"/> in every values*/ file that is linked.
for r in "${res_args[@]}"; do
  [ "$r" = -S ] && continue
  find "$r" -path '*/values*/*.xml' -exec grep -l '<id[[:space:]]' {} + 2>/dev/null \
    | xargs -r sed -i -E 's#<id([[:space:]])#<item type="id"\1#g; s#</id>#</item>#g' || true
done

# aapt1 also rejects forward references such as app:startDestination="@id/x" placed before
# android:id="@+id/x" (aapt2 accepts them). Everything is linked into one package, so declaring
# every id that any linked XML mentions, in a values file of the staged app res, fixes them all.
res_dirs=()
for r in "${res_args[@]}"; do [ "$r" = -S ] || res_dirs+=("$r"); done
ids=$(grep -rhoE --include='*.xml' '@\+?id/[A-Za-z0-9_.]+' "${res_dirs[@]}" 2>/dev/null | sed -E 's#.*id/##' | sort -u || true)
if [ -n "$ids" ]; then
  mkdir -p "$RES/values"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    for i in $ids; do echo "    <item type=\"id\" name=\"$i\"/>"; done
    echo '</resources>'; } > "$RES/values/zz_aapt1_ids.xml"
fi

asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")
extra=$(printf '%s\n' "${extra_pkgs[@]}" | sort -u | paste -sd: -)

[ -n "${ANDROID_RES_VERBOSE:-}" ] && set -x
"$AAPT" package -f -m --auto-add-overlay \
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" --custom-package "$APP_PKG" ${extra:+--extra-packages "$extra"} \
  -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null

rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/classes/module-info.class" \
      "$T/test-classes/META-INF/MANIFEST.MF" "$T/test-classes/module-info.class"

{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$OUT/resources.ap_"
  if [ -d "$BASEDIR/src/main/assets" ]; then echo "android_merged_assets=$BASEDIR/src/main/assets"; fi
  echo "android_custom_package=$APP_PKG"
} > "$T/test-classes/com/android/tools/test_config.properties"
echo "android-res: $naar AARs, $(( ${#res_args[@]} / 2 )) res dirs linked, R for $APP_PKG${extra:+:$extra}"
