#!/bin/bash
# Stand-in for the karaoke player box: runs box.py in its own network namespace.
#
#   stubs/box/run.sh              box in the foreground until interrupted
#   stubs/box/run.sh COMMAND...   box in the background, COMMAND on the host side, then tear down
#
# Namespace karaoke-box, veth kbox0 (host, 10.231.0.1/24) <-> kbox1 (namespace, 10.231.0.2/24).
# The app talks to 10.231.0.2:8001. Needs root. Both are removed on exit.
set -u
NS=karaoke-box
HOST_IP=10.231.0.1
BOX_IP=10.231.0.2
DIR=$(cd "$(dirname "$0")" && pwd)
BOX_PID=

if ip netns list | grep -qw "$NS"; then
    echo "run.sh: namespace $NS already exists (remove it with: ip netns del $NS)" >&2
    exit 1
fi

cleanup() {
    if [ -n "$BOX_PID" ]; then
        kill "$BOX_PID" 2>/dev/null
        wait "$BOX_PID" 2>/dev/null
    fi
    ip netns del "$NS" 2>/dev/null
}
trap cleanup EXIT
trap 'exit 130' INT
trap 'exit 143' TERM

set -e
ip netns add "$NS"
ip link add kbox0 type veth peer name kbox1
ip link set kbox1 netns "$NS"
ip addr add "$HOST_IP/24" dev kbox0 && ip link set kbox0 up
ip netns exec "$NS" ip addr add "$BOX_IP/24" dev kbox1
ip netns exec "$NS" ip link set kbox1 up
ip netns exec "$NS" ip link set lo up
set +e

echo "run.sh: box at $BOX_IP:8001 (host side $HOST_IP)"
ip netns exec "$NS" python3 -u "$DIR/box.py" &
BOX_PID=$!
if [ $# -eq 0 ]; then
    wait "$BOX_PID"             # until interrupted (the trap then stops the box)
else
    sleep 0.5
    "$@"
fi
