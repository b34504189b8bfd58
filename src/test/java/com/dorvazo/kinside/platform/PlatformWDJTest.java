/*
 * Runs PlatformWDJ against WandouGamesApi, reading the keys the adapter configured from the last
 * API instance and the pay text that instance recorded. The single test runs init, a failed and a
 * successful login, a repeated login while signed in, three payments, logout and exit, and checks
 * each callback string the harness records.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformWDJTest {

	@Test
	public void drivesWandouGamesApi() throws Exception {
		assertEquals(WandouGamesApi.class, Class.forName(KinsideParamUtil.getClassName("wdjandroid")));
		assertEquals(PlatformWDJ.class, Class.forName(KinsideParamUtil.getClassName("wdjandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformWDJ());
		h.init();
		assertEquals("initSuccess", h.last());
		// The instance is read after init, which is when the adapter configured it with the app
		// key id and secret key checked below.
		WandouGamesApi sdk = WandouGamesApi.last;
		assertEquals(100000123L, sdk.appKeyId);
		assertEquals("w1g9i4c1f5i0j9c9f5y8y7w0k2u9x8q2", sdk.secretKey);

		h.login("");
		assertEquals("loginFailed:登录失败", h.last());
		h.login("alice");
		assertEquals("login:wdj-alice:wdjtoken-" + Integer.toHexString("alice".hashCode()), h.last());
		assertTrue(h.platform.isLogin());
		h.login("alice"); // still signed in: the current player, with the token of its login
		assertEquals("login:wdj-alice:wdjtoken-" + Integer.toHexString("alice".hashCode()), h.last());

		h.pay("o1", false);
		assertEquals("payFailed:充值失败", h.last());
		// The pay text is the product name, the amount in fen and the order id, separated by
		// spaces.
		assertEquals("Gems 3600 o1", sdk.lastPay); // 6 x 6.00 in fen
		h.pay("o2", true);
		assertEquals("paid:o2", h.last());
		// A plain int cast of that product would give 28, so the expected 29 shows that the amount
		// is rounded to the nearest fen.
		h.pay("o3", 0.29); // 0.29 * 100 is 28.999... in binary
		assertEquals("Gems 29 o3", sdk.lastPay);

		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());

		// Even without an exit page, exitPage still reports exit to the game.
		assertFalse(h.platform.hasExitPage());
		h.exitPage();
		assertEquals("exit", h.last());
	}
}
