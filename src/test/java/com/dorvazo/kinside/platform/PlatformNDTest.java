/*
 * Checks the 91 adapter through AdapterHarness. signedIn() runs init, onResume and a login. The
 * first test then covers payments, logout and the SDK exit page. The second covers the user-centre
 * account switch, the bbs, feedback and pause pages, and the toolbar hiding on stop. Each page
 * opening is read back from NdCommplatform.lastPage.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.gc.widget.NdToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PlatformNDTest {

	private AdapterHarness signedIn(String account) throws Exception {
		AdapterHarness h = new AdapterHarness(new PlatformND());
		h.init();
		assertEquals("initSuccess", h.last());
		h.platform.onResume(h.activity);
		h.login(account);
		return h;
	}

	@Test
	public void drives91Sdk() throws Exception {
		assertEquals(NdCommplatform.class, Class.forName(KinsideParamUtil.getClassName("ndandroid")));
		assertEquals(PlatformND.class, Class.forName(KinsideParamUtil.getClassName("ndandroid_PLATFORM")));
		AdapterHarness h = signedIn("");
		assertEquals("loginFailed:登录取消", h.last());
		assertFalse(h.platform.isLogin());
		h.login("alice");
		assertEquals("login:nd-alice:nd-session-alice", h.last());
		assertTrue(h.platform.isLogin());
		// A good login shows the toolbar.
		assertTrue(NdToolBar.last.shown);

		h.pay("o1", false);
		assertEquals("payFailed:购买取消", h.last());
		// A purchase carries the order id as serial, with a count of 6 at unit price 6.0, so 36 in
		// total.
		assertEquals("o1", NdCommplatform.lastBuy.serial);
		assertEquals(6, NdCommplatform.lastBuy.count);
		// A delta of 0 demands the exact price.
		assertEquals(6.0, NdCommplatform.lastBuy.productPrice, 0);
		h.pay("o2", true);
		assertEquals("paid:o2", h.last());

		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		// This adapter has its own exit page, so exitPage opens it and still reports "exit".
		assertTrue(h.platform.hasExitPage());
		h.exitPage();
		assertEquals("exit", h.last());
		assertEquals("exit", NdCommplatform.lastPage);
	}

	@Test
	public void opensPagesAndHearsAccountSwitch() throws Exception {
		AdapterHarness h = signedIn("alice");
		// Another account chosen in the user centre comes back as a switched user.
		System.setProperty(StandIn.ACCOUNT_PROPERTY, "bob");
		h.platform.userCenter();
		assertEquals("platform", NdCommplatform.lastPage);
		// A different account chosen in the platform page arrives as a switch event naming the new
		// user, not as a logout.
		assertEquals("switch:nd-bob", h.last());
		h.platform.enterBBS();
		assertEquals("bbs", NdCommplatform.lastPage);
		h.platform.userFeedBack();
		assertEquals("feedback", NdCommplatform.lastPage);
		h.platform.showPausePage();
		assertEquals("pause", NdCommplatform.lastPage);
		h.platform.onStop(h.activity);
		// Stopping the activity hides the toolbar.
		assertFalse(NdToolBar.last.shown);
	}
}
