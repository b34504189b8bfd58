/*
 * Checks the Sina Wyx adapter through AdapterHarness. It covers a login whose token slot holds
 * JSON, the float view, payments in fen and logout. It ends with a payment refused while signed
 * out, and exit.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.sina.youxi.pay.sdk.Wyx;

import com.dorvazo.kinside.utils.KinsideParamUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformSinaTest {

	@Test
	public void drivesWyx() throws Exception {
		assertEquals(Wyx.class, Class.forName(KinsideParamUtil.getClassName("sinaandroid")));
		assertEquals(PlatformSina.class, Class.forName(KinsideParamUtil.getClassName("sinaandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformSina());
		h.init();
		assertEquals("initSuccess", h.last());
		// The same Wyx instance the adapter uses, so its token and login state can be compared.
		Wyx wyx = Wyx.getInstance(h.activity);

		h.login("");
		assertEquals("loginFailed:取消登录", h.last());
		h.login("alice");
		// The token slot carries the JSON the server verifies.
		String[] ev = h.last().split(":", 3);
		assertEquals("login", ev[0]);
		JSONObject token = new JSONObject(ev[2]);
		assertEquals("sina-alice", token.getString("uid"));
		assertEquals(wyx.getToken(), token.getString("token"));
		assertEquals("127.0.0.1", token.getString("ip"));
		assertTrue(h.platform.isLogin());
		// A good login shows the float view.
		assertTrue(wyx.floatView);

		h.pay("o1", false);
		assertEquals("payFailed:取消支付", h.last());
		// The order holds the amount in fen, the currency name and the order id: 6 x 6.00 is 3600
		// fen.
		assertEquals("3600 Gems o1", wyx.lastOrder); // 6 x 6.00 in fen
		// The pay dialog closes after the order is placed: no cancel follows the success.
		h.pay("o2", true);
		assertEquals("paid:o2", h.last());

		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		// Logout also signs Wyx out.
		assertFalse(wyx.isLogin(h.activity));
		// Paying while signed out fails the payment.
		h.pay("o3", false);
		assertEquals("payFailed:请先登录", h.last());

		assertFalse(h.platform.hasExitPage());
		h.exitPage();
		assertEquals("exit", h.last());
	}
}
