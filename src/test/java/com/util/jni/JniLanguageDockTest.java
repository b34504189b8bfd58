/*
 * Checks the device status that JniLanguageDock reports to the native game: a battery percent from
 * the sticky battery broadcast, a network code from ConnectivityManager, and directory creation.
 * Each test first initializes JniLanguageDock with the application context and a main-looper
 * handler. Robolectric shadows supply the broadcast and the network state that the queries read.
 */
package com.util.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Device status as the native game asks for it. */
@RunWith(RobolectricTestRunner.class)
public class JniLanguageDockTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		JniLanguageDock.initialize(context, new Handler(Looper.getMainLooper()));
	}

	@Test
	public void batteryIsLevelOverScaleTruncated() {
		// A level of 1 over a scale of 3 gives 100 × 1 / 3 = 33.3, which is truncated to 33.
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 1).putExtra(BatteryManager.EXTRA_SCALE, 3));
		assertEquals(33, JniLanguageDock.getBatteryStatus());

		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 37));
		// A broadcast with no scale extra yields 0, whatever the level.
		assertEquals(0, JniLanguageDock.getBatteryStatus());
	}

	@Test
	public void netStatusPrefersWifiThenMobile() {
		// The codes are 0 when neither network is connected, 2 for mobile only, and 1 whenever
		// wifi is connected, even if mobile is connected too.
		setState(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
		setState(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
		assertFalse(JniLanguageDock.isWifiConnected());
		assertEquals(0, JniLanguageDock.getNetStatus());

		setState(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
		assertEquals(2, JniLanguageDock.getNetStatus());

		setState(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
		assertTrue(JniLanguageDock.isWifiConnected());
		assertEquals(1, JniLanguageDock.getNetStatus());

		// A wifi-only device, wifi down: no mobile NetworkInfo at all.
		setState(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no mobile NetworkInfo at all, the status is 0 rather than an exception.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertEquals(0, JniLanguageDock.getNetStatus());
	}

	@Test
	public void createDirsMakesTheWholePath() throws Exception {
		File root = Files.createTempDirectory("dirs").toFile();
		File nested = new File(root, "a/b/c");
		// createDirs makes every missing parent, here a, b and c.
		JniLanguageDock.createDirs(nested.getPath());
		assertTrue(nested.isDirectory());

		File plain = new File(root, "file");
		assertTrue(plain.createNewFile());
		// On a path that is already a file, it leaves the file as it was.
		JniLanguageDock.createDirs(plain.getPath());
		assertTrue(plain.isFile());
	}

	private void setState(int type, NetworkInfo.State state) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The detailed state follows the plain one, and the info is built with subtype 0 and
		// marked available.
		NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailed, type, 0, true, state));
	}
}
