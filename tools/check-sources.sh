#!/usr/bin/env bash
# Fails when a first-commit source file is neither on the source list (sources.txt, as staged in
# target/src) nor named in the README's "Left out of the build" section: by its path under
# src/main/java in backticks, or by a folder of it (a backticked path ending in /). A first-commit
# file that no longer exists (an A.2 piece folded into A) needs no entry.
set -euo pipefail
root=$(git rev-list --max-parents=0 HEAD | tail -1)
# staged afresh: the list may have changed since the last build
bash tools/stage-sources.sh sources.txt target/src > /dev/null
listed=$(cd target/src && find . \( -type l -o -type f \) | sed 's#^\./##' | sort)
named=$(sed -n '/^## Left out of the build/,/^## /p' README.md | grep -o '`[^`]*`' | tr -d '`' | sed 's#^src/main/java/##' | sort -u)
missing=$(git ls-tree -r --name-only "$root" -- src/main/java | sed 's#^src/main/java/##' | sort | comm -23 - <(echo "$listed") |
  while read -r f; do
    ok=
    while read -r n; do
      [ -n "$n" ] || continue
      case "$n" in */) [[ "$f" == "$n"* ]] && { ok=1; break; } ;; *) [ "$f" = "$n" ] && { ok=1; break; } ;; esac
    done <<< "$named"
    [ -n "$ok" ] || [ ! -e "src/main/java/$f" ] || echo "$f"
  done)
if [ -n "$missing" ]; then
  echo "check-sources: $(echo "$missing" | wc -l) first-commit files are neither on sources.txt nor in README's \"Left out of the build\":" >&2
  echo "$missing" | head -50 >&2
  exit 1
fi
echo "check-sources: every first-commit source is on the list or named in the README"
