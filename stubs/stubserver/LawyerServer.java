/*
 * Serves the JSON data file, read once at start, over loopback HTTP; each exchange goes through
 * handle and is then closed. Data paths pass through query, which picks an array, filters it on
 * one field and slices it by start and count. json then makes leading-slash img paths absolute
 * using the Host header and wraps the list with error_code 0, or 1 when the list is empty. filter
 * copies each object, so that rewrite never changes the shared data between requests. POST /apn
 * replies "1,lon,lat" for the last cell matching both lac and cellid, else "0"; /img serves PNGs
 * from the img folder beside the data file; other paths give 404, thrown errors 500, and send
 * gzips bodies for clients that accept gzip.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the lawyer data web service and the APN location service (neither can be had):
 * answers DataService's queries and GetLocalLonLat's APN call from a data file.
 *
 * GET /lawyer/random?count=, /lawyer/specialties, /lawyer/bySpecialty?start=&count=&spec=,
 * /lawyer/provinces, /lawyer/cities?province=, /lawyer/byCity?start=&count=&city=,
 * /lawyer/arguments?start=&count=&name=, /img/NAME.png; POST /apn (form fields lac, cellid).
 */
public class LawyerServer {

	private static final String TEXT = "text/plain; charset=utf-8";

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		String dataFile = args.length > 1 ? args[1] : "stubs/lawyers.json";
		HttpServer server = start(port, dataFile);
		System.out.println("LawyerServer listening on http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts the server on port (0 = any free port), serving the given data file. */
	public static HttpServer start(int port, String dataFile) throws Exception {
		File file = new File(dataFile).getAbsoluteFile();
		JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), UTF_8));
		File imgDir = new File(file.getParentFile(), "img");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ex -> {
			try {
				handle(ex, data, imgDir);
			} catch (Exception e) {
				send(ex, 500, TEXT, String.valueOf(e).getBytes(UTF_8));
			} finally {
				ex.close();
			}
		});
		server.start();
		return server;
	}

	private static void handle(HttpExchange ex, JSONObject data, File imgDir) throws Exception {
		String path = ex.getRequestURI().getPath();
		List<Object> result = query(path, parse(ex.getRequestURI().getRawQuery()), data);
		if (result != null) {
			String host = ex.getRequestHeaders().getFirst("Host");
			json(ex, result, host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
		} else if (path.equals("/apn")) {
			Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), UTF_8));
			String reply = "0";
			JSONArray cells = data.getJSONArray("cells");
			for (int i = 0; i < cells.length(); i++) {
				JSONObject c = cells.getJSONObject(i);
				if (c.optString("lac").equals(form.get("lac")) && c.optString("cellid").equals(form.get("cellid"))) {
					reply = "1," + c.optString("lon") + "," + c.optString("lat");
				}
			}
			send(ex, 200, TEXT, reply.getBytes(UTF_8));
		} else if (path.matches("/img/[A-Za-z0-9_-]+\\.png") && new File(imgDir, path.substring(5)).isFile()) {
			send(ex, 200, "image/png", Files.readAllBytes(new File(imgDir, path.substring(5)).toPath()));
		} else {
			send(ex, 404, TEXT, "not found".getBytes(UTF_8));
		}
	}

	/** The result list of a data query, or null when path is not one. */
	private static List<Object> query(String path, Map<String, String> q, JSONObject data) throws Exception {
		JSONArray lawyers = data.getJSONArray("lawyers");
		switch (path) {
		case "/lawyer/random":
			List<Object> all = filter(lawyers, null, null);
			Collections.shuffle(all);
			return page(all, q);
		case "/lawyer/specialties":
			return filter(data.getJSONArray("specialties"), null, null);
		case "/lawyer/bySpecialty":
			return page(filter(lawyers, "spec", q.get("spec")), q);
		case "/lawyer/provinces":
			return filter(data.getJSONObject("provinces").names(), null, null);
		case "/lawyer/cities":
			return filter(data.getJSONObject("provinces").optJSONArray(q.getOrDefault("province", "")), null, null);
		case "/lawyer/byCity":
			return page(filter(lawyers, "city", q.get("city")), q);
		case "/lawyer/arguments":
			return page(filter(data.getJSONArray("arguments"), "lawer", q.get("name")), q);
		default:
			return null;
		}
	}

	/** Items of array (none when null) whose field equals value, all when field is null; objects are copies. */
	private static List<Object> filter(JSONArray array, String field, String value) throws Exception {
		List<Object> out = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++) {
			Object o = array.get(i);
			if (field == null || ((JSONObject) o).optString(field).equals(value)) {
				out.add(o instanceof JSONObject ? new JSONObject(o.toString()) : o);
			}
		}
		return out;
	}

	/** The query's count items (default 10) from its start offset (default 0). */
	private static List<Object> page(List<Object> items, Map<String, String> q) {
		int from = Math.min(Math.max(num(q.get("start"), 0), 0), items.size());
		return new ArrayList<>(items.subList(from, Math.min(items.size(), from + Math.max(num(q.get("count"), 10), 0))));
	}

	/** {"error_code":0,"result":[...]}, or error_code 1 when the list is empty; photo paths become absolute. */
	private static void json(HttpExchange ex, List<Object> result, String host) throws Exception {
		for (Object o : result) {
			if (o instanceof JSONObject && ((JSONObject) o).optString("img").startsWith("/")) {
				((JSONObject) o).put("img", "http://" + host + ((JSONObject) o).getString("img"));
			}
		}
		JSONObject reply = result.isEmpty() ? new JSONObject().put("error_code", 1).put("reason", "no data")
				: new JSONObject().put("error_code", 0).put("result", new JSONArray(result));
		send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
		if (accept != null && accept.toLowerCase().contains("gzip")) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
				gz.write(body);
			}
			body = bytes.toByteArray();
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** name=value pairs of a query string or form body, decoded as UTF-8. */
	private static Map<String, String> parse(String query) {
		Map<String, String> map = new HashMap<>();
		for (String pair : (query == null ? "" : query).split("&")) {
			String[] kv = pair.split("=", 2);
			map.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
		}
		return map;
	}

	private static int num(String value, int def) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}
}
