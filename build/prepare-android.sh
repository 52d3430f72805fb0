#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (listed in <target>/aars.txt by dependency:build-classpath),
# gathers their classes for javac and surefire, makes every R class with Debian's aapt, and writes
# the test config that tells Robolectric where the manifest and the resource APK are.
set -euo pipefail
target=$1
aars=$target/aars
classes=$target/aar-classes
config=$target/test-config/com/android/tools
rm -rf "$aars" "$classes"
mkdir -p "$aars" "$classes" "$target/generated-sources/r" "$config"
res=()
packages=()
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
    dir=$aars/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.example.xiongzhifan.flowerstest
PROPS
