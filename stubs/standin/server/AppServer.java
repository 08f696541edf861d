// Stand-in for the app's servers (the app server under ServerConst's base URL and the services the
// SDKs call): one small HTTP server on a free localhost port. Each area registers its endpoints
// (StartEndpoints, MainEndpoints, LoginEndpoints, ...); answers are computed from the request and
// the server's own data in `data`, which a test or the launcher may change.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
    /** One request: its path, form fields (url-encoded or multipart), headers and raw body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(HttpExchange ex, byte[] body) {
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            this.headers = ex.getRequestHeaders();
            this.body = body;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) parseForm(query);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9));
            }
        }

        public String field(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        private void parseForm(String form) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }

        private void parseMultipart(String boundary) {
            String all = new String(body, StandardCharsets.UTF_8);
            for (String part : all.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head) continue;
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                fields.put(key, value);
            }
        }
    }

    /** Answers one request; the returned text is sent as the body (status 200), null gives 404. */
    public interface Endpoint {
        String handle(Request request) throws Exception;
    }

    /** The server's own data; endpoints read and write it, a test or the launcher may set it. */
    public static final Map<String, String> data = new ConcurrentHashMap<>();

    private static final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static String url;

    public static void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /**
     * Starts the server once, on a free localhost port, and points the app at it through the
     * setting app.server.url. Returns that URL.
     */
    public static synchronized String start() throws IOException {
        if (server != null) return url;
        StartEndpoints.register();
        MainEndpoints.register();
        LoginEndpoints.register();
        PortalEndpoints.register();
        RelayEndpoints.register();
        TrustEndpoints.register();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // a pool, so that a waiting request (the relay's finish_export) does not hold up the others
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/", AppServer::serve);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("app.server.url", url);
        return url;
    }

    private static void serve(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath();
        Endpoint endpoint = routes.get(path);
        String answer = null;
        int status = 200;
        try {
            if (endpoint != null) answer = endpoint.handle(new Request(ex, body));
        } catch (Exception e) {
            status = 500;
            answer = "{\"resultCd\":\"-1\",\"resultMsg\":\"" + e + "\"}";
        }
        if (answer == null) {
            status = 404;
            answer = "";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                answer.startsWith("<") ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    /** A JSON string literal. */
    public static String q(String s) {
        if (s == null) return "null";
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
