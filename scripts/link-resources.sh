#!/usr/bin/env bash
# Compiles the app's and each unpacked AAR's resources with aapt2, links them against Debian's
# framework-res.apk, writes an R class for the app, for every com.briterio package that imports R
# and for each AAR's own package, and points Robolectric at the result (test_config.properties).
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
flat=$target/res-flat
gen=$target/generated-sources/r
rm -rf "$flat" "$gen"
mkdir -p "$flat" "$gen" "$target/test-classes/com/android/tools"

packages=com.briterio.base:com.briterio.feed:com.briterio.lineup:com.briterio.schedule:com.briterio.practical
packages=$packages:com.briterio.basicmap:com.briterio.profile:com.briterio.performers:com.briterio.selectfavorites
packages=$packages:com.briterio.facebookconnect
overlays=()
for aar in "$target"/aars/*/; do
    name=$(basename "$aar")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages=$packages:$pkg
    if [ -d "$aar/res" ]; then
        aapt2 compile --dir "$aar/res" -o "$flat/$name.zip"
        overlays+=(-R "$flat/$name.zip")
    fi
done
aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"
overlays+=(-R "$flat/app.zip")

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" "${overlays[@]}" "${assets[@]}" \
    --auto-add-overlay --java "$gen" --extra-packages "$packages" -o "$target/app.ap_"
# The first commit keeps its own com.briterio.Manifest.
rm -f "$gen/com/briterio/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.briterio
PROPS
