/*
 * Checks the 3G adapter through AdapterHarness. The float bar follows onResume and onPause, login
 * and pay report through the harness, and a pay made after logout fails even when the SDK side
 * would pay.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.jiubang.game2324.Game2324Manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 3G adapter over the Game2324 stand-in, as Kinside drives it. */
@RunWith(RobolectricTestRunner.class)
public class Platform3GTest {

	@Test
	public void initLoginPayLogoutAndFloatbar() throws Exception {
		Class.forName(KinsideParamUtil.getClassName("threegandroid"));
		assertEquals(Platform3G.class, Class.forName(KinsideParamUtil.getClassName("threegandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new Platform3G());
		h.init();
		assertEquals("initSuccess", h.last());
		// The game's activity comes to the front: the float bar shows.
		h.platform.onResume(h.activity);
		assertTrue(Game2324Manager.floatbarShown);
		h.login("");
		assertEquals("loginFailed:失败", h.last());
		h.login("alice");
		// The uid gets a "3g-" prefix, while the token is the bare account name.
		assertEquals("login:3g-alice:alice", h.last());
		h.pay("A1", false);
		assertEquals("payFailed:支付失败", h.last());
		h.pay("A2", true);
		assertEquals("paid:A2", h.last());
		h.logout();
		assertEquals("logout", h.last());
		h.pay("A3", true);
		// paid was true for this pay, yet it fails because the user has logged out.
		assertEquals("payFailed:支付失败", h.last());
		h.platform.onPause(h.activity);
		// onPause hides the float bar that onResume showed.
		assertFalse(Game2324Manager.floatbarShown);
		assertFalse(h.platform.hasExitPage());
	}
}
