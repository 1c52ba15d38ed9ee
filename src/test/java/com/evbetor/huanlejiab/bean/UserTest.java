/*
 * A login stores the user through SPHelper. Wiping the in-memory copy shows isLogin reading the
 * user back from storage, and logout removes it.
 */
package com.evbetor.huanlejiab.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.util.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The logged-in user lives in SPHelper's storage, so it survives a restart and logout clears it. */
@RunWith(AppTestRunner.class)
public class UserTest {

    @Test
    public void loginPersistsAndLogoutClears() throws Exception {
        // Holds because the runner resets User before each test.
        assertFalse(User.isLogin());
        User.login("{\"code\":200,\"body\":{\"id\":\"7\",\"token\":\"t-7\",\"phone\":\"13800000009\",\"userType\":2}}");
        assertEquals("t-7", SPHelper.getUser().getBody().getToken());

        // A restart: the in-memory user is gone, the stored one comes back.
        java.lang.reflect.Field mUserBean = User.class.getDeclaredField("mUserBean");
        java.lang.reflect.Field isLogin = User.class.getDeclaredField("isLogin");
        mUserBean.setAccessible(true);
        isLogin.setAccessible(true);
        // Nulling the cached bean and the flag by reflection mimics a new process while leaving
        // storage untouched.
        mUserBean.set(User.getInstance(), null);
        isLogin.set(User.getInstance(), false);
        // A true result here can only come from storage, since the in-memory state was just wiped.
        assertTrue(User.isLogin());
        assertEquals("t-7", User.getInstance().getToken());

        User.logout();
        assertFalse(User.isLogin());
        assertNull(SPHelper.getUser());
    }
}
