/*
 * Hosts NewsFragment in a bare AppCompatActivity and taps its customer-service icon twice with
 * notifications switched off. The first tap must raise the notification-permission dialog. After
 * that dialog is cancelled, the second tap must raise no dialog, start no activity and leave
 * App.ysfOptions.imPageViewConfig unset.
 */
package com.evbetor.huanlejiab.ui.news;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evbetor.huanlejiab.App;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class CustomerServiceTest {

    /**
     * Only the unused NewsFragment has a customer-service button. With notifications off the
     * first tap only asks to allow them; the next goes to the Qiyu stand-in, which opens nothing.
     */
    @Test
    public void serviceButtonOfTheUnusedNewsTabOpensNothing() {
        Session.loginAs(Session.PARTNER);
        // No screen of the app shows NewsFragment: it is hosted here as a tab would be.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // This is set before the fragment is added, so even the first tap sees notifications
        // disabled.
        shadowOf(host.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // commitNow attaches the fragment's views at once, so iv_kf can be found straight after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, NewsFragment.newInstance()).commitNow();
        View kf = host.findViewById(R.id.iv_kf);
        kf.performClick();
        Ui.idle();
        assertNotNull(Ui.findText("是否开启通知权限"));
        Ui.tap("取消");

        // Notifications are still off, yet this tap no longer asks.
        kf.performClick();
        Ui.idle();
        assertNull(Ui.findText("是否开启通知权限"));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertNull(App.ysfOptions.imPageViewConfig);
    }
}
