#!/usr/bin/env bash
# Puts each AAR's classes on the class path, links all resources with aapt into R classes and a
# resource package, and builds the engine stand-in's native library.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p $out/classes $out/generated-sources/r
res=(-S src/main/res); pkgs=(com.zalrodor.provider com.zalrodor.provider.mpg com.zalrodor.provider.core)
for aar in $out/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out/classes
  if [ -d "$dir/res" ]; then
    # aapt reads ids only in the form <item type="id">
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
  --extra-packages "$extra" -F $out/resources.ap_
# The engine stand-in's native library
jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p $out/native
gcc -shared -fPIC -I"$jh/include" -I"$jh/include/linux" stubs/engine.c -o $out/native/libengine.so
