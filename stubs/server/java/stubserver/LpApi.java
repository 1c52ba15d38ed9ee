// Stand-in for the app's backend server, which can't be had here: home page and properties.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.ApiError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

final class LpApi {
    private LpApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.on("appHomeInfo", r -> {
            JSONObject u = r.user();
            String id = u.getString("id");
            List<JSONObject> own = ReportApi.scope(st, u);
            JSONObject b = new JSONObject(true);
            for (String k : new String[]{"realName", "phone", "logo", "roleName"}) b.put(k, u.getString(k));
            b.put("userId", id);
            b.put("userType", u.getString("userType"));
            b.put("myAccount", Store.fmtMoney(ClientApi.balance(st, id)));
            b.put("parterInviteCount", String.valueOf(ClientApi.invitedClients(st, id).size()));
            b.put("myRepost", String.valueOf(own.size()));
            b.put("myTake", String.valueOf(own.stream().filter(x -> x.getIntValue("reportType") >= 2).count()));
            b.put("myDeal", String.valueOf(own.stream().filter(x -> x.getIntValue("reportType") >= 4).count()));
            b.put("myCustomer", String.valueOf(ClientApi.invitedUsers(st, id).size()));
            b.put("waitRepost", String.valueOf(own.stream().filter(x -> x.getIntValue("reportType") == 0).count()));
            b.put("hasRepost", String.valueOf(own.stream().filter(x -> x.getIntValue("reportType") != 0).count()));
            JSONObject menu = st.first("customMenus", m -> id.equals(m.getString("userId")));
            b.put("myCustomId", menu == null ? "" : menu.getString("id"));
            b.put("myCustomModel", menu == null ? "" : menu.getString("modelContent"));
            b.put("shuffleArrs", st.data.getJSONArray("banners"));
            JSONArray models = new JSONArray();
            for (JSONObject m : st.list("buildModels")) {
                JSONObject bm = new JSONObject(true);
                for (String k : new String[]{"id", "buildModelName", "buildModelType", "buildModelSortId", "buildModelImg", "modelShowType"}) {
                    bm.put(k, m.get(k));
                }
                JSONArray subs = new JSONArray();
                JSONArray buildIds = m.getJSONArray("buildIds");
                for (Object o : m.getJSONArray("homeModelVos") == null ? new JSONArray() : m.getJSONArray("homeModelVos")) {
                    JSONObject sub = (JSONObject) o;
                    JSONObject v = new JSONObject(true);
                    v.put("buildModelId", m.getString("id"));
                    v.put("buildModelSubId", sub.getString("buildModelSubId"));
                    v.put("sortName", sub.getString("sortName"));
                    subs.add(v);
                    if (buildIds == null) buildIds = sub.getJSONArray("buildIds");
                }
                bm.put("homeModelVos", subs);
                bm.put("buildModelBuildVos", items(st, buildIds));
                JSONObject wrap = new JSONObject();
                wrap.put("buildModel", bm);
                models.add(wrap);
            }
            b.put("buildModelsArr", models);
            return b;
        });

        s.on("selectBuildbySubid", r -> {
            String sub = r.need("buildModelSubId", "buildModelSubId");
            for (JSONObject m : st.list("buildModels")) {
                JSONArray subs = m.getJSONArray("homeModelVos");
                if (subs == null) continue;
                for (Object o : subs) {
                    if (sub.equals(((JSONObject) o).getString("buildModelSubId"))) return items(st, ((JSONObject) o).getJSONArray("buildIds"));
                }
            }
            throw new ApiError(404, "榜单不存在");
        });

        s.on("themeActivities", r -> {
            JSONObject t = st.obj("theme");
            JSONObject b = new JSONObject(true);
            b.put("themeIMG", t.getString("themeIMG"));
            b.put("buildInfos", items(st, t.getJSONArray("buildIds")));
            return b;
        });

        s.on("financialList", r -> st.obj("financial"));

        s.on("editCustom", r -> {
            JSONObject u = r.user();
            String content = r.need("modelContent", "菜单");
            JSONArray arr;
            try {
                arr = JSON.parseArray(content);
            } catch (RuntimeException e) {
                throw new ApiError(400, "菜单格式不正确");
            }
            for (Object o : arr) {
                if (!(o instanceof JSONObject) || ((JSONObject) o).getString("name") == null || ((JSONObject) o).getInteger("type") == null) {
                    throw new ApiError(400, "菜单格式不正确");
                }
            }
            JSONObject menu = st.first("customMenus", m -> u.getString("id").equals(m.getString("userId")));
            if (menu == null) {
                menu = new JSONObject(true);
                menu.put("id", st.nextId());
                menu.put("userId", u.getString("id"));
                st.add("customMenus", menu);
            }
            menu.put("modelContent", arr.toJSONString());
            return menu;
        });

        s.on("findCondition", r -> {
            List<JSONObject> out = new ArrayList<>();
            Set<String> streets = split(r.p("addrKey"));
            Set<String> labels = split(r.p("labelSelectIds"));
            labels.addAll(split(r.p("secondSelectIds")));
            Set<String> rooms = split(r.p("bedRoom"));
            Double tStart = r.dbl("priceTotalStart"), tEnd = r.dbl("priceTotalEnd");
            Double pStart = r.dbl("priceStart"), pEnd = r.dbl("priceEnd");
            String name = r.p("buildName");
            for (JSONObject b : builds(st)) {
                if (!r.p("dist").isEmpty() && !r.p("dist").equals(b.getString("dist"))) continue;
                if (!streets.isEmpty() && !streets.contains(b.getString("addrKey"))) continue;
                if (!name.isEmpty() && !b.getString("buildName").contains(name)) continue;
                if (!labelIds(b).containsAll(labels)) continue;
                // the seed holds totals in 元, the app sends its total-price range in 万元
                double minT = Store.money(b.get("minPriceTotal")) / 10000, maxT = Store.money(b.get("maxPriceTotal")) / 10000;
                if (tStart != null && maxT < tStart || tEnd != null && minT > tEnd) continue;
                double price = Store.money(b.get("price")) / 10000; // the app sends unit prices in 10,000 元/m²
                if (pStart != null && price < pStart || pEnd != null && price > pEnd) continue;
                if (!rooms.isEmpty() && houses(b).stream().noneMatch(h -> roomMatches(rooms, h.getIntValue("bedroom")))) continue;
                out.add(item(st, b));
            }
            return r.page(out);
        });

        s.on("findSelectLabels", r -> {
            JSONObject l = st.obj("labels");
            JSONArray b = new JSONArray();
            b.add(l.getJSONArray("groups"));
            b.add(l.getJSONArray("bottom"));
            return b;
        });

        s.on("lpDetails", r -> detail(st, build(st, r.need("id", "楼盘id"))));

        s.on("lpShare", r -> {
            JSONObject b = build(st, r.need("buildId", "楼盘id"));
            JSONObject u = r.userOrNull();
            JSONObject o = new JSONObject(true);
            o.put("buildName", b.getString("buildName"));
            o.put("buildAreaMin", b.getString("minBuildArea"));
            o.put("buildAreaMax", b.getString("maxBuildArea"));
            o.put("buyingPrice", b.getString("minPriceTotal")); // the poster shows it in 万 ("抢购价: X万起")
            o.put("lpUrl", b.getString("logo"));
            o.put("realName", u == null ? "" : u.getString("realName"));
            o.put("phone", u == null ? "" : u.getString("phone"));
            o.put("inviteUrl", "{BASE}page/invite?code=" + (u == null ? "" : u.getString("inviteCode")));
            return o;
        });

        s.on("houserDetails", r -> {
            String id = r.need("id", "户型id");
            for (JSONObject b : builds(st)) {
                for (JSONObject h : houses(b)) {
                    if (!id.equals(h.getString("id"))) continue;
                    if (h.getIntValue("status") != 1) throw new ApiError(201, "该内容暂不可查看!");
                    return houseDetail(st, b, h);
                }
            }
            throw new ApiError(404, "户型不存在");
        });

        s.on("findSelectHouse", r -> {
            JSONObject b = build(st, r.need("buildId", "楼盘id"));
            String room = r.p("bedRoom");
            JSONArray out = new JSONArray();
            for (JSONObject h : houses(b)) {
                if (room.isEmpty() || room.equals(h.getString("bedroom"))) out.add(houseItem(b, h));
            }
            r.total = out.size();
            return out;
        });

        s.on("buildName", r -> {
            Set<String> dists = new TreeSet<>();
            JSONArray list = new JSONArray();
            for (JSONObject b : builds(st)) {
                dists.add(b.getString("dist"));
                if (!r.p("city").isEmpty() && !r.p("city").equals(b.getString("dist"))) continue;
                if (!r.p("buildName").isEmpty() && !b.getString("buildName").contains(r.p("buildName"))) continue;
                JSONObject o = new JSONObject(true);
                o.put("id", b.getIntValue("id"));
                o.put("buildName", b.getString("buildName"));
                o.put("dist", b.getString("dist"));
                o.put("rabatePrice", b.getString("rabatePrice"));
                o.put("idCardNeed", b.getIntValue("idcardNeed"));
                o.put("repostRule", b.getString("repostRule"));
                o.put("repostType", b.getIntValue("repostType"));
                list.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("cicyList", new ArrayList<>(dists));
            o.put("builds", list);
            r.total = list.size();
            return o;
        });

        s.on("selectByUser", r -> {
            JSONObject u = r.user();
            JSONArray out = new JSONArray();
            for (JSONObject b : builds(st)) {
                if (!u.getString("id").equals(b.getString("manageUserId"))) continue;
                if (!r.p("dist").isEmpty() && !r.p("dist").equals(b.getString("dist"))) continue;
                JSONObject o = new JSONObject(true);
                o.put("id", b.getString("id"));
                o.put("buildName", b.getString("buildName"));
                o.put("dist", b.getString("dist"));
                out.add(o);
            }
            r.total = out.size();
            return out;
        });
    }

    // ---------------------------------------------------------------- helpers

    static List<JSONObject> builds(Store st) {
        return st.where("builds", b -> b.getIntValue("isDelete") == 0);
    }

    static JSONObject build(Store st, String id) {
        JSONObject b = st.byId("builds", id);
        if (b == null || b.getIntValue("isDelete") != 0) throw new ApiError(404, "楼盘不存在");
        return b;
    }

    static List<JSONObject> houses(JSONObject b) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = b.getJSONArray("houses");
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    static JSONObject house(JSONObject b, String id) {
        for (JSONObject h : houses(b)) if (h.getString("id").equals(id)) return h;
        return null;
    }

    private static Set<String> split(String s) {
        Set<String> out = new HashSet<>();
        for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    private static boolean roomMatches(Set<String> rooms, int bedroom) {
        for (String r : rooms) {
            if (r.startsWith("@") ? bedroom >= Store.money(r.substring(1)) : r.equals(String.valueOf(bedroom))) return true;
        }
        return false;
    }

    private static Set<String> labelIds(JSONObject b) {
        Set<String> out = new HashSet<>();
        JSONArray a = b.getJSONArray("labelIds");
        if (a != null) for (Object o : a) out.add(String.valueOf(o));
        return out;
    }

    private static String labelName(Store st, String id) {
        JSONObject l = st.obj("labels");
        List<Object> all = new ArrayList<>(l.getJSONArray("bottom"));
        for (Object g : l.getJSONArray("groups")) all.addAll(((JSONObject) g).getJSONArray("labelSelects"));
        for (Object o : all) if (id.equals(((JSONObject) o).getString("id"))) return ((JSONObject) o).getString("labelSelectName");
        return null;
    }

    private static List<String> labelNames(Store st, JSONObject b) {
        List<String> out = new ArrayList<>();
        JSONArray a = b.getJSONArray("labelIds");
        if (a != null) for (Object o : a) {
            String n = labelName(st, String.valueOf(o));
            if (n != null) out.add(n);
        }
        return out;
    }

    static JSONArray items(Store st, JSONArray ids) {
        JSONArray out = new JSONArray();
        if (ids != null) for (Object id : ids) {
            JSONObject b = st.byId("builds", String.valueOf(id));
            if (b != null && b.getIntValue("isDelete") == 0) out.add(item(st, b));
        }
        return out;
    }

    /** A property card (FindHouseBean.BodyBean). */
    static JSONObject item(Store st, JSONObject b) {
        JSONObject o = new JSONObject(true);
        o.put("id", b.getString("id"));
        o.put("buildId", b.getString("id"));
        for (String k : new String[]{"buildName", "logo", "price", "firstLabel", "addrKey", "minBuildArea", "maxBuildArea", "rabatePrice"}) {
            o.put(k, b.getString(k) == null ? "" : b.getString(k));
        }
        JSONArray pref = b.getJSONArray("buildPreferentials");
        o.put("preferentialLabel", pref != null && !pref.isEmpty());
        o.put("buildPreferentials", pref == null ? new JSONArray() : pref);
        JSONArray shows = new JSONArray();
        JSONArray ids = b.getJSONArray("labelIds");
        if (ids != null) for (Object id : ids) {
            String n = labelName(st, String.valueOf(id));
            if (n == null) continue;
            JSONObject l = new JSONObject(true);
            l.put("id", String.valueOf(id));
            l.put("labelShowName", n);
            shows.add(l);
        }
        o.put("labelShows", shows);
        o.put("type", st.label("buildTypes", b.get("type")));
        o.put("sellStatus", b.getIntValue("sellStatus"));
        o.put("lat", b.getDoubleValue("lat"));
        o.put("lng", b.getDoubleValue("lng"));
        return o;
    }

    /** LpDetailsBean.BodyBean: the seed record with its JSON-in-text fields and the computed ones. */
    static JSONObject detail(Store st, JSONObject b) {
        JSONObject o = JSON.parseObject(JSON.toJSONString(b), com.alibaba.fastjson.parser.Feature.OrderedField);
        o.remove("houses");
        o.remove("labelIds");
        o.remove("commissionAmount");
        o.remove("buildPreferentials");
        o.put("lat", b.getString("lat"));
        o.put("lng", b.getString("lng"));
        for (String k : new String[]{"targetGuest", "takeAward", "takeGuest", "buildSell", "buildingType"}) text(o, k);
        JSONObject rd = o.getJSONObject("rabateDetail");
        if (rd != null) text(rd, "rabateCommissionDetail");
        JSONObject img = o.getJSONObject("buildImage");
        if (img != null) {
            text(img, "buildInformationUrl");
            for (String k : new String[]{"realisticUrl", "lpUrl"}) {
                JSONArray a = img.getJSONArray(k);
                img.put(k, a == null ? "[]" : "[" + String.join(", ", a.toJavaList(String.class)) + "]");
            }
        }
        o.put("buildLabelShows", labelNames(st, b));
        JSONArray hs = new JSONArray();
        Set<Integer> rooms = new TreeSet<>();
        for (JSONObject h : houses(b)) {
            hs.add(houseItem(b, h));
            rooms.add(h.getIntValue("bedroom"));
        }
        o.put("houses", hs);
        o.put("bedRooms", JSON.toJSONString(rooms));
        JSONArray pref = b.getJSONArray("buildPreferentials");
        o.put("preferentialLabel", pref != null && !pref.isEmpty());
        o.put("reportCount", String.valueOf(st.where("reports", x -> b.getString("id").equals(x.getString("buildId"))).size()));
        JSONObject agent = st.byId("users", b.getString("manageUserId"));
        o.put("userLogo", agent == null ? "" : agent.getString("logo"));
        o.put("realName", agent == null ? "" : agent.getString("realName"));
        o.put("roleName", agent == null ? "" : agent.getString("roleName"));
        o.put("userPhone", agent == null ? "" : agent.getString("phone"));
        o.put("manageUserName", agent == null ? "" : agent.getString("realName"));
        return o;
    }

    /** A house type row (HouseListBean / ReportHouseBean). */
    static JSONObject houseItem(JSONObject b, JSONObject h) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "houseType", "bedroom", "room", "toilet", "buildArea", "price", "priceTotal",
                "orientations", "managePrice", "sellStatus", "status", "rabatePrice", "ownYear", "houseDesc"}) {
            if (h.containsKey(k)) o.put(k, h.get(k));
        }
        o.put("imageUrl", h.getJSONArray("imageUrl") == null ? "[]" : h.getJSONArray("imageUrl").toJSONString());
        o.put("buildId", b.getString("id"));
        o.put("nbuildId", b.getString("id"));
        o.put("nbuildName", b.getString("buildName"));
        return o;
    }

    private static JSONObject houseDetail(Store st, JSONObject b, JSONObject h) {
        JSONObject o = houseItem(b, h);
        o.put("buildName", b.getString("buildName"));
        Set<Integer> rooms = new TreeSet<>();
        for (JSONObject x : houses(b)) rooms.add(x.getIntValue("bedroom"));
        o.put("bedRooms", JSON.toJSONString(rooms));
        o.put("advertising", b.getString("advertising"));
        for (String k : new String[]{"houseSuperiority", "houseInferiority", "houseSpare"}) {
            o.put(k, h.getJSONArray(k) == null ? "[]" : h.getJSONArray(k).toJSONString());
        }
        o.put("designAlj", h.getJSONArray("designs") == null ? "[]" : h.getJSONArray("designs").toJSONString());
        o.put("deliveryDesign", h.getJSONObject("deliveryDesign"));
        JSONArray rec = new JSONArray();
        for (JSONObject other : houses(b)) {
            if (!other.getString("id").equals(h.getString("id")) && other.getIntValue("status") == 1) rec.add(houseItem(b, other));
        }
        o.put("houseRecommend", rec.toJSONString());
        return o;
    }

    /** Turns a JSON array/object held in the seed into the text the bean's String field expects. */
    private static void text(JSONObject o, String k) {
        Object v = o.get(k);
        if (v != null && !(v instanceof String)) o.put(k, JSON.toJSONString(v));
    }
}
