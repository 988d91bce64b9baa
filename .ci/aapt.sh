#!/usr/bin/env bash
# 构建用：解开 AAR，把其 classes.jar 放进 classes/test-classes，
# 再用 Debian 的 aapt 生成 R.java 与 Robolectric 读的 resources.ap_
# 用法：bash .ci/aapt.sh <target 目录> <framework-res.apk>
set -euo pipefail
T=$1
FW=$2
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for kind in aar test-aar; do
  out=$T/classes
  [ "$kind" = test-aar ] && out=$T/test-classes
  for a in "$T/$kind"/*/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}
    if [ ! -d "$d" ]; then
      mkdir -p "$d"
      unzip -qo "$a" -d "$d"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -qo "$j" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; }
    done
    if [ "$kind" = aar ] && [ -d "$d/res/values" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
pkgs+=(com.chad.library)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
  "${res[@]}" "${assets[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
