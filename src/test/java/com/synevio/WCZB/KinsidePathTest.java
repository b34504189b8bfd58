/*
 * Drives the Kinside sign-in, switch, pay, role and exit jobs through JniLanguageDock the way the
 * native game calls them, with each test building a GameHarness with sdkType "kinside" and reading
 * the answers back with GameHarness.await. Answers are read in order: each await consumes its
 * line, so the next await finds only later ones. The account property and the paid flag are
 * JVM-wide, and tearDown puts them back. The server's request lists are shared as well, so tests
 * count them before acting and index the new entries.
 */
package com.synevio.WCZB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorvazo.kinside.Kinside;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.normerex.bean.LanRole;
import com.normerex.bean.LanUser;
import com.normerex.listener.LanPlatformListener;
import com.normerex.platform.LanPlatform;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.util.jni.JniLanguageDock;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The jobs of the Kinside path (sdkType "kinside"), started as the native game starts them, over
 * the first channel that kinside.cfg lists, qihooandroid.
 */
@RunWith(RobolectricTestRunner.class)
public class KinsidePathTest {

	/**
	 * Set by launch or directly in a test; each new harness resets Kinside's init and user state,
	 * so a second launch starts signed out.
	 */
	private GameHarness game;

	/**
	 * Launches the game with the given account and signs in. An empty account answers res "0" and
	 * a non-empty one "1", as the tests below check.
	 */
	private String launch(String account) throws Exception {
		game = new GameHarness("kinside", account);
		JniLanguageDock.loginPlatform();
		return new JSONObject(GameHarness.await("onLoginPlatform")).getString("res");
	}

	/**
	 * Awaits the next line with that name after what earlier awaits consumed, and returns its res
	 * field.
	 */
	private static String res(String name) throws Exception {
		return new JSONObject(GameHarness.await(name)).getString("res");
	}

	/**
	 * Builds the pay request for server s1 and role r1, with the price passed as a string; the
	 * tests pass "6".
	 */
	private static String payJson(String price) {
		return "{\"serverId\":\"s1\",\"roleId\":\"r1\",\"productId\":\"gems6\",\"productName\":\"Gems\","
				+ "\"productPrice\":\"" + price + "\",\"productCount\":\"6\"}";
	}

	/** A field of the channel adapter that Kinside holds, e.g. the activity it was last handed. */
	private static Object adapterField(String name) throws Exception {
		// Reads Kinside's mPlatform reflectively. The second lookup uses getDeclaredField on the
		// adapter's runtime class, so it only finds fields that class itself declares.
		Object adapter = GameHarness.field(Kinside.getInstance(), "mPlatform").get(Kinside.getInstance());
		return GameHarness.field(adapter, name).get(adapter);
	}

	@After
	public void tearDown() {
		// The account property and the paid flag outlive the test, so they are set back before the
		// next one runs.
		System.setProperty(StandIn.ACCOUNT_PROPERTY, "");
		StandIn.paid = false;
	}

	@Test
	public void startFindsTheQihooChannelAndReportsInit() throws Exception {
		// The empty account only matters for sign-in; this test checks the channel chosen at
		// launch and the init callback.
		game = new GameHarness("kinside", "");
		assertEquals("qihooandroid", Kinside.getInstance().getChannel());
		final List<Integer> codes = new ArrayList<Integer>();
		LanPlatform.initFFPlatform(game.activity, true, new LanPlatformListener() {
			public void onInitializeResult(int state, String message) { codes.add(state); }
		});
		// The init result is delivered through the main looper, so the looper runs before the
		// check that exactly one state, 1, arrived.
		GameHarness.idle();
		assertEquals("[1]", codes.toString());
	}

	@Test
	public void loginIsVerifiedByTheServerOrFails() throws Exception {
		// With no account set, sign-in fails with res "0"; the second sign-in then reuses the same
		// launched game.
		assertEquals("0", launch(""));
		System.setProperty(StandIn.ACCOUNT_PROPERTY, "player1");
		JniLanguageDock.loginPlatform();
		JSONObject user = new JSONObject(GameHarness.await("onLoginPlatform"));
		assertEquals("1", user.getString("res"));
		assertEquals("qihooandroid", user.getString("pid"));
		// The uid reported to the game starts with "t", and LanUser.uid holds the same uid as
		// Kinside.
		assertTrue(user.getString("uid").startsWith("t"));
		assertEquals(Kinside.getInstance().getUid(), LanUser.uid);

		JniLanguageDock.logoutPlatform();
		assertEquals("1", res("onLogoutPlatform"));
		// Logging out clears LanUser.uid to the empty string.
		assertEquals("", LanUser.uid);
	}

	@Test
	public void aSwitchThatTheChannelReportsReachesTheGameAsTheNewUser() throws Exception {
		assertEquals("1", launch("kai"));
		// The init callback that Kinside handed its adapter, through which the 37wan, ND, OPPO,
		// SoGou and YYH adapters report a switch made in their own views.
		KPlatformInitCallback init = (KPlatformInitCallback) adapterField("mKinsideCallback");
		// Calling the callback directly acts as a switch made in the channel's own view; the new
		// user's uid must reach both the game and LanUser.
		init.onSwitchUsered(new KUserInfo("360-ken", "ken", "ken", "token-ken", "", ""), null, true);
		JSONObject switched = new JSONObject(GameHarness.await("onSwitchAccount"));
		assertEquals("1", switched.getString("res"));
		assertEquals("360-ken", switched.getString("uid"));
		assertEquals("360-ken", LanUser.uid);
	}

	@Test
	public void payNeedsLoginAndAPaidOrderIsReported() throws Exception {
		// This first harness signs nobody in, so pay is refused with res "0".
		game = new GameHarness("kinside", "player1");
		JniLanguageDock.payPlatform(payJson("6"));
		assertEquals("0", res("onPayPlatform"));

		// A second launch resets Kinside and signs in. The order count is taken after that, so
		// get(orders) reads the request this pay sends.
		assertEquals("1", launch("player1"));
		int orders = GameHarness.server.received("ordercreate.php").size();
		JniLanguageDock.payPlatform(payJson("6"));
		assertEquals("0", res("onPayPlatform"));
		JSONObject created = new JSONObject(GameHarness.server.received("ordercreate.php").get(orders));
		assertEquals(LanUser.uid, created.getString("uid"));
		assertEquals("s1", created.getString("server"));
		// A price of "6" must reach Matrix as an amount extra of "3600".
		assertEquals("3600", Matrix.lastIntent.getStringExtra("amount"));

		// With paid set, pay answers res "1" and an order callback request follows. The callbacks
		// count is taken first, so get(callbacks) reads that request.
		StandIn.paid = true;
		int callbacks = GameHarness.server.received("ordercallback.php").size();
		JniLanguageDock.payPlatform(payJson("6"));
		assertEquals("1", res("onPayPlatform"));
		// The callback request arrives asynchronously. The loop runs the main looper every 10 ms
		// until the count grows, with no timeout.
		while (GameHarness.server.received("ordercallback.php").size() == callbacks) {
			GameHarness.idle();
			Thread.sleep(10);
		}
		JSONObject verified = new JSONObject(GameHarness.server.received("ordercallback.php").get(callbacks));
		assertEquals(Kinside.getInstance().getOrderID(), verified.getString("order"));
	}

	@Test
	public void antiAddictionRealNameRolesAndExitPage() throws Exception {
		game = new GameHarness("kinside", "");
		JniLanguageDock.antiAddiction();
		// Before sign-in, anti-addiction answers "-1" and real-name answers "0".
		assertEquals("-1", res("onAntiAddiction"));
		JniLanguageDock.realNameSignIn();
		assertEquals("0", res("onRealNameSignIn"));

		assertEquals("1", launch("player1"));
		JniLanguageDock.antiAddiction();
		assertEquals("1", res("onAntiAddiction"));
		JniLanguageDock.realNameSignIn();
		assertEquals("0", res("onRealNameSignIn"));
		// After sign-in, anti-addiction answers "1". Real-name still answers "0", and it opens a
		// Matrix page with function_code 260.
		assertEquals(260, Matrix.lastIntent.getIntExtra("function_code", 0));

		JniLanguageDock.createRole("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"1\"}");
		JniLanguageDock.enterGame("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"1\"}");
		JniLanguageDock.roleUpgrade("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"2\"}");
		JniLanguageDock.userCenterPlatform();
		JniLanguageDock.bbsPlatform();
		JniLanguageDock.feedBack();
		JniLanguageDock.showBalance();
		GameHarness.idle();
		// The level given by roleUpgrade replaces the level given at creation.
		assertEquals("2", LanRole.getInstance().getRoleInfo("roleLevel"));

		// Lifecycle calls, the activity result among them, reach the channel adapter.
		Activity other = Robolectric.buildActivity(Activity.class).get();
		// The adapter keeps the activity it was last handed: onActivityResult hands it other, and
		// pausing the game hands back the game's own activity.
		LanPlatform.getInstance().onActivityResult(other, 1, Activity.RESULT_OK, null);
		GameHarness.idle();
		assertSame(other, adapterField("mActivity"));
		game.controller.pause();
		GameHarness.idle();
		assertSame(game.activity, adapterField("mActivity"));

		// Cancelling the channel's exit page keeps the game running; exit there ends it.
		Matrix.exitWhich = -1;
		// An exitWhich of -1 cancels the exit page (function_code 2050), so the activity keeps
		// running; an exitWhich of 2 confirms the exit and finishes the activity.
		JniLanguageDock.exitGame();
		GameHarness.idle();
		assertEquals(2050, Matrix.lastIntent.getIntExtra("function_code", 0));
		assertFalse(game.activity.isFinishing());
		Matrix.exitWhich = 2;
		JniLanguageDock.exitGame();
		GameHarness.idle();
		assertTrue(game.activity.isFinishing());
	}
}
