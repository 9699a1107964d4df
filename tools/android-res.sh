#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin), after dependency:copy-dependencies put the
# AARs in target/aar/{main,test}/. It
#  1. unzips every AAR and extracts its classes.jar (+ libs/*.jar) into target/classes
#     (test-only AARs into target/test-classes), so javac, kotlinc and surefire see them;
#  2. compiles the res/ of the app and of every AAR with aapt2 and links them against
#     Debian's framework-res.apk into target/resources.ap_ plus R.java for the app package
#     and for every AAR's package (--extra-packages), in target/generated-sources/r;
#  3. writes com/android/tools/test_config.properties, which tells Robolectric where the
#     manifest and the linked resources are.
# Debian's framework-res.apk is Android 10 (API 29): attributes added later (android:lStar, ...)
# that AARs reference make the link fail. Such attrs are then put into a tiny extra package
# "android" (aapt -x gives it package id 0x01) with their real ids read from android.R$attr in
# the android-all jar, and the link is run again with it as a second -I.
# Usage: android-res.sh <app package> <framework-res.apk> <android-all.jar> [own:other:R:packages]
set -euo pipefail
PKG=$1; FRAMEWORK=$2; ANDROID_ALL=$3; OWN=${4:-}
T=target; A=$T/aar; OUT=$T/aapt
# nothing to do when the linked resources are newer than the resources, the manifest and the library list
if [ -f $T/resources.ap_ ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml android-deps.pom.xml pom.xml -newer $T/resources.ap_ 2>/dev/null | head -1)" ]; then
  echo "android-res: up to date"; exit 0
fi
rm -rf "$OUT" $T/generated-sources/r $T/aar-test-excludes.txt; mkdir -p "$OUT/flat" $T/classes $T/test-classes $T/generated-sources/r; : > $T/aar-test-excludes.txt

packages=(); overlays=()
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in "$A/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$A/$scope/$(basename "$aar" .aar)
    rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] || continue
      unzip -qo "$j" -d "$dest" -x META-INF/MANIFEST.MF 2>/dev/null || true
      # surefire must not take library classes named *Test for tests: exclude their packages
      if [ $scope = test ]; then unzip -Z1 "$j" | grep "\\.class$" | cut -d/ -f1-2 | sort -u | sed "s|$|/**|" >> $T/aar-test-excludes.txt; fi
    done
    [ $scope = main ] || continue   # test-only AARs bring no resources we link
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      grep -rqs '<macro' "$d/res" && python3 tools/inline-macros.py "$d/res"
      aapt2 compile --dir "$d/res" -o "$OUT/flat/$(basename "$d").zip"
      overlays+=(-R "$OUT/flat/$(basename "$d").zip")
      packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done

aapt2 compile --dir src/main/res -o "$OUT/flat/app.zip"
extra=$(printf '%s\n' "${packages[@]}" ${OWN//:/ } | sort -u | grep -vx "$PKG" | paste -sd: -)
# libraries are overlays (later ones win), the app's own res/ goes last so it wins
link() {
  aapt2 link -I "$FRAMEWORK" "$@" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${overlays[@]}" -R "$OUT/flat/app.zip" \
    --java $T/generated-sources/r --custom-package "$PKG" --extra-packages "$extra" \
    -o $T/resources.ap_
}
missing=""
until link ${missing:+-I "$OUT/android-stub.apk"} 2> "$OUT/link.err"; do
  # framework resources newer than API 29 (attr lStar, color system_neutral1_*, ...): type/name pairs
  more=$(grep 'not found' "$OUT/link.err" | grep -o 'android:[a-z]*/[A-Za-z0-9_.]*' | sed 's#^android:##' | sort -u)
  if [ -z "$more" ] || [ "$(printf '%s\n' $missing $more | sort -u)" = "$(printf '%s\n' $missing | sort -u)" ]; then
    cat "$OUT/link.err" >&2; exit 1
  fi
  missing=$(printf '%s\n' $missing $more | sort -u)
  rm -rf "$OUT/android-stub"; mkdir -p "$OUT/android-stub/res/values"
  echo '<manifest package="android"/>' > "$OUT/android-stub/AndroidManifest.xml"
  { echo '<resources>'
    for tn in $missing; do
      t=${tn%%/*}; n=${tn#*/}; f=${n//./_}
      [ -f "$OUT/android-$t.txt" ] || javap -cp "$ANDROID_ALL" -constants "android.R\$$t" > "$OUT/android-$t.txt"
      id=$(grep -E " $f = -?[0-9]+;" "$OUT/android-$t.txt" | sed 's/.* = //; s/;//')
      [ -n "$id" ] || { echo "android:$t/$n is not in $ANDROID_ALL either" >&2; exit 1; }
      case $t in
        attr)  printf '  <attr name="%s" format="reference|string|color|boolean|integer|float|dimension|fraction"/>\n' "$n" ;;
        color) printf '  <color name="%s">#ff000000</color>\n' "$n" ;;
        dimen) printf '  <dimen name="%s">0dp</dimen>\n' "$n" ;;
        style) printf '  <style name="%s"/>\n' "$n" ;;
        string) printf '  <string name="%s">%s</string>\n' "$n" "$n" ;;
        integer) printf '  <integer name="%s">0</integer>\n' "$n" ;;
        bool) printf '  <bool name="%s">false</bool>\n' "$n" ;;
        drawable) printf '  <drawable name="%s">#00000000</drawable>\n' "$n" ;;
        *) echo "android:$t/$n: no stub for type $t" >&2; exit 1 ;;
      esac
      printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$t" "$n" "$id"
    done
    echo '</resources>'; } > "$OUT/android-stub/res/values/values.xml"
  aapt package -f -x -M "$OUT/android-stub/AndroidManifest.xml" -S "$OUT/android-stub/res" -F "$OUT/android-stub.apk"
  echo "android-res: framework-res lacks $(echo $missing | wc -w) resources ($(echo $missing | tr ' ' , | cut -c1-120)...): ids taken from android-all"
done

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
EOF
[ -d src/main/assets ] && echo "android_merged_assets=$PWD/src/main/assets" >> $T/test-classes/com/android/tools/test_config.properties
echo "android-res: ${#packages[@]} AAR res dirs linked, R for $PKG + $(echo "$extra" | tr : '\n' | wc -l) library packages"
