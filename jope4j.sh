#!/bin/sh
# ./jope4j.sh test  : builds the plug-in and runs its tests inside an Eclipse workbench
# ./jope4j.sh start : builds and tests it, then starts the Eclipse IDE workbench with it
#                     installed, on workspace/, until the user quits it
set -e
cd "$(dirname "$0")"
for jdk in /usr/lib/jvm/*/; do
  version=$(sed -n 's/^JAVA_VERSION="\([0-9]*\).*/\1/p' "${jdk}release" 2>/dev/null || true)
  if [ "${version:-0}" -ge 21 ]; then JAVA_HOME=${jdk%/}; fi
done
export JAVA_HOME
# Tycho 5 needs Maven 3.9: taken from Maven Central by the machine's own Maven
MAVEN=$HOME/.m2/apache-maven-3.9.16/bin/mvn
if [ ! -x "$MAVEN" ]; then
  mkdir -p "$HOME/.m2"
  (cd "$HOME/.m2" && mvn -B -q dependency:copy -Dartifact=org.apache.maven:apache-maven:3.9.16:tar.gz:bin -DoutputDirectory=.)
  tar xzf "$HOME/.m2/apache-maven-3.9.16-bin.tar.gz" -C "$HOME/.m2"
fi
case "$1" in
  test) exec "$MAVEN" -B clean verify ;;
  start) "$MAVEN" -B -q clean verify ;;
  *) echo "usage: $0 test|start" >&2; exit 2 ;;
esac
# the workbench the tests ran in, on the plug-in's jar, with the same Ant and JRE settings
mkdir -p target/run/configuration workspace/.metadata/.plugins/org.eclipse.core.runtime/.settings
grep -v '^osgi.dev=' target/work/configuration/config.ini > target/run/configuration/config.ini
for prefs in target/settings/*.prefs; do
  settings=workspace/.metadata/.plugins/org.eclipse.core.runtime/.settings/${prefs##*/}
  [ -e "$settings" ] || cp "$prefs" "$settings"
done
osgi=$(sed -n 's/^osgi.framework=file\\:\(.*\)/\1/p' target/run/configuration/config.ini)
launcher=$(ls "${osgi%/org.eclipse.osgi/*}"/org.eclipse.equinox.launcher/*/*.jar | tail -1)
exec "$JAVA_HOME/bin/java" -jar "$launcher" -consoleLog -install "$PWD/target/work" \
  -configuration "$PWD/target/run/configuration" -data "$PWD/workspace" -application org.eclipse.ui.ide.workbench
