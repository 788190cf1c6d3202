#!/bin/bash
# Makes R (the app's and each resource library's) and the resource package that Robolectric reads.
set -e
root="$1"; aars="$2"; target="$3"
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
args=(); pkgs=()
while read -r name pkg; do
  args+=(-S "$aars/$name/res"); pkgs+=("$pkg")
done < "$aars/packages.txt"
rm -rf "$target/assets"; mkdir -p "$target/assets"
for a in "$aars"/*/assets "$root/src/main/assets"; do if [ -d "$a" ]; then cp -r "$a/." "$target/assets/"; fi; done
extra=$(IFS=:; echo "${pkgs[*]}"):com.cyretix.consultant.common
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${args[@]}" -A "$target/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/app.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOT
android_resource_apk=$target/app.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.cyretix.consultant
EOT
