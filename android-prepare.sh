#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that it copied into target/aar-main and
# target/aar-test, puts their classes on the class path (target/classes, target/test-classes),
# makes R and the resource package with Debian's aapt, and writes Robolectric's test config.
set -e
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/android"
res=()
packages=()
for scope in main test; do
    out=$T/classes
    [ $scope = test ] && out=$T/test-classes
    for aar in "$T"/aar-$scope/*.aar; do
        name=$(basename "$aar" .aar)
        # The test list holds the main AARs too; each is unpacked once, for the first scope.
        [ $scope = test ] && [ -f "$T/aar-main/$name.aar" ] && continue
        dir=$T/aar/$name
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # unzip exits with 11 when a jar has no META-INF to leave out.
            [ ! -f "$jar" ] || unzip -q -o "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null || [ $? = 11 ]
        done
        if [ $scope = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -S src/main/res "${res[@]}" \
    --custom-package com.zenritor.business --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$T/generated-sources/r" -F "$T/android/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
android_custom_package=com.zenritor.business
PROPS
