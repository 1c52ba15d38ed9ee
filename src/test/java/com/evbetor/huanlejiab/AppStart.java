/*
 * Drives a cold start by hand. It builds LogoActivity, clicks through whatever first-run dialogs
 * appear and answers the permission request. It then waits for the server's reply and builds and
 * prints the activity that LogoActivity started next.
 */
package com.evbetor.huanlejiab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.evbetor.huanlejiab.ui.login.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/**
 * README's "start the app": LogoActivity under Robolectric against the server at -Dhuanlejia.server,
 * as a first-time user who agrees to the statement and grants storage; prints each screen it reaches
 * (activity and visible texts). Not part of the test run (surefire excludes it).
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        Ui.idle();
        print(logo);
        View agree = Ui.viewWithId(R.id.confirm);
        if (agree != null) {
            System.out.println("-- tapping " + ((android.widget.TextView) agree).getText());
            agree.performClick();
            Ui.idle();
        }
        // Tapping this text is expected to make LogoActivity ask for permissions, which the next
        // lines read back.
        if (Ui.findText("我知道了") != null) {
            print(logo);
            System.out.println("-- tapping 我知道了");
            Ui.tap("我知道了");
            ShadowActivity.PermissionsRequest asked = shadowOf(logo).getLastRequestedPermission();
            System.out.println("-- granting " + Arrays.toString(asked.requestedPermissions));
            // Robolectric only records the request. So the test grants the permissions on the
            // shadow application and then calls onRequestPermissionsResult itself, since nothing
            // else delivers the result.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            logo.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        // Pumps the main looper for up to 10 s until logo.isResponse() turns true.
        Ui.waitFor(logo::isResponse);
        // Advances the clock 400 ms so that a start the logo posted with a delay can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent next = shadowOf(logo).getNextStartedActivity();
        // No started activity means the logo stayed on screen, so its own texts are printed
        // instead.
        if (next == null) {
            print(logo);
            return;
        }
        // The class is resolved by name from the intent and built with that same intent, so its
        // extras reach the new screen.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity reached = Robolectric.buildActivity(type, next).setup().get();
        Ui.idle();
        print(reached);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        for (String text : Ui.screenTexts()) System.out.println("   " + text);
    }
}
