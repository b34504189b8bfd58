package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.utils.VivoSignUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for vivo's order-number server (not vivo's server): an HTTP server on 127.0.0.1
 * answering GET .../getVivoOrderNum?&lt;query&gt; as the vivo adapter reads it. A query signed
 * with the store's key (VivoSignUtils) gets respCode 200 with a new vivoOrder, its
 * orderAmount, a vivoSignature and the answer's signature; a bad signature gets respCode 400.
 */
public class VivoOrderServer {

	private final int port;
	private final String key;
	private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private HttpServer server;
	private int orders;

	public VivoOrderServer(int port, String key) {
		this.port = port;
		this.key = key;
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

	/** The parameters of each signed request it accepted. */
	public List<Map<String, String>> received() {
		synchronized (received) { return new ArrayList<Map<String, String>>(received); }
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = GameServer.form(ex.getRequestURI().getRawQuery());
		Map<String, String> a = new HashMap<String, String>();
		if (ex.getRequestURI().getPath().endsWith("getVivoOrderNum") && q.containsKey("signature")
				&& q.get("signature").equals(VivoSignUtils.sign(q, key))) {
			received.add(q);
			a.put("respCode", "200");
			a.put("vivoOrder", "VIVO" + (++orders) + "-" + q.get("storeOrder").split(";")[0]);
			a.put("orderAmount", q.get("orderAmount"));
			a.put("vivoSignature", VivoSignUtils.sign(Collections.singletonMap("vivoOrder", a.get("vivoOrder")), key));
			a.put("signature", VivoSignUtils.sign(a, key));
		} else {
			a.put("respCode", "400");
			a.put("respMsg", "bad path or signature");
		}
		byte[] out = new JSONObject(a).toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(out); }
	}
}
