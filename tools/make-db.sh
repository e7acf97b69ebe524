#!/usr/bin/env bash
# Builds accessible_qatar_en.db and accessible_qatar_ar.db from src/main/sql/accessible_qatar.sql
# and zips them into src/main/assets/databases/accessible_qatar.zip. A line ending in "-- en" or
# "-- ar" goes only into the file of that language. Run from anywhere: tools/make-db.sh
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
sql="$root/src/main/sql/accessible_qatar.sql"
out="$root/src/main/assets/databases/accessible_qatar.zip"
tmp="$(mktemp -d)"; trap 'rm -rf "$tmp"' EXIT
for lang in en ar; do
  other=ar; [ "$lang" = ar ] && other=en
  grep -v -- "-- $other\$" "$sql" | sqlite3 -bail "$tmp/accessible_qatar_$lang.db"
done
mkdir -p "$(dirname "$out")"; rm -f "$out"
if command -v zip >/dev/null; then
  zip -qjX "$out" "$tmp/accessible_qatar_en.db" "$tmp/accessible_qatar_ar.db"
else
  python3 -c 'import sys, zipfile, os
with zipfile.ZipFile(sys.argv[1], "w", zipfile.ZIP_DEFLATED) as z:
    for f in sys.argv[2:]: z.write(f, os.path.basename(f))' "$out" "$tmp/accessible_qatar_en.db" "$tmp/accessible_qatar_ar.db"
fi
echo "wrote $out"
