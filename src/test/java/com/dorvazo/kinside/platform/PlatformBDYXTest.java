package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.duoku.platform.DkPlatform;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Baidu Duoku adapter over the DkPlatform stand-in, as Kinside drives it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformBDYXTest {

	/** The adapter reports a cancelled login and a float-window logout one second late. */
	private static void second() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void initLoginPayLogout() throws Exception {
		Class.forName(KinsideParamUtil.getClassName("bdydandroid"));
		assertEquals(PlatformBDYX.class, Class.forName(KinsideParamUtil.getClassName("bdydandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformBDYX());
		h.init();
		assertEquals("initSuccess", h.last());
		h.login("");
		second();
		assertEquals("loginFailed:取消登录", h.last());
		h.login("alice");
		assertEquals("login:duoku-alice:duoku-sid-3001-alice", h.last());
		h.pay("A1", false);
		assertEquals("payFailed:不需要查询订单", h.last());
		h.pay("A2", true);
		assertEquals("paid:A2", h.last());
		h.logout();
		assertEquals("logout", h.last());
	}

	@Test
	public void loginPageClosedThenResumed() throws Exception {
		AdapterHarness h = new AdapterHarness(new PlatformBDYX());
		h.init();
		// The user closes the login page: the game hears the cancel once, and nothing more on resume.
		h.login("");
		h.platform.onResume(h.activity);
		second();
		h.platform.onResume(h.activity);
		second();
		assertEquals(Arrays.asList("initSuccess", "loginFailed:取消登录"), h.events);
	}

	@Test
	public void floatWindowLogoutUntilUserCenter() throws Exception {
		AdapterHarness h = new AdapterHarness(new PlatformBDYX());
		h.init();
		h.login("alice");
		DkPlatform.logoutFromSuspendWindow();
		second();
		assertEquals("userLogout", h.last());
		// userCenter() drops the float window's callback: a later logout there is not heard.
		int seen = h.events.size();
		h.platform.userCenter();
		DkPlatform.logoutFromSuspendWindow();
		second();
		assertEquals(seen, h.events.size());
	}
}
