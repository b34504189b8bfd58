/*
 * Runs PlatformYK against the static recorders of YKPlatform: lastPay holds the last payment and
 * loggedOut marks a logout. The test runs init, a failed and a successful login, three payments,
 * logout and exit, and checks each event the harness records.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.youku.gamesdk.act.YKPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformYKTest {

	@Test
	public void drivesYKPlatform() throws Exception {
		assertEquals(YKPlatform.class, Class.forName(KinsideParamUtil.getClassName("youkuandroid")));
		assertEquals(PlatformYK.class, Class.forName(KinsideParamUtil.getClassName("youkuandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformYK());
		h.init();
		assertEquals("initSuccess", h.last());

		h.login("");
		assertEquals("loginFailed:用户取消", h.last());
		// A failed login leaves the adapter logged out.
		assertFalse(h.platform.isLogin());
		h.login("alice");
		// Youku hands back a user name and session only: the uid stays null.
		assertEquals("login:null:yk-session-alice", h.last());
		assertTrue(h.platform.isLogin());

		h.pay("o1", false);
		assertEquals("payFailed:支付取消", h.last());
		assertEquals("3600", YKPlatform.lastPay.amount); // 6 x 6.00 in fen
		assertEquals("o1", YKPlatform.lastPay.appOrderId);
		// The notify address the adapter gives the SDK points at the order callback page of the
		// local test server.
		assertEquals("http://127.0.0.1:18080/ordercallback.php", YKPlatform.lastPay.notifyUri);
		h.pay("o2", true);
		assertEquals("paid:o2", h.last());
		h.pay("o3", 6.5);
		// Amounts are strings in fen: 6.5 gives 650, as the default 36 gave 3600.
		assertEquals("650", YKPlatform.lastPay.amount);

		h.logout();
		assertEquals("logout", h.last());
		// Logout reaches the SDK itself as well as the game's callback.
		assertTrue(YKPlatform.loggedOut);
		assertFalse(h.platform.isLogin());

		assertTrue(h.platform.hasExitPage());
		h.exitPage();
		assertEquals("exit", h.last());
	}
}
