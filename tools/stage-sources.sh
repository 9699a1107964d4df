#!/usr/bin/env bash
# Links the files (or folders) named in the source list, relative to src/main/java, into the
# staging folder that both compilers read. Lines: a path per line; '#' starts a comment.
# Usage: stage-sources.sh <list> <staging dir>
set -euo pipefail
LIST=$1; OUT=$2; SRC=$PWD/src/main/java
rm -rf "$OUT"; mkdir -p "$OUT"
n=0
while read -r p _; do
  [ -n "$p" ] || continue
  [ -e "$SRC/$p" ] || { echo "stage-sources: $p is not in src/main/java" >&2; exit 1; }
  if [ -d "$SRC/$p" ]; then
    while IFS= read -r f; do mkdir -p "$OUT/$(dirname "$f")"; ln -sf "$SRC/$f" "$OUT/$f"; n=$((n+1)); done \
      < <(cd "$SRC" && find "$p" -type f \( -name '*.kt' -o -name '*.java' \))
  else
    mkdir -p "$OUT/$(dirname "$p")"; ln -sf "$SRC/$p" "$OUT/$p"; n=$((n+1))
  fi
done < <(sed 's/#.*//' "$LIST")
echo "stage-sources: $n files from $LIST"
