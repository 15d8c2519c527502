#!/usr/bin/env bash
# Builds the game and starts it in the MicroEmulator window on a 240x320 screen, with the
# sign-in stand-in (stubs/SignInServer.java) beside it on the port that game.jad's Login-URL names.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests package dependency:build-classpath \
    -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime
java -cp target/classes SignInServer 8765 &
server=$!
trap 'kill $server' EXIT
java -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main \
    --rms file --appclassloader system --resizableDevice 240 320 WRAPPER --propertiesjad game.jad
