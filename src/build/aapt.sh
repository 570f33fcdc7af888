#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project root: unpacks the AARs that copy-dependencies
# put in target/aar, puts their classes on the class paths, and makes R for the app and each
# library package in one aapt run, so that all of them share the ids of target/resources.ap_.
set -euo pipefail
for kind in main test; do
  for aar in target/aar/$kind/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  done
done
for jar in target/aar/main/*/classes.jar target/aar/main/*/libs/*.jar; do
  if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes -x 'META-INF/*'; fi
done
for jar in target/aar/test/*/classes.jar; do
  if [ -f "$jar" ]; then unzip -qo "$jar" -d target/test-classes -x 'META-INF/*'; fi
done
res=() packages=()
for dir in $(ls -d target/aar/main/*/ | sort); do
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_
