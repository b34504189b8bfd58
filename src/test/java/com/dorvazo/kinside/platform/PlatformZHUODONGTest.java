/*
 * Tests PlatformZHUODONG against the static fields of JodoPlaySDKManager. The adapter opens its
 * login view one second after login is called, so the local login helper advances the main looper
 * by a second each time. The first test runs login, enterGame, pay and logout, and checks that a
 * later login goes through the change-account view. The second test checks that initSuccess comes
 * only once the extension unzip finishes, and only once.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.jodo.paysdk.JodoPlaySDKManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlatformZHUODONGTest {

	/** The adapter opens the login view one second after login is called. */
	private static void login(AdapterHarness h, String account) {
		h.login(account);
		// Advancing the looper by one second runs the delayed task that opens the view. Without it
		// no login event would be recorded.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void drivesJodoPlay() throws Exception {
		assertEquals(JodoPlaySDKManager.class, Class.forName(KinsideParamUtil.getClassName("jodoandroid")));
		assertEquals(PlatformZHUODONG.class, Class.forName(KinsideParamUtil.getClassName("jodoandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformZHUODONG());
		h.init();
		// Comparing the whole list checks that init reported initSuccess exactly once and nothing
		// else.
		assertEquals(Arrays.asList("initSuccess"), h.events);
		h.platform.onResume(h.activity); // as Kinside does; the SDK calls use that activity

		login(h, "");
		assertEquals("loginFailed:取消登录", h.last());
		login(h, "alice");
		assertEquals("login:jodo-alice:jodo-token-alice", h.last());
		assertTrue(h.platform.isLogin());

		KRoleInfo role = new KRoleInfo();
		role.setServer_ID("1");
		role.setServer_name("S1");
		role.setRole_name("Hero");
		role.setRole_rank(12);
		h.platform.enterGame(role); // pay reads the role given here
		assertEquals("Hero", JodoPlaySDKManager.roleName);
		assertEquals(12, JodoPlaySDKManager.roleLevel);

		h.pay("o1", false);
		assertEquals("payFailed:取消支付", h.last());
		assertEquals("o1", JodoPlaySDKManager.lastPay.cporderid);
		// price is 36 in yuan, servername comes from the role entered above, and ext carries the
		// uid u1.
		assertEquals(36, JodoPlaySDKManager.lastPay.price);
		assertEquals("S1", JodoPlaySDKManager.lastPay.servername);
		assertEquals("u1", JodoPlaySDKManager.lastPay.ext);
		h.pay("o2", true);
		assertEquals("paid:o2", h.last());

		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		// After a logout, login goes through the change-account view.
		int views = JodoPlaySDKManager.changeAccountViews;
		login(h, "bob");
		assertEquals("login:jodo-bob:jodo-token-bob", h.last());
		assertEquals(views + 1, JodoPlaySDKManager.changeAccountViews);
		assertFalse(h.platform.hasExitPage());
	}

	@Test
	public void initReportedOnceAfterTheUnzip() throws Exception {
		AdapterHarness h = new AdapterHarness(new PlatformZHUODONG());
		final List<String> heard = new ArrayList<String>();
		// The callback is a dynamic proxy that records the name of each method called on it. The
		// ternary makes the lambda return null whatever add returns.
		h.platform.init(h.activity, (KPlatformInitCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { KPlatformInitCallback.class }, (proxy, method, args) -> heard.add(method.getName()) ? null : null));
		// Only one main-looper task runs here, so nothing has been heard yet.
		ShadowLooper.runMainLooperOneTask(); // the SDK is up; the extension file is being unzipped
		assertEquals(Collections.emptyList(), heard);
		// idle lets the remaining work finish, and only then is initSuccess heard, a single time.
		h.idle();
		assertEquals(Arrays.asList("initSuccess"), heard);
	}
}
