/*
 * Runs Kinside under Robolectric the way a native game does through Kinside4cpp's static calls,
 * and checks what the game hears back through GameHarness.await for init, login, pay, exit and
 * logout. A second test points mServerRootUrl at a closed local port for three kinds of server
 * request. It counts the reports that reach the callback to show that each request reports exactly
 * once. A third test swaps an ND adapter into the Kinside singleton to check the feedback page.
 * All three share the singleton and the account system property, which tearDown clears.
 */
package com.dorvazo.kinside;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.callback.KServerReaultCallback;
import com.dorvazo.kinside.callback.KinsideAdapterListener;
import com.dorvazo.kinside.callback.KinsideInitListener;
import com.dorvazo.kinside.platform.AbsPlatform;
import com.dorvazo.kinside.platform.AdapterHarness;
import com.dorvazo.kinside.platform.PlatformND;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.nd.commplatform.NdCommplatform;
import com.synevio.WCZB.GameHarness;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** A native game that uses Kinside through Kinside4cpp, with no com.normerex layer. */
@RunWith(RobolectricTestRunner.class)
public class Kinside4cppTest {

	@After
	public void tearDown() {
		// An empty account is how AdapterHarness.login means no sign-in, so no test starts with a
		// previous test's account.
		System.setProperty(StandIn.ACCOUNT_PROPERTY, "");
	}

	@Test
	public void nativeGameHearsInitLoginPayExitAndLogout() throws Exception {
		GameHarness.serve();
		// The host's part: an activity that sets Kinside up and hands on its lifecycle.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Kinside kinside = Kinside.getInstance();
		// Kinside is one instance for the whole run, so its init flag and user are reset before it
		// is set up again.
		kinside.mInited = false;
		kinside.mKUserInfo = null;
		kinside.setNeadParams(activity.getApplication(), true, false, null, null, null);
		kinside.onResume(activity);
		final StringBuilder init = new StringBuilder();
		kinside.initPlatform(activity, new KinsideInitListener() {
			public void onSuccess() { init.append("success"); }
			public void onFailed(String msg) { init.append("failed"); }
		});
		// Runs the work posted to the main thread so the init listener has already been called
		// when the check runs.
		GameHarness.idle();
		assertEquals("success", init.toString());

		Kinside4cpp.init();
		// The initSuccess message to the game carries an empty payload.
		assertEquals("", GameHarness.await("initSuccess"));

		System.setProperty(StandIn.ACCOUNT_PROPERTY, "player4");
		Kinside4cpp.login();
		// The game receives the uid and the session id joined by ", ", and both must match what
		// Kinside now holds.
		String[] user = GameHarness.await("onLoginSuccess").split(", ");
		assertEquals(kinside.getUid(), user[0]);
		assertEquals(kinside.getSessionID(), user[1]);

		Kinside4cpp.pay("s1", "u1", "r1", "Gems", 6.0, 1, "custom", "gems6", 10);
		// The pay is not completed, so the game hears onPayFailed with that failure text.
		assertEquals("支付取消", GameHarness.await("onPayFailed"));

		assertEquals(1, Kinside4cpp.hasExitPage());
		// The channel in use offers an exit page but none of the other three pages, so the three
		// flags add up to 0.
		assertEquals(0, Kinside4cpp.hasUserCenter() + Kinside4cpp.hasBBS() + Kinside4cpp.hasFeedBack());
		Kinside4cpp.exitPage();
		GameHarness.await("onRealExit");

		Kinside4cpp.logout();
		GameHarness.await("onLogoutSuccess");
	}

	/** Runs the UI thread until the request threads named name have ended and their answers are in. */
	private static void finish(String name) throws InterruptedException {
		GameHarness.idle();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (name.equals(thread.getName())) thread.join();
		}
		GameHarness.idle();
	}

	@Test
	public void aServerDownForThreeTriesGivesOneFailureAndNoFourthTry() throws Exception {
		GameHarness.serve();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Kinside kinside = Kinside.getInstance();
		kinside.mInited = false;
		kinside.setNeadParams(activity.getApplication(), true, false, null, null, null);
		kinside.onResume(activity);
		kinside.initPlatform(activity, new KinsideInitListener() {
			public void onSuccess() {}
			public void onFailed(String msg) {}
		});
		GameHarness.idle();
		// The server is down (a closed port) until the first failure is reported, then back.
		final String up = kinside.mServerRootUrl, down = "http://127.0.0.1:1/";
		final List<String> results = new ArrayList<String>();
		kinside.mKinsideCallback = new KinsideAdapterListener() {
			public void onInitializeResult(INITIALIZE_STATE s, String m) {}
			// Each user-state report is recorded and puts the working root back, so any further
			// request in the same flow would reach the server.
			public void onUserState(USER_STATE s, String m) { results.add(s.name()); kinside.mServerRootUrl = up; }
			public void onPayResult(PAY_STATE s, String m) {}
			public void onAntiAddictionResult(ANTI_STATE s, String m) {}
			public void onRealNameSignInResult(REAL_NAME_SIGNIN_STATE s, String m) {}
			public void onExitResult(EXIT_STATE s, String m) {}
		};
		KUserInfo user = new KUserInfo("u1", "ann", "ann", "token-u1", "", "");

		kinside.mServerRootUrl = down;
		KRunnable verify = new LoginVerifyRunnable(true, user, null);
		// getResponse runs on the test thread and its answer goes straight to onResutl, so no
		// thread has to be awaited; with the root down this yields one LOGIN_ERROR.
		verify.onResutl(verify.getResponse());
		assertEquals("[LOGIN_ERROR]", results.toString());
		kinside.mServerRootUrl = down;
		verify = new SwitchAccountVerifyRunnable(true, user, null);
		verify.onResutl(verify.getResponse());
		assertEquals(2, results.size());

		System.setProperty(StandIn.ACCOUNT_PROPERTY, "player4");
		kinside.mServerRootUrl = down;
		// login runs its server check on a thread named checkLogin, which finish waits for.
		kinside.login();
		finish("checkLogin");
		assertEquals(3, results.size());
		assertEquals("LOGIN_ERROR", results.get(2));
		kinside.mServerRootUrl = down;
		// Reads the adapter's own callback field and reports a switched user with mustcheck true,
		// which starts another checkLogin request against the down root.
		Object adapter = GameHarness.field(kinside.mPlatform, "mKinsideCallback").get(kinside.mPlatform);
		((KPlatformInitCallback) adapter).onSwitchUsered(user, null, true);
		finish("checkLogin");
		assertEquals(4, results.size());

		// getOrderID needs a signed-in user; its request fails once with code -1, and the callback
		// puts the root back.
		kinside.mKUserInfo = user;
		kinside.mServerRootUrl = down;
		kinside.getOrderID(new KPayInfo("s1", "u1", "r1", "Gems", 6.0, 1, "custom", "gems6", 10),
				new KServerReaultCallback() {
					public void onResult(int code, String msg, String notifyUrl) {
						results.add("order " + code);
						kinside.mServerRootUrl = up;
					}
				});
		finish("getOrderID");
		assertEquals("order -1", results.get(results.size() - 1));
		// Five reports in all, one for each of the five requests.
		assertEquals(5, results.size());
	}

	@Test
	public void feedBackOpensTheChannelsFeedbackPage() throws Exception {
		AdapterHarness nd = new AdapterHarness(new PlatformND());
		nd.init();
		nd.platform.onResume(nd.activity);
		AbsPlatform channel = Kinside.getInstance().mPlatform;
		// The ND adapter is put into the singleton only for the feedback call and then restored,
		// so later tests see the adapter that was there before.
		Kinside.getInstance().mPlatform = nd.platform;
		Kinside4cpp.userFeedBack();
		Kinside.getInstance().mPlatform = channel;
		assertEquals("feedback", NdCommplatform.lastPage);
	}
}
