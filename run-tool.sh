#!/usr/bin/env bash
# Runs one command-line tool of the server (a class with a main) on this machine, with the settings the web
# application gets in Jetty: the built classes and all the server's libraries (brivonia/target/tool-classpath.txt,
# made by the build) on the class path, the root directory brivonia/conf as working directory and as
# com.trw.inflowsuite.rootdir (configdir SystemData, formdir CustomerForms), authws-configdir, the log4j file
# (-DLogConfigFile), the JNDI names of brivonia/conf/jndi and the --add-opens the old libraries need. The tools talk to the program's hosts
# (database, LDAP, mail, JMS, search appliance): start them first with ./start.sh.
# Usage: ./run-tool.sh <class> [arguments]   (JAVA_OPTS passes more Java options, e.g. JAVA_OPTS=-DINITIAL_BATCH_LOAD=true)
# Example: ./run-tool.sh gov.brivonia.business.loader.ArchiverService loader-context.xml ArchiverService 24
set -u
cd "$(dirname "$0")"
ROOT=$(pwd)
CONF=$ROOT/brivonia/conf
CP=$ROOT/brivonia/target/tool-classpath.txt
if [ ! -d "$ROOT/brivonia/target/classes" ] || [ ! -f "$CP" ]; then
  echo "Nothing built yet: run  mvn -B install -DskipTests  first" >&2
  exit 1
fi
if [ $# -lt 1 ]; then
  echo "Usage: $0 <class> [arguments]" >&2
  exit 2
fi
cd "$CONF"
exec java --add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.lang.reflect=ALL-UNNAMED \
  --add-opens java.base/java.util=ALL-UNNAMED --add-opens java.base/java.io=ALL-UNNAMED --add-opens java.base/java.net=ALL-UNNAMED \
  --add-opens java.base/java.text=ALL-UNNAMED --add-opens java.base/java.security=ALL-UNNAMED \
  --add-exports java.xml/com.sun.org.apache.xerces.internal.dom=ALL-UNNAMED \
  -Dcom.trw.inflowsuite.rootdir="$CONF" -Dcom.trw.inflowsuite.configdir=SystemData \
  -Dcom.trw.inflowsuite.formdir="$CONF/CustomerForms/" -Dauthws-configdir="$CONF/SystemData/" \
  -Djava.security.auth.login.config="$CONF/SystemData/jaas.conf" -DLogConfigFile="$CONF/SystemData/log4j.properties" \
  -Dorg.apache.activemq.SERIALIZABLE_PACKAGES=java.lang,java.util,java.math,gov.brivonia,com.trw \
  -Djava.naming.factory.initial=org.osjava.sj.SimpleContextFactory -Dorg.osjava.sj.root="$CONF/jndi" -Dorg.osjava.sj.jndi.shared=true \
  ${JAVA_OPTS:-} -cp "$ROOT/brivonia/target/classes:$(cat "$CP")" "$@"
