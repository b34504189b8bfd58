package com.dorvazo.kinside;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dorvazo.kinside.callback.KinsideInitListener;
import com.synevio.WCZB.GameHarness;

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
		System.setProperty(StandIn.ACCOUNT_PROPERTY, "");
	}

	@Test
	public void nativeGameHearsInitLoginPayExitAndLogout() throws Exception {
		GameHarness.serve();
		// The host's part: an activity that sets Kinside up and hands on its lifecycle.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Kinside kinside = Kinside.getInstance();
		kinside.mInited = false;
		kinside.mKUserInfo = null;
		kinside.setNeadParams(activity.getApplication(), true, false, null, null, null);
		kinside.onResume(activity);
		final StringBuilder init = new StringBuilder();
		kinside.initPlatform(activity, new KinsideInitListener() {
			public void onSuccess() { init.append("success"); }
			public void onFailed(String msg) { init.append("failed"); }
		});
		GameHarness.idle();
		assertEquals("success", init.toString());

		Kinside4cpp.init();
		assertEquals("", GameHarness.await("initSuccess"));

		System.setProperty(StandIn.ACCOUNT_PROPERTY, "player4");
		Kinside4cpp.login();
		String[] user = GameHarness.await("onLoginSuccess").split(", ");
		assertEquals(kinside.getUid(), user[0]);
		assertEquals(kinside.getSessionID(), user[1]);

		Kinside4cpp.pay("s1", "u1", "r1", "Gems", 6.0, 1, "custom", "gems6", 10);
		assertEquals("支付取消", GameHarness.await("onPayFailed"));

		assertEquals(1, Kinside4cpp.hasExitPage());
		assertEquals(0, Kinside4cpp.hasUserCenter() + Kinside4cpp.hasBBS() + Kinside4cpp.hasFeedBack());
		Kinside4cpp.exitPage();
		GameHarness.await("onRealExit");

		Kinside4cpp.logout();
		GameHarness.await("onLogoutSuccess");
	}
}
