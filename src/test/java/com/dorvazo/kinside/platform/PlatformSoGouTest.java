/*
 * Runs PlatformSoGou through AdapterHarness against the SogouGamePlatform singleton and checks
 * each callback string the harness records. The first test goes through init, login, pay, logout
 * and the exit page in that order, reading the SDK's recorded config and last pay map after each
 * step. The second test checks that the float menu shows on resume, that an account switch started
 * from the SDK side reaches the game, and that the SDK is terminated on destroy.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.sogou.gamecenter.sdk.SogouGamePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformSoGouTest {

	@Test
	public void drivesSogouGamePlatform() throws Exception {
		// KinsideParamUtil.getClassName maps a channel key to a class name that is loaded by
		// reflection. The bare key resolves to the SDK entry class and the key with the _PLATFORM
		// suffix resolves to the adapter.
		assertEquals(SogouGamePlatform.class, Class.forName(KinsideParamUtil.getClassName("sogouandroid")));
		assertEquals(PlatformSoGou.class, Class.forName(KinsideParamUtil.getClassName("sogouandroid_PLATFORM")));
		SogouGamePlatform sdk = SogouGamePlatform.getInstance();
		AdapterHarness h = new AdapterHarness(new PlatformSoGou());
		h.init();
		assertEquals("initSuccess", h.last());
		assertEquals(1001, sdk.config.gid);
		assertEquals("WCZB", sdk.config.gameName);
		assertTrue(sdk.landscape);

		h.login("");
		assertEquals("loginFailed:login cancelled", h.last());
		// The expected login event carries the account with a sogou- prefix and this key, which is
		// the account's String hashCode in hex behind an sgkey- prefix.
		String key = "sgkey-" + Integer.toHexString("alice".hashCode());
		h.login("alice");
		assertEquals("login:sogou-alice:" + key, h.last());
		assertTrue(h.platform.isLogin());

		// With false the SDK reports failure, and the adapter passes the SDK's message through.
		// The order id travels in app_data, and the amount is 36 for the harness's default
		// purchase.
		h.pay("o1", false);
		assertEquals("payFailed:支付失败", h.last());
		assertEquals("o1", sdk.lastPay.get("app_data"));
		assertEquals(36, sdk.lastPay.get("amount"));
		h.pay("o2", true);
		assertEquals("paid:o2", h.last());

		h.logout(); // reported through the init callback
		assertEquals("userLogout", h.last());
		assertFalse(h.platform.isLogin());

		assertTrue(h.platform.hasExitPage());
		h.exitPage();
		assertEquals("exit", h.last());
	}

	@Test
	public void floatMenuAndAccountSwitch() throws Exception {
		SogouGamePlatform sdk = SogouGamePlatform.getInstance();
		AdapterHarness h = new AdapterHarness(new PlatformSoGou());
		h.init();
		h.platform.onResume(h.activity);
		assertTrue(sdk.floatMenu.shown);
		assertEquals(10, sdk.floatMenu.x);
		h.login("alice");
		// The switch target is read from this system property, so it has to be set before
		// switchUser to decide which account the switch callback reports.
		System.setProperty("standin.account", "bob");
		sdk.switchUser();
		assertEquals("switch:sogou-bob", h.last());
		h.platform.onDestory(h.activity);
		assertTrue(sdk.terminated);
	}
}
