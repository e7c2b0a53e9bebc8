#!/usr/bin/env bash
# Makes what the Android build would make from the resources, with Debian's aapt (API 29 framework):
#  - R.java for the app and for every package that code imports R from (target/generated-sources/r),
#  - the packaged resources that Robolectric loads (target/resources.apk) and its test_config.properties.
# Library resources newer than aapt's framework are rewritten first (see fix-res.py).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk

# packages that code imports R from, besides the app's own (com.quavenor)
app_packages="com.quavenor.core com.quavenor.dialogs com.quavenor.promo_centre com.quavenor.profile com.quavenor.chat \
com.ixrerex.core com.ixrerex.defaultui app.shared.core app.shared.emailconfirm app.modules.emailconfirmation \
app.lib.emailconfirmation app.core.common app.base.security"

python3 build/aars.py "$target"
[ -f "$target/kotlin-plugins/kotlin-parcelize-compiler-unshaded.jar" ] ||
  python3 build/unshade.py "$target/kotlin-plugins/kotlin-parcelize-compiler.jar" "$target/kotlin-plugins/kotlin-parcelize-compiler-unshaded.jar"
python3 build/fix-res.py "$target/aar"

res_args=(-S src/main/res)
packages=$app_packages
for dir in "$target"/aar/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages $pkg"
  fi
done
extra=$(echo $packages | tr ' ' '\n' | sort -u | paste -sd: -)

stamp="$target/resources.stamp"
if [ -f "$stamp" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml build -newer "$stamp" 2>/dev/null | head -n 1)" ]; then
  exit 0
fi
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" -I "$framework" \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.apk"
python3 build/fix-r.py "$target/generated-sources/r"

here=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_resources=$here/src/main/res
android_merged_assets=$here/src/main/assets
android_resource_apk=$here/$target/resources.apk
android_custom_package=com.quavenor
EOF
touch "$stamp"
