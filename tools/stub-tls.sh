#!/usr/bin/env bash
# Writes the stand-in API server's self-signed HTTPS key for the app's host name (target/stub-tls/server.p12)
# and a trust store holding its certificate (target/stub-tls/trust.p12), which the test JVM trusts (pom argLine).
set -eu
d=$1/target/stub-tls
[ -f "$d/trust.p12" ] && exit 0
mkdir -p "$d"
rm -f "$d/server.p12" "$d/api.cer"
keytool -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.api-server.example \
  -ext SAN=dns:www.api-server.example -keystore "$d/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias api -keystore "$d/server.p12" -storepass changeit -file "$d/api.cer"
keytool -importcert -noprompt -alias api -file "$d/api.cer" -keystore "$d/trust.p12" -storetype PKCS12 -storepass changeit
