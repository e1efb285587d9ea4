#!/usr/bin/env bash
# Finds the largest set of source files that compile together and writes it into pom.xml: the javac
# <excludes> (files that don't compile yet, one a line) and the Kotlin files that kotlinc compiles.
# Files with errors are dropped, then the files that needed them, until what is left compiles.
# Run from the project's root after `mvn generate-sources` (AAR classes in target/classes, R generated).
set -euo pipefail
cd "$(dirname "$0")/.."
S=target/excludes; rm -rf "$S"; mkdir -p "$S"
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/tree-cp.txt > "$S/cp.log" 2>&1 || { cat "$S/cp.log"; exit 1; }
cp="target/classes:$(tr ':' '\n' < target/tree-cp.txt | grep -v '\.aar$' | paste -sd: -)"
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$PWD/$S/kcp.txt" -f build/kotlinc-pom.xml > "$S/kcp.log" 2>&1 || { cat "$S/kcp.log"; exit 1; }
kcp=$(cat "$S/kcp.txt")
find src/main/java stubs -name '*.java' 2>/dev/null | sort > "$S/java.txt"
find src/main/java stubs -name '*.kt' 2>/dev/null | sort > "$S/kt.txt"
find target/generated-sources/r -name '*.java' > "$S/r.txt"
round=0
while :; do
  round=$((round + 1)); changed=0
  rm -rf "$S/kt-classes" "$S/classes"; mkdir -p "$S/kt-classes" "$S/classes"
  while [ -s "$S/kt.txt" ]; do
    java -Xmx3g -cp "$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn -Xnullability-annotations=@android.annotation:warn \
      -d "$S/kt-classes" -cp "$cp" $(cat "$S/kt.txt" "$S/java.txt" "$S/r.txt") > "$S/kotlinc.txt" 2>&1 && break
    grep -oE '^[^ :]+\.kt(:[0-9]+)+: error' "$S/kotlinc.txt" | sed 's/:.*//' | sort -u > "$S/kt-bad.txt" || true
    [ -s "$S/kt-bad.txt" ] || { cat "$S/kotlinc.txt" | head -30; exit 1; }
    grep -vxFf "$S/kt-bad.txt" "$S/kt.txt" > "$S/kt.new" || true; mv "$S/kt.new" "$S/kt.txt"; changed=1
    rm -rf "$S/kt-classes"; mkdir -p "$S/kt-classes"
  done
  javac -proc:none -nowarn -Xmaxerrs 1000000 -Xmaxwarns 0 -encoding UTF-8 -d "$S/classes" -cp "$S/kt-classes:$cp" \
    @"$S/java.txt" @"$S/r.txt" > "$S/javac.txt" 2>&1 || true
  grep -oE '^[^ :]+\.java:[0-9]+: error' "$S/javac.txt" | sed 's/:.*//' | sort -u > "$S/java-bad.txt" || true
  if [ -s "$S/java-bad.txt" ]; then
    grep -vxFf "$S/java-bad.txt" "$S/java.txt" > "$S/java.new" || true; mv "$S/java.new" "$S/java.txt"; changed=1
  fi
  echo "round $round: $(wc -l < "$S/java.txt") java, $(wc -l < "$S/kt.txt") kotlin files compile"
  [ "$changed" = 0 ] && break
done
python3 - "$S" <<'PY'
import os, re, sys
S = sys.argv[1]
ok_java = set(open(f'{S}/java.txt').read().split())
ok_kt = open(f'{S}/kt.txt').read().split()
ex = []
for root in ('src/main/java', 'stubs'):
    for dp, dn, fn in os.walk(root):
        for n in fn:
            p = os.path.join(dp, n)
            if n.endswith('.java') and p not in ok_java:
                ex.append(os.path.relpath(p, root))
ex.sort()
pom = open('pom.xml').read()
ind = ' ' * 12
pom = re.sub(r'(<!-- excludes:begin[^>]*-->\n).*?(\s*<!-- excludes:end -->)',
             lambda m: m.group(1) + ''.join(f'{ind}<exclude>{e}</exclude>\n' for e in ex) + m.group(2).lstrip('\n'), pom, flags=re.S)
pom = re.sub(r'(<!-- kotlin:begin[^>]*-->\n).*?(\s*<!-- kotlin:end -->)',
             lambda m: m.group(1) + ''.join(f'{ind}    <argument>{k}</argument>\n' for k in sorted(ok_kt)) + m.group(2).lstrip('\n'), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'pom.xml: {len(ex)} java files excluded, {len(ok_kt)} kotlin files compiled')
PY
