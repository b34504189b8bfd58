/*
 * Tests PlatformYoumi against the static recorders of UmiPaySDKManager: params from init, roler
 * from enterGame, lastPayment from pay, and accountViewShown. A payment is reported as paid at
 * once, even when the harness asks for failure. When the account property is empty, the account
 * view also serves as the logout path.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.utils.KinsideParamUtil;

import net.umipay.android.UmiPaySDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PlatformYoumiTest {

	@Test
	public void drivesUmiPay() throws Exception {
		assertEquals(UmiPaySDKManager.class, Class.forName(KinsideParamUtil.getClassName("youmiandroid")));
		assertEquals(PlatformYoumi.class, Class.forName(KinsideParamUtil.getClassName("youmiandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformYoumi());
		h.init();
		assertEquals("initSuccess", h.last());
		assertEquals("a1b2c3d4e5f60718", UmiPaySDKManager.params.appId);

		h.login("");
		assertEquals("loginFailed:用户取消", h.last());
		h.login("alice");
		// The session must be 32 lowercase hex digits; only its shape is checked.
		assertTrue(h.last(), h.last().matches("login:youmi-alice:[0-9a-f]{32}"));
		assertTrue(h.platform.isLogin());

		KRoleInfo role = new KRoleInfo();
		role.setServer_ID("1");
		role.setServer_name("S1");
		role.setRole_ID("r1");
		role.setRole_name("Hero");
		role.setRole_rank(12);
		h.platform.enterGame(role);
		assertEquals("Hero", UmiPaySDKManager.roler.roleName);
		// The level is set as the int 12 and held by the SDK as the string 12.
		assertEquals("12", UmiPaySDKManager.roler.roleLevel);

		// The pay view has no answer: the adapter reports the order submitted (status 2) at once.
		h.pay("o1", false);
		assertEquals("paid:o1", h.last());
		assertEquals("o1", UmiPaySDKManager.lastPayment.tradeno);
		assertEquals(36, UmiPaySDKManager.lastPayment.payMoney);
		// roleGrade comes from the role entered above, so enterGame has to come before pay for it
		// to be set.
		assertEquals("12", UmiPaySDKManager.lastPayment.roleGrade);

		assertTrue(h.platform.hasUserCenter());
		h.platform.userCenter();
		assertTrue(UmiPaySDKManager.accountViewShown);
		System.setProperty(StandIn.ACCOUNT_PROPERTY, ""); // the user logs out in the account view
		h.platform.userCenter();
		// idle runs the posted logout callback, after which the adapter counts as logged out.
		h.idle();
		assertEquals("userLogout", h.last());
		assertFalse(h.platform.isLogin());

		h.logout();
		// A logout after the account-view logout still reports logout to the game.
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		assertFalse(h.platform.hasExitPage());
		h.exitPage();
		assertEquals("exit", h.last());
	}
}
