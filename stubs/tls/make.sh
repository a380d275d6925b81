#!/bin/bash
# Makes the test CA and the certificate of the stand-in for the hub and the cloud (stubs/server).
# Run once; its outputs are committed: ca.pem (also src/main/res/raw/root_ca), server.p12 (key and
# chain the stand-in serves), truststore.p12 (the CA, for the JVM that runs the app). Password: changeit.
set -euo pipefail
cd "$(dirname "$0")"
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
openssl req -x509 -newkey rsa:2048 -nodes -days 7300 -subj "/CN=Stand-in Test CA" \
  -addext "basicConstraints=critical,CA:TRUE" -addext "keyUsage=critical,keyCertSign,cRLSign" \
  -keyout "$tmp/ca.key" -out ca.pem
openssl req -newkey rsa:2048 -nodes -subj "/CN=cloud.smartair.example" -keyout "$tmp/server.key" -out "$tmp/server.csr"
printf '%s\n' "basicConstraints=CA:FALSE" "keyUsage=critical,digitalSignature,keyEncipherment" \
  "extendedKeyUsage=serverAuth" \
  "subjectAltName=DNS:cloud.smartair.example,DNS:cloud.climora.example,DNS:localhost,IP:127.0.0.1" > "$tmp/ext"
openssl x509 -req -in "$tmp/server.csr" -CA ca.pem -CAkey "$tmp/ca.key" -CAserial "$tmp/ca.srl" -CAcreateserial -days 7300 \
  -extfile "$tmp/ext" -out "$tmp/server.pem"
openssl pkcs12 -export -name server -inkey "$tmp/server.key" -in "$tmp/server.pem" -certfile ca.pem \
  -passout pass:changeit -out server.p12
rm -f truststore.p12
keytool -importcert -noprompt -alias test-ca -file ca.pem -keystore truststore.p12 -storetype PKCS12 -storepass changeit
cp ca.pem ../../src/main/res/raw/root_ca
