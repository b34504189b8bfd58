/*
 * Tests PlatformYY against the static fields of YYGameSdk: appInfo from init, floatShown,
 * lastOrder and initialized. onResume has to be called before login and pay. The test then runs a
 * failed and a successful login, two payments and logout, and the checks after logout show the
 * float hidden and the SDK no longer initialised.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.yy.android.yygamesdk.YYGameSdk;
import com.yy.android.yygamesdk.entity.ScreenOrientation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformYYTest {

	@Test
	public void drivesYYGameSdk() throws Exception {
		assertEquals(YYGameSdk.class, Class.forName(KinsideParamUtil.getClassName("yyandroid")));
		assertEquals(PlatformYY.class, Class.forName(KinsideParamUtil.getClassName("yyandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformYY());
		h.init();
		assertEquals("initSuccess", h.last());
		assertEquals("9201", YYGameSdk.appInfo.gameId); // PartnerId
		assertEquals("y2o5e9v1o7u6r1b7", YYGameSdk.appInfo.appKey); // SecretKey
		assertEquals(ScreenOrientation.horizontal, YYGameSdk.appInfo.appOrientation);
		h.platform.onResume(h.activity); // as Kinside does; login and pay use that activity

		h.login("");
		assertEquals("loginFailed:登录失败", h.last());
		h.login("alice");
		// Only the shape is checked: the uid can be any run of digits. The event doubles as the
		// assertion message when it fails.
		assertTrue(h.last(), h.last().matches("login:\\d+:yy-session-alice"));
		assertTrue(h.platform.isLogin());
		assertTrue(YYGameSdk.floatShown);

		h.pay("o1", false);
		assertEquals("payFailed:支付取消", h.last());
		assertEquals("o1", YYGameSdk.lastOrder.cpOrderId);
		// productId joins the product id and the uid u1 with a semicolon.
		assertEquals("gems6;u1", YYGameSdk.lastOrder.productId);
		// payMoney is a float and is compared within 0.001 of 36.
		assertEquals(36.0f, YYGameSdk.lastOrder.payMoney, 0.001f);
		h.pay("o2", true);
		assertEquals("paid:o2", h.last());

		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		assertFalse(YYGameSdk.floatShown);
		assertFalse(YYGameSdk.initialized);
		assertFalse(h.platform.hasExitPage());
	}
}
