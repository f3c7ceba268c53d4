package ru.telbemex.durak;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric, which stands in for the device, and drives it by commands read
 * from standard input, one a line: tap X Y, drag X1 Y1 X2 Y2, back, menu, wait MS, shot FILE,
 * stop, start, quit. -Dqualifiers picks the screen and language, -Dexternal the external storage.
 * Log output goes to target/launch.log.
 */
public final class Launch {

	public static void main(String[] args) throws Exception {
		// Robolectric's and the app's log lines go to a file, the launcher's answers to the terminal.
		new File("target").mkdirs();
		System.setErr(new java.io.PrintStream(new java.io.FileOutputStream("target/launch.log"), true));
		Result result = JUnitCore.runClasses(Session.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static final class Session {

		@Test
		public void run() throws Exception {
			String external = System.getProperty("external");
			Device device = new Device(System.getProperty("qualifiers"), external == null ? null : new File(external));
			LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
			Thread reader = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
					for (String line; (line = in.readLine()) != null; ) {
						lines.put(line);
					}
				} catch (Exception e) { }
				lines.add("quit");
			});
			reader.setDaemon(true);
			reader.start();
			device.start();
			System.out.println("started ru.telbemex.durak.Main");
			while (true) {
				String line = null;
				while (line == null) {
					device.pump(10);
					line = lines.poll(0, TimeUnit.MILLISECONDS);
				}
				String[] w = line.trim().split("\\s+");
				if (w[0].isEmpty()) {
					continue;
				}
				if (w[0].equals("quit")) {
					device.stop();
					System.out.println("quit");
					return;
				}
				if (!w[0].equals("start") && !w[0].equals("wait") && !device.running()) {
					System.out.println(w[0] + ": the activity is not running (start starts it)");
					continue;
				}
				try {
					switch (w[0]) {
						case "tap": device.tap(i(w[1]), i(w[2])); System.out.println("tapped " + w[1] + " " + w[2]); break;
						case "drag": device.drag(i(w[1]), i(w[2]), i(w[3]), i(w[4])); System.out.println("dragged"); break;
						case "back": device.key(KeyEvent.KEYCODE_BACK); System.out.println("back"); break;
						case "menu": device.key(KeyEvent.KEYCODE_MENU); System.out.println("menu"); break;
						case "wait": device.pump(i(w[1])); System.out.println("waited " + w[1] + " ms"); break;
						case "shot": System.out.println(device.shot(new File(w[1])) ? "wrote " + w[1] : "no frame yet"); break;
						case "stop": device.stop(); System.out.println("stopped"); break;
						case "start": device.stop(); device.start(); System.out.println("started ru.telbemex.durak.Main"); break;
						default: System.out.println("unknown command: " + line);
					}
				} catch (Exception e) {
					System.out.println(w[0] + " failed: " + e);
				}
			}
		}

		private static int i(String s) {
			return Integer.parseInt(s);
		}
	}
}
