#!/usr/bin/env bash
# 构建用：把代码里写的每个主机名（和 OSS 的 bucket 主机）指到本机的替身后端，
# 并生成替身后端的自签证书（客户端把它当信任库）。
# 用法：bash .ci/backend.sh <target 目录> [ip，默认 127.0.0.1]
set -euo pipefail
T=$1
IP=${2:-127.0.0.1}
hosts=$(grep -rhoE 'https?://[a-zA-Z0-9.-]+' src/main/java | sed -E 's#https?://##' | grep -v '^oss-cn-shenzhen\.aliyuncs\.com$' | sort -u)
hosts="$hosts superbenbook.oss-cn-shenzhen.aliyuncs.com"
: > "$T/hosts"
for h in $hosts; do echo "$IP $h" >> "$T/hosts"; done
if [ ! -f "$T/backend.p12" ]; then
  san=$(for h in $hosts oss-cn-shenzhen.aliyuncs.com; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
    -ext "SAN=${san%,}" -storetype PKCS12 -keystore "$T/backend.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
fi
