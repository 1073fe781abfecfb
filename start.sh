#!/bin/bash
# Starts the app as Android would, under Robolectric: the backend stand-in (in the same JVM) and the XMPP server
# first, then AppApplication and ESplash from the launcher; prints the screen that shows and writes a screenshot.
# usage: ./start.sh [main|e|offline]   (main: backend says update=false; e: update=true; offline: no backend)
set -euo pipefail
cd "$(dirname "$0")"
face="${1:-main}"
if [ "$face" != offline ] && [ -f stubs/xmpp/start.sh ] && command -v prosody >/dev/null; then
  bash stubs/xmpp/start.sh
fi
mvn -B -q -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dusee.face="$face" \
  -Dusee.screenshot="$PWD/target/start-screen.png" 2>&1 | grep -E '^(SCREEN|SCREENSHOT):|ERROR|Exception' || true
