/*
 * Runs one pass over the settings screen as the partner: a file of known size in the picture
 * cache, the size the screen shows and the clearing that empties it, a VIP payment that fails and
 * opens nothing, then logout. The logout checks cover the stored user, the login screen started on
 * a cleared task and the settings screen finishing.
 */
package com.evbetor.huanlejiab.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.bean.User;
import com.evbetor.huanlejiab.ui.login.LoginActivity;
import com.evbetor.huanlejiab.util.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(AppTestRunner.class)
public class SettingTest {

    /** Cache size and clearing, the VIP payment failing without WeChat, then logout. */
    @Test
    public void clearCachePayWithoutWeChatAndLogOut() throws Exception {
        Session.loginAs(Session.PARTNER);
        File cache = Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication());
        // 2048 bytes show as 2.00KB (2048 / 1024 = 2); the check relies on nothing else being in
        // this cache directory.
        Files.write(new File(cache, "cached-picture").toPath(), new byte[2048]);
        // UserCenterFragment.kt:236 opens it with a plain Intent.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = setting.findViewById(R.id.tv_cache);
        assertEquals("2.00KB", size.getText().toString());
        assertEquals(Session.PARTNER, ((TextView) setting.findViewById(R.id.tv_phone)).getText().toString());

        Ui.tap("清除缓存");
        Ui.tap("确认");
        assertEquals("清理缓存成功！", ShadowToast.getTextOfLatestToast());
        // The shown size turns to 0.0M at once while the file is removed later, hence the wait
        // below.
        assertEquals("0.0M", size.getText().toString());
        Ui.waitFor(() -> !new File(cache, "cached-picture").exists());

        // The order is made, WeChat Pay finds no WeChat: a failure, and nothing is opened.
        Ui.tap("VIP会员");
        // The failure comes back asynchronously, so the toast is awaited rather than read at once.
        Ui.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(setting).getNextStartedActivity());

        Ui.tap("退出登录");
        Ui.tap("确定");
        assertFalse(User.isLogin());
        assertEquals("", SPHelper.get("UserBean", ""));
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared exactly, so no other flag may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(setting.isFinishing());
    }
}
