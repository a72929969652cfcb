#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources), after copy-dependencies has put the .aar files
# in target/aar/{main,test}. Does what the Android Gradle plugin would: unpacks each AAR's classes,
# makes R.java and the resources apk with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
res_args=(-S src/main/res)
packages=()

unpack_classes() { # aar, output folder
    local tmp
    tmp=$(mktemp -d)
    unzip -q -o "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    rm -rf "$tmp"
}

mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar/res"
for aar in "$target"/aar/main/*.aar; do
    unpack_classes "$aar" "$target/classes"
    name=$(basename "$aar" .aar)
    rm -rf "$target/aar/res/$name" && mkdir -p "$target/aar/res/$name"
    unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$target/aar/res/$name" 2>/dev/null || true
    if [ -d "$target/aar/res/$name/res" ]; then
        res_args+=(-S "$target/aar/res/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$target/aar/res/$name/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$target"/aar/test/*.aar; do
    unpack_classes "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res_args[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.vd.fashion
EOF
