package frameshost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.StringJoiner;

/**
 * Stand-in for the frames host, which can't be had here: an HTTP server on 127.0.0.1 that lists the
 * images in stubs/frames as the photoframe JSON and serves them, answering 404 to anything else.
 * start() points Java's http.proxyHost and http.proxyPort at it, so the app's fixed URLs reach it.
 */
public class FramesHost {
	static final String PATH = "/android/photoframe/";
	static final File FOLDER = new File("stubs/frames");
	private final HttpServer server;

	private FramesHost() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static FramesHost start() throws IOException {
		FramesHost host = new FramesHost();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(host.server.getAddress().getPort()));
		return host;
	}

	/** The image files, in the order the list gives them. */
	public static File[] frames() {
		File[] files = FOLDER.listFiles((dir, name) -> name.endsWith(".png"));
		Arrays.sort(files);
		return files;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		if (path.equals(PATH + "photoframe.php")) {
			StringJoiner list = new StringJoiner(",", "{\"photoframe\":[", "]}");
			for (File file : frames()) {
				list.add("{\"image_path\":\"http://" + exchange.getRequestHeaders().getFirst("Host") + PATH
						+ file.getName() + "\"}");
			}
			body = list.toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith(PATH)) {
			File file = new File(FOLDER, path.substring(PATH.length()));
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			}
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}
}
