#!/usr/bin/env bash
# Installs what the Android build needs besides Java 17 and Maven: Debian's aapt (v1, Android 10)
# and the API 29 framework resources it links against. Idempotent; run as root (CI runs it first).
set -euo pipefail
if command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && command -v unzip >/dev/null; then
  exit 0
fi
SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
$SUDO apt-get update -q
DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q --no-install-recommends aapt android-framework-res unzip
