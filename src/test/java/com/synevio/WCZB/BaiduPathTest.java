package com.synevio.WCZB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.gamesdk.BDGameSDK;
import com.normerex.bean.LanUser;
import com.normerex.bean.PlatformBean;
import com.sun.net.httpserver.HttpServer;
import com.util.jni.JniLanguageDock;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs of the Baidu path (lan.cfg as shipped), started as the native game starts them. */
@RunWith(RobolectricTestRunner.class)
public class BaiduPathTest {

	private GameHarness game;

	private GameHarness launch(String account) throws Exception {
		BDGameSDK.logout();
		BDGameSDK.changeAccountListener = null;
		LanUser.uid = "";
		game = new GameHarness("", account);
		return game;
	}

	private JSONObject login() throws Exception {
		JniLanguageDock.loginPlatform();
		return new JSONObject(game.await("onLoginPlatform"));
	}

	@After
	public void tearDown() {
		System.setProperty("standin.account", "");
	}

	@Test
	public void startReadsLanCfgBindsPushServiceAndInitsBaidu() throws Exception {
		launch("");
		assertEquals("baidu", PlatformBean.platformName);
		assertEquals("http://127.0.0.1:18080", PlatformBean.platformUrl);
		assertEquals(5831, BDGameSDK.setting.getAppID());
		assertEquals("wczbBaiduAppKey", BDGameSDK.setting.getAppKey());
		// The account-switch listener is registered only once init has reported success.
		assertNotNull(BDGameSDK.changeAccountListener);
		assertEquals(PushService.class.getName(),
				shadowOf(game.activity).getNextStartedService().getComponent().getClassName());

		JniLanguageDock.registerNotification(3, "Started", "bound", 0);
		game.idle();
		game.push.checkOnceNotification();
		assertEquals(1, shadowOf(game.push.getSystemService(android.app.NotificationManager.class)).size());
	}

	@Test
	public void loginIsVerifiedByTheServer() throws Exception {
		launch("player1");
		JSONObject user = login();
		assertEquals("1", user.getString("res"));
		assertEquals("bd_player1", user.getString("uid"));
		assertEquals("baidu", user.getString("pid"));
		assertEquals(GameHarness.server.sign("bd_player1", user.getString("token")), user.getString("sign"));
		assertEquals("bd_player1", LanUser.uid);
		assertTrue(BDGameSDK.floatViewShown);
	}

	@Test
	public void loginCancelledOrRefused() throws Exception {
		launch("");
		assertEquals("-1", login().getString("res"));

		System.setProperty("standin.account", "player2");
		String key = PlatformBean.platformKey;
		PlatformBean.platformKey = "not-the-server-key";
		try {
			assertEquals("0", login().getString("res"));
		} finally {
			PlatformBean.platformKey = key;
		}

		HttpServer garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		garbled.createContext("/", exchange -> {
			byte[] body = "{\"code\":1,\"data\":\"bm90IGVuY3J5cHRlZA==\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		garbled.start();
		String url = PlatformBean.platformUrl;
		PlatformBean.platformUrl = "http://127.0.0.1:" + garbled.getAddress().getPort();
		try {
			assertEquals("0", login().getString("res"));
		} finally {
			PlatformBean.platformUrl = url;
			garbled.stop(0);
		}
	}
}
