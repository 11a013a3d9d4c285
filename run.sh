#!/usr/bin/env bash
# Starts the program on this machine with the stand-ins it needs (README, "Start").
# Builds once if there is no build, makes the installation folder target/syberex-home from
# src/main/install if there is none, starts the stand-ins in the background, starts the
# program through its launcher (com.syberex.boot.Bootstrap), and stops the stand-ins when it exits.
# Push messages to connected clients by writing a line to target/dca-stub.in, e.g.  echo "SVR0200 Hello" > target/dca-stub.in
set -euo pipefail
cd "$(dirname "$0")"
if [ ! -d target/classes ] || [ ! -f target/classpath.txt ]; then
  mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
fi
home=${SYBEREX_HOME:-$PWD/target/syberex-home}
if [ ! -d "$home" ]; then
  mkdir -p "$home"
  cp -r src/main/install/. "$home/"
fi
cp="$PWD/target/classes:$(cat target/classpath.txt)"
# the catalog's vehicle tables (root/tables/*.obj), built from the text tables of stubs/tables
[ -d "$home/root/tables" ] || java -cp "$cp" stubs.tables.BuildTables "$home/root/tables"
# JavaFX (the catalog's and the web pages' views) needs GTK 3
ldconfig -p | grep -q libgtk-3.so.0 || (apt-get update -qq && apt-get install -y -qq libgtk-3-0 >/dev/null) || echo "GTK 3 could not be installed"
# the print service: CUPS with its PDF printer (printed pages land in ~/PDF)
.ci/print-service
# the program itself needs Java 18 or later past logon (its JVM upgrade notice exits on 17): the newest JDK here
app_java=${SYBEREX_JAVA:-java}
for j in /usr/lib/jvm/*/bin/java; do
  v=$("$j" -XshowSettings:properties -version 2>&1 | sed -n 's/ *java.specification.version = //p')
  [ "${v:-0}" -ge 18 ] 2>/dev/null && [ -z "${SYBEREX_JAVA:-}" ] && app_java=$j
done
jvm=(--add-exports java.desktop/sun.swing=ALL-UNNAMED --add-exports java.desktop/sun.print=ALL-UNNAMED
     --add-exports java.desktop/java.awt.dnd.peer=ALL-UNNAMED --add-opens java.base/java.util=ALL-UNNAMED
     --add-opens java.desktop/com.sun.swing.internal.plaf.basic.resources=ALL-UNNAMED)
pids=()
cleanup() { for p in "${pids[@]}"; do kill "$p" 2>/dev/null || true; done; exec 3>&- 2>/dev/null || true; }
trap cleanup EXIT
rm -f target/dca-stub.in; mkfifo target/dca-stub.in
exec 3<>target/dca-stub.in
java -cp "$cp" stubs.dca.DcaServer 2010 <&3 > target/dca-stub.log 2>&1 & pids+=($!)
java -cp "$cp" stubs.contact.ContactServiceServer 8280 target/contact-data > target/contact-stub.log 2>&1 & pids+=($!)
# the HTTP stand-in is also the update server: it hands out the install folder's root/ and the built classes (root/classes)
java -Dstubs.update.dist="$PWD/src/main/install/root,classes=$PWD/target/classes" -cp "$cp" \
  stubs.http.HttpStandIn 8090 > target/http-stub.log 2>&1 & pids+=($!)
java -cp "$cp" stubs.mail.MailServer 3025 3143 > target/mail-stub.log 2>&1 & pids+=($!)
java -cp "$cp" stubs.ntp.NtpServer 123 > target/ntp-stub.log 2>&1 & pids+=($!)
sleep 1
# the launcher brings $home/root up to date from the update server, then starts the program (speedDIAL) from the
# classes it fetched into $home/root/classes; --update-only stops after updating (log: $home/logs/Bootstrap_*.log)
mkdir -p "$home/root/classes"
"$app_java" "${jvm[@]}" -DImages.DocumentHost=http://localhost:8090 -DSyberex.Home="$home" -cp "$home/root/classes:$cp" com.syberex.boot.Bootstrap "$@"
