// Stand-in for the game's ranking and level-of-the-month server: a small HTTP server for running
// and testing the game on this machine (host names mapped by stubs/hosts). Data lives in memory.
// Run from the repository root: java stubs/server/GameServer.java [port]   (default port 80)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class GameServer {
	static final String VERSION = "2";
	static final String TEXT = "text/plain; charset=UTF-8";
	static final String XML = "text/xml; charset=UTF-8";

	record Entry(String name, long score) {}

	static final List<Entry> ranking = Collections.synchronizedList(new ArrayList<>());
	static String map;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		map = Files.readString(Path.of("stubs/server/map.xml"), StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", GameServer::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		System.out.println("GameServer listening on port " + port);
	}

	static void handle(HttpExchange ex) throws IOException {
		int status;
		try {
			status = answer(ex);
		} catch (RuntimeException e) {
			status = send(ex, 500, TEXT, "error");
		}
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
				+ " " + ex.getRequestURI() + " " + status);
	}

	static int answer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		// levels.example serves the same services under /exko
		if (path.startsWith("/exko/tls/")) {
			path = path.substring("/exko".length());
		}
		LocalDate today = LocalDate.now();
		String year = String.valueOf(today.getYear());
		String month = String.valueOf(today.getMonthValue());
		switch (path) {
		case "/tls/version.php":
			return send(ex, 200, TEXT, VERSION);
		case "/tls/year.php":
			return send(ex, 200, TEXT, year);
		case "/tls/month.php":
			return send(ex, 200, TEXT, month);
		case "/tls/select_rank.php":
			return send(ex, 200, XML, rankingXml());
		case "/tls/insert_rank.php":
			return insert(ex);
		default:
			if (path.equals("/tls/map_" + year + "_" + month + ".xml")) {
				return send(ex, 200, XML, map);
			}
			return send(ex, 404, TEXT, "not found");
		}
	}

	static int insert(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String secure = q.get("secure"), name = q.get("name"), score = q.get("score"), uuid = q.get("uuid");
		if (secure == null || name == null || score == null || uuid == null
				|| !secure.equals(sha1(uuid + ":" + score + ":" + name))) {
			return send(ex, 403, TEXT, "refused");
		}
		long value;
		try {
			value = Long.parseLong(score);
		} catch (NumberFormatException e) {
			return send(ex, 403, TEXT, "refused");
		}
		ranking.add(new Entry(name, value));
		return send(ex, 200, TEXT, "ok");
	}

	static String rankingXml() {
		List<Entry> copy;
		synchronized (ranking) {
			copy = new ArrayList<>(ranking);
		}
		copy.sort(Comparator.comparingLong(Entry::score).reversed());
		StringBuilder sb = new StringBuilder("<players>");
		for (Entry e : copy) {
			sb.append("<player name=\"").append(escape(e.name())).append("\" score=\"").append(e.score()).append("\"/>");
		}
		return sb.append("</players>").toString();
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) {
			return q;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	static String sha1(String input) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(input.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	static int send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
		return status;
	}
}
