// Replacement API server used by tests: a small working stand-in for the app's events API.
// Start: java -cp <classes>:<gson.jar> apiserver.ApiServer 8080   (tests: new ApiServer(0).start())
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP side of the replacement server. Routes by the last path segment of the URL (whatever
 * comes before it), reads form or multipart fields, answers JSON, and serves pictures at
 * GET /images/&lt;name&gt;. The endpoints and their state live in {@link Api}.
 */
public class ApiServer {

    /** The PayPal in use for gift_payment. Defaults to one that never pays; tests may replace it. */
    public volatile PayPal payPal = PayPal.UNPAID;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Api api;
    private ExecutorService pool;

    /** Binds to 127.0.0.1 on the given port (0 = a free port). Call {@link #start()} next. */
    public ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        api = new Api(this);
        http.createContext("/", this::handle);
    }

    public ApiServer start() {
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = new ApiServer(port).start();
        System.out.println("API server listening on " + server.url());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] segs = path.split("/");
            String last = segs.length == 0 ? "" : segs[segs.length - 1];
            if (segs.length >= 2 && "images".equals(segs[segs.length - 2])) {
                Api.Part pic = api.picture(last);
                if (pic == null) send(ex, 404, reply("0", "Picture not found"));
                else send(ex, 200, pic.type, pic.data);
                return;
            }
            if (!api.has(last)) {
                send(ex, 404, reply("0", "Unknown endpoint: " + last));
                return;
            }
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, Api.Part> files = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) parseMultipart(body, type, fields, files);
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), fields);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null || host.isEmpty() ? url() : "http://" + host;
            send(ex, 200, api.call(last, new Api.Req(fields, files, base)));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, reply("0", "Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> reply(String success, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("message", message);
        return m;
    }

    private static void send(HttpExchange ex, int code, Map<String, Object> json) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- request bodies

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*([^\\r\\n;]+)");

    /** Text parts become fields; parts with a file name (or a non-text type) become files. */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> fields, Map<String, Api.Part> files) {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + (bm.group(1) != null ? bm.group(1) : bm.group(2))).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            int headEnd = indexOf(body, blank, start);
            if (headEnd >= 0 && headEnd <= end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(end, headEnd + 4));
                Matcher nm = NAME.matcher(head.replace("\r\n", ";"));
                Matcher tm = PART_TYPE.matcher(head);
                String name = nm.find() ? nm.group(1) : "";
                String type = tm.find() ? tm.group(1).trim() : null;
                boolean file = FILENAME.matcher(head).find() || (type != null && !type.toLowerCase().startsWith("text/"));
                if (!file) fields.put(name, new String(data, StandardCharsets.UTF_8));
                else if (data.length > 0) files.put(name, new Api.Part(type == null ? "application/octet-stream" : type, data));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
