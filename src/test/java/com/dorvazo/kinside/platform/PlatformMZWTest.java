/*
 * Checks the Muzhiwan adapter through AdapterHarness in one session. It covers a failed login
 * reported a second late, which resumes in the meantime must not repeat, then a token-only login,
 * two payments and logout. It ends with the exit flow, which has no SDK page of its own.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.muzhiwan.sdk.login.MzwApiFactory;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlatformMZWTest {

	@Test
	public void drivesMuzhiwanSdk() throws Exception {
		assertEquals(MzwApiFactory.class, Class.forName(KinsideParamUtil.getClassName("mzwandroid")));
		assertEquals(PlatformMZW.class, Class.forName(KinsideParamUtil.getClassName("mzwandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformMZW());
		h.init();
		assertEquals("initSuccess", h.last());

		// A failed login is reported a second later, once, however often the game resumes meanwhile.
		h.login("");
		h.platform.onResume(h.activity);
		h.platform.onResume(h.activity);
		// Nothing is reported yet, because the failure waits a second.
		assertEquals("initSuccess", h.last());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Exactly two events, which proves neither resume added one.
		assertEquals("[initSuccess, loginFailed:登录失败]", h.events.toString());
		assertFalse(h.platform.isLogin());
		// Muzhiwan gives only a token; the server resolves the user from it.
		h.login("alice");
		// The uid slot prints as null because only the token is known.
		assertEquals("login:null:mzw-token-alice", h.last());
		assertTrue(h.platform.isLogin());

		h.pay("o1", false);
		assertEquals("payFailed:支付失败", h.last());
		// 36 is six items at 6.00.
		assertEquals(36, MzwApiFactory.lastOrder.money);
		// extern carries the order id, and accountname carries u1.
		assertEquals("o1", MzwApiFactory.lastOrder.extern);
		assertEquals("u1", MzwApiFactory.lastOrder.accountname);
		h.pay("o2", true);
		assertEquals("paid:o2", h.last());

		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		// Logout clears the account the SDK holds.
		assertNull(MzwApiFactory.account);
		assertFalse(h.platform.hasExitPage());
		// With no exit page, the game's exit is reported directly as "exit".
		h.exitPage();
		assertEquals("exit", h.last());
	}
}
