// Stand-in for the app's backend server, which can't be had here: messages, news and academy videos.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.ApiError;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class MsgApi {
    private MsgApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.on("findMessageNotice", r -> {
            String uid = r.subject("userId").getString("id");
            Map<Integer, JSONObject> byType = new TreeMap<>();
            int all = 0;
            for (JSONObject m : messages(st, uid)) {
                int type = m.getIntValue("type");
                JSONObject e = byType.get(type);
                if (e == null) {
                    e = new JSONObject(true);
                    e.put("type", type);
                    e.put("title", m.getString("title"));
                    e.put("createTimestamp", m.getLongValue("createTimestamp"));
                    e.put("time", m.getLongValue("createTimestamp"));
                    e.put("count", "0");
                    byType.put(type, e);
                }
                if (!isRead(m, uid)) {
                    e.put("count", String.valueOf(Integer.parseInt(e.getString("count")) + 1));
                    all++;
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("allCount", all);
            o.put("list", new ArrayList<>(byType.values()));
            return o;
        });

        s.on("findMessageApp", r -> {
            String uid = r.subject("userId").getString("id");
            String type = r.p("type");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : messages(st, uid)) {
                if (!type.isEmpty() && !type.equals(m.getString("type"))) continue;
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"id", "title", "content", "createTimestamp", "type"}) o.put(k, m.get(k));
                o.put("read", isRead(m, uid) ? 1 : 0);
                rows.add(o);
            }
            return r.page(rows);
        });

        s.on("systemUpdateRead", r -> {
            String uid = r.subject("userId").getString("id");
            String id = r.need("id", "消息id");
            JSONObject m = null;
            for (JSONObject x : messages(st, uid)) if (id.equals(x.getString("id"))) m = x;
            if (m == null) throw new ApiError(404, "消息不存在");
            JSONArray readBy = m.getJSONArray("readBy");
            if (readBy == null) m.put("readBy", readBy = new JSONArray());
            if (!readBy.contains(uid)) readBy.add(uid);
            return null;
        });

        s.on("imformationList", r -> {
            String typeId = r.p("typeId"), title = r.p("title"), pos = r.p("showPos");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject n : st.list("news")) {
                if (!typeId.isEmpty() && !typeId.equals(n.getString("typeId"))) continue;
                if (!title.isEmpty() && !n.getString("title").contains(title)) continue;
                if (!pos.isEmpty() && !pos.equals(n.getString("showPos"))) continue;
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"id", "title", "createTime", "logo"}) o.put(k, n.get(k));
                rows.add(o);
            }
            rows.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue("createTime")).reversed());
            JSONObject o = new JSONObject(true);
            o.put("informationTypes", st.data.getJSONArray("newsTypes"));
            o.put("informations", r.page(rows));
            return o;
        });

        s.on("findDeatils", r -> {
            JSONObject n = st.need("news", r.need("id", "资讯id"), "资讯");
            if (n.getBooleanValue("hidden")) throw new ApiError(201, "该内容暂不可查看!");
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "title", "textDescription", "posterUrl", "wx_url", "createTime", "logo"}) o.put(k, n.get(k));
            return o;
        });

        s.on("academyList", r -> {
            String typeId = r.p("appVideoTypeId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : st.list("videos")) {
                if (!typeId.isEmpty() && !typeId.equals(v.getString("typeId"))) continue;
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"id", "appVideoTital", "appVideoTime", "createTimestamp", "appVideoImage"}) o.put(k, v.get(k));
                rows.add(o);
            }
            rows.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue("createTimestamp")).reversed());
            JSONObject o = new JSONObject(true);
            o.put("appVideoTypes", st.data.getJSONArray("videoTypes"));
            o.put("appVideos", r.page(rows));
            return o;
        });

        s.on("academyDetail", r -> {
            JSONObject v = st.need("videos", r.need("id", "视频id"), "视频");
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "appVideoUrl", "appVideoTital", "appVideoExplain", "appVideoImage", "appVideoTime", "createTimestamp"}) {
                o.put(k, v.getString(k));
            }
            return o;
        });
    }

    /** Messages a user sees (his own and those for everyone), newest first. */
    static List<JSONObject> messages(Store st, String uid) {
        List<JSONObject> l = st.where("messages", m -> m.getString("userId") == null || m.getString("userId").isEmpty()
                || uid.equals(m.getString("userId")));
        l.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("createTimestamp")).reversed());
        return l;
    }

    private static boolean isRead(JSONObject m, String uid) {
        JSONArray a = m.getJSONArray("readBy");
        return a != null && a.contains(uid);
    }

    /** Sends a message to one user (nothing when the user is unknown). */
    static void notify(Store st, String userId, int type, String title, String content) {
        if (userId == null || st.byId("users", userId) == null) return;
        JSONObject m = new JSONObject(true);
        m.put("id", st.nextId());
        m.put("userId", userId);
        m.put("type", type);
        m.put("title", title);
        m.put("content", content);
        m.put("createTimestamp", System.currentTimeMillis());
        m.put("readBy", new JSONArray());
        st.add("messages", m);
    }
}
