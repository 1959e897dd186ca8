#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and the resource apk with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/test-classes/com/android/tools $t/aar-x $t/generated-sources/aapt

# 1. classes of each AAR
unpack() { # dir of aars, class output
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    x=$t/aar-x/$name
    if [ ! -d "$x" ]; then
      mkdir -p "$x"
      unzip -q -o "$aar" -d "$x"
      for j in "$x"/classes.jar "$x"/libs/*.jar; do
        [ -s "$j" ] || continue
        unzip -q -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true
        unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true
      done
      if [ -d "$x/res" ]; then
        find "$x/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g'
        find "$x/res" -path '*layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
      fi
    fi
    echo "$x"
  done
}
mains=$(unpack $t/aars/main $t/classes)
unpack $t/aars/test $t/test-classes >/dev/null

# 2. R packages: those the code imports R from, those that hold decompiled R$ pieces, each AAR's
code_pkgs=$( { grep -rhoE '^import ([a-z0-9_]+\.)+R(\.[a-z]+)?;?\s*$' src/main/java stubs unbuilt 2>/dev/null \
    | sed -E 's/^import //; s/\.R(\.[a-z]+)?;?\s*$//'
  find src/main/java unbuilt -name 'R$*.java' 2>/dev/null | sed -E 's#^(src/main/java|unbuilt)/##; s#/R\$[^/]*$##; s#/#.#g'
  echo com.velreren.game.live; } | sort -u | grep -vx com.velreren.game.live || true)
aar_pkgs=$(for x in $mains; do if [ -d "$x/res" ] && [ -f "$x/AndroidManifest.xml" ]; then
  grep -oE 'package="[^"]+"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2; fi; done | sort -u)
extra=$(printf '%s\n' $code_pkgs $aar_pkgs | sort -u | paste -sd: -)

resargs=(-S src/main/res)
for x in $mains; do if [ -d "$x/res" ]; then resargs+=(-S "$x/res"); fi; done
stamp=$t/aapt.stamp
if [ ! -f $stamp ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml unbuilt -newer $stamp -print -quit 2>/dev/null)" ] \
   || [ "$(cat $stamp)" != "$extra" ]; then
  rm -rf $t/r-all && mkdir -p $t/r-all
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    "${resargs[@]}" -A src/main/assets -I $fw -J $t/r-all --extra-packages "$extra" -F $t/resources.ap_
  # the code's R packages are compiled with the code; the AARs' own R classes once, here
  rm -rf $t/generated-sources/aapt && mkdir -p $t/generated-sources/aapt $t/r-aar
  for p in com.velreren.game.live $code_pkgs; do
    d=${p//.//}
    mkdir -p $t/generated-sources/aapt/$d
    cp $t/r-all/$d/R.java $t/generated-sources/aapt/$d/
  done
  aar_only=()
  for p in $aar_pkgs; do
    grep -qx "$p" <<<"$code_pkgs" || aar_only+=($t/r-all/${p//.//}/R.java)
  done
  if [ ${#aar_only[@]} -gt 0 ]; then javac -nowarn -d $t/classes "${aar_only[@]}"; fi
  echo "$extra" > $stamp
fi

# 3. where Robolectric finds the app
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.velreren.game.live
PROPS
