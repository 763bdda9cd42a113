#!/usr/bin/env bash
# Android part of the build (run by Maven in generate-sources): converts the AARs built on the old
# support library to androidx, unpacks every AAR (classes into target/classes, res/ for aapt), runs
# Debian's aapt for R.java and the resource package, and writes Robolectric's test_config.properties.
# Usage: android.sh TARGET_DIR JETIFIER_CLASSPATH
set -euo pipefail
target=$1
jetifier_cp=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
unpacked=$target/aar
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

for name in refresh-layout-kernel refresh-header-classics refresh-footer-classics recyclerview-swipe; do
    for aar in "$aars"/$name-*.aar; do
        [ -e "$aar" ] || continue
        [ -e "$aar.jetified" ] && continue
        mkdir -p "$target/jetified"
        java -cp "$jetifier_cp" "$root/build/Jetify.java" "$aar" "$target/jetified/$(basename "$aar")"
        mv "$target/jetified/$(basename "$aar")" "$aar"
        touch "$aar.jetified"
    done
done

res_args=()
packages=()
for aar in "$aars"/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        # aapt 1 rejects <id name="x"/> in values files
        if [ -d "$dir/res" ]; then
            { grep -rl '<id ' "$dir/res" --include='*.xml' || true; } | xargs -r sed -i -E 's#<id ([^>]*)/>#<item type="id" \1/>#g'
        fi
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && (cd "$target/classes" && jar xf "$jar" && rm -rf META-INF)
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
packages+=(com.xjmty.maigaitixian com.zt.player com.jaltafen.mylibrary)

assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.wondertek.cj_yun
PROPS
