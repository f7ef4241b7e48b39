#!/usr/bin/env bash
# Resource step of the Maven build: unpacks the AAR dependencies, puts their classes on the class
# path (target/classes), and runs Debian's aapt over the app's resources (first) and the
# libraries' to make R for the app and every library package, and the resource package that
# Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aar
rm -rf "$unpacked" "$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes/com/android/tools" "$target/generated-sources/r"

res_dirs=(-S "$root/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d "$target/classes"
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  packages+=("$package")
  # aapt v1 refuses the support library's attributes beside androidx's; androidx's serve its R.
  case $name in
    support-*|appcompat-v7-*|recyclerview-v7-*|animated-vector-drawable-*) continue ;;
  esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Forms that aapt v1 rejects: <id name=..>, format= on android: attributes, forward @id/.
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's/<id name=("[^"]*")/<item type="id" name=\1/g' \
      -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
      -e 's/"@id\//"@+id\//g' {} +
    res_dirs+=(-S "$dir/res")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" com.google.android.gms.common | grep -vx 'com.jaldarel.waterdrink' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  "${res_dirs[@]}" \
  -A "$root/src/main/assets" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" \
  --extra-packages "$extra"

cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.jaldarel.waterdrink
PROPS
