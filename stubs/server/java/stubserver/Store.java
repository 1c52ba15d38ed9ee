// Stand-in for the app's backend server, which can't be had here: its in-memory data.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/** The seed file's collections, changed in place by the endpoints; plus tokens, codes and uploads. */
final class Store {
    static final SecureRandom RANDOM = new SecureRandom();

    static final class Upload {
        final String name;
        final String contentType;
        final byte[] data;

        Upload(String name, String contentType, byte[] data) {
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** A code sent by GET_PHONE_CODE. */
    static final class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    final JSONObject data;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    private long seq = 10000;

    Store(String seedJson) {
        data = JSON.parseObject(seedJson, Feature.OrderedField);
        for (JSONObject u : list("users")) {
            String t = u.getString("token");
            if (t != null && !t.isEmpty()) tokens.put(t, u.getString("id"));
        }
    }

    /** A collection of the seed (created empty when absent). */
    List<JSONObject> list(String key) {
        JSONArray a = data.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            data.put(key, a);
        }
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    List<JSONObject> where(String key, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list(key)) if (p.test(o)) out.add(o);
        return out;
    }

    JSONObject first(String key, Predicate<JSONObject> p) {
        for (JSONObject o : list(key)) if (p.test(o)) return o;
        return null;
    }

    JSONObject byId(String key, String id) {
        return id == null ? null : first(key, o -> id.equals(o.getString("id")));
    }

    /** Looks an item up by id or answers the error. */
    JSONObject need(String key, String id, String what) {
        JSONObject o = byId(key, id);
        if (o == null) throw new StubServer.ApiError(404, what + "不存在");
        return o;
    }

    void add(String key, JSONObject o) {
        list(key);
        data.getJSONArray(key).add(o);
    }

    JSONObject obj(String key) {
        JSONObject o = data.getJSONObject(key);
        return o == null ? new JSONObject() : o;
    }

    /** Display text of a code in a seed table (e.g. "reportTypes"), "" when unknown. */
    String label(String table, Object code) {
        String s = obj(table).getString(String.valueOf(code));
        return s == null ? "" : s;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    // ---------------------------------------------------------------- users

    JSONObject userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : byId("users", id);
    }

    JSONObject userByPhone(String phone) {
        return first("users", u -> phone.equals(u.getString("phone")));
    }

    String issueToken(JSONObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, user.getString("id"));
        user.put("token", t);
        return t;
    }

    String newInviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(chars.charAt(RANDOM.nextInt(chars.length())));
            String c = b.toString();
            if (first("users", u -> c.equals(u.getString("inviteCode"))) == null) return c;
        }
    }

    /** Checks and, when consume is set, uses up a code sent to phone for codeType. */
    void checkCode(String phone, String codeType, String code, boolean consume) {
        Code c = codes.get(phone + "|" + codeType);
        if (c == null || c.expires < System.currentTimeMillis()) throw new StubServer.ApiError(400, "验证码已失效，请重新获取");
        if (!c.code.equals(code)) throw new StubServer.ApiError(400, "验证码错误");
        if (consume) codes.remove(phone + "|" + codeType);
    }

    static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static double money(Object o) {
        try {
            return o == null ? 0 : Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String fmtMoney(double d) {
        return String.format("%.2f", d);
    }
}
