// Stand-in for the app store server behind AdressManager.HOST (/jf/platform/app/api/...), which
// can't be had here: a small working server on loopback, its data in appstore.json beside it.
// The app reaches it through the JVM's http.proxyHost / http.proxyPort.
package appstore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Serves canned store data from appstore.json on a loopback port, one request at a time, since
 * handle is synchronized. Comments, scores, install counts and device ids change only in memory,
 * and nothing is written back to the file. Any path ending in .png gets a generated one-colour
 * image.
 */
public class AppStoreServer {
	private static final String API = "/jf/platform/app/api/";
	private static final int PAGE = 10;

	private final JsonObject data;
	private final HttpServer server;
	/** The devices that reported their id, and the feedback sent, in order. */
	public final Set<String> devices = new LinkedHashSet<String>();
	public final List<String> feedback = new ArrayList<String>();

	/** Starts on a free loopback port (0) or the given one. */
	public AppStoreServer(int port) throws IOException {
		data = JsonParser.parseReader(new InputStreamReader(
				AppStoreServer.class.getResourceAsStream("appstore.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Sends every http:// request of this JVM to this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	/** The entry with this id, as the server holds it now. */
	public synchronized JsonObject app(String id) {
		for (JsonElement e : data.getAsJsonArray("apps")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getQuery());
		ex.getRequestBody().readAllBytes();
		if (path.endsWith(".png")) {
			send(ex, 200, "image/png", png(path.hashCode()));
		} else if (path.equals(new java.net.URL(data.get("downurl").getAsString()).getPath())) {
			// The download is 64 KiB of zero bytes, not a real package.
			send(ex, 200, "application/vnd.android.package-archive", new byte[64 * 1024]);
		} else if (path.startsWith(API)) {
			JsonObject reply = api(path.substring(API.length()), q);
			send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
					String.valueOf(reply).getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject api(String method, Map<String, String> q) {
		switch (method) {
		case "getAppList":
		case "getGameList": {
			String kind = method.equals("getAppList") ? "app" : "game";
			int type = num(q.get("type"));
			List<JsonObject> list = type == 4 ? categories(kind) : apps(kind, null);
			if (type == 1) {
				list.sort(Comparator.comparing((JsonObject a) -> a.get("date").getAsString()).reversed());
			} else if (type == 2) {
				list.sort(Comparator.comparing((JsonObject a) -> -a.get("addnumber").getAsInt()));
			} else if (type == 3) {
				list.sort(Comparator.comparing((JsonObject a) -> -a.get("score").getAsInt())
						.thenComparing(a -> -a.get("scorenumber").getAsInt()));
			}
			return page(list, q);
		}
		case "getAppListById":
			return page(apps("app", q.get("id")), q);
		case "getGameListById":
			return page(apps("game", q.get("id")), q);
		case "getCommend": {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : data.getAsJsonArray("comments")) {
				if (e.getAsJsonObject().get("id").getAsString().equals(q.get("id"))) {
					list.add(0, e.getAsJsonObject());
				}
			}
			return page(list, q);
		}
		case "addCommend": {
			JsonObject app = app(q.get("id"));
			String text = q.get("commend");
			if (app == null || text == null || text.isEmpty()) {
				return reply("0", "评论失败！");
			}
			int score = Math.max(1, Math.min(5, num(q.get("score"))));
			int n = app.get("scorenumber").getAsInt();
			app.addProperty("score", Math.round((app.get("score").getAsFloat() * n + score) / (n + 1)));
			app.addProperty("scorenumber", n + 1);
			JsonObject c = new JsonObject();
			c.addProperty("id", q.get("id"));
			c.addProperty("score", score);
			c.addProperty("comment", text);
			c.addProperty("username", "匿名用户");
			c.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			data.getAsJsonArray("comments").add(c);
			return reply("1", "评论成功！");
		}
		case "searchApp": {
			String param = q.getOrDefault("param", "").toLowerCase();
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject a : apps(null, null)) {
				if (!param.isEmpty() && a.get("name").getAsString().toLowerCase().contains(param)) {
					list.add(a);
				}
			}
			return withList(reply("1", "搜索成功"), list);
		}
		case "addApp": {
			JsonObject app = app(q.get("id"));
			if (app == null) {
				return reply("0", "没有这个应用");
			}
			app.addProperty("addnumber", app.get("addnumber").getAsInt() + 1);
			return reply("1", "添加成功");
		}
		case "appCommend": {
			String text = q.get("commend");
			if (text == null || text.isEmpty()) {
				return reply("0", "反馈为空！");
			}
			feedback.add(text);
			return reply("1", "感谢您的反馈！");
		}
		case "appUpdate": {
			JsonObject r = new JsonObject();
			if (data.get("version").getAsInt() > num(q.get("vision"))) {
				r.addProperty("status", 1);
				r.addProperty("downurl", data.get("downurl").getAsString());
			} else {
				r.addProperty("status", 0);
			}
			return r;
		}
		case "add":
			if (q.get("imei") != null) {
				devices.add(q.get("imei"));
			}
			return reply("1", "设备 " + devices.size());
		default:
			return null;
		}
	}

	/** Apps or games (kind null: both), of one category if given. */
	private List<JsonObject> apps(String kind, String category) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("apps")) {
			JsonObject a = e.getAsJsonObject();
			if ((kind == null || a.get("kind").getAsString().equals(kind))
					&& (category == null || a.get("category").getAsString().equals(category))) {
				list.add(a);
			}
		}
		return list;
	}

	private List<JsonObject> categories(String kind) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("categories")) {
			if (e.getAsJsonObject().get("kind").getAsString().equals(kind)) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	/** Page "page" (from 1) of ten; past the end the reply has no list. */
	private JsonObject page(List<JsonObject> all, Map<String, String> q) {
		int from = (Math.max(1, num(q.get("page"))) - 1) * PAGE;
		return withList(reply("1", "成功"), all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
	}

	private static JsonObject withList(JsonObject reply, List<JsonObject> list) {
		if (!list.isEmpty()) {
			JsonArray items = new JsonArray();
			for (JsonObject o : list) {
				JsonObject item = new JsonObject();
				for (Map.Entry<String, JsonElement> f : o.entrySet()) {
					item.addProperty(f.getKey(), f.getValue().getAsString());
				}
				items.add(item);
			}
			reply.add("list", items);
		}
		return reply;
	}

	private static JsonObject reply(String status, String info) {
		JsonObject r = new JsonObject();
		r.addProperty("status", status);
		r.addProperty("info", info);
		return r;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static Map<String, String> query(String query) {
		Map<String, String> q = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A 32 x 32 PNG of one colour, picked by seed, for every logo. */
	static byte[] png(int seed) throws IOException {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(seed & 0xffffff));
		g.fillRect(0, 0, 32, 32);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
