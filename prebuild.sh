#!/usr/bin/env bash
# Maven's generate-sources: prebuild.sh <java.home> <video server url>: AARs unpacked, aapt, gcc
set -e
mkdir -p target/classes target/generated-sources/r target/jni
res=() pkgs=()
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
        sed -i 's/<id /<item type="id" /g' "$dir"/res/values/values.xml 2>/dev/null || true
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
gcc -shared -fPIC -I"$1/include" -I"$1/include/linux" -DVIDEO_URL="\"$2\"" \
    -o target/jni/libnative-lib.so src/main/cpp/native-lib.c
