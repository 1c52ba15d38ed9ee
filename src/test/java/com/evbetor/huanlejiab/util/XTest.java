/*
 * Sends real requests through util X's get and post and records which MyCallBack method receives
 * the body, so the tests can check that the envelope's code picks onResponse or onErrorResponse.
 * One test puts a proxy in place of xUtils' HttpManager to inspect the built RequestParams without
 * sending anything. The last test checks U.compareVersion.
 */
package com.evbetor.huanlejiab.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.bean.BaseBean;
import com.evbetor.huanlejiab.bean.VersionBean;
import com.evbetor.huanlejiab.util.net.MyCallBack;
import com.evbetor.huanlejiab.util.net.NetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.xutils.HttpManager;
import org.xutils.http.BaseParams;
import org.xutils.http.HttpManagerImpl;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/** util/X with MyCallBack against the stand-in: the envelope's code decides which callback runs. */
@RunWith(AppTestRunner.class)
public class XTest {

    /** Records which callback ran, with what. */
    static class Recorder extends MyCallBack<String> {
        /**
         * Both fields start null. Each test waits until one of them is set, then checks which one.
         */
        String ok, error;

        Recorder() {
            super(null);
        }

        @Override
        public void onResponse(String result) {
            ok = result;
        }

        @Override
        public void onErrorResponse(String result) {
            error = result;
        }
    }

    @Test
    public void getReachesOnResponseWithTheParsedBody() {
        Map<String, String> map = new HashMap<>();
        map.put("appType", "android");
        Recorder cb = new Recorder();
        X.get(NetConfig.FIND_VERSION, map, cb);
        Ui.waitFor(() -> cb.ok != null || cb.error != null);
        assertNull(cb.error);
        VersionBean bean = New.parse(cb.ok, VersionBean.class);
        assertEquals(200, (int) bean.getCode());
        assertTrue(bean.getBody().getVerNum().matches("\\d+(\\.\\d+)*"));
    }

    @Test
    public void getSendsItsMapAsQueryOnlyNotAsHeaders() {
        RequestParams[] sent = new RequestParams[1];
        // The proxy stores the first argument of every call and returns null, so no request goes
        // out. The finally block registers the real manager again, so later tests send requests
        // normally.
        x.Ext.setHttpManager((HttpManager) Proxy.newProxyInstance(HttpManager.class.getClassLoader(),
                new Class<?>[]{HttpManager.class}, (proxy, method, args) -> {
                    sent[0] = (RequestParams) args[0];
                    return null;
                }));
        try {
            Map<String, String> map = New.map();
            map.put("buildName", "东湖");
            X.get(NetConfig.FIND_PAGE_APP, map, new Recorder());
        } finally {
            HttpManagerImpl.registerInstance();
        }
        // The map entry must travel as a query parameter, and the loop checks that no header
        // carries the same key.
        assertEquals("东湖", sent[0].getQueryStringParams().get(0).value);
        for (BaseParams.Header h : sent[0].getHeaders()) {
            assertNotEquals("buildName", h.key);
        }
    }

    @Test
    public void postCarriesTheTokenOfTheLoggedInUser() {
        Map<String, String> map = New.map();
        map.put("modelContent", "[]");
        Recorder anonymous = new Recorder();
        X.post(NetConfig.EDIT_CUSTOM, map, anonymous);
        Ui.waitFor(() -> anonymous.ok != null || anonymous.error != null);
        // Without a login the server answers 401, and that envelope reaches onErrorResponse rather
        // than onResponse.
        assertEquals(401, (int) New.parse(anonymous.error, BaseBean.class).getCode());

        Session.loginAs(Session.PARTNER);
        Recorder loggedIn = new Recorder();
        // The same post made after logging in succeeds, which shows that X adds the logged-in
        // user's token.
        X.post(NetConfig.EDIT_CUSTOM, map, loggedIn);
        Ui.waitFor(() -> loggedIn.ok != null || loggedIn.error != null);
        assertNull(loggedIn.error);
    }

    @Test
    public void anErrorCodeReachesOnErrorResponseWithItsMessage() {
        Map<String, String> map = New.map();
        map.put("phone", "13900000000");
        map.put("code", "000000");
        map.put("codeType", "login");
        Recorder cb = new Recorder();
        // The server rejects this login code, so only onErrorResponse runs. Its body still parses
        // as a BaseBean with a non-200 code and a message.
        X.post(NetConfig.PHONE_LOGIN, map, cb);
        Ui.waitFor(() -> cb.ok != null || cb.error != null);
        assertNull(cb.ok);
        BaseBean bean = New.parse(cb.error, BaseBean.class);
        assertTrue(bean.getCode() != 200);
        assertTrue(bean.getErrorMsg().length() > 0);
    }

    @Test
    public void compareVersionIsNumericPerPart() {
        // Parts are compared as numbers, so 10 > 9 here even though "10" sorts before "9" as text.
        // The test also expects missing trailing parts to count as zero, so "1.0" equals "1.0.0".
        assertTrue(U.compareVersion("1.0.10", "1.0.9") > 0);
        assertTrue(U.compareVersion("1.2", "1.10") < 0);
        assertEquals(0, U.compareVersion("1.0", "1.0.0"));
        assertTrue(U.compareVersion("2.0.0", "1.9.9") > 0);
    }
}
