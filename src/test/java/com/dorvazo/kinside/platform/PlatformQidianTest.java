/*
 * Checks the Qidian adapter through AdapterHarness in one session. It covers a failed and a good
 * login, payments passed to GameApi as charges, and logout with a second login after it. It ends
 * with the exit event and the quit on destroy.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.donggao.game.library.api.GameApi;
import com.dorvazo.kinside.utils.KinsideParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformQidianTest {

	@Test
	public void drivesQidianGameApi() throws Exception {
		assertEquals(GameApi.class, Class.forName(KinsideParamUtil.getClassName("qidianandroid")));
		assertEquals(PlatformQidian.class, Class.forName(KinsideParamUtil.getClassName("qidianandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformQidian());
		h.init();
		assertEquals("initSuccess", h.last());

		h.login("");
		// Only the prefix is fixed, since the failure text is whatever the SDK gives; that text is
		// printed if the check fails.
		assertTrue(h.last(), h.last().startsWith("loginFailed:"));
		assertFalse(h.platform.isLogin());
		// The Qidian uid travels as the token.
		h.login("alice");
		assertEquals("login:null:qidian-alice", h.last());
		assertTrue(h.platform.isLogin());

		h.pay("o1", false);
		assertEquals("payFailed:充值取消", h.last());
		// The charge holds amount, count and order id: 6 items at 6.00 is 36, and times rate 10
		// gives 360.0.
		assertEquals("360.0 1 o1", GameApi.lastCharge); // 6 x 6.00 x rate 10
		h.pay("o2", true);
		assertEquals("paid:o2", h.last());

		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		h.login("bob"); // the switch-account page after a logout
		assertEquals("login:null:qidian-bob", h.last());

		assertFalse(h.platform.hasExitPage());
		h.exitPage();
		assertEquals("exit", h.last());
		h.platform.onDestory(h.activity);
		// Destroying the activity calls the SDK's quit.
		assertTrue(GameApi.quit);
	}
}
