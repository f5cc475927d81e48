// Stands in for the web hosts the calendar names (*.example): one HTTP server on 127.0.0.1 that each host's handlers join.
package example.hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The server is started on a free port at the first call; ServerSetting's "host:port" setting is
 * pointed at address().
 */
public class LocalHttpServer {

    private static HttpServer sServer;

    /** Starts the server once and adds the handler for the path prefix (again: replaced). */
    public static synchronized void handle(String pathPrefix, HttpHandler handler) throws IOException {
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            sServer.start();
        }
        try {
            sServer.removeContext(pathPrefix);
        } catch (IllegalArgumentException e) {
            // not there yet
        }
        sServer.createContext(pathPrefix, handler);
    }

    /** "127.0.0.1:port" of the running server. */
    public static synchronized String address() {
        return "127.0.0.1:" + sServer.getAddress().getPort();
    }

    /** The fields of a urlencoded form body. */
    public static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(out.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** Sends a UTF-8 JSON reply with the status. */
    public static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
