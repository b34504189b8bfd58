package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pipaw.pipawpay.PipawSDK;
import com.ppw.util.Md5Util;
import com.dorvazo.kinside.utils.KinsideParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformPPWTest {

	@Test
	public void drivesPipawSdk() throws Exception {
		assertEquals(PipawSDK.class, Class.forName(KinsideParamUtil.getClassName("pipawandroid")));
		assertEquals(PlatformPPW.class, Class.forName(KinsideParamUtil.getClassName("pipawandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformPPW());
		h.init();
		assertEquals("initSuccess", h.last());

		h.login("");
		assertEquals("loginFailed:2002", h.last());
		assertFalse(h.platform.isLogin());
		// The login was answered: coming back to the game reports nothing more.
		h.platform.onResume(h.activity);
		assertEquals("loginFailed:2002", h.last());
		// Pipaw gives no uid: the sid is the token, checked by the server with the name.
		h.login("alice");
		assertEquals("login::ppw-sid-" + Md5Util.getMd5("alice"), h.last());
		assertTrue(h.platform.isLogin());

		h.pay("o1", false);
		assertEquals("payFailed:1000", h.last());
		// The stand-in pays only when the merchant sign (MD5 with the key in kinside.cfg) is right.
		h.pay("o2", true);
		assertEquals("paid:o2", h.last());

		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		// No login is pending after a logout, so coming back to the game reports none.
		h.platform.onResume(h.activity);
		assertEquals("logout", h.last());
		assertFalse(h.platform.hasExitPage());
	}
}
