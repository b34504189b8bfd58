package com.synevio.WCZB;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dorvazo.kinside.Kinside;
import com.normerex.bean.PlatformBean;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.GameServer;
import standin.StandIn;

/**
 * Does the host's part for the game: the server stand-in on 127.0.0.1:18080 (the assets' address),
 * PushService bound when RootActivity binds it, and RootActivity launched (created, started,
 * resumed). What the native game receives, the stand-in libraries' lines on System.out, is read
 * with {@link #await}.
 */
public class GameHarness {

	public static final String KEY = "wczb-kinside-sign-key";
	/** One server for the test JVM; every test of the sandbox shares it. */
	public static GameServer server;
	private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	private static int read;

	public final ActivityController<RootActivity> controller;
	public final RootActivity activity;
	/** The service that RootActivity's binding reaches. */
	public final PushService push;

	/** Launches the game with PlatformBean.sdkType set first ("" for the Baidu path). */
	public GameHarness(String sdkType, String account) throws Exception {
		serve();
		System.setProperty(StandIn.ACCOUNT_PROPERTY, account);
		StandIn.paid = false;
		PlatformBean.sdkType = sdkType;
		// Each launch stands for a new process (onDestroy ends the old one), so Kinside starts over.
		field(Kinside.getInstance(), "mInited").set(Kinside.getInstance(), false);
		field(Kinside.getInstance(), "mKUserInfo").set(Kinside.getInstance(), null);
		Application app = RuntimeEnvironment.getApplication();
		push = Robolectric.buildService(PushService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
				push.onBind(new Intent()));
		skip();
		controller = Robolectric.buildActivity(RootActivity.class).setup();
		activity = controller.get();
		idle();
	}

	/** Starts the server stand-in and the reading of System.out, once for the test JVM. */
	public static void serve() throws Exception {
		if (server == null) {
			server = new GameServer(18080, KEY);
			server.start();
			final PrintStream console = System.out;
			System.setOut(new PrintStream(new java.io.OutputStream() {
				public void write(int b) {
					synchronized (OUT) { OUT.write(b); }
					console.write(b);
				}
			}, true, "UTF-8"));
		}
	}

	/** The field that owner's class declares under name, opened for the test to read or set. */
	public static Field field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Forgets what the game received so far. */
	public static void skip() {
		synchronized (OUT) { read = OUT.size(); }
	}

	/**
	 * Waits up to ten seconds, running the main thread, for the next line that the native game
	 * receives by name (e.g. "onLoginPlatform"), and returns its argument text.
	 */
	public static String await(String name) throws InterruptedException {
		for (int i = 0; i < 1000; ++i) {
			idle();
			synchronized (OUT) {
				String text = new String(OUT.toByteArray(), read, OUT.size() - read, StandardCharsets.UTF_8);
				int at = text.indexOf(name + "(");
				int end = at < 0 ? -1 : text.indexOf('\n', at);
				if (end >= 0) {
					read += text.substring(0, end + 1).getBytes(StandardCharsets.UTF_8).length;
					return text.substring(at + name.length() + 1, text.lastIndexOf(')', end));
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the native game never received " + name);
	}
}
