#!/usr/bin/env bash
# Starts S3Proxy (127.0.0.1:9000) and a one-node KRaft Kafka broker (127.0.0.1:9092) with their data
# under example/target, then the example service (port 8080) in the foreground with this script's
# arguments; the two servers are stopped when the service ends.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/s3/example

(cd .. && mvn -B -q install -DskipTests)
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile="$PWD/target/service.cp"
mvn -B -q -f servers/pom.xml dependency:build-classpath -Dmdep.outputFile="$PWD/target/servers.cp"
servers_cp=$(cat target/servers.cp)
logback=-Dlogback.configurationFile=src/main/resources/logback.xml

java $logback -cp "$servers_cp" org.gaul.s3proxy.Main --properties servers/s3proxy.properties > target/s3proxy.log 2>&1 &
s3proxy_pid=$!
if [ ! -f target/kafka-logs/meta.properties ]; then
    cluster_id=$(java $logback -cp "$servers_cp" kafka.tools.StorageTool random-uuid)
    java $logback -cp "$servers_cp" kafka.tools.StorageTool format -t "$cluster_id" -c servers/kafka.properties > target/kafka-format.log
fi
java $logback -cp "$servers_cp" kafka.Kafka servers/kafka.properties > target/kafka.log 2>&1 &
kafka_pid=$!
trap 'kill $s3proxy_pid $kafka_pid 2>/dev/null; wait' EXIT

wait_port() {
    for _ in $(seq 60); do
        (echo > "/dev/tcp/127.0.0.1/$1") 2>/dev/null && return 0
        sleep 1
    done
    echo "nothing answers on port $1, see example/target/*.log" >&2
    exit 1
}
wait_port 9000
wait_port 9092

java -cp "target/classes:$(cat target/service.cp)" example.Application "$@"
