#!/usr/bin/env bash
# Maven compile phase, before javac: compiles the Kotlin files that the pom lists (those that compile, as
# build/excludes.sh finds them) into target/classes, resolving Java from the source roots.
# usage: kotlinc.sh CLASSPATH [FILE.kt ...]
set -euo pipefail
cd "$(dirname "$0")/.."
cp=$1; shift
[ $# -gt 0 ] || exit 0
[ -s target/kotlinc-cp.txt ] || mvn -q -B -f build/kotlinc-pom.xml dependency:build-classpath \
  -Dmdep.outputFile="$PWD/target/kotlinc-cp.txt" > target/kotlinc-cp.log 2>&1 || { cat target/kotlinc-cp.log; exit 1; }
exec java -Xmx3g -cp "$(cat target/kotlinc-cp.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect \
  -jvm-target 17 -nowarn -Xnullability-annotations=@android.annotation:warn -d target/classes -cp "$cp" \
  -Xjava-source-roots=src/main/java,stubs,target/generated-sources/r "$@"
