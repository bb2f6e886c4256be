#!/usr/bin/env bash
# Stand-in for the platform's database: installs Debian's MariaDB when absent, starts it on this machine
# (lower_case_table_names=1), creates the database and its user, and loads the schema and catalog rows
# kept in src/main/resources. DB_NAME, DB_USER and DB_PASSWORD override the defaults.
set -euo pipefail
cd "$(dirname "$0")/.."
DB=${DB_NAME:-torravio}; DBUSER=${DB_USER:-torravio}; DBPASS=${DB_PASSWORD:-torravio}
if ! command -v mariadbd >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
printf '[mysqld]\nlower_case_table_names=1\nlog_bin_trust_function_creators=1\n' \
  > /etc/mysql/mariadb.conf.d/99-torravio.cnf
if mariadb-admin ping --silent >/dev/null 2>&1 \
    && [ "$(mariadb -uroot -N -e 'SELECT @@lower_case_table_names')" != 1 ]; then
  mariadb-admin -uroot shutdown
fi
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mysqld_safe >/dev/null 2>&1 &)
  for _ in $(seq 60); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB\`;
CREATE USER IF NOT EXISTS '$DBUSER'@'localhost' IDENTIFIED BY '$DBPASS';
GRANT ALL ON \`$DB\`.* TO '$DBUSER'@'localhost';
SQL
mariadb -uroot "$DB" < src/main/resources/schema.sql
mariadb -uroot "$DB" < src/main/resources/data.sql
echo "MariaDB ready: database $DB, user $DBUSER"
