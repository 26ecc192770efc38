#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources):
# 1. unpack every AAR that copy-dependencies put in target/aar and put its classes.jar and
#    libs/*.jar on the class path (target/classes; test-only AARs in target/test-classes);
# 2. make R for the app and for every library with resources, in one aapt run, and the processed
#    resources (target/resources.ap_);
# 3. tell Robolectric where they are (com/android/tools/test_config.properties).
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")"
target=target
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar/x"

unpack() { # aar, class folder
    local name dir jar
    name=$(basename "$1" .aar)
    dir="$target/aar/x/$name"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$2"; fi
        done
        touch "$dir/.done"
    fi
}

for aar in "$target"/aar/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar/all/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

args=(-S src/main/res)
packages=()
for aar in "$target"/aar/main/*.aar; do
    dir="$target/aar/x/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
if [ -d src/main/assets ]; then args+=(-A src/main/assets); fi
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${args[@]}" -I "$framework" \
    --extra-packages "$extra" --custom-package com.sellelin.zzy.myreader \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.sellelin.zzy.myreader
EOF
