#!/bin/bash
# Stand-in for the app's XMPP server: starts Debian's prosody in the background with stubs/xmpp/prosody.cfg.lua
# (loopback, port 5222), its data (emptied at each start), log and pid in the run folder $1 (default
# /tmp/usee-xmpp), and waits until port 5222 answers. Prints prosody's pid.
# Stop it with: kill "$(cat <run folder>/prosody.pid)".
set -e
here="$(cd "$(dirname "$0")" && pwd)"
run="${1:-/tmp/usee-xmpp}"
rm -rf "$run/data"
mkdir -p "$run/data" "$run/certs"
export USEE_XMPP_DIR="$run"
nohup prosody --config "$here/prosody.cfg.lua" >"$run/console.log" 2>&1 &
pid=$!
echo "$pid" >"$run/prosody.pid"
for _ in $(seq 1 100); do
    if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
        echo "$pid"
        exit 0
    fi
    if ! kill -0 "$pid" 2>/dev/null; then
        echo "prosody exited; see $run/console.log and $run/prosody.err" >&2
        cat "$run/console.log" >&2
        exit 1
    fi
    sleep 0.1
done
echo "prosody did not answer on 5222 in 10 s" >&2
exit 1
