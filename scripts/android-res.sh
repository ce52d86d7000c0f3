#!/usr/bin/env bash
# Called by the pom (generate-sources): puts the AARs' classes on the class paths, runs aapt over
# the app's and the AARs' resources (R sources + resource package) and writes Robolectric's
# test_config.properties for this checkout.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res_args=()
pkgs=(com.vallalor.common com.netease.nim.uikit)
for a in $t/aar/*.aar; do
    name=$(basename "$a" .aar)
    d=$t/aar/$name
    [ -d "$d" ] && [ "$d" -nt "$a" ] || { rm -rf "$d"; unzip -qo "$a" -d "$d"; }
    if [ -f "$d/classes.jar" ]; then
        # androidx.test:monitor comes with Robolectric (test scope)
        case "$name" in *.monitor) out=$t/test-classes ;; *) out=$t/classes ;; esac
        unzip -qo "$d/classes.jar" -d "$out" -x "META-INF/*" || [ $? -eq 11 ]
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res_args+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf $t/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" $( [ -d src/main/assets ] && echo "-A src/main/assets") \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
# the first commit's Manifest.java is the one
rm -f $t/generated-sources/r/com/selvador/doctor/Manifest.java
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.selvador.doctor
PROPS
