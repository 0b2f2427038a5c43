#!/usr/bin/env bash
# Drops and creates the database (default: fendatec) on 127.0.0.1:5432 from the project's schema,
# as the PostgreSQL superuser postgres. The group roles and the login fdadmin are created once
# per server.
set -euo pipefail
db=${1:-fendatec}
cd "$(dirname "$0")/.."
export PGOPTIONS="-c client_min_messages=warning"
psql="psql -q -h 127.0.0.1 -p 5432 -U postgres -v ON_ERROR_STOP=1"
$psql -d postgres -c "DROP DATABASE IF EXISTS $db" -c "CREATE DATABASE $db"
$psql -d "$db" -f src/main/resources/fendatec/sql/schema.sql
