/*
 * Checks the OPPO Game Center adapter through AdapterHarness. The first test reads back the
 * settings init handed to GameCenterSDK, then covers login, payments with their amount in fen,
 * logout and exit. The second checks the sprite following resume and pause, the user lookup on
 * resume, and the role report string built on upgrade.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nearme.gamecenter.open.api.GameCenterSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformOPPOTest {

	@Test
	public void drivesOppoGameCenter() throws Exception {
		assertEquals(GameCenterSDK.class, Class.forName(KinsideParamUtil.getClassName("oppoandroid")));
		assertEquals(PlatformOPPO.class, Class.forName(KinsideParamUtil.getClassName("oppoandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformOPPO());
		h.init();
		assertEquals("initSuccess", h.last());
		// The key and secret given to the SDK at init are compared exactly.
		assertEquals("7Ny0hG7yCn6tD4pV", GameCenterSDK.settings.appKey);
		assertEquals("3Bj6Pl6mLi7gS7oX", GameCenterSDK.settings.appSecret);
		assertFalse(GameCenterSettings.isOritationPort); // landscape

		h.login("");
		assertEquals("loginFailed:登录取消", h.last());
		assertFalse(h.platform.isLogin());
		h.login("alice");
		assertEquals("login:oppo-alice:oppo-token-alice", h.last());
		assertTrue(h.platform.isLogin());

		h.pay("o1", false);
		assertEquals("payFailed:支付取消", h.last());
		// 36.00 yuan in fen: 6 items at 6.00, times 100.
		assertEquals(3600, GameCenterSDK.lastPay.amount); // fen
		assertEquals("o1", GameCenterSDK.lastPay.order);
		// The order callback address is passed to the SDK with each payment.
		assertEquals("http://127.0.0.1:18080/ordercallback.php", GameCenterSDK.lastPay.callbackUrl);
		h.pay("o2", true);
		assertEquals("paid:o2", h.last());
		// 4.35 yuan is 435 fen, though 4.35 x 100 in doubles falls just below it.
		h.pay("o3", 4.35);
		// 4.35 * 100 in doubles is 434.99999999999994, so an (int) cast would give 434; the
		// expected 435 needs rounding, not truncation.
		assertEquals(435, GameCenterSDK.lastPay.amount);

		h.logout();
		assertEquals("logout", h.last());
		assertFalse(h.platform.isLogin());
		assertFalse(h.platform.hasExitPage());
		h.exitPage();
		assertEquals("exit", h.last());
	}

	@Test
	public void showsSpriteAndReportsRole() throws Exception {
		AdapterHarness h = new AdapterHarness(new PlatformOPPO());
		h.init();
		h.login("alice");
		// Back in the game the sprite shows and the user is looked up again.
		h.platform.onResume(h.activity);
		assertTrue(GameCenterSDK.spriteShown);
		// Resuming looks the user up again and reports a switch to the same account.
		assertEquals("switch:oppo-alice", h.last());
		h.platform.onPause(h.activity);
		assertFalse(GameCenterSDK.spriteShown);

		KRoleInfo role = new KRoleInfo();
		role.setServer_ID("3");
		role.setRole_ID("r1");
		role.setRole_rank(20);
		h.platform.roleUpgrade(role);
		// The extend info joins the game id with the server, role and grade from the KRoleInfo:
		// here server 3, role r1 and rank 20.
		assertEquals("gameId=4001&service=3&role=r1&grade=20", GameCenterSDK.lastExtendInfo);
	}
}
