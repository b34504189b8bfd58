/*
 * Tests PlatformVIVO, whose login and pay each open a page with startActivityForResult, together
 * with a local VivoOrderServer that issues order numbers. forward acts as the game activity: it
 * waits for the next started page, creates it with Robolectric, and hands its result to the
 * adapter's onActivityResult. Request code 0 is used for login and 1 for pay. The main test runs a
 * failed login, a login, three payments, logout and a switched-account login. The second test
 * checks that pay reports failure when the order server refuses or is absent.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.vivo.account.base.activity.LoginActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import standin.StandIn;
import standin.VivoOrderServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformVIVOTest {

	/** Runs the page the adapter started (a stand-in) and hands its result back, as the game's activity does. */
	private static IntentForResult forward(AdapterHarness h, int requestCode) throws Exception {
		ShadowActivity game = shadowOf(h.activity);
		IntentForResult started = game.getNextStartedActivityForResult();
		// Polls every 20 ms for at most ten seconds. The loop ends at once when a page was already
		// started.
		for (long end = System.currentTimeMillis() + 10000; started == null && System.currentTimeMillis() < end;) {
			Thread.sleep(20); // the order number is fetched off the main thread
			started = game.getNextStartedActivityForResult();
		}
		assertNotNull(started);
		assertEquals(requestCode, started.requestCode);
		// The started intent names the page class. Creating that activity lets the page set its
		// result code and intent, which are then read back through its shadow.
		Class<? extends Activity> page = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
		ShadowActivity result = shadowOf(Robolectric.buildActivity(page, started.intent).create().get());
		// The result is passed to the adapter together with the game activity, as the game's own
		// onActivityResult would pass it. idle then runs whatever the adapter posted to the main
		// looper.
		h.platform.onActivityResult(h.activity, requestCode, result.getResultCode(), result.getResultIntent());
		h.idle();
		return started;
	}

	@Test
	public void drivesVivoPagesAndOrderServer() throws Exception {
		assertEquals(LoginActivity.class, Class.forName(KinsideParamUtil.getClassName("vivoandroid")));
		assertEquals(PlatformVIVO.class, Class.forName(KinsideParamUtil.getClassName("vivoandroid_PLATFORM")));
		// The server listens on port 18081 and holds this store key. The second test uses a
		// different key, and no order number comes back.
		VivoOrderServer server = new VivoOrderServer(18081, "v4c7a0e3f6b92158d1a4e7c0f3b6d925");
		server.start();
		try {
			AdapterHarness h = new AdapterHarness(new PlatformVIVO());
			h.init();
			assertEquals("initSuccess", h.last());

			h.login("");
			forward(h, 0);
			assertEquals("loginFailed:loginerror", h.last());
			int heard = h.events.size();
			h.platform.onResume(h.activity); // the game's screen is back: the failure was told already
			assertEquals(heard, h.events.size());
			h.login("alice");
			forward(h, 0);
			assertEquals("login:vivo-alice:vivotoken-" + Integer.toHexString("alice".hashCode()), h.last());
			assertTrue(h.platform.isLogin());

			h.pay("o1", false);
			IntentForResult page = forward(h, 1);
			assertEquals("payFailed:payError", h.last());
			// received() lists order requests in arrival order, so index 0 belongs to o1.
			// storeOrder joins the game order and the uid with a semicolon, and the amount is
			// written with two decimals for the default purchase of 36.
			Map<String, String> order = server.received().get(0); // signed with ApiSecret
			assertEquals("o1;vivo-alice", order.get("storeOrder"));
			assertEquals("36.00", order.get("orderAmount"));
			assertEquals("8b2e5a1d4c7f0936", order.get("storeId"));
			// The transNo built by the server for o1 reaches the pay page inside the
			// payment_params bundle.
			assertEquals("VIVO1-o1", page.intent.getBundleExtra("payment_params").getString("transNo"));

			h.pay("o2", true);
			StandIn.paid = true; // the pay page answers after pay() returned
			forward(h, 1);
			assertEquals("paid:o2", h.last());
			// 6.5 is written as 6.50. Index 2 is the third order request, after those for o1 and
			// o2.
			h.pay("o3", 6.5);
			forward(h, 1);
			assertEquals("6.50", server.received().get(2).get("orderAmount"));

			h.logout();
			assertEquals("logout", h.last());
			assertFalse(h.platform.isLogin());
			h.platform.onResume(h.activity);
			assertEquals("logout", h.last());
			h.login("bob");
			// A login after logout opens the login page with switchAccount set to true.
			assertTrue(forward(h, 0).intent.getBooleanExtra("switchAccount", false));
			assertEquals("login:vivo-bob:vivotoken-" + Integer.toHexString("bob".hashCode()), h.last());
		} finally {
			// StandIn.paid is a static flag and the server holds a fixed port, so both are reset
			// even when an assertion fails. Otherwise later tests would see paid results or a port
			// already in use.
			StandIn.paid = false;
			server.stop();
		}
	}

	@Test
	public void payFailsWhenNoOrderNumberComes() throws Exception {
		AdapterHarness h = new AdapterHarness(new PlatformVIVO());
		h.init();
		VivoOrderServer server = new VivoOrderServer(18081, "another store key"); // refuses the order
		server.start();
		try {
			h.pay("o1", false);
			// By then two events are expected: initSuccess and this payFailed, which arrives from
			// the order thread after the server refuses.
			assertEquals("payFailed:payError", waitFor(h, 2));
		} finally {
			server.stop();
		}
		h.pay("o2", false); // no server at all
		// This third event comes after the failed attempt with no server listening on the port.
		assertEquals("payFailed:payError", waitFor(h, 3));
	}

	/** The last event once there are count events, waiting for the order thread. */
	private static String waitFor(AdapterHarness h, int count) throws Exception {
		// Waits at most ten seconds. If the count is never reached it still returns the last
		// event, and the caller's assertion then fails on that value.
		for (long end = System.currentTimeMillis() + 10000; h.events.size() < count && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		return h.last();
	}
}
