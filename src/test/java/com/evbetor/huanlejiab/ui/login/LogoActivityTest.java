/*
 * Runs the splash through its start-up paths. These include the first-run statement and its
 * decline, and the storage explainer and request with grant or permanent denial. They also include
 * the version check with update or skip, and the hand-off to log-in or MainActivity. isResponse
 * marks the start-up request's answer, after which 400 ms of looper time let the splash start its
 * next screen. A second start-up checks what the first one stored: the accepted statement, or the
 * skipped version.
 */
package com.evbetor.huanlejiab.ui.login;

import static com.evbetor.huanlejiab.ui.login.LoginSteps.click;
import static com.evbetor.huanlejiab.ui.login.LoginSteps.next;
import static com.evbetor.huanlejiab.ui.login.LoginSteps.startUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.evbetor.huanlejiab.App;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.bean.User;
import com.evbetor.huanlejiab.ui.MainActivity;
import com.evbetor.huanlejiab.util.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** Start-up: statement, storage permission, version check, update, and where the splash goes. */
@RunWith(AppTestRunner.class)
public class LogoActivityTest {

    @Before
    public void loggedOut() {
        // With no stored user the splash heads for log-in unless a test logs someone in.
        User.logout();
    }

    /** First run: agree, FIND_VERSION, the storage explainer and request, then log-in; the next start asks nothing. */
    @Test
    public void firstRunShowsStatementPopup() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        Ui.idle();
        // The screen texts serve as the failure message, to show what was on screen instead.
        assertNotNull(Ui.screenTexts().toString(), Ui.findText("《隐私协议》"));
        // confirm accepts the statement, and 我知道了 dismisses the storage explainer, which leads to
        // the permission request.
        click(R.id.confirm);
        Ui.tap("我知道了");
        ShadowActivity.PermissionsRequest asked = shadowOf(logo).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The grant is recorded in the shadow application too, so later permission checks agree
        // with the result passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        logo.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The version check must answer before the splash moves on.
        Ui.waitFor(logo::isResponse);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        next(logo, LoginActivity.class);
        // Start-up stores a versionCode, read through SPHelper with an empty default.
        assertFalse(((String) SPHelper.get("versionCode", "")).isEmpty());

        // The second start shows neither the statement nor the explainer, so accepting was stored.
        LogoActivity again = startUp();
        assertNull(Ui.findText("《隐私协议》"));
        assertNull(Ui.findText("我知道了"));
        next(again, LoginActivity.class);
    }

    @Test
    public void decliningTheStatementClosesTheApp() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        Ui.idle();
        // cencle is the statement popup's decline button.
        click(R.id.cencle);
        assertTrue(logo.isFinishing());
        // Declining starts no screen at all.
        assertNull(shadowOf(logo).getNextStartedActivity());
    }

    /** Storage denied for good: the settings popup; back from the settings page, start-up goes on. */
    @Test
    public void deniedStorageSendsToSettingsThenGoesOn() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        Ui.idle();
        click(R.id.confirm);
        Ui.tap("我知道了");
        ShadowActivity.PermissionsRequest asked = shadowOf(logo).getLastRequestedPermission();
        logo.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Denial is answered with a popup pointing to the settings page instead of a second
        // request.
        Ui.waitForText("由于权限被拒绝，需要您跳转设置页面进行授权");
        Ui.tap("确定");
        ShadowActivity.IntentForResult settings = shadowOf(logo).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings result is cancelled, yet start-up goes on, so the splash does not depend on
        // a grant made there.
        shadowOf(logo).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Ui.waitFor(logo::isResponse);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        next(logo, LoginActivity.class);
    }

    /** A stored user goes to MainActivity, and the visit is counted. */
    @Test
    public void storedUserGoesToMainAndCountsTheVisit() {
        Session.loginAs(Session.PARTNER);
        // Cleared so the visit log is matched only from this start.
        ShadowLog.clear();
        LogoActivity logo = startUp();
        LoginSteps.startedNext(logo, MainActivity.class);
        // The visit request is matched in the error-level log by its name and visitType=app.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.ERROR
                && l.msg.contains("updateUserTimes") && l.msg.contains("visitType=app")));
    }

    /** The server's verNum is newer than the installed one: the update popup, the download, the installer. */
    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        Session.returningUser();
        // An installed versionName of "0" makes the server's verNum newer, which brings up the
        // update popup.
        installedVersion("0");
        ActivityController<LogoActivity> splash = Robolectric.buildActivity(LogoActivity.class).setup();
        LogoActivity logo = splash.get();
        Ui.waitForText("发现新版本");
        Ui.tap("确认");
        // The download runs in the background, and the installer intent is started once it ends.
        Ui.waitFor(() -> shadowOf(logo).peekNextStartedActivity() != null);
        Intent install = shadowOf(logo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through the file provider authority, and the URI's last path segment
        // names the file under App.FilePath.
        assertEquals("com.yunzhanghu.aic.fileprovider", install.getData().getAuthority());
        File apk = new File(App.FilePath, install.getData().getLastPathSegment());
        // The downloaded file must hold exactly the expected text, byte for byte.
        assertEquals("stand-in package app-release.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // Coming back from the installer finishes the splash.
        splash.pause().resume();
        assertTrue(logo.isFinishing());
    }

    /** "暂不更新" goes on to log-in and keeps the popup away on later starts of that version. */
    @Test
    public void skippedVersionIsNotOfferedAgain() {
        Session.returningUser();
        installedVersion("0");
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        Ui.waitForText("发现新版本");
        Ui.tap("暂不更新");
        // 400 ms let the splash start log-in after the popup closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        next(logo, LoginActivity.class);

        LogoActivity again = startUp();
        // The skip is stored for that version, so the same installed version meets no popup.
        assertNull(Ui.findText("发现新版本"));
        next(again, LoginActivity.class);
    }

    private static void installedVersion(String versionName) {
        // Sets the versionName in the shadow package manager, which the app then reads as the
        // installed version.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
    }
}
