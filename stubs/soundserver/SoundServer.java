// Stand-in for the SoundFX sound server (http://sounds.example/soundfx/), which can't be had here.
// Serves a folder on loopback: ROOT/<catid>/ holds a category's sound files. The app reaches it through
// the JVM's http.proxyHost and http.proxyPort.
package soundserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundServer {

	public static HttpServer start(final File root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);

		//apiGetAudio.php?catid=N: {"audiofile":[{"document_name":NAME},..]} for the files of ROOT/N
		server.createContext("/soundfx/api/apiGetAudio.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String[] names = new File(root, exchange.getRequestURI().getQuery().replace("catid=", "")).list();
				JSONArray list = new JSONArray();
				try {
					if (names != null) {
						Arrays.sort(names);
						for (String name : names) {
							list.put(new JSONObject().put("document_name", name));
						}
					}
					send(exchange, 200, new JSONObject().put("audiofile", list).toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					throw new IOException(e);
				}
			}
		});

		//file/NAME: the bytes of NAME, from whichever category holds it
		server.createContext("/soundfx/file/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = new File(exchange.getRequestURI().getPath()).getName();
				for (File category : root.listFiles()) {
					File file = new File(category, name);
					if (file.isFile()) {
						send(exchange, 200, Files.readAllBytes(file.toPath()));
						return;
					}
				}
				send(exchange, 404, new byte[0]);
			}
		});

		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
		OutputStream output = exchange.getResponseBody();
		output.write(body);
		output.close();
	}
}
