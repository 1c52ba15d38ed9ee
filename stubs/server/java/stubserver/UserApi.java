// Stand-in for the app's backend server, which can't be had here: start-up, login and the user.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.ApiError;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class UserApi {
    private UserApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.on("findVersion", r -> {
            JSONObject v = st.obj("version").getJSONObject(r.need("appType", "appType"));
            if (v == null) throw new ApiError(404, "不支持的应用类型");
            return v;
        });

        s.on("updateUserTimes", r -> {
            JSONObject u = r.user();
            String type = r.need("visitType", "visitType");
            JSONObject visits = u.getJSONObject("visits");
            if (visits == null) u.put("visits", visits = new JSONObject());
            int n = visits.getIntValue(type) + 1;
            visits.put(type, n);
            JSONObject b = new JSONObject();
            b.put("visitType", type);
            b.put("times", n);
            return b;
        });

        s.on("getPhoneCode", r -> {
            String phone = r.need("phone", "手机号");
            String codeType = r.need("codeType", "codeType");
            if (!Store.isPhone(phone)) throw new ApiError(400, "手机号格式不正确");
            if (!codeType.equals("login") && !codeType.equals("update")) throw new ApiError(400, "不支持的验证码类型");
            if (codeType.equals("update") && st.userByPhone(phone) != null) throw new ApiError(400, "该手机号已被使用");
            JSONObject sms = st.obj("sms");
            int len = sms.getIntValue("codeLength") > 0 ? sms.getIntValue("codeLength") : 4;
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < len; i++) code.append(Store.RANDOM.nextInt(10));
            long ttl = sms.getLongValue("ttlSeconds") > 0 ? sms.getLongValue("ttlSeconds") : 300;
            st.codes.put(phone + "|" + codeType, new Store.Code(code.toString(), System.currentTimeMillis() + ttl * 1000));
            StubServer.smsSent(phone, codeType, code.toString());
            return null;
        });

        s.on("phoneLogin", r -> {
            String phone = r.need("phone", "手机号");
            String code = r.need("code", "验证码");
            String codeType = r.p("codeType").isEmpty() ? "login" : r.p("codeType");
            st.checkCode(phone, codeType, code, false);
            JSONObject u = st.userByPhone(phone);
            if (u == null) throw new ApiError(230, "该手机号尚未注册");
            if (u.getString("realName") == null || u.getString("realName").isEmpty()) throw new ApiError(249, "请完善个人信息");
            st.checkCode(phone, codeType, code, true);
            st.issueToken(u);
            return userBody(u);
        });

        s.on("login", r -> {
            String unionId = r.p("unionId");
            String openId = r.p("openId");
            if (unionId.isEmpty() && openId.isEmpty()) throw new ApiError(400, "微信授权信息不能为空");
            JSONObject u = st.first("users", x -> (!unionId.isEmpty() && unionId.equals(x.getString("unionId")))
                    || (!openId.isEmpty() && openId.equals(x.getString("openId"))));
            if (u == null || u.getString("realName") == null || u.getString("realName").isEmpty()) {
                throw new ApiError(249, "请完善个人信息");
            }
            if (!r.p("nickName").isEmpty()) u.put("nickName", r.p("nickName"));
            st.issueToken(u);
            return userBody(u);
        });

        s.on("completUserinfo", r -> {
            String realName = r.need("realName", "姓名");
            String unionId = r.p("unionId");
            String openId = r.p("openId");
            JSONObject u;
            if (!unionId.isEmpty() || !openId.isEmpty()) {
                u = st.first("users", x -> (!unionId.isEmpty() && unionId.equals(x.getString("unionId")))
                        || (!openId.isEmpty() && openId.equals(x.getString("openId"))));
                if (u == null) {
                    u = newUser(st, "");
                    u.put("unionId", unionId);
                    u.put("openId", openId);
                }
                if (!r.p("avatarUrl").isEmpty()) u.put("logo", r.p("avatarUrl"));
            } else {
                String phone = r.need("phone", "手机号");
                if (!Store.isPhone(phone)) throw new ApiError(400, "手机号格式不正确");
                st.checkCode(phone, "login", r.need("code", "验证码"), true);
                u = st.userByPhone(phone);
                if (u == null) u = newUser(st, phone);
            }
            u.put("realName", realName);
            st.issueToken(u);
            return userBody(u);
        });

        s.on("userUpdate", r -> {
            JSONObject u = r.user();
            boolean changed = false;
            String phone = r.p("phone");
            if (!phone.isEmpty()) {
                if (!Store.isPhone(phone)) throw new ApiError(400, "手机号格式不正确");
                if (phone.equals(u.getString("phone"))) throw new ApiError(400, "新手机号与原手机号相同");
                if (st.userByPhone(phone) != null) throw new ApiError(400, "该手机号已被使用");
                String codeType = r.p("codeType").isEmpty() ? "update" : r.p("codeType");
                st.checkCode(phone, codeType, r.need("code", "验证码"), true);
                u.put("phone", phone);
                changed = true;
            }
            if (!r.p("avatarUrl").isEmpty()) {
                u.put("logo", r.p("avatarUrl"));
                changed = true;
            }
            if (!r.p("nickName").isEmpty()) {
                u.put("nickName", r.p("nickName"));
                changed = true;
            }
            if (!changed) throw new ApiError(400, "没有要修改的内容");
            return userBody(u);
        });

        s.on("upLoad", r -> {
            r.user();
            Store.Upload f = r.files.get("file");
            if (f == null || f.data.length == 0) throw new ApiError(400, "请选择要上传的文件");
            if (f.data.length > 20 * 1024 * 1024) throw new ApiError(400, "文件过大");
            String ext = f.name.contains(".") ? f.name.substring(f.name.lastIndexOf('.')).replaceAll("[^\\w.]", "") : "";
            String type = r.p("type").replaceAll("[^\\w]", "");
            String name = (type.isEmpty() ? "file" : type) + "-" + st.nextId() + ext;
            st.uploads.put(name, new Store.Upload(name, f.contentType, f.data));
            return "{BASE}files/" + name;
        });

        s.on("selectUserInfo", r -> {
            JSONObject u = r.subject("userId");
            String id = u.getString("id");
            JSONObject b = new JSONObject();
            b.put("reportCount", ReportApi.scope(st, u).size());
            b.put("inviteCount", u.getIntValue("userType") == 3 ? ClientApi.invitedUsers(st, id).size() : ClientApi.invitedClients(st, id).size());
            b.put("sourceCount", ClientApi.sourcesOf(st, id).size());
            JSONObject inviter = st.byId("users", u.getString("inviterId"));
            b.put("inviteUserName", inviter == null ? "" : inviter.getString("realName"));
            b.put("inviteUserPhone", inviter == null ? "" : inviter.getString("phone"));
            return b;
        });

        s.on("wxpayUnifiedorder", r -> {
            JSONObject u = r.user();
            String appId = r.need("appId", "appId");
            int total = r.num("totalFree", -1);
            if (total <= 0) throw new ApiError(400, "支付金额不正确");
            JSONObject cfg = st.obj("wxpay");
            JSONObject order = new JSONObject();
            order.put("id", st.nextId());
            order.put("userId", u.getString("id"));
            order.put("totalFree", total);
            order.put("status", "NOTPAY");
            order.put("createTimestamp", System.currentTimeMillis());
            st.add("payOrders", order);
            JSONObject b = new JSONObject(true);
            b.put("appid", appId);
            b.put("noncestr", Long.toHexString(Store.RANDOM.nextLong()));
            b.put("package", "Sign=WXPay");
            b.put("partnerid", cfg.getString("partnerid"));
            // The prepay id is made up here from the order id and the nanosecond clock, and no
            // request goes to WeChat Pay. With the real payment service, a prepay id is issued by
            // WeChat's unified-order interface, so an id built this way would not be accepted by a
            // real WeChat client.
            b.put("prepayid", "wx" + order.getString("id") + Long.toHexString(System.nanoTime()));
            b.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            String plain = "appid=" + appId + "&noncestr=" + b.getString("noncestr") + "&package=Sign=WXPay&partnerid="
                    + b.getString("partnerid") + "&prepayid=" + b.getString("prepayid") + "&timestamp="
                    + b.getString("timestamp") + "&key=" + cfg.getString("key");
            byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            b.put("sign", String.format("%032X", new BigInteger(1, md5)));
            order.put("prepayid", b.getString("prepayid"));
            return b;
        });
    }

    private static JSONObject newUser(Store st, String phone) {
        JSONObject u = new JSONObject(true);
        u.put("id", st.nextId());
        u.put("userType", 2);
        u.put("phone", phone);
        u.put("logo", st.obj("defaults").getString("logo"));
        u.put("inviteCode", st.newInviteCode());
        u.put("roleName", "");
        u.put("createTimestamp", System.currentTimeMillis());
        st.add("users", u);
        return u;
    }

    /** The UserBean body: what User.java stores and the screens read. */
    static JSONObject userBody(JSONObject u) {
        JSONObject b = new JSONObject(true);
        for (String k : new String[]{"id", "token", "userType", "realName", "phone", "logo", "inviteCode", "roleName", "nickName", "unionId"}) {
            b.put(k, u.get(k));
        }
        return b;
    }
}
