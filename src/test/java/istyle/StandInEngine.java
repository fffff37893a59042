package istyle;

import engine.SearchEngine;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/** Starts the search engine stand-in once, on a free port of 127.0.0.1, on the sample data. */
class StandInEngine {

	static final int PORT = start();

	private static int start() {
		try {
			SearchEngine engine = new SearchEngine("stubs/sample-data.json");
			ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			Thread thread = new Thread(() -> {
				try {
					engine.serve(server);
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			thread.setDaemon(true);
			thread.start();
			return server.getLocalPort();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Settings for the engine stand-in, then the given keys and values. */
	static Map<String, Object> settings(Object... keysAndValues) {
		Map<String, Object> param = new HashMap<>();
		param.put("adminIp", "127.0.0.1");
		param.put("adminPort", PORT);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			param.put((String)keysAndValues[i], keysAndValues[i + 1]);
		}
		return param;
	}

	/** A port of 127.0.0.1 where each connection is closed at once, so every answer breaks off. */
	static int brokenPort() throws Exception {
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			while (true) {
				try {
					server.accept().close();
				} catch (Exception e) {
					return;
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return server.getLocalPort();
	}

	/** A port of 127.0.0.1 where nothing listens. */
	static int deadPort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}
}
