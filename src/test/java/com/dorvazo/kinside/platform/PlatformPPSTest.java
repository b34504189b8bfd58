/*
 * Checks the PPS adapter through AdapterHarness. started() clears PPSPlatform.log, then inits and
 * resumes. login() waits out the two seconds before the PPS login page opens. The first test reads
 * the SDK call log after login and payment. The second uses the account centre for a re-login and
 * a sign-out, then reports role creation and game entry against a zone.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.pps.sdk.platform.PPSPlatform;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PlatformPPSTest {

	/** PPS opens its login page two seconds after the call. */
	private static void login(AdapterHarness h, String account) {
		h.login(account);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	private static AdapterHarness started() throws Exception {
		AdapterHarness h = new AdapterHarness(new PlatformPPS());
		// The log is static and grows across tests, so it is reset before init.
		PPSPlatform.log = "";
		h.init();
		assertEquals("initSuccess", h.last());
		h.platform.onResume(h.activity);
		return h;
	}

	@Test
	public void drivesPpsSdk() throws Exception {
		assertEquals(PPSPlatform.class, Class.forName(KinsideParamUtil.getClassName("ppsandroid")));
		assertEquals(PlatformPPS.class, Class.forName(KinsideParamUtil.getClassName("ppsandroid_PLATFORM")));
		AdapterHarness h = started();
		login(h, "");
		assertEquals("loginFailed:用户登入失败", h.last());
		assertFalse(h.platform.isLogin());
		login(h, "alice");
		// The PPS sign travels as the token.
		assertEquals("login:pps-alice:pps-sign-alice", h.last());
		assertTrue(h.platform.isLogin());

		h.pay("o1", false);
		assertEquals("payFailed:用户取消", h.last());
		// 36 is six items at 6.00.
		assertEquals(36, PPSPlatform.lastAmount);
		h.pay("o2", true);
		assertEquals("paid:o2", h.last());
		// The log lists every SDK call in order, and both payments name zone ppsmobile_s1 along
		// with their order id.
		assertEquals("startGame;startGame;slideBar;pay ppsmobile_s1 o1;pay ppsmobile_s1 o2;", PPSPlatform.log);

		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		assertTrue(h.platform.hasExitPage());
		h.exitPage();
		assertEquals("exit", h.last());
		// After exit, the SDK instance itself is signed out as well.
		assertFalse(PPSPlatform.getInstance().isLogin());
	}

	@Test
	public void accountCentreAndZones() throws Exception {
		AdapterHarness h = started();
		login(h, "alice");
		h.platform.userCenter();
		// The message argument shows the actual event if it is not a login.
		assertTrue(h.last(), h.last().startsWith("login:"));
		// Signed out in the account centre: the game hears the logout.
		System.setProperty(StandIn.ACCOUNT_PROPERTY, "");
		h.platform.userCenter();
		assertEquals("userLogout", h.last());
		assertFalse(h.platform.isLogin());

		PPSPlatform.log = "";
		KRoleInfo role = new KRoleInfo();
		role.setServer_ID("5");
		h.platform.createRole(role);
		h.platform.enterGame(role);
		// The zone name is the prefix plus the server id, so server 5 gives ppsmobile_s5 for both
		// calls.
		assertEquals("createRole ppsmobile_s5;enterGame ppsmobile_s5;", PPSPlatform.log);
	}
}
