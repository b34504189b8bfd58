/*
 * Runs PlatformXMI against the MiCommplatform singleton. It checks the app info set at init, the
 * login and pay callbacks, and the MiBuyInfo built for a purchase. The role given to enterGame
 * fills the purchase's extra info, so enterGame has to come before pay.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformXMITest {

	@Test
	public void drivesMiCommplatform() throws Exception {
		assertEquals(MiCommplatform.class, Class.forName(KinsideParamUtil.getClassName("miandroid")));
		assertEquals(PlatformXMI.class, Class.forName(KinsideParamUtil.getClassName("miandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformXMI());
		h.init();
		assertEquals("initSuccess", h.last());
		MiCommplatform sdk = MiCommplatform.getInstance();
		assertEquals("2882303761517000001", sdk.appInfo.appId);
		assertEquals("5101700000001", sdk.appInfo.appKey);
		assertEquals(ScreenOrientation.horizontal, sdk.appInfo.orientation);

		h.login("");
		assertEquals("loginFailed:取消登录", h.last());
		h.login("alice");
		// The session is the account's hashCode in hex behind a misession- prefix.
		assertEquals("login:xmi-alice:misession-" + Integer.toHexString("alice".hashCode()), h.last());
		assertTrue(h.platform.isLogin());

		// The role entered is what the purchase carries.
		KRoleInfo role = new KRoleInfo();
		role.setRole_name("Hero");
		role.setRole_rank(7);
		h.platform.enterGame(role);
		h.pay("o1", false);
		assertEquals("payFailed:取消购买", h.last());
		MiBuyInfo buy = sdk.lastBuy;
		assertEquals("o1", buy.cpUserInfo);
		// amount is 36, the default purchase counted in yuan rather than fen, and cpUserInfo
		// carries the game order id.
		assertEquals(36, buy.amount);
		// The level is set as the int 7 and read back from extraInfo as the string 7.
		assertEquals("7", buy.extraInfo.getString("lv"));
		assertEquals("Hero", buy.extraInfo.getString("roleName"));
		assertEquals("r1", buy.extraInfo.getString("roleId"));
		h.pay("o2", true);
		assertEquals("paid:o2", h.last());

		// After logout the adapter no longer counts as logged in.
		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
	}
}
