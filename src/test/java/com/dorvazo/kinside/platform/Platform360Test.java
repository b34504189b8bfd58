/*
 * Checks the 360 adapter through AdapterHarness and reads what the adapter handed Matrix from
 * Matrix.lastIntent, namely its function code and its pay extras. The first test covers the
 * class-name mapping, a failed and a successful login, three pays, logout and the exit page. The
 * second covers anti-addiction and real-name sign-in after a login.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorvazo.kinside.Kinside;
import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Platform360Test {

	private static String tokenOf(String loginEvent) {
		// The login line is "login:<uid>:<token>" with a null uid here and a token that starts
		// "360at-alice-", so dropping "login:null:" leaves the token.
		assertTrue(loginEvent, loginEvent.startsWith("login:null:360at-alice-"));
		return loginEvent.substring("login:null:".length());
	}

	@Test
	public void initLoginPayLogoutExit() throws Exception {
		// Class.forName throws when the mapped SDK class is absent, which fails the test.
		Class.forName(KinsideParamUtil.getClassName("qihooandroid"));
		assertEquals(Platform360.class, Class.forName(KinsideParamUtil.getClassName("qihooandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new Platform360());
		assertEquals("wczb", h.platform.Pcustom());
		h.init();
		assertEquals("initSuccess", h.last());

		h.login("");
		assertEquals("loginFailed:360login result code != 0", h.last());
		// A failed login leaves the adapter signed out.
		assertFalse(h.platform.isLogin());
		h.login("alice");
		String token = tokenOf(h.last());
		assertTrue(h.platform.isLogin());
		assertEquals(2053, Matrix.lastIntent.getIntExtra("function_code", 0)); // float bar after login

		// Kinside.access_token is set to the login token, and the pay intent must carry that same
		// value.
		Kinside.access_token = token;
		h.pay("o1", false);
		assertEquals("payFailed:支付取消", h.last());
		Intent pay = Matrix.lastIntent;
		assertEquals(1025, pay.getIntExtra("function_code", 0));
		assertEquals(token, pay.getStringExtra("access_token"));
		// The amount is in fen: 6 units × 6.0 = 36.0 yuan, and × 100 gives "3600"; rate is the
		// payInfo change rate of 10.
		assertEquals("3600", pay.getStringExtra("amount"));
		assertEquals("10", pay.getStringExtra("rate"));
		assertEquals("gems6", pay.getStringExtra("product_id"));
		assertEquals("o1", pay.getStringExtra("app_order_id"));
		// qihoo_user_id carries the game user id "u1" from payInfo.
		assertEquals("u1", pay.getStringExtra("qihoo_user_id"));
		assertEquals("WCZB", pay.getStringExtra("app_name"));
		assertEquals("http://127.0.0.1:18080/ordercallback.php", pay.getStringExtra("notify_uri"));
		h.pay("o2", true);
		assertEquals("paid:o2", h.last());
		// A price in yuan with jiao goes to the SDK whole, in fen.
		h.pay("o3", 1.5);
		assertEquals("150", Matrix.lastIntent.getStringExtra("amount"));

		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());

		assertTrue(h.platform.hasExitPage());
		h.exitPage();
		assertEquals("exit", h.last());
	}

	@Test
	public void antiAddictionAndRealName() throws Exception {
		AdapterHarness h = new AdapterHarness(new Platform360());
		h.init();
		h.login("alice");
		String token = tokenOf(h.last());
		h.platform.antiAddiction();
		h.idle();
		assertEquals("anti:ADULTHOOD", h.last());
		// The anti-addiction query carries the same access token that the login returned.
		assertEquals(token, Matrix.lastIntent.getStringExtra("access_token"));
		h.platform.realNameSignIn();
		h.idle();
		assertEquals("realName:REAL_NAME_SIGNIN_OVER", h.last());
		assertEquals(260, Matrix.lastIntent.getIntExtra("function_code", 0));
	}
}
