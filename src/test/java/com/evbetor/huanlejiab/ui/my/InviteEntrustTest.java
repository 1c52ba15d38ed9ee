/*
 * Checks 全权委托 on the invited clients list, in two tests. The first starts the app from
 * LogoActivity and follows the screens it starts into the 我的 tab and the list. It entrusts the
 * first row, then checks both the button and the server's type 2 list. The second opens the list
 * directly and has another seed user entrust the same client behind its back. It then expects the
 * already-entrusted popup rather than the generic failure. Screens are opened through ClientSteps
 * so closeAll can shut them.
 */
package com.evbetor.huanlejiab.ui.my;

import static com.evbetor.huanlejiab.ui.my.ClientSteps.follow;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.find;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.open;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.see;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.tap;
import static com.evbetor.huanlejiab.ui.my.ClientSteps.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.ui.MainActivity;
import com.evbetor.huanlejiab.ui.login.LogoActivity;
import com.evbetor.huanlejiab.util.net.NetConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

/** The invited clients list and its one-tap full entrust (全权委托). */
@RunWith(AppTestRunner.class)
public class InviteEntrustTest {

    @After
    public void close() {
        ClientSteps.closeAll();
    }

    @Test
    public void fullEntrustFromMyTabTurnsTheRowEntrusted() {
        Session.loginAs(Session.PARTNER);
        LogoActivity logo = open(LogoActivity.class, null);
        // The logo screen starts the next one only after time passes. Each check therefore
        // advances the main looper 100 ms until a started activity is recorded.
        Ui.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(logo).peekNextStartedActivity() != null;
        });
        MainActivity main = follow(logo, MainActivity.class);
        tap("我的");
        see("邀请客户");
        tap("邀请客户");
        follow(main, PartnerInviteOrEntrusActivity.class);
        see("全权委托");

        // The row's phone is read before the tap, so the server's list can be searched for it
        // afterwards.
        String phone = rowText("全权委托", R.id.tv_phone);
        // The button view itself is kept because its text changes after the tap, and find("全权委托")
        // would then no longer reach it.
        TextView button = find("全权委托");
        tap("全权委托");
        see("委托客户提交成功");
        tap("确定");
        assertEquals("已委托", button.getText().toString());
        assertFalse(button.isEnabled());
        // The server's type 2 list must now contain the entrusted phone.
        assertTrue(Session.post(NetConfig.MY_INVITE_CLIENT, "{\"type\":\"2\"}").contains(phone));
    }

    @Test
    public void clientEntrustedMeanwhileShowsTheEntrustedPopup() {
        Session.loginAs(Session.PARTNER);
        // UserCenterFragment's ll_wallet.
        open(PartnerInviteOrEntrusActivity.class, new Intent().putExtra("tilte", "邀请客户"));
        see("全权委托");
        // Another partner (seed user 5) entrusts the same client while the list is open.
        Session.post(NetConfig.SOURCE_INSERT, "{\"userName\":\"" + rowText("全权委托", R.id.tv_name) + "\",\"phone\":\""
                + rowText("全权委托", R.id.tv_phone) + "\",\"operationUser\":\"5\"}");
        tap("全权委托");
        see("该客户已被委托");
        // find returns null when no visible view shows the text, so the generic failure popup must
        // not be on screen.
        assertEquals(null, find("委托失败"));
    }
}
