#!/usr/bin/env bash
# Installs (Debian packages) and starts what h5server needs on this machine:
# MariaDB with the h5server user, Redis, and the stand-in for the SMS gateway and file store (stubs/StandIn.java).
set -eu
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server redis-server >/dev/null
fi

if ! mariadb-admin ping --silent 2>/dev/null; then
	service mariadb start >/dev/null
fi
mariadb -e "CREATE USER IF NOT EXISTS 'h5server'@'localhost' IDENTIFIED BY 'h5server';
	GRANT ALL ON h5server.* TO 'h5server'@'localhost'; GRANT ALL ON h5server_test.* TO 'h5server'@'localhost';"

redis-cli ping >/dev/null 2>&1 || redis-server --daemonize yes --dir /tmp >/dev/null

if ! curl -s -o /dev/null http://localhost:8099/sms; then
	mkdir -p target
	nohup java stubs/StandIn.java 8099 target/standin >target/standin.log 2>&1 &
	for i in $(seq 60); do
		curl -s -o /dev/null http://localhost:8099/sms && break
		sleep 1
	done
fi
echo "MariaDB, Redis and the stand-in are up"
