#!/usr/bin/env bash
# generate-sources step: picks the AARs among the resolved dependencies, puts the classes of
# those Maven left off the class path into target/classes (test-only ones: target/test-classes),
# runs Debian's aapt over app res + all AAR res (R.java for the app and every library package,
# resources.ap_), and writes Robolectric's com/android/tools/test_config.properties.
# usage: android-res.sh <basedir> <builddir> <localrepo> <app-package> <main-cp-file> <test-cp-file>
set -euo pipefail
BASE=$1; OUT=$2; REPO=${3%/}; PKG=$4; MAINCP=$5; TESTCP=$6
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  echo "[android-res] installing aapt android-framework-res"
  $SUDO apt-get update -q && DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q aapt android-framework-res
fi

# One line per resolved artifact: "G:A V ext path" (in resolution order)
describe() { tr ':' '\n' <"$1" | while read -r p; do
  [ -n "$p" ] || continue
  case "$p" in "$REPO"/*) ;; *) continue;; esac   # (reactor outputs etc.)
  rel=${p#"$REPO"/}; ext=${p##*.}; vd=$(dirname "$rel"); ad=$(dirname "$vd"); gd=$(dirname "$ad")
  echo "${gd//\//.}:$(basename "$ad") $(basename "$vd") $ext $p"
done; }
# Keep per G:A the highest version over both types (jar = seeded/real jar, aar = left off class path)
# and only AARs: prints "G:A V ext aarpath"
select_aars() { awk '{print NR" "$0}' | sort -k2,2 -k3,3V -k4,4 | awk '{k=$2; line[k]=$0} END{for(k in line) print line[k]}' \
  | sort -n | cut -d' ' -f2- | while read -r ga v ext p; do
      aar=${p%.*}.aar; if [ -f "$aar" ]; then echo "$ga $v $ext $aar"; fi; done; }

mkdir -p "$OUT/aar" "$OUT/classes" "$OUT/test-classes"
describe "$MAINCP" | select_aars >"$OUT/aar/main.lst"
describe "$TESTCP" | select_aars >"$OUT/aar/test-all.lst"
awk 'NR==FNR{m[$1]=1;next} !($1 in m)' "$OUT/aar/main.lst" "$OUT/aar/test-all.lst" >"$OUT/aar/test.lst"

# aapt v1 rejects things that aapt2 accepts in AAR res: <id name=".."/> in values (-> <item type="id">),
# a format on a reused framework attr (<attr format=".." name="android:x"/>, constraintlayout 2.1+),
# a styleable's first own attr left without its format (selectableroundedimageview),
sanitize() { find "$1/res" -path '*/values*/*.xml' -exec sed -i \
  -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e '/<attr [^>]*name="android:/ s/ format="[^"]*"//' \
  -e 's#<attr name="sriv_left_top_corner_radius"/>#<attr format="dimension" name="sriv_left_top_corner_radius"/>#' {} + 2>/dev/null || true
  # aapt v1 also rejects forward references to ids inside a layout (material 1.4 time picker): @id/ -> @+id/
  find "$1/res" -name '*.xml' ! -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} + 2>/dev/null || true; }
explode() { # ga v aar -> dir
  local d="$OUT/aar/${1/:/_}-$2"
  if [ ! -d "$d" ]; then rm -rf "$d.tmp"; mkdir -p "$d.tmp"; unzip -q -o "$3" -d "$d.tmp"; sanitize "$d.tmp"; mv "$d.tmp" "$d"; fi
  echo "$d"; }
put_classes() { # dir dest : the AAR's classes.jar + libs/*.jar into dest
  for j in "$1/classes.jar" "$1"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi; done; }

SRES=(); PKGS=(); ASSETS=()
while read -r ga v ext aar; do
  d=$(explode "$ga" "$v" "$aar")
  if [ "$ext" = aar ]; then put_classes "$d" "$OUT/classes"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then SRES+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then ASSETS+=("$d/assets"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$p" ]; then PKGS+=("$p"); fi
done <"$OUT/aar/main.lst"
while read -r ga v ext aar; do
  d=$(explode "$ga" "$v" "$aar"); if [ "$ext" = aar ]; then put_classes "$d" "$OUT/test-classes"; fi
done <"$OUT/aar/test.lst"
# SmartRefreshLayout's bytecode names android.support classes: rewritten copies go to target/classes,
# ahead of its jar on the class path (tools/jetify.java)
ASM="$REPO/org/ow2/asm/asm/9.7/asm-9.7.jar:$REPO/org/ow2/asm/asm-commons/9.7/asm-commons-9.7.jar"
java -cp "$ASM" "$BASE/tools/jetify.java" "$OUT/classes" "$OUT"/aar/io.github.scwang90_*/classes.jar
echo "[android-res] $(wc -l <"$OUT/aar/main.lst") main AARs, $(wc -l <"$OUT/aar/test.lst") test-only AARs"

# merged assets: libraries first, the app's own last (it wins)
rm -rf "$OUT/merged-assets"; mkdir -p "$OUT/merged-assets"
for a in "${ASSETS[@]}" "$BASE/src/main/assets"; do if [ -d "$a" ]; then cp -r "$a/." "$OUT/merged-assets/"; fi; done

GEN="$OUT/generated-sources/r"; rm -rf "$GEN"; mkdir -p "$GEN"
# the app's own R packages: every com.tormeria.*.R that the compiled sources import
OWN=$(grep -rhoE '^import com\.tormeria\.[a-z0-9_.]+\.R;' "$OUT/java" 2>/dev/null | sed -E 's/^import (.*)\.R;/\1/' || true)
# ... and the packages of Java files that use their own package's R without importing it
OWN="$OWN $(grep -rlE '(^|[^.A-Za-z0-9_])R\.[a-z]+\.' --include=*.java "$OUT/java/com/tormeria" 2>/dev/null | xargs -r grep -L '^import .*\.R;' | xargs -r sed -n 's/^package \(com\.tormeria\.[a-z0-9_.]*\);.*/\1/p' || true)"
# Glide comes as a jar without its resources: its R (one view-tag id) is made from the app res
EXTRA=$(printf '%s\n' "${PKGS[@]}" $OWN com.bumptech.glide | grep -vx "$PKG" | sort -u | paste -sd: -)
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${SRES[@]}" \
  -A "$OUT/merged-assets" -I "$FW" -J "$GEN" --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null

CFG="$OUT/test-classes/com/android/tools"; mkdir -p "$CFG"
cat >"$CFG/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$OUT/merged-assets
android_custom_package=$PKG
P
echo "[android-res] R for $PKG + $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages; wrote $CFG/test_config.properties"
