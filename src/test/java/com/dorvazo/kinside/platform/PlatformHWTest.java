/*
 * Drives the Huawei adapter, which works through three plugins read back from GlobalParam: the
 * buoy float window, the HwID account and the pay plugin. signedIn() runs init and onStart, asks
 * for a login and lets the two-second delay pass before the page answers. The first test checks
 * login, signed payments, logout and a login with the account plugin missing. The second checks
 * the window following pause, resume and destroy, and a game-box broadcast that signs the user
 * out.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.android.huawei.pay.plugin.PayPlugin;
import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.huawei.gamebox.buoy.sdk.BuoyPlugin;
import com.huawei.gamebox.buoy.sdk.IBuoyOpenSDK;
import com.huawei.hwid.openapi.out.microkernel.HwIDPlugin;
import com.hw.library.GameBoxUtil;
import com.hw.library.GlobalParam;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlatformHWTest {

	/** init, then the activity starts; the Huawei login page opens two seconds after the call. */
	private static AdapterHarness signedIn(String account) throws Exception {
		AdapterHarness h = new AdapterHarness(new PlatformHW());
		h.init();
		assertEquals("initSuccess", h.last());
		h.platform.onStart(h.activity);
		h.login(account);
		// Without this wait the delayed login page never opens, and no login result is reported.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return h;
	}

	@Test
	public void drivesHuaweiSdk() throws Exception {
		assertEquals(IBuoyOpenSDK.class, Class.forName(KinsideParamUtil.getClassName("huaweiandroid")));
		assertEquals(PlatformHW.class, Class.forName(KinsideParamUtil.getClassName("huaweiandroid_PLATFORM")));
		AdapterHarness h = signedIn("");
		BuoyPlugin buoy = (BuoyPlugin) GlobalParam.hwBuoy;
		// The buoy parameters hold the app and pay ids the adapter passed in during init.
		assertEquals("10000001", buoy.params.appId);
		assertEquals("900086000000000001", buoy.params.payId);
		assertEquals("loginFailed:登录取消", h.last());
		assertFalse(h.platform.isLogin());
		h.login("alice");
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("login:huawei-alice:hw-token-alice", h.last());
		assertTrue(h.platform.isLogin());
		// After a good login the float window shows in its small form.
		assertEquals("small", buoy.window);

		// The pay plugin checks the RSA sign (kinside.cfg key pair); the adapter checks the answer's.
		h.pay("o1", false);
		assertEquals("payFailed:支付失败", h.last());
		// Six items at 6.00 are sent as the two-decimal amount string 36.00.
		assertEquals("36.00", PayPlugin.lastRequest.get("amount"));
		// The reserved field joins u1 and the order id with a semicolon.
		assertEquals("u1;o1", PayPlugin.lastRequest.get("extReserved"));
		h.pay("o2", true);
		assertEquals("paid:o2", h.last());

		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		// Logout also clears the account held by the HwID plugin.
		assertNull(((HwIDPlugin) GlobalParam.hwId).account);
		assertFalse(h.platform.hasExitPage());
		// Without the account plugin the login fails at once.
		GameBoxUtil.microActivity = null;
		h.login("alice");
		assertEquals("loginFailed:登录服务加载失败", h.last());
	}

	@Test
	public void gameBoxSwitchLogsOutAndWindowFollowsActivity() throws Exception {
		AdapterHarness h = signedIn("alice");
		BuoyPlugin buoy = (BuoyPlugin) GlobalParam.hwBuoy;
		// Pausing hides the float window, and resuming brings back the small form.
		h.platform.onPause(h.activity);
		assertEquals("hidden", buoy.window);
		h.platform.onResume(h.activity);
		assertEquals("small", buoy.window);

		// The game box asks the game to change user: the account signs out, the game hears it.
		Bundle data = new Bundle();
		// The change-user flag travels as 1 inside a Bundle, under the extra key the adapter's
		// receiver reads.
		data.putInt("gamebox_changeUserLogin", 1);
		h.activity.sendBroadcast(new Intent("com.huawei.gamebox.changeUserLogin")
				.putExtra("gamebox_extra_data", data));
		// Lets the broadcast reach the adapter's receiver before the result is read.
		h.idle();
		assertEquals("userLogout", h.last());
		assertFalse(h.platform.isLogin());
		assertNull(((HwIDPlugin) GlobalParam.hwId).account);
		// Destroying the activity destroys the float window too.
		h.platform.onDestory(h.activity);
		assertEquals("destroyed", buoy.window);
	}
}
