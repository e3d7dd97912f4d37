#!/usr/bin/env bash
# Starts the program on this machine: first its hosts (the H2 database, the LDAP directory, the mail server,
# the ActiveMQ broker, and the stand-ins of the search appliance and of the Adobe document services:
# gov.brivonia.hosts.Hosts), then the web application in Jetty at http://localhost:8080/apply/, in the
# program's root directory brivonia/conf. Builds nothing: run "mvn -B install -DskipTests" first.
# Stop it with Ctrl-C, or with ./stop.sh from another terminal. HOSTS_OPTS passes Java options to the hosts
# (e.g. HOSTS_OPTS="-Dhosts.smtp.port=3025 -Dhosts.pop3.port=3110" where ports below 1024 are not allowed). Logs: hosts/target/run/hosts.log and the
# terminal (Jetty); the program's own log file is brivonia/conf/logs/brivonia.log.
set -u
cd "$(dirname "$0")"
ROOT=$(pwd)
RUN=$ROOT/hosts/target/run
WAR=$ROOT/brivonia/target/brivonia-1.0-SNAPSHOT.war
if [ ! -f "$WAR" ] || [ ! -d "$ROOT/hosts/target/lib" ]; then
  echo "Nothing built yet: run  mvn -B install -DskipTests  first" >&2
  exit 1
fi
mkdir -p "$RUN"
HOSTS= JETTY=
stop() {
  trap - INT TERM EXIT
  [ -n "$JETTY" ] && kill "$JETTY" 2>/dev/null && wait "$JETTY" 2>/dev/null
  [ -n "$HOSTS" ] && kill "$HOSTS" 2>/dev/null && wait "$HOSTS" 2>/dev/null
  rm -f "$RUN/start.pid" "$RUN/jetty.pid" "$RUN/hosts.pid"
  echo "Stopped"
  exit 0
}
trap stop INT TERM EXIT
echo $$ > "$RUN/start.pid"

echo "Starting the hosts (log: $RUN/hosts.log)"
java ${HOSTS_OPTS:-} -Dbrivonia.home="$ROOT" -cp "$ROOT/hosts/target/classes:$ROOT/hosts/target/lib/*" gov.brivonia.hosts.Hosts \
  > "$RUN/hosts.log" 2>&1 &
HOSTS=$!
echo $HOSTS > "$RUN/hosts.pid"
for i in $(seq 1 240); do
  grep -q '^All hosts are up' "$RUN/hosts.log" && break
  if ! kill -0 $HOSTS 2>/dev/null || [ $i = 240 ]; then
    cat "$RUN/hosts.log"; echo "The hosts did not start" >&2; exit 1
  fi
  sleep 0.5
done
grep -E '^(Database|LDAP directory|Mail|JMS broker|Search appliance|Adobe|  (ran|ERROR|LDAP ERROR))' "$RUN/hosts.log"

if [ ! -f "$ROOT/ws-keys/server.p12" ]; then
  echo "Making the key stores of the HTTPS connector and of the agency web-service clients (ws-keys/)"
  ( mkdir -p "$ROOT/ws-keys" && cd "$ROOT/ws-keys" && rm -f ./*.p12 ./*.cer &&
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" \
      -ext "SAN=dns:localhost" -keystore server.p12 -storetype PKCS12 -storepass changeit &&
    keytool -genkeypair -alias agency -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=GG-agencyuser" \
      -keystore agency-client.p12 -storetype PKCS12 -storepass changeit &&
    keytool -exportcert -alias server -keystore server.p12 -storepass changeit -file server.cer &&
    keytool -importcert -noprompt -alias server -file server.cer -keystore client-trust.p12 -storetype PKCS12 -storepass changeit &&
    keytool -exportcert -alias agency -keystore agency-client.p12 -storepass changeit -file agency.cer &&
    keytool -importcert -noprompt -alias agency -file agency.cer -keystore server-trust.p12 -storetype PKCS12 -storepass changeit
  ) > "$RUN/keys.log" 2>&1 || { cat "$RUN/keys.log"; echo "Could not make the key stores" >&2; exit 1; }
fi

echo "Starting the web application in Jetty"
# old libraries (Hibernate 2, cglib, Spring 3) reach into the JDK by reflection
export MAVEN_OPTS="${MAVEN_OPTS:-} --add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.lang.reflect=ALL-UNNAMED
  --add-opens java.base/java.util=ALL-UNNAMED --add-opens java.base/java.io=ALL-UNNAMED --add-opens java.base/java.net=ALL-UNNAMED
  --add-opens java.base/java.text=ALL-UNNAMED --add-opens java.base/java.security=ALL-UNNAMED
  --add-exports java.xml/com.sun.org.apache.xerces.internal.dom=ALL-UNNAMED"
(cd "$ROOT/brivonia/conf" && exec mvn -B -f ../pom.xml org.eclipse.jetty:jetty-maven-plugin:9.4.57.v20241219:deploy-war) &
JETTY=$!
echo $JETTY > "$RUN/jetty.pid"
( for i in $(seq 1 600); do
    code=$(curl -s -o /dev/null -w '%{http_code}' "http://localhost:8080/apply/" 2>/dev/null)
    if [ "$code" = 200 ]; then
      echo; echo "=== The program is up: open http://localhost:8080/apply/  (stop: Ctrl-C or ./stop.sh) ==="; echo; exit 0
    elif [ -n "$code" ] && [ "$code" != 000 ]; then
      echo; echo "=== Jetty answers, but the application did not start (HTTP $code): see the errors above ==="; echo; exit 0
    fi
    kill -0 $JETTY 2>/dev/null || exit 0
    sleep 1
  done ) &
wait $JETTY
JETTY=
stop
