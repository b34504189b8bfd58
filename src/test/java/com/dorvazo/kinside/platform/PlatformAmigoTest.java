package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorvazo.kinside.utils.KinsideParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Amigo adapter over the Gionee stand-in, as Kinside drives it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformAmigoTest {

	@Test
	public void initLoginPayLogout() throws Exception {
		Class.forName(KinsideParamUtil.getClassName("amigoplayandroid"));
		assertEquals(PlatformAmigo.class, Class.forName(KinsideParamUtil.getClassName("amigoplayandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformAmigo());
		h.init();
		assertEquals("initSuccess", h.last());
		h.login("");
		assertEquals("loginFailed:取消登录", h.last());
		h.login("alice");
		assertEquals("login:amigo-alice:amigo-token-alice", h.last());
		// This channel's orders come as "<order id>//<submit time>".
		h.pay("A1//20240101120000", false);
		assertEquals("payFailed:用户中途取消支付操作", h.last());
		h.pay("A2//20240101120500", true);
		assertEquals("paid:A2", h.last());
		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		assertFalse(h.platform.hasExitPage());
	}
}
