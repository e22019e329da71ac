#!/usr/bin/env bash
# The chat's server: PostgreSQL and Parse Server on 127.0.0.1, with their data and logs in
# $CHAT_SERVER_DATA (default /tmp/suicidetest-chat, where the postgres user can reach it).
# Usage: server/chat-server.sh start | stop
set -eu
cd "$(dirname "$0")"
data=${CHAT_SERVER_DATA:-/tmp/suicidetest-chat}
pg_port=54329
pg_bin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)

as_postgres() {
  if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi
}

case "${1:-}" in
  start)
    [ -d node_modules ] || npm ci --no-audit --no-fund
    mkdir -p "$data"
    if [ ! -f "$data/pg/PG_VERSION" ]; then
      mkdir -p "$data/pg"
      [ "$(id -u)" = 0 ] && chown postgres "$data/pg"
      as_postgres "$pg_bin/initdb" -D "$data/pg" --auth=trust -U postgres > "$data/initdb.log"
    fi
    as_postgres "$pg_bin/pg_ctl" -D "$data/pg" -l "$data/pg/postgres.log" -w \
      -o "-p $pg_port -c listen_addresses=127.0.0.1 -c unix_socket_directories=''" start
    as_postgres "$pg_bin/createdb" -h 127.0.0.1 -p $pg_port -U postgres parse 2> /dev/null || true
    nohup node_modules/.bin/parse-server config.json > "$data/parse.log" 2>&1 &
    echo $! > "$data/parse.pid"
    for _ in $(seq 60); do
      if curl -sf http://127.0.0.1:1337/parse/health > /dev/null; then
        echo "chat server up at http://127.0.0.1:1337/parse"
        exit 0
      fi
      sleep 1
    done
    echo "chat server did not start; see $data/parse.log" >&2
    exit 1
    ;;
  stop)
    [ -f "$data/parse.pid" ] && kill "$(cat "$data/parse.pid")" 2> /dev/null || true
    rm -f "$data/parse.pid"
    as_postgres "$pg_bin/pg_ctl" -D "$data/pg" -m fast stop || true
    ;;
  *)
    echo "usage: $0 start | stop" >&2
    exit 2
    ;;
esac
