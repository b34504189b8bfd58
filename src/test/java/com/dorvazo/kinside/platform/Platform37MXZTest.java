/*
 * Checks the 37wan adapter through AdapterHarness. After each login it moves the main looper's
 * clock forward one second, because the SDK login only starts after that delay. The second test
 * sets off an account switch from the SDK side and checks the role fields that the adapter passes
 * on to FGwan.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.fgwansdk.FGwan;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The 37wan adapter over the FGwan stand-in, as Kinside drives it. */
@RunWith(RobolectricTestRunner.class)
public class Platform37MXZTest {

	/** The adapter starts the SDK login one second after login(). */
	private static void second() {
		// idleFor moves the paused looper's clock forward and runs delayed work that falls due in
		// that span; a plain idle would leave the delayed login waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void initLoginPayLogout() throws Exception {
		Class.forName(KinsideParamUtil.getClassName("g5wanandroid"));
		assertEquals(Platform37MXZ.class, Class.forName(KinsideParamUtil.getClassName("g5wanandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new Platform37MXZ());
		h.init();
		assertEquals("initSuccess", h.last());
		h.login("");
		second();
		assertEquals("loginFailed:login cancelled", h.last());
		h.login("alice");
		second();
		// Both the uid and the token carry the account name given to login.
		assertEquals("login:37wan-alice:37wan-token-1001-alice", h.last());
		h.pay("A1", false);
		assertEquals("payFailed:pay cancelled", h.last());
		h.pay("A2", true);
		assertEquals("paid:A2", h.last());
		h.platform.onResume(h.activity);
		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		assertFalse(h.platform.hasExitPage());
	}

	@Test
	public void floatWindowSwitchAndRoleReport() throws Exception {
		AdapterHarness h = new AdapterHarness(new Platform37MXZ());
		h.init();
		System.setProperty(StandIn.ACCOUNT_PROPERTY, "bob");
		((Platform37MXZ) h.platform).fGwan.switchAccount();
		h.idle();
		assertEquals("switch:37wan-bob", h.last());
		KRoleInfo role = new KRoleInfo();
		role.setServer_ID("3");
		role.setServer_name("East");
		role.setRole_ID("r9");
		role.setRole_name("Hero");
		role.setRole_rank(12);
		h.platform.createRole(role);
		// The server id goes to FGwan with an "S" in front and the rank as text: server "3"
		// becomes "S3" and rank 12 becomes "12".
		assertArrayEquals(new String[] {"S3", "East", "r9", "Hero", "12"}, FGwan.lastRole);
	}
}
