/*
 * Tests PlatformYYH, which uses AccountManager and YYHToolBar for accounts and SDKApi for payment.
 * The first test runs init, login, three payments and logout, checking the events, the toolbar and
 * the payment request text. The second test drives the account center: with an account in the
 * account property it reports a switch, and with an empty one it reports a user logout.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appchina.usersdk.AccountManager;
import com.appchina.usersdk.YYHToolBar;
import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.iapppay.mpay.ifmgr.SDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PlatformYYHTest {

	@Test
	public void drivesAppChinaAndIAppPay() throws Exception {
		assertEquals(AccountManager.class, Class.forName(KinsideParamUtil.getClassName("yyhandroid")));
		assertEquals(PlatformYYH.class, Class.forName(KinsideParamUtil.getClassName("yyhandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformYYH());
		h.init();
		assertEquals("initSuccess", h.last());
		assertEquals("10001000000001", SDKApi.appId);

		h.login("");
		// Failure is reported as the code 1, followed by the message.
		assertEquals("loginFailed:1:login cancelled", h.last());
		int heard = h.events.size();
		h.platform.onResume(h.activity); // the game's screen is back: the failure was told already
		assertEquals(heard, h.events.size());
		h.login("alice");
		// The uid is read back from the SDK after login and appended to an empty string, which
		// turns it into text for the comparisons below.
		String uid = AccountManager.getCurrentUser().userId + "";
		assertEquals("login:" + uid + ":yyh-ticket-alice", h.last());
		assertTrue(h.platform.isLogin());
		assertTrue(YYHToolBar.last.shown);

		h.pay("o1", false);
		// A failed payment reports the code 1003 rather than a message.
		assertEquals("payFailed:1003", h.last());
		// The request carries the order as exorderno, the price in fen and the uid as
		// cpprivateinfo. The request text doubles as the assertion message when the check fails.
		assertTrue(SDKApi.lastRequest, SDKApi.lastRequest.contains("exorderno=o1&price=3600&cpprivateinfo=" + uid));
		h.pay("o2", true); // the result's sign is checked against PayAppKey
		assertEquals("paid:o2", h.last());
		h.pay("o3", 6.5);
		// The trailing & shows that the price field ends at 650.
		assertTrue(SDKApi.lastRequest, SDKApi.lastRequest.contains("exorderno=o3&price=650&"));

		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		// After logout a resume adds nothing new, so the last event stays logout.
		h.platform.onResume(h.activity);
		assertEquals("logout", h.last());
		assertFalse(h.platform.hasExitPage());
	}

	@Test
	public void accountCenterSwitchesAndLogsOut() throws Exception {
		AdapterHarness h = new AdapterHarness(new PlatformYYH());
		h.init();
		h.login("alice");
		// The account property decides which account the account center returns. idle runs the
		// posted callback before the event is read.
		System.setProperty(StandIn.ACCOUNT_PROPERTY, "bob");
		h.platform.userCenter();
		h.idle();
		assertEquals("switch:" + AccountManager.getCurrentUser().userId, h.last());
		((PlatformYYH) h.platform).openShopListener.openShop(h.activity); // the shop entry keeps the player signed in
		// The event is still the switch event, showing the shop entry reported nothing new.
		assertEquals("switch:" + AccountManager.getCurrentUser().userId, h.last());
		// An empty account makes the account center log the player out, and logging out also hides
		// the toolbar.
		System.setProperty(StandIn.ACCOUNT_PROPERTY, "");
		h.platform.userCenter();
		h.idle();
		assertEquals("userLogout", h.last());
		assertFalse(YYHToolBar.last.shown);
	}
}
