#!/usr/bin/env bash
# Unpacks the AARs copied to TARGET/aar, jetifies the support-library ones, puts their classes into
# TARGET/classes and makes R and TARGET/resources.ap_ with aapt from src/main/res and each AAR's res.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r"
res=(); packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  case "$name" in
    fr.avianey.*|com.github.ksoichiro.*)
      java -cp "$JETIFIER_CP" build/Jetify.java "$aar" "$T/aar-x/$name.aar" >/dev/null
      aar="$T/aar-x/$name.aar";;
  esac
  mkdir -p "$T/aar-x/$name"
  (cd "$T/aar-x/$name" && jar xf "$aar")
  for jar in "$T/aar-x/$name"/classes.jar "$T/aar-x/$name"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$T/classes" && jar xf "$jar" && rm -rf META-INF)
  done
  [ -d "$T/aar-x/$name/res" ] && res+=(-S "$T/aar-x/$name/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar-x/$name/AndroidManifest.xml" | head -1)")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.elberio.bsell' | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I "$FRAMEWORK" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
