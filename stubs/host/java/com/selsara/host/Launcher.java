/*
 * Starts the app as a person would (./app.sh start): the launcher activity in its host, its screen
 * printed; then each line of standard input is one action, and the screen is printed again. A text
 * on the screen taps it, "提示=文字" types into the field with that hint, "back" presses back.
 */
package com.selsara.host;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		Host host = new Host();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		host.start(launch);
		out.print(host.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			try {
				if (line.isEmpty()) {
					continue;
				} else if (line.equals("back")) {
					host.back();
				} else if (line.contains("=")) {
					host.type(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
				} else {
					host.tap(line);
				}
			} catch (IllegalArgumentException e) {
				out.println(e.getMessage());
				continue;
			}
			for (Intent intent : host.outside) {
				out.println("(打开应用之外：" + intent + ")");
			}
			host.outside.clear();
			if (host.top() == null) {
				out.println("(应用已退出)");
				return;
			}
			out.print(host.screen());
		}
	}
}
