/*
 * Tests PlatformZSY against the static settings and pay recorders of SDKManager and the resume
 * flag of SocialManager. The test runs init, a failed and a successful login, three payments and
 * logout, then resume and pause, which must also reach SocialManager.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.socialsdk.SocialManager;
import com.zz.sdk.SDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformZSYTest {

	@Test
	public void drivesCmgeSdk() throws Exception {
		assertEquals(SDKManager.class, Class.forName(KinsideParamUtil.getClassName("cmgeandroid")));
		assertEquals(PlatformZSY.class, Class.forName(KinsideParamUtil.getClassName("cmgeandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformZSY());
		h.init();
		assertEquals("initSuccess", h.last());
		assertEquals("z3o7p3i1t9r4r5x6", SDKManager.settings.get("AppKey"));
		assertEquals("9301", SDKManager.settings.get("ProductId"));
		// The pay setting holds three values joined by vertical bars in one string.
		assertEquals("wx0123456789abcdef|0f1e2d3c4b5a69788796a5b4c3d2e1f0|W7x0P3a6Y9s2K5e8Z1b4C7d0F3g6H9j2",
				SDKManager.settings.get("WeichatPay"));

		h.login("");
		assertEquals("loginFailed:用户取消", h.last());
		h.login("alice");
		assertEquals("login:cmge-alice:cmge-token-alice", h.last());
		assertTrue(h.platform.isLogin());

		h.pay("o1", false);
		// Only the start is checked: the failure text begins with a space and a dash, and anything
		// after the checked prefix is allowed.
		assertTrue(h.last(), h.last().startsWith("payFailed: - 充值取消"));
		// The callback info joins the order id and the uid with an underscore. The amount is 3600
		// in fen and the server is the id 1.
		assertEquals("o1_u1", SDKManager.lastPayCallbackInfo);
		assertEquals(3600, SDKManager.lastPayAmount);
		assertEquals("1", SDKManager.lastPayServer);
		h.pay("o2", true);
		assertEquals("paid:o2", h.last());
		h.pay("o3", 0.29); // 0.29 * 100 is 28.999... in binary
		// 29 rather than 28 shows that the fen amount is rounded, not truncated.
		assertEquals(29, SDKManager.lastPayAmount);

		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.hasExitPage());

		// Resume and pause reach SocialManager as well, turning its resumed flag on and off.
		h.platform.onResume(h.activity);
		assertTrue(SocialManager.resumed);
		h.platform.onPause(h.activity);
		assertFalse(SocialManager.resumed);
	}
}
