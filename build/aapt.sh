#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path, and makes the app's R
# and resource package with Debian's aapt. Arguments: the project folder, target, framework-res.apk.
set -euo pipefail
base=$1 target=$2 framework=$3
cd "$target"
rm -rf aar/x && mkdir -p aar/x classes test-classes/com/android/tools generated-sources/r
unpack() { # folder of AARs, where their classes go
    for f in "$1"/*.aar; do
        [ -e "$f" ] || continue
        d=aar/x/$(basename "$f" .aar)
        mkdir -p "$d" && unzip -qo "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
        done
    done
}
unpack aar/main classes
unpack aar/test test-classes
res=()
for r in $(ls -d aar/x/*/res 2>/dev/null | sort); do res+=(-S "$r"); done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview \
    -I "$framework" -A "$base/src/main/assets" -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.zalteria.app.contactmanager
PROPS
