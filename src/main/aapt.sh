#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt into $1/resources.ap_, giving every resource the id
# that src/main/java/com/selsara/R.java holds, and writes the pull-to-refresh library's R.
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")/../.." && pwd)
manifest=$top/src/main/AndroidManifest.xml
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S "$top/src/main/res" -S "$out/pulltorefresh/res")

# Pass 1 lists what the resource folders define.
rm -rf "$out/aapt-defined" "$out/aapt-public"
mkdir -p "$out/aapt-defined" "$out/aapt-public/values" "$out/generated-sources/r"
aapt package -f -m -J "$out/aapt-defined" -M "$manifest" "${res[@]}" --auto-add-overlay -I "$framework"

# public.xml gives each of them the id of R.java.
awk '
	FNR == 1 { file++ }
	/public static final class/ { type = $5; next }
	/public static final int [A-Za-z0-9_]+ *=/ {
		line = $0; sub(/.*int /, "", line); split(line, p, /[ =;]+/)
		if (file == 1) id[type "/" p[1]] = p[2]
		else if (type != "styleable") {
			key = type "/" p[1]
			if (!(key in id)) { print "R.java has no id for " key > "/dev/stderr"; failed = 1; next }
			if (type == "id") print "\t<item type=\"id\" name=\"" p[1] "\"/>"
			print "\t<public type=\"" type "\" name=\"" p[1] "\" id=\"" id[key] "\"/>"
		}
	}
	END { exit failed }
' "$top/src/main/java/com/selsara/R.java" $(find "$out/aapt-defined" -name R.java) > "$out/aapt-defined/public.body"
{ echo '<resources>'; cat "$out/aapt-defined/public.body"; echo '</resources>'; } > "$out/aapt-public/values/public.xml"

# Pass 2 builds the resources with those ids, and the library's R.
aapt package -f -m -J "$out/generated-sources/r" --custom-package com.handmark.pulltorefresh.library \
	-M "$manifest" -S "$out/aapt-public" "${res[@]}" --auto-add-overlay -I "$framework" -F "$out/resources.ap_"
