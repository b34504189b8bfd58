package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorvazo.kinside.Kinside;
import com.dorvazo.kinside.callback.KServerReaultCallback;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.gionee.gsp.GnCommplatform;
import com.gionee.gsp.service.account.sdk.listener.IGnUiListener;
import com.synevio.WCZB.GameHarness;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Amigo adapter over the Gionee stand-in, as Kinside drives it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformAmigoTest {

	/**
	 * The order that Kinside gets from the server stand-in's ordercreate.php for this adapter and
	 * user, as it gets one before each pay.
	 */
	private static String kinsideOrder(AdapterHarness h, String uid) throws Exception {
		GameHarness.serve();
		Kinside kinside = Kinside.getInstance();
		// The server address and key from kinside.cfg, as the game sets them; then this adapter.
		kinside.setNeadParams(h.activity.getApplication(), false, false, null, null, null);
		kinside.onResume(h.activity);
		GameHarness.field(kinside, "mPlatform").set(kinside, h.platform);
		GameHarness.field(kinside, "mKUserInfo").set(kinside, new KUserInfo(uid, "", "", "", "", ""));
		final String[] order = new String[1];
		kinside.getOrderID(AdapterHarness.payInfo(), new KServerReaultCallback() {
			public void onResult(int errorCode, String msg, String notifyUrl) { order[0] = errorCode + ":" + msg; }
		});
		for (int i = 0; order[0] == null && i < 1000; ++i) {
			h.idle();
			Thread.sleep(10);
		}
		assertTrue(order[0], order[0].startsWith("1:"));
		return order[0].substring(2);
	}

	@Test
	public void initLoginPayLogout() throws Exception {
		Class.forName(KinsideParamUtil.getClassName("amigoplayandroid"));
		assertEquals(PlatformAmigo.class, Class.forName(KinsideParamUtil.getClassName("amigoplayandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformAmigo());
		h.init();
		assertEquals("initSuccess", h.last());
		h.login("");
		assertEquals("loginFailed:取消登录", h.last());
		h.login("alice");
		assertEquals("login:amigo-alice:amigo-token-alice", h.last());
		// This channel's orders come from the game's server as "<order id>//<submit time>".
		h.pay(kinsideOrder(h, "amigo-alice"), false);
		assertEquals("payFailed:用户中途取消支付操作", h.last());
		String order = kinsideOrder(h, "amigo-alice");
		h.pay(order, true);
		assertEquals("paid:" + order.substring(0, order.indexOf("//")), h.last());
		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		assertFalse(h.platform.hasExitPage());
	}

	@Test
	public void loginReplyWithoutUserIdFails() throws Exception {
		AdapterHarness h = new AdapterHarness(new PlatformAmigo());
		h.init();
		// The platform's reply lacks the user id "u": the game hears a failed login.
		final GnCommplatform sdk = GnCommplatform.getInstance(h.activity);
		GameHarness.field(h.platform, "mGnCommplatform").set(h.platform, new GnCommplatform() {
			public void loginAccount(Activity a, int code, boolean welcome, final IGnUiListener l) {
				sdk.loginAccount(a, code, welcome, new IGnUiListener() {
					public void onError(Exception e) { l.onError(e); }
					public void onComplete(JSONObject o) { o.remove("u"); l.onComplete(o); }
					public void onCancel() { l.onCancel(); }
				});
			}
		});
		h.login("alice");
		assertTrue(h.last(), h.last().startsWith("loginFailed:"));
		assertFalse(h.platform.isLogin());
	}
}
