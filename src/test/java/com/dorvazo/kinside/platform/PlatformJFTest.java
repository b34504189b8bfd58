/*
 * Checks the Gfan adapter through AdapterHarness, reading what the adapter handed the SDK back
 * from static fields on GfanPay and GfanUCenter. The first test covers login, a payment priced in
 * Gfan coins, and logout. The second opens the user centre and reports a new role.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.mappn.sdk.pay.GfanPay;
import com.mappn.sdk.uc.GfanUCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformJFTest {

	@Test
	public void drivesGfanSdk() throws Exception {
		assertEquals(GfanUCenter.class, Class.forName(KinsideParamUtil.getClassName("gfanandroid")));
		assertEquals(PlatformJF.class, Class.forName(KinsideParamUtil.getClassName("gfanandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformJF());
		// GfanPay.submitted is static and collects entries across tests, so it is emptied before
		// init.
		GfanPay.submitted = "";
		h.init();
		assertEquals("initSuccess", h.last());
		h.platform.onResume(h.activity);

		h.login("");
		assertEquals("loginFailed:登录失败", h.last());
		assertFalse(h.platform.isLogin());
		h.login("alice");
		// The uid is the account's String hash with the sign bit masked off, held as a long so it
		// is never negative; a hash of -1 becomes 2147483647.
		long uid = "alice".hashCode() & 0x7fffffffL;
		assertEquals("login:" + uid + ":gfan-token-alice", h.last());
		assertTrue(h.platform.isLogin());
		// A successful login submits exactly one "login;" record.
		assertEquals("login;", GfanPay.submitted);

		h.pay("o1", false);
		assertEquals("payFailed:支付失败", h.last());
		// 6 x 6.00 yuan in Gfan coins (x10); the uid travels with the order id.
		assertEquals(360, GfanPay.lastOrder.money);
		// The order number is the uid, a comma, then the order id.
		assertEquals(uid + ",o1", GfanPay.lastOrder.number);
		h.pay("o2", true);
		// The paid event carries that combined number, not the bare order id.
		assertEquals("paid:" + uid + ",o2", h.last());

		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		// Logout opens the SDK's logout page.
		assertEquals("logout", GfanUCenter.lastPage);
		assertFalse(h.platform.hasExitPage());
	}

	@Test
	public void opensUserCentreAndReportsNewRole() throws Exception {
		AdapterHarness h = new AdapterHarness(new PlatformJF());
		GfanPay.submitted = "";
		h.init();
		h.platform.onResume(h.activity);
		assertTrue(h.platform.hasUserCenter());
		h.platform.userCenter();
		assertEquals("modify", GfanUCenter.lastPage);
		// Reporting a created role submits "newRole;", even for an empty KRoleInfo.
		h.platform.createRole(new KRoleInfo());
		assertEquals("newRole;", GfanPay.submitted);
	}
}
