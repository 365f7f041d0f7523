#!/usr/bin/env bash
# generate-sources step: the tree that is compiled, src/main/java and stubs/ less the files that
# app/exclude.txt names (first-commit files that do not compile yet; one path per line, # comments).
# usage: sources.sh <root-dir> <exclude-file> <out-dir>
set -euo pipefail
ROOT=$1; EXCL=$2; OUT=$3
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$ROOT/src/main/java/." "$OUT/"
if [ -d "$ROOT/stubs" ]; then cp -r "$ROOT/stubs/." "$OUT/"; fi
n=0
while read -r f; do
  f=${f%%#*}; f=$(echo "$f" | xargs); [ -n "$f" ] || continue
  rm -f "$OUT/${f#src/main/java/}"; n=$((n + 1))
done <"$EXCL"
echo "[sources] $(find "$OUT" -name '*.java' -o -name '*.kt' | wc -l) source files, $n excluded"
python3 "$ROOT/tools/viewbinding.py" "$OUT" "$ROOT/src/main/res" "$OUT"
