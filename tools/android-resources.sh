#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied every AAR dependency to target/aar/. It
#   1. unzips each AAR into target/aar/<name>/ and its classes.jar (and libs/*.jar) into
#      target/classes, which is on the class path of kotlinc, javac and the tests;
#   2. links src/main/res with every AAR's res/ using aapt (v1) against the API 29 framework into
#      target/resources.ap_, and writes R.java for the app's packages and for every library that
#      has resources or symbols into target/generated-sources/r;
#   3. tells Robolectric where the resource APK, manifest and assets are
#      (target/test-classes/com/android/tools/test_config.properties).
# AARs are unzipped once per target/: after changing a version, run `mvn clean test`.
set -euo pipefail
export LC_ALL=C
cd "$(dirname "$0")/.."
T=target
EXTRA_APP_PACKAGES=com.torleren.ferrari          # R classes wanted besides the manifest's package
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "aapt or $FRAMEWORK missing: run tools/install-build-deps.sh first" >&2; exit 1
fi

mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
args=(-S src/main/res)
[ -d src/main/assets ] && args+=(-A src/main/assets)
packages=$EXTRA_APP_PACKAGES
for file in "$T"/aar/*.aar; do
  aar=${file%.aar}
  if [ ! -d "$aar" ]; then
    unzip -q "$file" -d "$aar"
    # aapt v1 rejects three aapt2-isms found in AAR resources: <id name=".."/>, a format on an
    # android: attr in a styleable, and @id/x used above the @+id/x that declares it
    if [ -d "$aar/res" ]; then
      find "$aar/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$aar/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  [ -d "$aar/res" ] && args+=(-S "$aar/res")
  # an R class for every library that has resources or symbols (older AARs' code uses its own
  # R for its dependencies' resources too); aapt gives each one every symbol of the app
  if [ -s "$aar/R.txt" ] || [ -n "$(ls -A "$aar/res" 2>/dev/null)" ]; then
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)
  fi
  [ -d "$aar/assets" ] && args+=(-A "$aar/assets")
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${args[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$packages" -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
PROPS
