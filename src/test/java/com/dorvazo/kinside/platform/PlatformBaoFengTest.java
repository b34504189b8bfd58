/*
 * Runs the BaoFeng adapter through one full session with AdapterHarness: init, a cancelled and a
 * good login, a cancelled and a good payment, a payment whose custom data must come back on the
 * order, and logout. The SDK login starts a second after login(), so each login is followed by
 * second() before its result is read.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.utils.KinsideParamUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The BaoFeng adapter over the BFGameSDK stand-in, as Kinside drives it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformBaoFengTest {

	/** The adapter starts the SDK login one second after login(). */
	private static void second() {
		// Advances the main looper's clock by one second, running whatever the adapter posted with
		// that delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void initLoginPayLogout() throws Exception {
		Class.forName(KinsideParamUtil.getClassName("baofengyyandroid"));
		assertEquals(PlatformBaoFeng.class, Class.forName(KinsideParamUtil.getClassName("baofengyyandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformBaoFeng());
		h.init();
		assertEquals("initSuccess", h.last());
		h.platform.onResume(h.activity);
		h.login("");
		second();
		assertEquals("loginFailed:用户取消", h.last());
		h.login("alice");
		second();
		assertEquals("login:baofeng-alice:baofeng-ticket-alice", h.last());
		h.pay("A1", false);
		assertEquals("payFailed:用户取消", h.last());
		h.pay("A2", true);
		assertEquals("paid:A2", h.last());
		// The game hears back the custom data it paid with.
		final KOrderInfo[] paid = new KOrderInfo[1];
		// A static flag the SDK reads to let the next payment succeed; it is reset right after, so
		// later payments and tests fail again.
		StandIn.paid = true;
		h.platform.pay("A3", "", AdapterHarness.payInfo(), new KPayCallback() {
			public void onUnknownResult(KOrderInfo order) { }
			public void onSuccess(KOrderInfo order) { paid[0] = order; }
			public void onFailed(String errorMsg) { }
		});
		h.idle();
		StandIn.paid = false;
		// The custom fields from AdapterHarness.payInfo() must survive the round trip onto the
		// order passed to onSuccess.
		assertEquals("custom", paid[0].getCustomFields());
		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		assertFalse(h.platform.hasExitPage());
	}
}
