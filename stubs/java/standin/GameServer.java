package standin;

import com.dorvazo.kinside.security.Security;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the game's account and order server (not the real server): an HTTP server on
 * 127.0.0.1 answering POST forms (data, pid, v) at paths ending with accountverify.php,
 * ordercreate.php, ordercallback.php and confverify.php. It decrypts {@code data} with the
 * shared key through {@link Security} and answers from what it was sent: the user echoed back
 * with a "sign" (HMAC-SHA256 hex of uid + token), a new order id with its "paycallback" address,
 * "&lt;order&gt; verified" for an order it created, or code 1 for a config check. Bad input
 * (data that does not decrypt, no uid, an unknown order) gets {"code":0,"msg":...}.
 * For pid amigoplayandroid the new order also has a "submit_time" (when it was made, as
 * yyyyMMddHHmmss), which Kinside joins to it as "&lt;order&gt;//&lt;submit time&gt;", the form that
 * the Amigo adapter takes; ordercallback.php knows both that whole string and the order id alone.
 */
public class GameServer {

	public static final String[] ENDPOINTS = {"accountverify.php", "ordercreate.php", "ordercallback.php", "confverify.php"};

	private final int port;
	private final String key;
	private final Map<String, List<String>> received = new ConcurrentHashMap<>();
	private final Set<String> orders = ConcurrentHashMap.newKeySet();
	private final AtomicLong counter = new AtomicLong();
	private HttpServer server;

	public GameServer(int port, String key) {
		this.port = port;
		this.key = key;
		for (String e : ENDPOINTS) received.put(e, Collections.synchronizedList(new ArrayList<String>()));
	}

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	/** "http://127.0.0.1:&lt;port&gt;/". */
	public String baseUrl() { return "http://127.0.0.1:" + port + "/"; }

	/** The decrypted JSON of each request to the endpoint that path ends with (for confverify, the data as sent when it does not decrypt). */
	public List<String> received(String path) {
		List<String> list = received.get(endpoint(path));
		if (list == null) return Collections.emptyList();
		synchronized (list) { return new ArrayList<>(list); }
	}

	/** The "sign" that accountverify.php gives a user: HMAC-SHA256 hex of uid + token under the key. */
	public String sign(String uid, String token) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal((uid + token).getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String endpoint(String path) {
		for (String e : ENDPOINTS) if (path != null && path.endsWith(e)) return e;
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		String body;
		try {
			String path = ex.getRequestURI().getPath();
			String endpoint = endpoint(path);
			if (endpoint == null || !"POST".equalsIgnoreCase(ex.getRequestMethod())) {
				body = fail("no such endpoint: " + ex.getRequestMethod() + " " + path);
			} else {
				Map<String, String> form = form(ex.getRequestBody());
				body = answer(endpoint, path, form.get("data"), form.get("pid"));
			}
		} catch (Exception e) {
			body = fail("server error: " + e);
		}
		byte[] out = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(out); }
	}

	private String answer(String endpoint, String path, String data, String pid) throws Exception {
		if (data == null || data.isEmpty()) return fail("no data");
		String plain = Security.decryption(key, data, null);
		if ("confverify.php".equals(endpoint)) {
			received.get(endpoint).add(plain != null ? plain : data);
			return new JSONObject().put("code", 1).put("msg", "configuration verified").toString();
		}
		if (plain == null) return fail("data does not decrypt");
		received.get(endpoint).add(plain);
		JSONObject in;
		try { in = new JSONObject(plain); } catch (Exception e) { return fail("data is not JSON"); }
		switch (endpoint) {
			case "accountverify.php": {
				String uid = in.optString("uid");
				// A channel that signs in by token alone (no uid) gets the server's id for that token.
				if (uid.isEmpty() && !in.optString("token").isEmpty()) uid = "t" + sign("", in.optString("token")).substring(0, 16);
				if (uid.isEmpty()) return fail("no uid");
				JSONObject user = new JSONObject();
				for (String f : new String[]{"uid", "username", "nickname", "token", "email", "avatar", "ext"}) user.put(f, in.optString(f));
				user.put("uid", uid);
				user.put("sign", sign(uid, in.optString("token")));
				return ok(user);
			}
			case "ordercreate.php": {
				if (in.optString("uid").isEmpty()) return fail("no uid");
				String order = "WCZB" + String.format("%06d", counter.incrementAndGet()) + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
				orders.add(order);
				String base = path.substring(0, path.length() - endpoint.length());
				JSONObject out = new JSONObject().put("order", order).put("paycallback", "http://127.0.0.1:" + port + base + "ordercallback.php");
				if ("amigoplayandroid".equals(pid)) {
					String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
					orders.add(order + "//" + time);
					out.put("submit_time", time);
				}
				return ok(out);
			}
			default: { // ordercallback.php
				String order = in.optString("order");
				if (!orders.contains(order)) return fail("unknown order: " + order);
				return new JSONObject().put("code", 1).put("msg", order + " verified").toString();
			}
		}
	}

	private String ok(JSONObject data) throws Exception {
		return new JSONObject().put("code", 1).put("data", Security.encryption(key, data.toString(), null)).toString();
	}

	private static String fail(String msg) {
		try { return new JSONObject().put("code", 0).put("msg", msg).toString(); } catch (Exception e) { return "{\"code\":0}"; }
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
		return form(new String(buf.toByteArray(), StandardCharsets.UTF_8));
	}

	/** The fields of a form or query text ("k=v&..."), URL-decoded. */
	static Map<String, String> form(String text) throws IOException {
		Map<String, String> map = new HashMap<>();
		for (String pair : text == null ? new String[0] : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return map;
	}
}
