/*
 * Checks the Downjoy adapter through AdapterHarness. Both tests build on started(), which runs
 * init and then onResume. The first walks login, payment and logout. The second reopens the member
 * centre: an unchanged account is reported again as a login, and a different one as userLogout.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvazo.kinside.utils.KinsideParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The Downjoy adapter over the Downjoy stand-in, as Kinside drives it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformDCNTest {

	/**
	 * Every test starts from an initialised adapter whose activity has already resumed.
	 */
	private static AdapterHarness started() throws Exception {
		AdapterHarness h = new AdapterHarness(new PlatformDCN());
		h.init();
		h.platform.onResume(h.activity);
		return h;
	}

	@Test
	public void initLoginPayLogout() throws Exception {
		Class.forName(KinsideParamUtil.getClassName("djandroid"));
		assertEquals(PlatformDCN.class, Class.forName(KinsideParamUtil.getClassName("djandroid_PLATFORM")));
		AdapterHarness h = started();
		assertEquals("initSuccess", h.last());
		h.login("");
		assertEquals("loginFailed:login cancelled", h.last());
		h.login("alice");
		assertEquals("login:dj-alice:dj-token-401-alice", h.last());
		assertTrue(h.platform.isLogin());
		h.pay("A1", false);
		assertEquals("payFailed:pay cancelled", h.last());
		h.pay("A2", true);
		assertEquals("paid:A2", h.last());
		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		assertFalse(h.platform.hasExitPage());
	}

	@Test
	public void memberCenterAccountSwitch() throws Exception {
		AdapterHarness h = started();
		h.login("alice");
		assertTrue(h.platform.hasUserCenter());
		h.platform.userCenter();
		h.idle();
		// Leaving the member centre on the same account reports the login again, with the same uid
		// and token.
		assertEquals("login:dj-alice:dj-token-401-alice", h.last());
		// The member centre now returns bob, so the signed-in account has changed and the game
		// must hear a logout.
		System.setProperty(StandIn.ACCOUNT_PROPERTY, "bob");
		h.platform.userCenter();
		h.idle();
		assertEquals("userLogout", h.last());
	}
}
