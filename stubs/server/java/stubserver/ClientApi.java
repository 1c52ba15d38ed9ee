// Stand-in for the app's backend server, which can't be had here: clients, invites, entrusts, money.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.ApiError;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ClientApi {
    private ClientApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.on("sourceInsert", r -> {
            JSONObject me = r.user();
            String name = r.need("userName", "客户姓名");
            String phone = r.need("phone", "客户手机号");
            if (!Store.isPhone(phone)) throw new ApiError(400, "请输入正确的客户手机号");
            String op = r.p("operationUser").isEmpty() ? me.getString("id") : r.p("operationUser");
            st.need("users", op, "委托人");
            if (st.first("sources", x -> phone.equals(x.getString("phone"))) != null) throw new ApiError(514, "该客户已被委托");
            long now = System.currentTimeMillis();
            JSONObject x = new JSONObject(true);
            x.put("id", st.nextId());
            x.put("userName", name);
            x.put("phone", phone);
            x.put("userSex", r.p("userSex"));
            x.put("userVip", r.p("userVip"));
            for (String k : new String[]{"userSelectArea", "userSelectHouse", "userSelectPrice", "userSelectUse", "count", "sourceRemark"}) {
                if (!r.p(k).isEmpty()) x.put(k, r.p(k));
            }
            x.put("operationUser", op);
            x.put("createTimestamp", now);
            x.put("status", 1);
            JSONArray timeline = new JSONArray();
            JSONObject t = new JSONObject(true);
            t.put("reportType", 7);
            t.put("createTimestamp", now);
            t.put("remark", r.p("sourceRemark").isEmpty() ? "提交委托" : r.p("sourceRemark"));
            t.put("subStatus", "委托成功");
            timeline.add(t);
            x.put("timeline", timeline);
            st.add("sources", x);
            JSONObject o = new JSONObject(true);
            o.put("id", x.getString("id"));
            o.put("status", 1);
            return o;
        });

        s.on("myInviteClient", r -> {
            JSONObject me = r.user();
            String id = me.getString("id");
            String type = r.p("type");
            List<JSONObject> rows = new ArrayList<>();
            if (type.equals("2")) {
                for (JSONObject x : sourcesOf(st, id)) rows.add(userRow(x.getString("id"), x.getString("userName"), x, 1));
            } else if (type.equals("3")) {
                for (JSONObject x : invitedUsers(st, id)) rows.add(userRow(x.getString("id"), x.getString("realName"), x, 0));
            } else {
                for (JSONObject x : invitedClients(st, id)) {
                    boolean entrusted = st.first("sources", y -> x.getString("phone").equals(y.getString("phone"))) != null;
                    rows.add(userRow(x.getString("id"), x.getString("realName"), x, entrusted ? 1 : 0));
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("userList", r.page(rows));
            o.put("total", rows.size());
            o.put("count", rows.size());
            return o;
        });

        s.on("myInviteClientDetail", r -> {
            r.user();
            String id = r.need("clientId", "客户id");
            JSONObject c = st.byId("clients", id);
            if (c == null) c = st.byId("users", id);
            if (c == null) throw new ApiError(404, "客户不存在");
            String phone = c.getString("phone");
            JSONObject o = new JSONObject(true);
            o.put("realName", c.getString("realName"));
            o.put("phone", phone);
            o.put("createTimestamp", c.getLongValue("createTimestamp"));
            JSONArray list = new JSONArray();
            for (JSONObject x : byPhone(st, phone)) {
                JSONObject b = st.byId("builds", x.getString("buildId"));
                JSONObject e = new JSONObject(true);
                e.put("reportType", x.getIntValue("reportType"));
                e.put("reportSubType", x.getIntValue("reportSubType"));
                e.put("createTimestamp", x.getLongValue("createTimestamp"));
                e.put("remark", b == null ? "" : b.getString("buildName"));
                e.put("type", 0);
                list.add(e);
            }
            o.put("reportList", list);
            return o;
        });

        s.on("myReportSourceDetail", r -> {
            r.user();
            String phone = r.need("phone", "手机号");
            JSONObject src = st.first("sources", x -> phone.equals(x.getString("phone")));
            if (src == null) throw new ApiError(404, "委托客户不存在");
            List<JSONObject> list = new ArrayList<>();
            JSONArray tl = src.getJSONArray("timeline");
            if (tl != null) for (int i = 0; i < tl.size(); i++) {
                JSONObject t = new JSONObject(true);
                t.putAll(tl.getJSONObject(i));
                if (t.getString("subStatus") == null) t.put("subStatus", "");
                if (t.getString("remark") == null) t.put("remark", "");
                t.put("report", new JSONArray());
                list.add(t);
            }
            for (JSONObject x : byPhone(st, phone)) {
                JSONObject b = st.byId("builds", x.getString("buildId"));
                JSONObject child = new JSONObject(true);
                child.put("buildName", b == null ? "" : b.getString("buildName"));
                child.put("remark", x.getString("remark") == null ? "" : x.getString("remark"));
                child.put("createTimestamp", x.getLongValue("createTimestamp"));
                JSONObject e = new JSONObject(true);
                e.put("reportType", Math.max(1, Math.min(5, x.getIntValue("reportType"))));
                e.put("createTimestamp", x.getLongValue("createTimestamp"));
                e.put("remark", child.getString("buildName"));
                JSONArray kids = new JSONArray();
                kids.add(child);
                e.put("report", kids);
                e.put("subStatus", st.label("reportSubTypes", x.get("reportSubType")));
                list.add(e);
            }
            list.sort(Comparator.comparingLong((JSONObject e) -> e.getLongValue("createTimestamp")).reversed());
            JSONObject o = new JSONObject(true);
            o.put("realName", src.getString("userName"));
            o.put("phone", phone);
            o.put("createTimestamp", src.getLongValue("createTimestamp"));
            o.put("reportList", list);
            return o;
        });

        s.on("findQueue", r -> {
            JSONObject u = r.subject("userId");
            String status = r.need("status", "status");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : sourcesOf(st, u.getString("id"))) {
                if (!status.equals(x.getString("status"))) continue;
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"id", "userName", "phone", "createTimestamp", "status"}) o.put(k, x.get(k));
                rows.add(o);
            }
            return r.page(rows);
        });

        s.on("findPartSource", r -> {
            r.user();
            String pid = r.need("partnerId", "partnerId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : sourcesOf(st, pid)) {
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"id", "userName", "phone", "createTimestamp"}) o.put(k, x.get(k));
                rows.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("userList", r.page(rows));
            o.put("total", rows.size());
            return o;
        });

        s.on("findPartUserInvite", r -> {
            r.user();
            String pid = r.need("clientId", "clientId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : invitedClients(st, pid)) rows.add(userRow(x.getString("id"), x.getString("realName"), x, 0));
            JSONObject o = new JSONObject(true);
            o.put("userList", r.page(rows));
            o.put("inviteCount", rows.size());
            return o;
        });

        s.on("myCommission", r -> {
            JSONObject u = r.subject("userId");
            String type = r.p("commissionType");
            List<JSONObject> all = st.where("commissions", c -> u.getString("id").equals(c.getString("userId")));
            all.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("createTime")).reversed());
            double sum = 0, await = 0;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : all) {
                double m = Store.money(c.get("currentMoney"));
                sum += m;
                if (!"3".equals(c.getString("commissionType"))) await += m;
                if (!type.isEmpty() && !type.equals(c.getString("commissionType"))) continue;
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"id", "name", "phone", "bedRoom", "room", "houseType", "createTime", "currentMoney"}) o.put(k, c.get(k));
                rows.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("totalCommission", Store.fmtMoney(sum));
            o.put("awaitCommission", Store.fmtMoney(await));
            o.put("commissionDetial", r.page(rows));
            return o;
        });

        s.on("findAccount", r -> {
            JSONObject u = r.user();
            JSONObject acc = st.first("accounts", a -> u.getString("id").equals(a.getString("userId")));
            JSONObject o = new JSONObject(true);
            o.put("amount", Store.fmtMoney(balance(st, u.getString("id"))));
            o.put("userCard", acc == null ? null : acc.getJSONObject("userCard"));
            return o;
        });
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject userRow(String id, String name, JSONObject x, int flag) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("realName", name);
        o.put("phone", x.getString("phone"));
        o.put("createTimestamp", x.getLongValue("createTimestamp"));
        o.put("userSourseFlag", flag);
        return o;
    }

    private static List<JSONObject> newest(List<JSONObject> l) {
        l.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue("createTimestamp")).reversed());
        return l;
    }

    private static List<JSONObject> byPhone(Store st, String phone) {
        return newest(st.where("reports", x -> phone != null && phone.equals(x.getString("phone"))));
    }

    /** Clients who came in through the user's invite. */
    static List<JSONObject> invitedClients(Store st, String userId) {
        return newest(st.where("clients", c -> userId.equals(c.getString("inviterId"))));
    }

    /** App users (partners) the user invited. */
    static List<JSONObject> invitedUsers(Store st, String userId) {
        return newest(st.where("users", u -> userId.equals(u.getString("inviterId"))));
    }

    /** Clients the user entrusted. */
    static List<JSONObject> sourcesOf(Store st, String userId) {
        return newest(st.where("sources", x -> userId.equals(x.getString("operationUser"))));
    }

    /** Settled commission of a user. */
    static double balance(Store st, String userId) {
        double sum = 0;
        for (JSONObject c : st.where("commissions", c -> userId.equals(c.getString("userId")) && "3".equals(c.getString("commissionType")))) {
            sum += Store.money(c.get("currentMoney"));
        }
        return sum;
    }
}
