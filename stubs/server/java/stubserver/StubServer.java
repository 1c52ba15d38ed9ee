// Stand-in for the app's backend server, which can't be had here.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small in-memory backend: /api/&lt;name&gt; endpoints answering the app's envelope
 * {code, message, errorMsg, body, page:{total}} with HTTP 200, the web pages under /page/ and the
 * files under /files/. State is seeded from a JSON file (system property "stub.seed").
 */
public final class StubServer {

    /** Handles one API call: returns the body (success) or throws {@link ApiError}. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A business error answered as {code, message, errorMsg}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    /** The last login/update code sent to a phone (what the SMS gateway would have delivered). */
    public static String lastCode(String phone) {
        return LAST_CODES.get(phone);
    }

    static void smsSent(String phone, String codeType, String code) {
        LAST_CODES.put(phone, code);
        System.out.println("[stub-sms] phone=" + phone + " codeType=" + codeType + " code=" + code);
    }

    /** Logs each API call to stdout (set by main). */
    static volatile boolean verbose;

    final Store store;
    private final HttpServer http;
    private final Map<String, Handler> api = new HashMap<>();

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        UserApi.register(this);
        LpApi.register(this);
        ReportApi.register(this);
        ClientApi.register(this);
        MsgApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    void on(String name, Handler h) {
        api.put(name, h);
    }

    /** Starts a server on the port (0 = a free one), seeded from the "stub.seed" file. */
    public static StubServer start(int port) {
        String seed = System.getProperty("stub.seed", "stubs/server/seed.json");
        try {
            return new StubServer(port, new Store(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        verbose = true;
        StubServer s = start(Integer.parseInt(System.getProperty("stub.port", "8080")));
        System.out.println("Stub server listening on http://127.0.0.1:" + s.port() + "/");
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String base = "http://" + firstNonEmpty(ex.getRequestHeaders().getFirst("Host"), "127.0.0.1:" + port()) + "/";
            if (path.startsWith("/api/")) {
                serveApi(ex, path.substring(5), base);
            } else if (path.startsWith("/page/")) {
                Req r = new Req(this, ex, base);
                String html;
                synchronized (store) {
                    html = Pages.render(this, path.substring(6), r);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<html><body>Not found</body></html>" : html).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String name, String base) throws IOException {
        Handler h = api.get(name);
        int code = 200;
        String msg = "操作成功";
        Object body = null;
        Req r = new Req(this, ex, base);
        synchronized (store) {
            try {
                if (h == null) throw new ApiError(404, "接口不存在: " + name);
                body = h.handle(r);
            } catch (ApiError e) {
                code = e.code;
                msg = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                msg = "服务器错误: " + e;
            }
        }
        if (verbose) System.out.println("[stub] " + ex.getRequestMethod() + " /api/" + name + " " + r.params + " -> " + code + (code == 200 ? "" : " " + msg));
        JSONObject env = new JSONObject(true);
        env.put("code", code);
        env.put("message", msg);
        env.put("errorMsg", code == 200 ? "" : msg);
        env.put("body", code == 200 ? body : null);
        JSONObject page = new JSONObject();
        page.put("total", r.total);
        env.put("page", page);
        String text = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).replace("{BASE}", base);
        send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        name = URLDecoder.decode(name, StandardCharsets.UTF_8);
        Store.Upload up;
        synchronized (store) {
            up = store.uploads.get(name);
        }
        if (up != null) {
            send(ex, 200, up.contentType, up.data);
        } else if (name.matches("[\\w.-]+\\.(png|jpg|jpeg)")) {
            send(ex, 200, "image/png", placeholder(name));
        } else if (name.matches("[\\w.-]+\\.pdf")) {
            send(ex, 200, "application/pdf", ("%PDF-1.4\n% stand-in document " + name + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8));
        } else if (name.matches("[\\w.-]+\\.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", ("stand-in package " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A plain coloured picture standing in for a seed image of that name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 320, 200);
        g.setColor(Color.WHITE);
        g.drawString(name, 10, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    static String firstNonEmpty(String a, String b) {
        return a == null || a.isEmpty() ? b : a;
    }
}
