/*
 * Replacement of the engine's server, for local runs and tests; not the real service. On 127.0.0.1 it answers
 * master.aspx from engine.properties (the update flag from the request's VersinNo against latestVersion there),
 * appends what WriteFeedBack.aspx gets to feedbackFile and acknowledges with "1", and serves updateFile under
 * /Android/Download/.
 * Run from the project's folder: java stubs/server/engineserver/EngineServer.java [port]  (default 8080)
 */
package engineserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class EngineServer {

	public static HttpServer start(int port, final Properties data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/Android/Engine/master.aspx", exchange -> {
			String version = query(exchange).getOrDefault("VersinNo", "0");
			String link = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/Android/Download/"
					+ new File(data.getProperty("updateFile")).getName();
			reply(exchange, 200, String.join("#", newer(data.getProperty("latestVersion"), version) ? "1" : "0", link,
					data.getProperty("isUpgradedVirsionAvl"), data.getProperty("isBuyAppEnable"),
					data.getProperty("isFreeAppEnable"), data.getProperty("freeAppButtonText"),
					data.getProperty("upgradedAppsXml")).getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/Android/engine/WriteFeedBack.aspx", exchange -> {
			String line = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8) + "\n";
			Files.write(Paths.get(data.getProperty("feedbackFile")), line.getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			reply(exchange, 200, "1".getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/Android/Download/", exchange -> {
			File update = new File(data.getProperty("updateFile"));
			if (exchange.getRequestURI().getPath().endsWith("/" + update.getName()) && update.isFile()) {
				reply(exchange, 200, Files.readAllBytes(update.toPath()));
			} else {
				reply(exchange, 404, new byte[0]);
			}
		});
		server.start();
		return server;
	}

	static boolean newer(String latest, String current) {
		String[] a = latest.split("\\."), b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> values = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static Properties load(String file) throws IOException {
		Properties data = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			data.load(in);
		}
		return data;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port, load("stubs/server/engine.properties"));
		System.out.println("Engine server replacement on 127.0.0.1:" + port);
	}
}
