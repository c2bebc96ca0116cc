#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources) as: android-res.sh <build directory> <java home>.
# Unpacks each library AAR that Maven copied to <build directory>/aar, puts its classes on the
# class path (<build directory>/classes), and compiles the app's resources with every AAR's
# resources through Debian's aapt into R (for the app and each AAR's package) and resources.ap_,
# which Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
project=$(cd "$(dirname "$0")" && pwd)
target=$1
jar="$2/bin/jar"
packages=()
resources=()
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
cd "$target/aar"
for aar in *.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir "$dir"
    (cd "$dir" && "$jar" xf "../$aar")
    for classes in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [[ -f $classes ]] && (cd "$target/classes" && "$jar" xf "$target/aar/$classes")
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    [[ -d $dir/res ]] && resources+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -M "$project/src/main/AndroidManifest.xml" \
    -S "$project/src/main/res" "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$project/src/main/AndroidManifest.xml" "$target/resources.ap_" \
    > "$target/test-classes/com/android/tools/test_config.properties"
