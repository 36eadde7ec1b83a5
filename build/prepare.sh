#!/usr/bin/env bash
# Called by pom.xml (generate-sources): copies src/main/java minus left-out.txt to target/src,
# unpacks the AARs' classes, and makes every R class and the resource package with Debian's aapt.
set -euo pipefail
target=$1 frameworkres=$2
root=$(pwd)

rm -rf "$target/src" && mkdir -p "$target/src"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||') \
  | { grep -vxF -f <(sed -e 's/[[:space:]].*//' -e 's|^src/main/java/||' left-out.txt | grep .) || true; } \
  | tar -C src/main/java -cf - -T - | tar -C "$target/src" -xf -

# AAR classes: runtime ones into target/classes, test ones (androidx.test) into target/test-aar-classes
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/aar-x"
unpack() {
  local dir=$1 out=$2
  for aar in "$dir"/*.aar; do
    [ -f "$aar" ] || continue
    local x="$target/aar-x/$(basename "$aar" .aar)"
    if [ ! -d "$x" ]; then
      mkdir -p "$x" && (cd "$x" && jar xf "$aar")
      # aapt v1 reads ids only in their <item type="id"> form
      if [ -d "$x/res/values" ]; then sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' "$x"/res/values/*.xml; fi
    fi
    for j in "$x/classes.jar" "$x"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$out" && jar xf "$j" && rm -f META-INF/MANIFEST.MF); fi
    done
  done
}
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-aar-classes"

# R classes: the project's packages (src/main/r-packages.txt) and every AAR's own package
gen="$target/generated-r"
rm -rf "$gen" && mkdir -p "$gen"
res=() pkgs=$(grep -v '^#' src/main/r-packages.txt | tr '\n' ':')
for aar in "$target/aar"/*.aar; do
  x="$target/aar-x/$(basename "$aar" .aar)"
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then res+=(-S "$x/res"); fi
  pkgs+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1):
done
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I "$frameworkres" -J "$gen" --extra-packages "${pkgs%:}" -F "$target/resources.ap_"

mkdir -p "$target/test-config/com/android/tools"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=io.gallero.sdk
PROPS
