/*
 * Replacement server: stands in for the app's backend, which can't be had. HTTPS on 127.0.0.1
 * with a self-signed certificate for gateway.example and interface.school.example; every reply
 * is computed from seed.json and from what the app has posted since start. Logs each request.
 *
 * Run: java -cp <gson.jar> stubs/server/ReplacementServer.java <port> <dir of keystore.p12 and
 * seed.json> <log file>
 */
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReplacementServer {
	static final String PASSWORD = "changeit";
	static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();
	/** Endpoints answered without a login. */
	static final Set<String> PUBLIC = new HashSet<>();
	static Store store;
	private static PrintWriter log;

	interface Endpoint {
		/** @return the reply body, a JsonObject or (for the app's sendSpecial calls) a JsonArray */
		JsonElement call(Call call) throws Fail;
	}

	static void endpoint(String name, boolean isPublic, Endpoint endpoint) {
		ENDPOINTS.put(name, endpoint);
		if (isPublic) {
			PUBLIC.add(name);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		String dir = args[1];
		log = new PrintWriter(new FileWriter(args[2], StandardCharsets.UTF_8), true);
		try (InputStreamReader seed = new InputStreamReader(new FileInputStream(dir + "/seed.json"),
				StandardCharsets.UTF_8)) {
			store = new Store(JsonParser.parseReader(seed).getAsJsonObject());
		}
		Accounts.register();
		Found.register();
		SignUp.register();
		Orders.register();
		Journey.register();
		Booking.register();
		SignIn.register();
		Mine.register();

		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(dir + "/keystore.p12")) {
			keyStore.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", ReplacementServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		log("listening on 127.0.0.1:" + port);
	}

	static synchronized void log(String line) {
		log.println(line);
		System.out.println("[server] " + line);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if ("GET".equals(exchange.getRequestMethod()) || !path.contains("ateway/")) {
				log("GET " + path);
				Served.serve(exchange, path);
				return;
			}
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String data = "{}";
			for (String pair : form.split("&")) {
				if (pair.startsWith("data=")) {
					data = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
				}
			}
			log("POST " + path + " " + data);
			String reply = answer(path.substring(path.lastIndexOf('/') + 1), data);
			log("  -> " + reply);
			send(exchange, 200, "application/json; charset=utf-8",
					reply.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", new byte[0]);
		}
	}

	static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The reply envelope: {"header":{"respCode","respMsg"},"body"}. */
	static String answer(String name, String data) {
		JsonObject reply = new JsonObject();
		JsonObject header = new JsonObject();
		reply.add("header", header);
		Call call;
		try {
			JsonObject request = JsonParser.parseString(data).getAsJsonObject();
			call = new Call(request.getAsJsonObject("body"), request.getAsJsonObject("header"));
		} catch (RuntimeException e) {
			header.addProperty("respCode", 400);
			header.addProperty("respMsg", "请求格式错误");
			reply.add("body", new JsonObject());
			return reply.toString();
		}
		Endpoint endpoint = ENDPOINTS.get(name);
		synchronized (store) {
			try {
				if (endpoint == null) {
					throw new Fail(404, "接口不存在");
				}
				if (!PUBLIC.contains(name)) {
					call.user = store.loggedIn(call.header("userid"), call.header("token"));
					if (call.user == null) {
						throw store.replacedTokens.contains(call.header("token"))
								? new Fail(305, "您的账号已在其他手机登录") : new Fail(304, "登录状态失效，请重新登录");
					}
				}
				JsonElement body = endpoint.call(call);
				header.addProperty("respCode", 200);
				header.addProperty("respMsg", call.message);
				reply.add("body", body);
			} catch (Fail fail) {
				header.addProperty("respCode", fail.code);
				header.addProperty("respMsg", fail.getMessage());
				reply.add("body", fail.body);
			}
		}
		return reply.toString();
	}

	static final Gson GSON = new Gson();
}
