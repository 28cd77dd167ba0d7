#!/usr/bin/env bash
# ./app.sh test   builds the app and runs its tests under Robolectric
# ./app.sh start  starts the backend stand-in and the app's launcher activity in Robolectric, its host
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
	apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
case "${1:-}" in
test)
	mvn -B test ;;
start)
	mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
	exec java -Drobolectric.usePreinstrumentedJars=false \
		-cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/classpath.txt)" \
		com.selsara.host.Launcher ;;
*)
	echo "usage: $0 test|start" >&2
	exit 2 ;;
esac
