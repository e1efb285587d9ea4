#!/usr/bin/env bash
# Android side of the Maven build (phase generate-sources): unpacks the AARs that maven-dependency-plugin
# copied into target/aars, puts their classes on the class paths, runs Debian's aapt over src/main/res and
# the AARs' res to make R (com.lenovo.browser.R and each library's R) and the resource APK, and writes the
# test_config.properties through which Robolectric finds the manifest and resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "android.sh: needs Debian's aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2; exit 1; }

unpack() { # $1 = aar dir, $2 = unpack root, $3 = classes dir
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    local d="$2/$(basename "$aar" .aar)"
    if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
      # aapt v1 can't read some library resources: patch the unpacked copies
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
      touch "$d/.done"
    fi
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -d "$3" 2>/dev/null || [ $? -eq 1 ]; }
    done
  done
  return 0
}
unpack "$T/aars/main" "$T/aar/main" "$T/classes"
unpack "$T/aars/test" "$T/aar/test" "$T/test-classes"

res=(-S src/main/res)
pkgs=()
for d in "$T"/aar/main/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
pkgs+=(com.lenovo.lsf.lenovoid)  # the account SDK's R, used fully qualified
mkdir -p "$T/generated-sources/r" src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" -A src/main/assets \
  -J "$T/generated-sources/r" --custom-package com.lenovo.browser \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"

cfg="$T/test-classes/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.lenovo.browser
PROPS

# The servers' stand-in (stubs/server) answers HTTPS for the app's hosts with this key; the test JVM
# trusts it (surefire's argLine names it as the trust store). Made again when the list of hosts changes.
ks="$T/stand-in/stand-in.p12"
san="dns:api-service.example,dns:api.example,dns:asr.ai-assist.example,dns:browser-portal.example,dns:cdn-service.example,dns:config-server.example,dns:m.baidu.com,dns:oss-cn-beijing.aliyuncs.com,dns:mbg-greentea-client.oss-cn-beijing.aliyuncs.com"
if [ ! -f "$ks" ] || [ "$(cat "$T/stand-in/hosts" 2>/dev/null)" != "$san" ]; then
  mkdir -p "$T/stand-in"
  rm -f "$ks"
  "${JAVA_HOME:+$JAVA_HOME/bin/}keytool" -genkeypair -keystore "$ks" -storetype PKCS12 -storepass stand-in -alias stand-in \
    -keyalg EC -groupname secp256r1 -dname CN=stand-in -validity 3650 -ext "SAN=$san"
  echo "$san" > "$T/stand-in/hosts"
fi
