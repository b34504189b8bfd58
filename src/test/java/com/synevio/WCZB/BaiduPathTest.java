/*
 * Starts the game through GameHarness and calls the static entry points of JniLanguageDock the way
 * the native side does. Each call is followed by game.await for the named callback, whose text is
 * parsed as JSON. The checks cover what start reads, notifications through PushService, login
 * verified against GameHarness.server, ordering and verifying payments, logout, switch and session
 * expiry, exit, dialogs, and server, role and lifecycle calls. Much of the state is static in
 * BDGameSDK, LanUser, PlatformBean and a system property, so launch and tearDown reset it.
 */
package com.synevio.WCZB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.normerex.bean.LanRole;
import com.normerex.bean.LanServer;
import com.normerex.bean.LanUser;
import com.normerex.bean.PlatformBean;
import com.normerex.platform.LanPlatform;
import com.sun.net.httpserver.HttpServer;
import com.util.jni.JniLanguageDock;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;

/** The jobs of the Baidu path (lan.cfg as shipped), started as the native game starts them. */
@RunWith(RobolectricTestRunner.class)
public class BaiduPathTest {

	/**
	 * Holds the harness of the current test. launch replaces it and login reads callbacks from it.
	 */
	private GameHarness game;

	private GameHarness launch(String account) throws Exception {
		// BDGameSDK keeps its login state and listener in static fields, so these and LanUser.uid
		// are cleared before a new harness starts. Otherwise an account signed in by an earlier
		// test would carry over.
		BDGameSDK.logout();
		BDGameSDK.changeAccountListener = null;
		LanUser.uid = "";
		// The account given is the one the login will produce. An empty account leads to a
		// cancelled login, as loginCancelledOrRefused shows with res -1.
		game = new GameHarness("", account);
		return game;
	}

	private JSONObject login() throws Exception {
		// Starts login as the native code would, then blocks until onLoginPlatform arrives and
		// returns its JSON.
		JniLanguageDock.loginPlatform();
		return new JSONObject(game.await("onLoginPlatform"));
	}

	@After
	public void tearDown() {
		// Clears the account property that several tests set, so the next test's logins do not
		// pick it up.
		System.setProperty("standin.account", "");
	}

	@Test
	public void startReadsLanCfgBindsPushServiceAndInitsBaidu() throws Exception {
		launch("");
		assertEquals("baidu", PlatformBean.platformName);
		assertEquals("http://127.0.0.1:18080", PlatformBean.platformUrl);
		assertEquals(5831, BDGameSDK.setting.getAppID());
		assertEquals("wczbBaiduAppKey", BDGameSDK.setting.getAppKey());
		// The account-switch listener is registered only once init has reported success.
		assertNotNull(BDGameSDK.changeAccountListener);
		// Start also launches PushService, which is read here as the next service the activity
		// started.
		assertEquals(PushService.class.getName(),
				shadowOf(game.activity).getNextStartedService().getComponent().getClassName());

	}

	@Test
	public void notificationsFromTheGameReachTheBoundService() throws Exception {
		launch("");
		// game.push is the bound PushService. It serves as the context for the notification
		// manager and runs one notification check.
		NotificationManager manager = game.push.getSystemService(NotificationManager.class);
		JniLanguageDock.registerNotification(3, "Started", "bound", 0);
		JniLanguageDock.registerNotification(4, "Second", "bound", 0);
		game.idle();
		game.push.checkOnceNotification();
		// After the single check both registered notifications are posted. The count then falls by
		// one on cancel and to zero on clean.
		assertEquals(2, shadowOf(manager).size());
		JniLanguageDock.cancelNotification(3);
		game.idle();
		assertEquals(1, shadowOf(manager).size());
		JniLanguageDock.cleanNotification();
		game.idle();
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void loginIsVerifiedByTheServer() throws Exception {
		launch("player1");
		JSONObject user = login();
		assertEquals("1", user.getString("res"));
		assertEquals("bd_player1", user.getString("uid"));
		assertEquals("baidu", user.getString("pid"));
		// The sign is recomputed by the test server from uid and token and must match the one
		// returned with res 1.
		assertEquals(GameHarness.server.sign("bd_player1", user.getString("token")), user.getString("sign"));
		assertEquals("bd_player1", LanUser.uid);
		// A successful login also shows the float view.
		assertTrue(BDGameSDK.floatViewShown);
	}

	@Test
	public void loginCancelledOrRefused() throws Exception {
		launch("");
		assertEquals("-1", login().getString("res"));

		System.setProperty("standin.account", "player2");
		String key = PlatformBean.platformKey;
		// A wrong platform key makes the server refuse the login, which gives res 0. The finally
		// restores the key so later tests are unaffected.
		PlatformBean.platformKey = "not-the-server-key";
		try {
			assertEquals("0", login().getString("res"));
		} finally {
			PlatformBean.platformKey = key;
		}

		// A second local server on a free port answers code 1 with data the login cannot accept,
		// and this must still end in res 0.
		HttpServer garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		garbled.createContext("/", exchange -> {
			byte[] body = "{\"code\":1,\"data\":\"bm90IGVuY3J5cHRlZA==\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		garbled.start();
		String url = PlatformBean.platformUrl;
		// Login is pointed at that server until the finally restores the URL and stops it.
		PlatformBean.platformUrl = "http://127.0.0.1:" + garbled.getAddress().getPort();
		try {
			assertEquals("0", login().getString("res"));
		} finally {
			PlatformBean.platformUrl = url;
			garbled.stop(0);
		}
	}

	/**
	 * Builds the pay request the native side sends. Only the price varies, and a price that is not
	 * a number makes pay fail.
	 */
	private static String payJson(String price) {
		return "{\"serverId\":\"s1\",\"roleId\":\"r1\",\"productId\":\"gems6\",\"productName\":\"Gems\","
				+ "\"productPrice\":\"" + price + "\",\"productCount\":\"6\",\"productexchange\":\"10\"}";
	}

	@Test
	public void payCreatesAnOrderAndAPaidOneIsVerified() throws Exception {
		launch("player1");
		JniLanguageDock.payPlatform(payJson("600"));
		// Paying before any login gives res 0.
		assertEquals("0", new JSONObject(game.await("onPayPlatform")).getString("res"));

		login();
		// Counts earlier order requests so the wait below can tell when this payment's request has
		// arrived.
		int orders = GameHarness.server.received("ordercreate.php").size();
		JniLanguageDock.payPlatform(payJson("600"));
		// Order creation finishes off the main thread, so the loop pumps the main looper every 10
		// ms. It stops once the server holds a new order request and BDGameSDK holds the resulting
		// order.
		while (GameHarness.server.received("ordercreate.php").size() == orders || BDGameSDK.lastPayOrder == null) {
			game.idle();
			Thread.sleep(10);
		}
		JSONObject created = new JSONObject(GameHarness.server.received("ordercreate.php").get(orders));
		assertEquals("bd_player1", created.getString("uid"));
		assertEquals("s1", created.getString("server"));
		PayOrderInfo order = BDGameSDK.lastPayOrder;
		assertTrue(order.getCooperatorOrderSerial().startsWith("WCZB"));
		// The price 600 reaches BDGameSDK unchanged as 600 cents, and the order serial starts with
		// WCZB.
		assertEquals(600L, order.getTotalPriceCent());
		assertEquals("Gems", order.getProductName());
		assertEquals("none", order.getExtInfo());

		// With paid set the SDK reports success. The result is then confirmed through the server's
		// ordercallback request, whose order must be the serial just created.
		StandIn.paid = true;
		int callbacks = GameHarness.server.received("ordercallback.php").size();
		JniLanguageDock.payPlatform(payJson("600"));
		assertEquals("1", new JSONObject(game.await("onPayPlatform")).getString("res"));
		JSONObject verified = new JSONObject(GameHarness.server.received("ordercallback.php").get(callbacks));
		assertEquals(BDGameSDK.lastPayOrder.getCooperatorOrderSerial(), verified.getString("order"));
		assertEquals("s1", verified.getString("server"));

		// A price that is not a number makes pay report res 0.
		JniLanguageDock.payPlatform(payJson("six"));
		assertEquals("0", new JSONObject(game.await("onPayPlatform")).getString("res"));
	}

	@Test
	public void logoutSwitchAndSessionExpiry() throws Exception {
		launch("player1");
		login();
		JniLanguageDock.logoutPlatform();
		assertEquals("1", new JSONObject(game.await("onLogoutPlatform")).getString("res"));
		// Logout clears LanUser.uid and the SDK's login uid.
		assertEquals("", LanUser.uid);
		assertNull(BDGameSDK.getLoginUid());

		login();
		System.setProperty("standin.account", "player3");
		// A switch from the float view logs in the account named in the property and reports it
		// through onSwitchAccount.
		BDGameSDK.switchAccountFromFloatView();
		JSONObject switched = new JSONObject(game.await("onSwitchAccount"));
		assertEquals("1", switched.getString("res"));
		assertEquals("bd_player3", switched.getString("uid"));

		// With a wrong key the server rejects the switched login, so onSwitchAccount reports res
		// 0. The finally restores GameHarness.KEY.
		PlatformBean.platformKey = "not-the-server-key";
		try {
			BDGameSDK.switchAccountFromFloatView();
			assertEquals("0", new JSONObject(game.await("onSwitchAccount")).getString("res"));
		} finally {
			PlatformBean.platformKey = GameHarness.KEY;
		}

		// Switching from the Java side with the activity's listener leaves LanUser.uid empty once
		// the posted work has run.
		LanPlatform.switchAccount(game.activity, game.activity._platformListener);
		game.idle();
		assertEquals("", LanUser.uid);

		// An expired session reaches the game as a logout with res 1.
		BDGameSDK.expireSession();
		assertEquals("1", new JSONObject(game.await("onLogoutPlatform")).getString("res"));
	}

	@Test
	public void exitAndBackKeyTearDownTheSdk() throws Exception {
		launch("player1");
		login();
		assertTrue(BDGameSDK.floatViewShown);
		JniLanguageDock.exitGame();
		game.idle();
		// exitGame destroys the SDK, hides the float view and finishes the activity.
		assertTrue(BDGameSDK.destroyed);
		assertFalse(BDGameSDK.floatViewShown);
		assertTrue(game.activity.isFinishing());

		launch("");
		// A new launch must find the SDK not destroyed. The back key is then consumed and tears
		// the SDK down the same way.
		assertFalse(BDGameSDK.destroyed);
		assertTrue(game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		game.idle();
		assertTrue(BDGameSDK.destroyed);
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void installUpdateAndRestartDialogs() throws Exception {
		launch("");
		// With an empty URL the install dialog's positive button only closes it: no activity
		// starts and the game keeps running.
		JniLanguageDock.installAPK("");
		game.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("安装", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.idle();
		assertFalse(dialog.isShowing());
		assertFalse(game.activity.isFinishing());
		assertNull(shadowOf(game.activity).getNextStartedActivity());

		// With a URL the button installs, then ends the process: the install itself is checked.
		JniLanguageDock.installAPK("http://127.0.0.1:18080/wczb.apk");
		game.idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// installAPK is called directly on the activity rather than through the dialog's button.
		// It starts an ACTION_VIEW intent on the URL.
		game.activity.installAPK("http://127.0.0.1:18080/wczb.apk");
		Intent view = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:18080/wczb.apk", view.getDataString());

		// restartGame shows a dialog, and its positive button carries the restart label.
		JniLanguageDock.restartGame();
		game.idle();
		AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(restart.isShowing());
		assertEquals("重启", restart.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void serverRoleAndPageCallsAndLifecycle() throws Exception {
		launch("");
		// Server and role calls are posted to the main looper, and idle runs them before the
		// stored values are read.
		JniLanguageDock.selectServer("{\"serverId\":\"s9\",\"serverName\":\"Nine\"}");
		JniLanguageDock.createRole("{\"roleId\":\"r1\",\"roleLevel\":\"1\"}");
		game.idle();
		assertEquals("Nine", LanServer.getInstance().getServerInfo("serverName"));
		assertEquals("1", LanRole.getInstance().getRoleInfo("roleLevel"));
		// enterGame overwrites the stored level with 2, and roleUpgrade later sets it to 3.
		JniLanguageDock.enterGame("{\"roleId\":\"r1\",\"roleLevel\":\"2\"}");
		game.idle();
		assertEquals("2", LanRole.getInstance().getRoleInfo("roleLevel"));
		JniLanguageDock.roleUpgrade("{\"roleId\":\"r1\",\"roleLevel\":\"3\"}");
		JniLanguageDock.userCenterPlatform();
		JniLanguageDock.bbsPlatform();
		JniLanguageDock.feedBack();
		JniLanguageDock.showBalance();
		JniLanguageDock.antiAddiction();
		JniLanguageDock.realNameSignIn();
		game.idle();
		// Level 3 shows that the queued calls, including the page calls, all ran once idle
		// returned.
		assertEquals("3", LanRole.getInstance().getRoleInfo("roleLevel"));

		// Pausing, resuming and stopping the activity reach the ad page and analytics objects held
		// by LanPlatform, which record each state by name.
		game.controller.pause();
		game.idle();
		assertEquals("paused", LanPlatform.mActivityAdPage.state);
		assertEquals("paused", LanPlatform.mActivityAnalytics.state);
		game.controller.resume();
		game.idle();
		assertEquals("resumed", LanPlatform.mActivityAdPage.state);
		game.controller.pause().stop();
		game.idle();
		assertEquals("stopped", LanPlatform.mActivityAdPage.state);
	}
}
