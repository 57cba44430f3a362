#!/bin/bash
# Unpacks the AAR dependencies that Maven copied into target/aars, puts their classes on the
# class path (target/classes, androidx.test's into target/test-classes) and runs Debian's aapt1
# once over the app's and the libraries' resources: it writes the libraries' R classes and the
# resource table target/resources.ap_ that Robolectric loads.
set -e
TARGET="$1"
FRAMEWORK_RES="$2"
OUT="$TARGET/aar"
GEN="$TARGET/generated-sources/aapt"
mkdir -p "$OUT" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

RES_ARGS=()
PACKAGES=()
for kind in main test; do
  for aar in "$TARGET"/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$OUT/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      # aapt1 does not read <id name="x"/> in values files
      find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} + 2>/dev/null || true
    fi
    classes="$TARGET/classes"
    [ "$kind" = test ] && classes="$TARGET/test-classes"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    [ "$kind" = test ] && continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PACKAGES+=("$pkg")
    # support-compat's attrs clash with androidx.core's; its R symbols come from androidx
    case "$name" in com.android.support.support-compat*) continue;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      RES_ARGS+=(-S "$dir/res")
    fi
  done
done

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK_RES" \
  -A src/main/assets \
  -S src/main/res "${RES_ARGS[@]}" \
  -J "$GEN" --custom-package androidx.core --extra-packages "$EXTRA" \
  -F "$TARGET/resources.ap_"
