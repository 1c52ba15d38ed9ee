// Stand-in for the app's backend server, which can't be had here: client reports (报备).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.ApiError;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class ReportApi {
    private ReportApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.on("addReport", r -> {
            JSONObject me = r.user();
            JSONObject reporter = r.p("reportUser").isEmpty() ? me : st.need("users", r.p("reportUser"), "报备人");
            JSONArray ids;
            try {
                ids = JSON.parseArray(r.need("lpId", "楼盘"));
            } catch (RuntimeException e) {
                throw new ApiError(400, "楼盘参数不正确");
            }
            if (ids == null || ids.isEmpty()) throw new ApiError(400, "请选择报备楼盘");
            int max = st.obj("reportConfig").getIntValue("maxBuilds");
            if (max > 0 && ids.size() > max) throw new ApiError(400, "一次最多报备" + max + "个楼盘");
            String name = r.need("name", "客户姓名");
            String phone = r.need("phone", "客户手机号");
            if (!Store.isPhone(phone)) throw new ApiError(400, "请输入正确的客户手机号");
            boolean hidden = r.p("hiddenNumber").equals("1");
            String checking = r.need("checkingTime", "预计到访时间");
            List<JSONObject> builds = new ArrayList<>();
            for (Object id : ids) {
                JSONObject b = LpApi.build(st, String.valueOf(id));
                String bn = b.getString("buildName");
                if (b.getIntValue("idcardNeed") == 1 && r.p("cardId").isEmpty()) throw new ApiError(400, bn + "报备需填写身份证号");
                JSONObject dup = st.first("reports", x -> b.getString("id").equals(x.getString("buildId"))
                        && phone.equals(x.getString("phone")) && !abnormal(st, x));
                if (dup != null) throw new ApiError(400, "客户" + name + "已在" + bn + "报备，请勿重复报备");
                builds.add(b);
            }
            long now = System.currentTimeMillis();
            String batch = "BB" + new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + st.nextId();
            JSONArray out = new JSONArray();
            for (JSONObject b : builds) {
                JSONObject x = new JSONObject(true);
                x.put("id", st.nextId());
                x.put("reportId", batch);
                x.put("reportUser", reporter.getString("id"));
                x.put("buildId", b.getString("id"));
                x.put("name", name);
                x.put("phone", phone);
                x.put("gender", r.num("gender", 0));
                x.put("cardId", r.p("cardId"));
                // repostType 1 needs the full number: the screen's switch hides it only where allowed
                x.put("hiddenNumber", hidden && b.getIntValue("repostType") != 1 ? "1" : "0");
                x.put("checkingTime", checking);
                x.put("createTimestamp", now);
                x.put("reportType", 0);
                x.put("reportSubType", 0);
                x.put("history", new JSONArray());
                history(x, b, 0, 0, "预计到访 " + checking, "", now);
                st.add("reports", x);
                MsgApi.notify(st, b.getString("manageUserId"), 2, "新报备待处理",
                        reporter.getString("realName") + "报备了客户" + name + "（" + b.getString("buildName") + "）");
                JSONObject o = new JSONObject(true);
                o.put("id", x.getString("id"));
                o.put("reportId", batch);
                o.put("buildName", b.getString("buildName"));
                out.add(o);
            }
            return out;
        });

        s.on("findRepostConfig", r -> st.obj("reportConfig"));

        s.on("findPageApp", r -> {
            JSONObject u = r.subject("reportUser");
            String type = r.p("reportType"), sub = r.p("reportSubType"), bn = r.p("buildName");
            String up = r.p("reportUserPhone"), phone = r.p("phone"), ep = r.p("employeePhone");
            long begin = (long) Store.money(r.p("beginStamp"));
            String endRaw = r.p("endStamp");
            // a picked end day means the whole day: keep reports up to that day's end
            long end = endRaw.isEmpty() ? Long.MAX_VALUE : Instant.ofEpochMilli((long) Store.money(endRaw)).atZone(ZoneId.systemDefault())
                    .toLocalDate().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1;
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : scope(st, u)) {
                JSONObject b = st.byId("builds", x.getString("buildId"));
                JSONObject rep = st.byId("users", x.getString("reportUser"));
                if (!type.isEmpty() && !type.equals(x.getString("reportType"))) continue;
                if (!sub.isEmpty() && !sub.equals(x.getString("reportSubType"))) continue;
                if (!bn.isEmpty() && (b == null || !b.getString("buildName").contains(bn))) continue;
                if (!up.isEmpty() && (rep == null || !rep.getString("phone").contains(up))) continue;
                if (!phone.isEmpty() && !x.getString("phone").contains(phone)) continue;
                JSONObject emp = b == null ? null : st.byId("users", b.getString("manageUserId"));
                if (!ep.isEmpty() && (emp == null || !emp.getString("phone").contains(ep))) continue;
                long t = x.getLongValue("createTimestamp");
                if (t < begin || t > end) continue;
                out.add(row(st, x));
            }
            return r.page(out);
        });

        s.on("findApp", r -> {
            JSONObject u = r.subject("reportUser");
            String type = r.p("reportType");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : own(st, u.getString("id"))) {
                int t = x.getIntValue("reportType");
                boolean ok = type.isEmpty() || (type.equals("1") ? t <= 1 : type.equals("4") ? t >= 4 : type.equals(String.valueOf(t)));
                if (ok) out.add(row(st, x));
            }
            return r.page(out);
        });

        s.on("findPageAbnormal", r -> {
            JSONObject u = r.subject("reportUser");
            String sub = r.p("reportSubType");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : scope(st, u)) {
                if (!abnormal(st, x)) continue;
                if (!sub.isEmpty() && !sub.equals(x.getString("reportSubType"))) continue;
                out.add(row(st, x));
            }
            return r.page(out);
        });

        s.on("findDetail", r -> {
            JSONObject me = r.user();
            JSONObject x = visible(st, me, r.need("id", "报备id"));
            List<JSONObject> rows = new ArrayList<>();
            rows.add(detailRow(st, x));
            for (JSONObject o : st.where("reports", y -> y != x && x.getString("reportId").equals(y.getString("reportId")))) {
                rows.add(detailRow(st, o));
            }
            r.total = rows.size();
            return rows;
        });

        s.on("findHistory", r -> {
            JSONObject me = r.user();
            JSONObject x = visible(st, me, r.need("repost", "报备id"));
            List<Object> h = new ArrayList<>(x.getJSONArray("history"));
            Collections.reverse(h);
            r.total = h.size();
            return h;
        });

        s.on("quickRepost", r -> {
            JSONObject me = r.user();
            JSONObject x = visible(st, me, r.need("id", "报备id"));
            if (x.getIntValue("reportSubType") != 15) throw new ApiError(400, "只有已过保护期的报备可以快捷报备");
            JSONObject b = st.byId("builds", x.getString("buildId"));
            long now = System.currentTimeMillis();
            x.put("reportType", 0);
            x.put("reportSubType", 0);
            x.put("createTimestamp", now);
            x.remove("updateTimestamp");
            history(x, b, 0, 0, "快捷报备", "", now);
            MsgApi.notify(st, b.getString("manageUserId"), 2, "新报备待处理", "客户" + x.getString("name") + "重新报备（" + b.getString("buildName") + "）");
            return null;
        });

        s.on("updateReportState", r -> {
            JSONObject me = r.user();
            if (me.getIntValue("userType") != 3) throw new ApiError(403, "无权限修改报备状态");
            JSONObject x = st.need("reports", r.need("id", "报备id"), "报备");
            JSONObject b = st.byId("builds", x.getString("buildId"));
            if (!r.p("buildId").isEmpty() && !r.p("buildId").equals(x.getString("buildId"))) throw new ApiError(400, "报备楼盘不匹配");
            String sub = r.p("reportSubType"), type = r.p("reportType");
            if (sub.isEmpty() && type.isEmpty()) throw new ApiError(400, "请选择报备状态");
            if (!sub.isEmpty() && st.label("reportSubTypes", sub).isEmpty()) throw new ApiError(400, "报备状态不正确");
            if (!type.isEmpty() && st.label("reportTypes", type).isEmpty()) throw new ApiError(400, "报备状态不正确");
            int subCode = sub.isEmpty() ? firstSub(st, Integer.parseInt(type)) : Integer.parseInt(sub);
            int typeCode = type.isEmpty() ? subCode / 10 : Integer.parseInt(type);
            String houseId = r.p("houseId");
            if (!houseId.isEmpty()) {
                if (LpApi.house(b, houseId) == null) throw new ApiError(400, "房源不存在");
                x.put("houseId", houseId);
            }
            if (!r.p("phone").isEmpty()) {
                if (!Store.isPhone(r.p("phone"))) throw new ApiError(400, "请输入正确的客户手机号");
                x.put("phone", r.p("phone"));
                x.put("hiddenNumber", "0");
            }
            long now = System.currentTimeMillis();
            x.put("reportType", typeCode);
            x.put("reportSubType", subCode);
            x.put("operationUser", me.getString("id"));
            x.put("updateTimestamp", now);
            x.put("remark", r.p("remark"));
            history(x, b, typeCode, subCode, r.p("remark"), r.p("imageUrl"), now);
            String ct = st.obj("commissionBySubType").getString(String.valueOf(subCode));
            if (ct != null) commission(st, x, b, ct, now);
            MsgApi.notify(st, x.getString("reportUser"), 2, "报备状态更新", "客户" + x.getString("name") + "（" + b.getString("buildName")
                    + "）的报备状态已更新为：" + st.label("reportSubTypes", subCode));
            return row(st, x);
        });
    }

    // ---------------------------------------------------------------- helpers

    /** Reports a user sees: a staff member those of the properties he manages, others their own. */
    static List<JSONObject> scope(Store st, JSONObject u) {
        String id = u.getString("id");
        if (u.getIntValue("userType") != 3) return own(st, id);
        List<JSONObject> out = st.where("reports", x -> {
            JSONObject b = st.byId("builds", x.getString("buildId"));
            return b != null && id.equals(b.getString("manageUserId"));
        });
        out.sort(NEWEST);
        return out;
    }

    static List<JSONObject> own(Store st, String userId) {
        List<JSONObject> out = st.where("reports", x -> userId.equals(x.getString("reportUser")));
        out.sort(NEWEST);
        return out;
    }

    private static final Comparator<JSONObject> NEWEST = (a, b) -> Long.compare(b.getLongValue("createTimestamp"), a.getLongValue("createTimestamp"));

    static boolean abnormal(Store st, JSONObject x) {
        JSONArray a = st.data.getJSONArray("abnormalSubTypes");
        return a != null && a.contains(x.getIntValue("reportSubType"));
    }

    private static int firstSub(Store st, int type) {
        if (type == 0) return 0;
        int best = Integer.MAX_VALUE;
        for (String k : st.obj("reportSubTypes").keySet()) {
            int c = Integer.parseInt(k);
            if (c / 10 == type && c < best) best = c;
        }
        if (best == Integer.MAX_VALUE) throw new ApiError(400, "报备状态不正确");
        return best;
    }

    /** A report the user may open: his own, or one of the properties a staff member manages. */
    private static JSONObject visible(Store st, JSONObject me, String id) {
        JSONObject x = st.need("reports", id, "报备");
        if (me.getIntValue("userType") != 3 && !me.getString("id").equals(x.getString("reportUser"))) {
            throw new ApiError(403, "无权查看该报备");
        }
        return x;
    }

    private static void history(JSONObject x, JSONObject b, int type, int sub, String remark, String images, long time) {
        JSONObject h = new JSONObject(true);
        h.put("reportType", type);
        h.put("reportSubType", sub);
        h.put("time", time);
        JSONObject item = new JSONObject(true);
        item.put("buildName", b == null ? "" : b.getString("buildName"));
        item.put("remark", remark);
        item.put("imageUrl", images);
        JSONArray items = new JSONArray();
        items.add(item);
        h.put("userRepostHistory", items);
        x.getJSONArray("history").add(h);
    }

    /** Creates or moves on the commission of a report that reached the commission stage. */
    private static void commission(Store st, JSONObject x, JSONObject b, String type, long now) {
        x.put("commissionType", type);
        x.put("commissionSubType", x.getString("reportSubType"));
        JSONObject c = st.first("commissions", o -> x.getString("id").equals(o.getString("reportRowId")));
        if (c == null) {
            c = new JSONObject(true);
            c.put("id", st.nextId());
            c.put("reportRowId", x.getString("id"));
            c.put("userId", x.getString("reportUser"));
            c.put("name", x.getString("name"));
            c.put("phone", x.getString("phone"));
            c.put("createTime", now);
            c.put("currentMoney", Store.fmtMoney(Store.money(b.get("commissionAmount"))));
            st.add("commissions", c);
        }
        JSONObject h = x.getString("houseId") == null ? null : LpApi.house(b, x.getString("houseId"));
        if (h != null) {
            c.put("houseType", h.getString("houseType"));
            c.put("bedRoom", h.get("bedroom"));
            c.put("room", h.get("room"));
        }
        c.put("commissionType", type);
    }

    /** The client's phone as shown: 136****2662 for a hidden-number report. */
    private static String shownPhone(JSONObject x) {
        String p = x.getString("phone");
        return "1".equals(x.getString("hiddenNumber")) && p.length() == 11 ? p.substring(0, 3) + "****" + p.substring(7) : p;
    }

    /** A list row (ReportBean.BodyBean): statuses as display text. */
    static JSONObject row(Store st, JSONObject x) {
        JSONObject b = st.byId("builds", x.getString("buildId"));
        JSONObject rep = st.byId("users", x.getString("reportUser"));
        JSONObject o = new JSONObject(true);
        o.put("id", x.getString("id"));
        o.put("reportId", x.getString("reportId"));
        o.put("name", x.getString("name"));
        o.put("phone", shownPhone(x));
        o.put("reportUserName", rep == null ? "" : rep.getString("realName"));
        o.put("reportUserPhone", rep == null ? "" : rep.getString("phone"));
        o.put("buildName", b == null ? "" : b.getString("buildName"));
        o.put("createTimestamp", x.getLongValue("createTimestamp"));
        o.put("reportType", st.label("reportTypes", x.get("reportType")));
        o.put("reportSubType", st.label("reportSubTypes", x.get("reportSubType")));
        o.put("commissionType", x.getString("commissionType") == null ? "" : st.label("commissionTypes", x.get("commissionType")));
        o.put("commissionSubType", x.getString("commissionSubType") == null ? "" : st.label("reportSubTypes", x.get("commissionSubType")));
        return o;
    }

    /** A detail row (ReportDetailsBean.BodyBean): statuses as codes. */
    private static JSONObject detailRow(Store st, JSONObject x) {
        JSONObject b = st.byId("builds", x.getString("buildId"));
        JSONObject rep = st.byId("users", x.getString("reportUser"));
        JSONObject op = st.byId("users", x.getString("operationUser"));
        JSONObject emp = b == null ? null : st.byId("users", b.getString("manageUserId"));
        JSONObject client = st.first("clients", c -> x.getString("phone").equals(c.getString("phone")));
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "reportId", "buildId", "name", "phone", "cardId", "remark", "commissionSubType"}) {
            o.put(k, x.getString(k) == null ? "" : x.getString(k));
        }
        // U.getRePortTypYGF counts commission states from 0, the commission list from 1.
        o.put("commissionType", x.getString("commissionType") == null ? "" : String.valueOf(x.getIntValue("commissionType") - 1));
        o.put("phone", shownPhone(x));
        o.put("clientId", client == null ? "" : client.getString("id"));
        o.put("buildName", b == null ? "" : b.getString("buildName"));
        o.put("createTime", x.getLongValue("createTimestamp"));
        o.put("gender", x.getIntValue("gender"));
        o.put("reportType", x.getIntValue("reportType"));
        o.put("reportSubType", x.getIntValue("reportSubType"));
        o.put("reportUserName", rep == null ? "" : rep.getString("realName"));
        o.put("reportUserPhone", rep == null ? "" : rep.getString("phone"));
        o.put("partnerPhone", rep == null ? "" : rep.getString("phone"));
        o.put("clientSourceName", st.obj("reportConfig").getString("clientSourceName"));
        o.put("operationUserName", op == null ? "" : op.getString("realName"));
        o.put("employeeName", emp == null ? "" : emp.getString("realName"));
        o.put("employeePhone", emp == null ? "" : emp.getString("phone"));
        o.put("updateTime", x.containsKey("updateTimestamp") ? Store.time(x.getLongValue("updateTimestamp")) : "");
        return o;
    }
}
