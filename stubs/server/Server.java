package server;

// Stand-in for the school's servers (school list, eclassappapi, ver.php, webserviceapi, link records, web
// module pages, group-message WebSocket), on 127.0.0.1 with a free port. State lives in memory, loaded from
// stubs/server/school.json; Api answers each request from it. One port serves HTTP (the JDK HttpServer,
// reached through a small front that also speaks WebSocket) because every host the app names maps here.
//
// Wire format:
// - eclassappapi: {"eClassRequest":{RequestMethod, Request, SessionID, ...}} in plain, or the same envelope
//   AES-encrypted (Codec reads any string member of the body), or {"eClassRequestEncrypted2": ...}
//   (AES/ECB/PKCS5Padding + Base64). Replies are plain JSON {"ReturnResult":"Y"|"N","Result":...}.
// - Key exchange: a request carrying the app's RSA public key (X.509, Base64) anywhere in its JSON gets
//   {"ReturnResult":"Y","Result":{"eClassTeacherAppEnabled":1},"EncryptedAESKey":Base64(RSA/ECB/PKCS1(key))};
//   with the app disabled in the data it gets the Result alone.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class Server {
    public final JSONObject state;
    public final Codec codec = new Codec();
    public final Api api;
    /** Every request received: {"path", "RequestMethod", "Request", "body"}, oldest first. */
    public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<>());
    final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    private final ServerSocket front;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "school-server");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean running = true;

    private Server(JSONObject data) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        front = new ServerSocket(0, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        state = data;
        api = new Api(this);
        http.start();
        pool.execute(this::acceptLoop);
    }

    /** Starts on a free port with stubs/server/school.json and points the app's hosts at it. */
    public static Server start() {
        return start(System.getProperty("eclass.server.data", findData()));
    }

    public static Server start(String dataFile) {
        try {
            String text = new String(Files.readAllBytes(new File(dataFile).toPath()), StandardCharsets.UTF_8);
            Server server = new Server(new JSONObject(text));
            System.setProperty("eclass.server", "127.0.0.1:" + server.port());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("school server: " + dataFile, e);
        }
    }

    private static String findData() {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (File d = dir; d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/school.json");
            if (f.exists()) return f.getPath();
        }
        return "stubs/server/school.json";
    }

    public int port() {
        return front.getLocalPort();
    }

    /** The school's IntranetURL: this server, with a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        running = false;
        for (WebSocket s : sockets) s.close();
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        pool.shutdownNow();
        if (("127.0.0.1:" + port()).equals(System.getProperty("eclass.server"))) System.clearProperty("eclass.server");
    }

    /** The requests received with this RequestMethod, oldest first. */
    public List<JSONObject> received(String method) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (received) {
            for (JSONObject r : received) if (method.equals(r.optString("RequestMethod"))) out.add(r);
        }
        return out;
    }

    void record(String path, String method, JSONObject request) {
        JSONObject r = new JSONObject();
        try {
            r.put("path", path).put("RequestMethod", method).put("Request", request);
        } catch (Exception ignored) {
        }
        received.add(r);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            String lower = path.toLowerCase(Locale.ROOT);
            if (lower.endsWith("ver.php")) {
                send(ex, 200, "text/plain; charset=utf-8", state.optString("serverVersion").getBytes(StandardCharsets.UTF_8));
            } else if (api.files.containsKey(path)) {
                send(ex, 200, "application/octet-stream", api.files.get(path));
            } else if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
                send(ex, 200, "image/png", Images.png(path));
            } else if (body.length > 0 && (body[0] == '{' || body[0] == '[')) {
                JSONObject reply = api.http(path, new String(body, StandardCharsets.UTF_8));
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (body.length > 0 && !"GET".equals(ex.getRequestMethod())) {
                String reply = api.form(path, query, new String(body, StandardCharsets.UTF_8));
                send(ex, 200, (reply.startsWith("{") ? "application/json" : "text/html") + "; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } else {
                record(path, "GET", new JSONObject().put("query", query == null ? "" : query));
                send(ex, 200, "text/html; charset=utf-8", api.page(path, query, null).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    // ---- the front: WebSocket upgrades stay here, everything else is piped to the HttpServer ----

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = front.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int c, matched = 0;
            while (matched < 4 && (c = in.read()) != -1) {
                head.write(c);
                matched = (c == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (c == '\r' ? 1 : 0);
                if (head.size() > 65536) break;
            }
            String text = head.toString(StandardCharsets.ISO_8859_1.name());
            String key = header(text, "sec-websocket-key");
            // Only Upgrade and Sec-WebSocket-Key are checked here, whereas RFC 6455 has a server
            // refuse the handshake with an HTTP error when Sec-WebSocket-Version is not 13 or
            // Connection lacks Upgrade.
            if (header(text, "upgrade").equalsIgnoreCase("websocket") && !key.isEmpty()) {
                String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                String path = text.split(" ", 3).length > 1 ? text.split(" ", 3)[1] : "/";
                WebSocket ws = new WebSocket(this, s, path);
                sockets.add(ws);
                try {
                    ws.run();
                } finally {
                    sockets.remove(ws);
                }
                return;
            }
            Socket back = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort());
            back.getOutputStream().write(head.toByteArray());
            pool.execute(() -> {
                pipe(in, back);
                try {
                    back.shutdownOutput();
                } catch (IOException ignored) {
                }
            });
            pipe(back.getInputStream(), s);
            back.close();
            s.close();
        } catch (Exception e) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(InputStream in, Socket to) {
        byte[] buf = new byte[16384];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    private static String header(String head, String name) {
        for (String line : head.split("\r\n")) {
            int i = line.indexOf(':');
            if (i > 0 && line.substring(0, i).trim().equalsIgnoreCase(name)) return line.substring(i + 1).trim();
        }
        return "";
    }
}
