// Stand-in for the app's backend server, which can't be had here: the web pages the app opens.
package stubserver;

import com.alibaba.fastjson.JSONObject;

final class Pages {
    private Pages() {
    }

    /** The HTML of /page/&lt;name&gt;, or null for an unknown page. */
    static String render(StubServer s, String name, Req r) {
        Store st = s.store;
        switch (name) {
            case "protocol": {
                JSONObject p = st.obj("protocols").getJSONObject(r.p("type"));
                return p == null ? null : page(p.getString("title"), p.getString("content"), r);
            }
            case "news": {
                JSONObject n = st.byId("news", r.p("id"));
                if (n == null || n.getBooleanValue("hidden")) return refuse(201, "该内容暂不可查看!");
                return page(n.getString("title"), "<p class=t>" + esc(Store.time(n.getLongValue("createTime"))) + "</p>" + n.getString("content"), r);
            }
            case "planbook": {
                String id = r.p("id");
                if ("2".equals(r.p("type"))) {
                    JSONObject b = st.byId("builds", id);
                    if (b == null) return refuse(412, "方案不存在");
                    JSONObject img = b.getJSONObject("buildImage");
                    return page(b.getString("buildName") + " VR实景", "<img src='" + (img == null ? "" : img.getString("qj360url")) + "'>", r);
                }
                for (JSONObject b : LpApi.builds(st)) {
                    for (JSONObject h : LpApi.houses(b)) {
                        JSONObject d = h.getJSONObject("deliveryDesign");
                        if (d != null && id.equals(d.getString("id"))) {
                            return page(b.getString("buildName") + " " + h.getString("houseType") + "户型 交标方案",
                                    "<img src='" + d.getString("logoUrl") + "'><p>" + esc(d.getString("qjUrl")) + "</p>", r);
                        }
                    }
                }
                return refuse(412, "方案不存在");
            }
            case "invite": {
                String code = r.p("code");
                JSONObject u = code.isEmpty() ? null : st.first("users", x -> code.equals(x.getString("inviteCode")));
                if (u == null) return page("邀请", "<p>邀请码无效</p>", r);
                return page("邀请", "<p>" + esc(u.getString("realName")) + " 邀请您加入" + esc(st.obj("defaults").getString("appName"))
                        + "</p><p>邀请码：" + esc(code) + "</p>", r);
            }
            default:
                return null;
        }
    }

    private static String page(String title, String body, Req r) {
        return ("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>")
                .replace("{BASE}", r.base);
    }

    /** A page that tells the app (JS bridge "jsToAndroid") it can't be shown. */
    private static String refuse(int code, String msg) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'></head><body><p>" + esc(msg) + "</p><script>"
                + "if(window.jsToAndroid){window.jsToAndroid.sendMsg(" + code + ",'" + esc(msg) + "');}</script></body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }
}
