#!/usr/bin/env bash
# Compiles Android resources with Debian's aapt (v1) inside the Maven build.
# Run by exec-maven-plugin in generate-sources, after dependency:build-classpath has
# written the lists of AAR files (runtime and test scope) into target/android/.
#
#  1. unzips every runtime AAR into target/android/aar/NN-name/ (NN keeps Maven's order)
#  2. rewrites three AAPT2-only constructs in those copies so aapt v1 accepts them
#  3. copies each AAR's classes.jar (+ libs/*.jar) into target/classes (compile + test classpath);
#     classes of test-only AARs (androidx.test:monitor ...) into target/test-classes
#  4. aapt package: app res first, then every AAR's res as overlays -> target/android/resources.ap_,
#     the final symbol table target/android/R.txt, and R.java for the app package and for
#     EXTRA_R_PACKAGES (same final ids, all resources)
#  5. R.java for every AAR package that has symbols: only the symbols listed in that AAR's
#     R.txt, with the final values (what its classes.jar code can reference; much smaller and
#     faster than --extra-packages, which would write a full copy of R for every AAR)
#  4a. before aapt, tools/public-xml.sh pins the first commit's resource ids (src/main/res/values/public.xml)
#  6. R2.java (copy of the app R with class name R2) for each package in R2_PACKAGES
#
# Environment (set in pom.xml): BASEDIR BUILD_DIR GEN_DIR APP_PACKAGE EXTRA_R_PACKAGES R2_PACKAGES
#   FRAMEWORK_RES (apk given to aapt -I) AAPT
set -euo pipefail

: "${BASEDIR:?}" "${BUILD_DIR:?}" "${APP_PACKAGE:?}" "${GEN_DIR:?}"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_R_PACKAGES=${EXTRA_R_PACKAGES:-}
R2_PACKAGES=${R2_PACKAGES:-}

OUT="$BUILD_DIR/android"
AARS="$OUT/aar"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install -y unzip" >&2; exit 1; }

list() { tr ':' '\n' < "$1" | sed '/^[[:space:]]*$/d'; }
runtime_aars=$(list "$OUT/aars-runtime.txt")
test_only_aars=$(comm -13 <(echo "$runtime_aars" | sort) <(list "$OUT/aars-test.txt" | sort))

rm -rf "$AARS" "$GEN_DIR"
mkdir -p "$AARS" "$GEN_DIR" "$BUILD_DIR/classes" "$BUILD_DIR/test-classes"

res_args=()
asset_args=()
[ -d "$APP_ASSETS" ] && asset_args+=(-A "$APP_ASSETS")
lib_r=()   # "package<TAB>R.txt" of every AAR whose code references resources
n=0
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  d="$AARS/$(printf '%02d' "$n")-$(basename "$aar" .aar)"; n=$((n + 1))
  unzip -q -o "$aar" -d "$d"
  # classes on the compile and test classpath (Maven puts no AAR there itself)
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$BUILD_DIR/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 vs AAPT2-era AARs:
    #  <id name="x"/>                       -> <item type="id" name="x"/>   (savedstate, lifecycle)
    #  <attr format=".." name="android:x"/> -> <attr name="android:x"/>     (constraintlayout 2.1+)
    #  forward "@id/x" in layouts/xml       -> "@+id/x"                     (material)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && lib_r+=("$pkg"$'\t'"$d/R.txt")
  fi
done <<< "$runtime_aars"
rm -f "$BUILD_DIR/classes/META-INF/MANIFEST.MF"

while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  tmp=$(mktemp -d)
  unzip -q -o "$aar" 'classes.jar' 'libs/*' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp/classes.jar" "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$BUILD_DIR/test-classes"
  done
  rm -rf "$tmp"
done <<< "$test_only_aars"
rm -f "$BUILD_DIR/test-classes/META-INF/MANIFEST.MF"

bash "$BASEDIR/tools/public-xml.sh"

"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$APP_RES" "${res_args[@]}" \
  "${asset_args[@]}" \
  ${EXTRA_R_PACKAGES:+--extra-packages "$EXTRA_R_PACKAGES"} \
  -J "$GEN_DIR" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

# R for each AAR package: its own R.txt's names, the final values from $OUT/R.txt
missing=0
for entry in "${lib_r[@]}"; do
  pkg=${entry%%$'\t'*}; rtxt=${entry#*$'\t'}
  [ "$pkg" = "$APP_PACKAGE" ] && continue
  case ":$EXTRA_R_PACKAGES:" in *":$pkg:"*) continue ;; esac
  dir="$GEN_DIR/${pkg//.//}"
  [ -f "$dir/R.java" ] && continue          # two AARs with one package: first one wins
  mkdir -p "$dir"
  m=$(awk -v pkg="$pkg" -v out="$dir/R.java" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); jt[k] = $1; val[k] = v; next }
    {
      k = $2 " " $3
      if (k in seen) next
      seen[k] = 1
      if (!(k in val)) { miss++; next }
      if (!($2 in body)) order[++nt] = $2
      body[$2] = body[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n"
    }
    END {
      printf "/* generated by tools/android-resources.sh from the AAR R.txt */\npackage %s;\n\npublic final class R {\n", pkg > out
      for (i = 1; i <= nt; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]] > out
      print "}" > out
      print miss + 0
    }' "$OUT/R.txt" "$rtxt")
  missing=$((missing + m))
done
[ "$missing" -eq 0 ] || echo "android-resources: $missing symbols of AAR R.txt files are not in the final resources (left out, as --extra-packages would)"

app_r="$GEN_DIR/${APP_PACKAGE//.//}/R.java"
IFS=: read -r -a r2 <<< "$R2_PACKAGES"
for p in "${r2[@]}"; do
  [ -n "$p" ] || continue
  mkdir -p "$GEN_DIR/${p//.//}"
  sed -e "s/^package .*;/package $p;/" -e 's/public final class R {/public final class R2 {/' \
    "$app_r" > "$GEN_DIR/${p//.//}/R2.java"
done

echo "android-resources: $(echo "$runtime_aars" | grep -c .) runtime AARs ($((${#res_args[@]} / 2)) with res)," \
     "$(echo "$test_only_aars" | grep -c . || true) test-only AARs," \
     "$(find "$GEN_DIR" -name R.java | wc -l) R classes, $(find "$GEN_DIR" -name R2.java | wc -l) R2 classes"
