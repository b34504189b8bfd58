/*
 * Runs PlatformUC against the UCGameSDK default instance, whose gameParams, orientation,
 * lastPayment and calls list record what the adapter handed over. The first test goes through
 * init, login, pay, logout and exit in order. The second test calls the user center, enterGame and
 * notifyZone twice, then checks the exact sequence of SDK calls.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCOrientation;

import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.utils.KinsideParamUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformUCTest {

	@Test
	public void drivesUCGameSDK() throws Exception {
		assertEquals(UCGameSDK.class, Class.forName(KinsideParamUtil.getClassName("ucandroid")));
		assertEquals(PlatformUC.class, Class.forName(KinsideParamUtil.getClassName("ucandroid_PLATFORM")));
		UCGameSDK sdk = UCGameSDK.defaultSDK();
		AdapterHarness h = new AdapterHarness(new PlatformUC());
		h.init();
		assertEquals("initSuccess", h.last());
		assertEquals(20087, sdk.gameParams.cpId);
		assertEquals(512345, sdk.gameParams.gameId);
		assertEquals(UCOrientation.LANDSCAPE, sdk.orientation);

		h.login("");
		assertEquals("loginFailed:登录失败", h.last());
		h.login("alice");
		// The uid between the two colons is empty. Only the session id is reported, built from the
		// account's hashCode in hex behind a ucsid- prefix.
		assertEquals("login::ucsid-" + Integer.toHexString("alice".hashCode()), h.last());
		assertTrue(h.platform.isLogin());
		// The float button is added on a successful login, and the later check on calls shows it
		// is removed again on logout.
		assertTrue(sdk.calls.contains("floatButton"));

		h.pay("o1", false);
		assertEquals("payFailed:用户退出支付界面", h.last());
		// amount is a float, so it is compared with zero tolerance against 36 for the default
		// purchase. The game order id is carried as transactionNumCP.
		assertEquals(36f, sdk.lastPayment.amount, 0f);
		assertEquals("o1", sdk.lastPayment.transactionNumCP);
		h.pay("o2", true);
		assertEquals("paid:o2", h.last());

		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		assertFalse(sdk.calls.contains("floatButton"));

		assertTrue(h.platform.hasExitPage());
		h.exitPage();
		assertEquals("exit", h.last());
	}

	@Test
	public void userCenterRoleAndZone() throws Exception {
		UCGameSDK sdk = UCGameSDK.defaultSDK();
		// The SDK object is shared with the other test, so its call log is cleared first. Without
		// this, the size check of 3 below would also count calls made earlier.
		sdk.calls.clear();
		PlatformUC uc = new PlatformUC();
		AdapterHarness h = new AdapterHarness(uc);
		h.init();
		assertTrue(uc.hasUserCenter());
		uc.userCenter();
		KRoleInfo role = new KRoleInfo();
		role.setRole_ID("r1");
		role.setRole_name("Hero");
		role.setRole_rank(7);
		role.setServer_ID("1");
		role.setServer_name("S1");
		uc.enterGame(role);
		uc.notifyZone("1", "S1", "A");
		uc.notifyZone("2", "S2", "B"); // notified once only
		// The three calls are userCenter, one loginGameRole carrying the role as JSON, and a
		// single zone call from the first notifyZone.
		assertEquals(3, sdk.calls.size());
		assertEquals("userCenter", sdk.calls.get(0));
		// split with a limit of 2 cuts only at the first colon, so any colons inside the JSON stay
		// in the second part.
		String[] ext = sdk.calls.get(1).split(":", 2);
		assertEquals("loginGameRole", ext[0]);
		JSONObject data = new JSONObject(ext[1]);
		assertEquals("Hero", data.getString("roleName"));
		assertEquals(7, data.getInt("roleLevel"));
		assertEquals("S1", data.getString("zoneName"));
		assertEquals("zone:1/S1/A", sdk.calls.get(2));
	}
}
