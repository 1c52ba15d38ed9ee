/*
 * Puts app state where a returning user would have it: shared-preference flags and granted
 * permissions, then optionally a phone login. The SMS code for that login is read straight from
 * StubServer. All network calls go through post, which sends a plain HttpURLConnection request to
 * a NetConfig URL and adds the current token once someone is logged in.
 */
package com.evbetor.huanlejiab;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evbetor.huanlejiab.bean.User;
import com.evbetor.huanlejiab.util.SPHelper;
import com.evbetor.huanlejiab.util.U;
import com.evbetor.huanlejiab.util.net.NetConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * A person who has used the app before: the start-up statement agreed, storage granted, and (for
 * loginAs) logged in by phone through the stand-in, as PhoneLoginActivity does it.
 */
public final class Session {
    /** The stand-in's seeded users. */
    public static final String PARTNER = "13800000001";
    public static final String STAFF = "13800000002";

    private Session() {
    }

    /** Start-up past its first run: the config was saved and storage was granted. */
    public static void returningUser() {
        SPHelper.put("versionCode", U.getVersionCode());
        SPHelper.put("firstStart", false);
        // The grants go to the shadow application, so the app's later permission checks find them
        // already given; camera is granted along with storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Logs in by phone and SMS code and stores the user as the app does (User.login with the answer). */
    public static void loginAs(String phone) {
        returningUser();
        // The code request must come first, because StubServer.lastCode(phone) reads the code that
        // this request made the server issue.
        post(NetConfig.GET_PHONE_CODE, "{\"phone\":\"" + phone + "\",\"codeType\":\"login\"}");
        String answer = post(NetConfig.PHONE_LOGIN, "{\"phone\":\"" + phone + "\",\"codeType\":\"login\",\"code\":\""
                + StubServer.lastCode(phone) + "\"}");
        JSONObject json = JSON.parseObject(answer);
        // Any code other than 200 stops the test, with the server's full answer in the message.
        if (json.getIntValue("code") != 200) throw new AssertionError("login failed: " + answer);
        User.login(answer);
    }

    /** A partner of the test's own: a new phone registered with a real name (phone code), logged in; its phone. */
    public static String newPartner(String realName) {
        returningUser();
        // Builds an 11-digit phone number from the clock in microseconds. For example,
        // 1234567890123 modulo 100000000 is 67890123, giving 13567890123; %08d pads short values,
        // so 42 gives 13500000042.
        String phone = "135" + String.format("%08d", Math.floorMod(System.nanoTime() / 1000, 100_000_000L));
        post(NetConfig.GET_PHONE_CODE, "{\"phone\":\"" + phone + "\",\"codeType\":\"login\"}");
        // Registration sends the issued code and the real name to COMPLET_USERINFO; its answer is
        // then stored just like a login answer.
        String answer = post(NetConfig.COMPLET_USERINFO, "{\"phone\":\"" + phone + "\",\"code\":\""
                + StubServer.lastCode(phone) + "\",\"realName\":\"" + realName + "\"}");
        if (JSON.parseObject(answer).getIntValue("code") != 200) throw new AssertionError("registration failed: " + answer);
        User.login(answer);
        return phone;
    }

    /** A POST with a JSON body, as xUtils sends it; the answer's text. */
    public static String post(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // The token header is only sent after a login, so the code and login requests above go
            // out without it.
            if (User.isLogin()) c.setRequestProperty("token", User.getInstance().getToken());
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws IOException from getInputStream on an error status, so a
            // 4xx or 5xx answer ends in the AssertionError below instead of being returned as
            // text.
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                return buf.toString(StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
