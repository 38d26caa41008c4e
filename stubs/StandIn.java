/*
 * Stand-in for two servers h5server uses that can't be had here: the SMS gateway and the FastDFS file store.
 * JDK only; run it with `java stubs/StandIn.java [port] [folder]` (defaults 8099 and target/standin).
 *   POST /sms            form phone, text: the message is kept and printed, so a person can read the code
 *   GET  /sms?phone=P    the texts sent to P, one a line, oldest first
 *   POST /upload?name=N  the body is kept as a file; answers its path (group1/M00/...)
 *   GET  /group1/...     serves a kept file, so fdfs.dfsfileaccessprefix + path reaches it
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandIn {

	private static final List<String[]> messages = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		Path folder = Paths.get(args.length > 1 ? args[1] : "target/standin");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/sms", ex -> {
			StringBuilder out = new StringBuilder();
			synchronized (messages) {
				if ("POST".equals(ex.getRequestMethod())) {
					Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
					messages.add(new String[] { form.get("phone"), form.get("text") });
					System.out.println("SMS to " + form.get("phone") + ": " + form.get("text"));
					out.append("OK");
				} else {
					String phone = params(ex.getRequestURI().getRawQuery()).get("phone");
					for (String[] m : messages) {
						if (m[0].equals(phone)) {
							out.append(m[1]).append('\n');
						}
					}
				}
			}
			answer(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/upload", ex -> {
			String name = params(ex.getRequestURI().getRawQuery()).getOrDefault("name", "");
			String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
			String path = "group1/M00/" + UUID.randomUUID().toString().replace("-", "") + ext;
			Files.createDirectories(folder.resolve("group1/M00"));
			Files.write(folder.resolve(path), ex.getRequestBody().readAllBytes());
			answer(ex, 200, path.getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/group1/", ex -> {
			Path file = folder.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
			if (file.startsWith(folder) && Files.isRegularFile(file)) {
				answer(ex, 200, Files.readAllBytes(file));
			} else {
				answer(ex, 404, new byte[0]);
			}
		});
		server.start();
		System.out.println("stand-in (SMS gateway, file store) on port " + port + ", files in " + folder);
	}

	private static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static void answer(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
