/*
 * Drives the AnZhi adapter through AdapterHarness and checks the event strings it reports back, in
 * order. The first test walks init, a cancelled and a good login, a failed and a good payment, and
 * logout. The second checks that onResume reports a cancelled payment exactly once, and nothing
 * after a settled login or a logout. The third covers the account switch on the user page and the
 * official-account login against an HTTP server on this machine. Each test builds its own harness,
 * so no adapter state carries from one test to the next.
 */
package com.dorvazo.kinside.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.utils.KinsideParamUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The AnZhi adapter over the AnzhiUserCenter stand-in, as Kinside drives it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformAnZhiTest {

	@Test
	public void initLoginPayLogout() throws Exception {
		// Loading by name fails the test with ClassNotFoundException if the "anzhiandroid" key
		// maps to a class that is not on the classpath.
		Class.forName(KinsideParamUtil.getClassName("anzhiandroid"));
		// The "_PLATFORM" key must resolve to the adapter class itself.
		assertEquals(PlatformAnZhi.class, Class.forName(KinsideParamUtil.getClassName("anzhiandroid_PLATFORM")));
		AdapterHarness h = new AdapterHarness(new PlatformAnZhi());
		h.init();
		assertEquals("initSuccess", h.last());
		h.login("");
		// An empty account name ends in the cancel report, not in a login.
		assertEquals("loginFailed:login cancelled", h.last());
		h.login("alice");
		assertEquals("login:anzhi-alice:anzhi-sid-alice", h.last());
		h.pay("A1", false);
		assertEquals("payFailed:购买失败", h.last());
		h.pay("A2", true);
		assertEquals("paid:A2", h.last());
		h.logout();
		assertEquals("logout", h.last());
	}

	@Test
	public void resumeReportsOnlyAPendingCancelOnce() throws Exception {
		final AdapterHarness h = new AdapterHarness(new PlatformAnZhi());
		h.init();
		// Resumes after a login's result, and after a logout, add nothing.
		h.login("");
		h.platform.onResume(h.activity);
		h.login("alice");
		h.logout();
		h.platform.onResume(h.activity);
		// The pay page closes before the SDK's answer: the game hears the cancel once.
		h.platform.pay("A1", "", AdapterHarness.payInfo(), new KPayCallback() {
			public void onUnknownResult(KOrderInfo order) { h.events.add("payUnknown"); }
			public void onSuccess(KOrderInfo order) { h.events.add("paid"); }
			public void onFailed(String errorMsg) { h.events.add("payFailed:" + errorMsg); }
		});
		h.platform.onResume(h.activity);
		// A second resume must not repeat the cancel the first one reported.
		h.platform.onResume(h.activity);
		// Lets posted work finish, so a late duplicate would still be caught by the comparison.
		h.idle();
		assertEquals(Arrays.asList("initSuccess", "loginFailed:login cancelled", "login:anzhi-alice:anzhi-sid-alice",
				"logout", "payFailed:取消支付"), h.events);
	}

	@Test
	public void userCenterSwitchAndOfficialLogin() throws Exception {
		AdapterHarness h = new AdapterHarness(new PlatformAnZhi());
		h.init();
		h.login("alice");
		assertTrue(h.platform.hasUserCenter());
		// The user switches account on the user page: the game hears a logout.
		System.setProperty(StandIn.ACCOUNT_PROPERTY, "bob");
		h.platform.userCenter();
		h.idle();
		assertEquals("userLogout", h.last());
		// The official-account login posts to the game's login server, here one on this machine.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/login.jsp", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				// The reply echoes the request method and query back as the sid, so the final
				// assertion proves a POST carrying the login fields in the query string.
				String q = ex.getRequestMethod() + " " + ex.getRequestURI().getQuery();
				byte[] body = ("{\"callback_key\":\"key_login\",\"code\":200,\"uid\":\"off-1\",\"sid\":\""
						+ q.replace("\"", "") + "\"}").getBytes("UTF-8");
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		server.start();
		try {
			System.setProperty("anzhi.login.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/login.jsp");
			PlatformAnZhi p = (PlatformAnZhi) h.platform;
			// login performs the request and returns the server's answer, which goes straight to
			// the handler that reports to the game.
			p.mOfficialCall.onOfficialLoginResult(p.mOfficialCall.login("carol", "pw", "dev1", "k1"));
		} finally {
			// Stopping the server and clearing the URL property in finally leaves neither behind,
			// even when the login throws.
			server.stop(0);
			System.clearProperty("anzhi.login.url");
		}
		// The uid comes from the JSON "uid" and the token from "sid", which here is the echoed
		// request.
		assertEquals("login:off-1:POST loginName=carol&pwd=pw&deviceid=dev1&appKey=k1", h.last());
	}
}
