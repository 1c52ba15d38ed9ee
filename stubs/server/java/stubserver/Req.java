// Stand-in for the app's backend server, which can't be had here: one request as the app sends it.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters from the query string and from the body (one JSON object, form-encoded or multipart),
 * the "token" header resolved to a user, and the paging state of the answer.
 */
final class Req {
    final StubServer server;
    final Store store;
    final String base;
    final Map<String, String> params = new HashMap<>();
    final Map<String, Store.Upload> files = new HashMap<>();
    private final HttpExchange ex;
    /** page.total of the answer. */
    int total;

    Req(StubServer server, HttpExchange ex, String base) throws IOException {
        this.server = server;
        this.store = server.store;
        this.ex = ex;
        this.base = base;
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = StubServer.readAll(ex.getRequestBody());
        if (body.length == 0) return;
        String type = StubServer.firstNonEmpty(ex.getRequestHeaders().getFirst("Content-Type"), "").toLowerCase();
        if (type.startsWith("multipart/")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.contains("x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, Object> e : JSON.parseObject(text).entrySet()) {
                    if (e.getValue() != null) params.put(e.getKey(), String.valueOf(e.getValue()));
                }
            } else {
                parseForm(text);
            }
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(k, v);
        }
    }

    private void parseMultipart(byte[] body, String contentType) {
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = contentType.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the boundary
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
            if (name != null) {
                if (fileName != null) {
                    String ct = "application/octet-stream";
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) ct = line.substring(13).trim();
                    }
                    files.put(name, new Store.Upload(fileName, ct, data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        for (String part : head.replace("\r\n", ";").split(";")) {
            String p = part.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- accessors

    String header(String name) {
        return StubServer.firstNonEmpty(ex.getRequestHeaders().getFirst(name), "").trim();
    }

    /** A parameter, trimmed, "" when absent. */
    String p(String k) {
        String v = params.get(k);
        return v == null ? "" : v.trim();
    }

    /** A parameter that must be present. */
    String need(String k, String what) {
        String v = p(k);
        if (v.isEmpty()) throw new StubServer.ApiError(400, what + "不能为空");
        return v;
    }

    int num(String k, int def) {
        try {
            return Integer.parseInt(p(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    Double dbl(String k) {
        try {
            return Double.valueOf(p(k));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The user of the "token" header, or null. */
    JSONObject userOrNull() {
        String token = header("token");
        return token.isEmpty() ? null : store.userByToken(token);
    }

    /** The user of the "token" header; 401 when it is missing or unknown. */
    JSONObject user() {
        JSONObject u = userOrNull();
        if (u == null) throw new StubServer.ApiError(401, "登录已失效，请重新登录");
        return u;
    }

    /** The user named by a parameter (or header) id, falling back to the token's user. */
    JSONObject subject(String key) {
        JSONObject me = user();
        String id = StubServer.firstNonEmpty(p(key), header(key));
        if (id.isEmpty()) return me;
        JSONObject u = store.byId("users", id);
        if (u == null) throw new StubServer.ApiError(404, "用户不存在");
        return u;
    }

    /** One page of rows (pageNum from 1, pageSize default 10); page.total is the full count. */
    <T> List<T> page(List<T> all) {
        total = all.size();
        int size = Math.max(1, num("pageSize", 10));
        int from = (Math.max(1, num("pageNum", 1)) - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
