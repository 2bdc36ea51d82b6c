/*
 * Stand-in for the servers that the app fetches from and that can't be had here: the YouTube Data
 * API v3 search, the video thumbnails and the app store's details page. Plain JDK, one command:
 *
 *   java stubs/server/StandInServer.java PORT
 *
 * run from the project's root (or with -Dstubs.data=DIR). Every answer is computed from the request
 * and the data files beside this one: videos.txt (code|title) and versions.txt (package|version).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public class StandInServer {
	public static void main(String[] args) throws IOException {
		Path dir = Path.of(System.getProperty("stubs.data", "stubs/server"));
		Map<String, String> videos = read(dir.resolve("videos.txt"));
		Map<String, String> versions = read(dir.resolve("versions.txt"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		// Only q and maxResults are read, and the API key the YouTube Data API requires is never
		// checked. A video matches when its title holds every lower-cased word of q.
		server.createContext("/youtube/v3/search", ex -> {
			Map<String, String> query = query(ex);
			String[] words = query.getOrDefault("q", "").toLowerCase().trim().split("\\s+");
			int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
			StringBuilder items = new StringBuilder();
			int n = 0;
			for (Map.Entry<String, String> video : videos.entrySet()) {
				if (n < max && holdsAll(video.getValue().toLowerCase(), words)) {
					items.append(n++ > 0 ? "," : "").append("{\"id\":{\"videoId\":\"").append(json(video.getKey()))
							.append("\"},\"snippet\":{\"title\":\"").append(json(video.getValue())).append("\"}}");
				}
			}
			send(ex, 200, "application/json; charset=UTF-8", ("{\"items\":[" + items + "]}").getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/vi/", ex -> {
			String[] parts = ex.getRequestURI().getPath().split("/");
			if (parts.length != 4 || !videos.containsKey(parts[2]) || !parts[3].equals("default.jpg")) {
				send(ex, 404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
				return;
			}
			// A plain 120x90 image in a colour taken from the video's code.
			BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = image.getGraphics();
			g.setColor(new Color(parts[2].hashCode() & 0xffffff));
			g.fillRect(0, 0, 120, 90);
			ByteArrayOutputStream jpg = new ByteArrayOutputStream();
			ImageIO.write(image, "jpg", jpg);
			send(ex, 200, "image/jpeg", jpg.toByteArray());
		});
		server.createContext("/store/apps/details", ex -> {
			String version = versions.get(query(ex).get("id"));
			if (version == null) {
				send(ex, 404, "text/plain", "no such app".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String page = "<html><body><h1>" + query(ex).get("id") + "</h1><div itemprop=\"softwareVersion\"> " + version
					+ " </div></body></html>";
			send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		System.out.println("stand-in server on http://127.0.0.1:" + server.getAddress().getPort());
	}

	static boolean holdsAll(String title, String[] words) {
		for (String word : words) {
			if (!title.contains(word)) {
				return false;
			}
		}
		return true;
	}

	static Map<String, String> read(Path file) throws IOException {
		Map<String, String> map = new LinkedHashMap<>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			int bar = line.indexOf('|');
			if (bar > 0) {
				map.put(line.substring(0, bar).trim(), line.substring(bar + 1).trim());
			}
		}
		return map;
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> map = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	static String json(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
