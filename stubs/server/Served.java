/*
 * Replacement server: what it serves by path: placeholder pictures (/images/<name>.png, a solid
 * square whose hue comes from the name), uploaded pictures (/upload/...), pages (/pages/<id>.html
 * from seed.json's "pages") and the app download (/download/...).
 */
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

class Served {
	/** Pictures uploaded by the app, by path. */
	static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();

	static void serve(HttpExchange exchange, String path) throws IOException {
		if (path.startsWith("/images/") && path.endsWith(".png")) {
			ReplacementServer.send(exchange, 200, "image/png", picture(path));
		} else if (UPLOADS.containsKey(path)) {
			ReplacementServer.send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", UPLOADS.get(path));
		} else if (path.startsWith("/pages/")) {
			String id = path.substring(7).replace(".html", "");
			String title;
			String text;
			synchronized (ReplacementServer.store) {
				com.google.gson.JsonObject page = ReplacementServer.store.seedItem("pages", id);
				if (page == null) {
					ReplacementServer.send(exchange, 404, "text/plain", new byte[0]);
					return;
				}
				title = page.get("title").getAsString();
				text = page.get("text").getAsString();
			}
			String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
					+ title + "</h1><p>" + text + "</p></body></html>";
			ReplacementServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/download/")) {
			ReplacementServer.send(exchange, 200, "application/vnd.android.package-archive",
					"kaicheba".getBytes(StandardCharsets.UTF_8));
		} else {
			ReplacementServer.send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	private static byte[] picture(String path) throws IOException {
		BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// The golden ratio spreads the hues of names that differ in one character (banner-1, banner-2).
		g.setColor(Color.getHSBColor((float) (path.hashCode() * 0.6180339887 % 1), 0.6f, 0.9f));
		g.fillRect(0, 0, 120, 120);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
