#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (main) and target/test-aar (tests),
# puts their classes on the class paths, and makes R classes and the resource APK with
# Debian's aapt from src/main/res, the AARs' res, src/main/assets and src/main/AndroidManifest.xml.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/aar-x $t/generated-sources/r
# module packages whose R the code imports; they all get their R from the one resource set,
# and so do the stand-ins' libraries (com.allen.library, org.devio.takephoto, com.liumengqiang.gesturelock) and
# com.zhongjh.common, whose R.id the privacy dialog reads
modules="com.zenreren.base.authentication:com.zenreren.useraccount:com.frank.videoedit:com.zenreren.themetalk:com.zenreren.ijkvideoviewlib:com.allen.library:com.zhongjh.common:org.devio.takephoto:com.zhongjh.albumcamerarecorder:com.frank.screenprojection:com.cylavik.smartplayer:com.zhongjh.imageedit:com.liumengqiang.gesturelock"
res_args=()
packages=""
unpack() { # $1 aar, $2 classes dir
  local name dir
  name=$(basename "$1" .aar); dir=$t/aar-x/$name
  if [ ! -d "$dir" ] || [ "$1" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dir/classes" -x 'META-INF/*'
    done
    # SmartRefreshLayout 2.x and expandablerecyclerview are built against the support library: give them the AndroidX names
    case "$name" in refresh-*|expandablerecyclerview-*) python3 build/jetify.py "$dir/classes" ;; esac
    # core >= 1.7 names android:lStar (API 31), which the framework-res aapt reads does not know
    case "$name" in core-1.*) sed -i '/<attr name="android:lStar"\/>/d' "$dir/res/values/values.xml" ;; esac
    if [ -d "$dir/classes" ]; then cp -r "$dir/classes/." "$2"; fi
    touch "$dir"
  fi
}
for aar in $t/aar/*.aar; do [ -f "$aar" ] && unpack "$aar" $t/classes; done
for aar in $t/test-aar/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$t/aar/$(basename "$aar")" ] && continue
  unpack "$aar" $t/test-classes
done
for aar in $t/aar/*.aar; do
  [ -f "$aar" ] || continue
  dir=$t/aar-x/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "${modules}${packages}"
# ColorStateListInflaterCompat (core >= 1.7) reads R.styleable.ColorStateListItem_android_lStar:
# without the framework attribute it reads the attribute lStar in its place
find $t/generated-sources/r -name R.java -exec sed -i \
  's/^\(\s*public static \(final \)\?int \)ColorStateListItem_lStar\( *= *[0-9]*;\)/&\n\1ColorStateListItem_android_lStar\3/' {} +
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.zenreren.cloudclassassitant
P
