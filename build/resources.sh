#!/usr/bin/env bash
# Unpacks the support-library AARs (classes onto the class path, res for aapt) and runs aapt,
# which writes R for the app and the libraries and the resources apk that Robolectric loads.
set -euo pipefail
AAPT=${1:-aapt}
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r
for f in $T/aars/*.aar $T/test-aars/*.aar; do
  n=$(basename "$f" .aar)
  d=$(dirname "$f")/$n
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "../$n.aar")
done
for d in $T/aars/*/; do
  [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "../../$d/classes.jar")
done
rm -rf $T/classes/META-INF
mkdir -p src/main/assets
"$AAPT" package -f -m --auto-add-overlay --non-constant-id \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview:android.support.constraint:com.airbnb.lottie:com.daltedex.ads.naga \
  -M src/main/AndroidManifest.xml -S src/main/res \
  -S $T/aars/com.airbnb.android.lottie/res -S $T/aars/com.android.support.constraint.constraint-layout/res -S $T/aars/com.android.support.recyclerview-v7/res \
  -S $T/aars/com.android.support.appcompat-v7/res -S $T/aars/com.android.support.support-compat/res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
