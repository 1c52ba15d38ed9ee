/*
 * Drives registration through the UI against the stub server. Each test reaches a RegisterActivity
 * or PerfectInformationActivity and fills the name. It then hands the screen to finish, which
 * confirms and checks the toast, the MainActivity start and the stored user. The SMS code is
 * always read back from StubServer after tapping 获取验证码, so the code request must have been
 * answered first. registerReachesMain also checks the server's copy by logging in again through
 * Session.
 */
package com.evbetor.huanlejiab.ui.login;

import static com.evbetor.huanlejiab.ui.login.LoginSteps.click;
import static com.evbetor.huanlejiab.ui.login.LoginSteps.newPhone;
import static com.evbetor.huanlejiab.ui.login.LoginSteps.next;
import static com.evbetor.huanlejiab.ui.login.LoginSteps.startedNext;
import static com.evbetor.huanlejiab.ui.login.LoginSteps.toLogin;
import static com.evbetor.huanlejiab.ui.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.bean.User;
import com.evbetor.huanlejiab.ui.MainActivity;
import com.evbetor.huanlejiab.util.net.NetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Registration and completing the profile (COMPLET_USERINFO). */
@RunWith(AppTestRunner.class)
public class RegisterActivityTest {

    /** 注册 with a new phone, its SMS code and a name: MainActivity, and the server knows the name. */
    @Test
    public void registerReachesMain() {
        LoginActivity login = toLogin();
        Ui.tap("注册");
        RegisterActivity screen = next(login, RegisterActivity.class);
        String phone = newPhone();
        type(screen, R.id.et_phone, phone);
        Ui.tap("获取验证码");
        // The code is read only once the countdown shows, so the stub is not asked before the
        // request went through.
        Ui.waitForText("60秒");
        type(screen, R.id.et_code, StubServer.lastCode(phone));
        type(screen, R.id.et_name, "孙新");
        finish(screen, "注册成功", "孙新");

        // A new log-in code is requested outside the UI, then PHONE_LOGIN is posted with it. The
        // answer's body carries realName, which proves the name reached the server and not only
        // the local User.
        Session.post(NetConfig.GET_PHONE_CODE, "{\"phone\":\"" + phone + "\",\"codeType\":\"login\"}");
        String answer = Session.post(NetConfig.PHONE_LOGIN, "{\"phone\":\"" + phone + "\",\"codeType\":\"login\",\"code\":\""
                + StubServer.lastCode(phone) + "\"}");
        assertEquals("孙新", JSON.parseObject(answer).getJSONObject("body").getString("realName"));
    }

    /** A phone log-in of an unknown number (230) opens 注册 with the phone and code filled in. */
    @Test
    public void unknownPhoneGoesToRegister() {
        // A freshly made phone is unknown to the server, so the log-in answer sends the app to the
        // register screen.
        PhoneLoginActivity phoneLogin = phoneLogin(newPhone());
        RegisterActivity screen = next(phoneLogin, RegisterActivity.class);
        assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());
        // The phone typed on the log-in screen must be carried into the register form unchanged.
        assertEquals(phoneLogin.getPhone(), ((EditText) screen.findViewById(R.id.et_phone)).getText().toString());
        type(screen, R.id.et_name, "吴登");
        finish(screen, "注册成功", "吴登");
    }

    /** A phone log-in of a user without a name (249, the seed's 13800000003) completes the profile. */
    @Test
    public void namelessUserCompletesProfile() {
        PhoneLoginActivity phoneLogin = phoneLogin("13800000003");
        PerfectInformationActivity screen = next(phoneLogin, PerfectInformationActivity.class);
        assertEquals("请完善个人信息", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_name, "郑全");
        finish(screen, "注册成功", "郑全");
    }

    /**
     * Returns the log-in screen itself, not the next one, so each caller chooses the screen type
     * it expects through next.
     */
    private static PhoneLoginActivity phoneLogin(String phone) {
        LoginActivity login = toLogin();
        Ui.tap("手机号登录");
        PhoneLoginActivity screen = next(login, PhoneLoginActivity.class);
        type(screen, R.id.et_phone, phone);
        Ui.tap("获取验证码");
        Ui.waitForText("60秒");
        type(screen, R.id.et_code, StubServer.lastCode(phone));
        click(R.id.tv_confirm);
        // Waits until some start has been recorded; peek leaves the intent queued so next can take
        // and check it.
        Ui.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return screen;
    }

    /** Confirms the form: the toast, MainActivity, and the user stored under the name. */
    private static void finish(Activity screen, String toast, String name) {
        click(R.id.tv_confirm);
        // Waits only for the start to be recorded; startedNext then takes it off the queue and
        // checks that it targets MainActivity.
        Ui.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        startedNext(screen, MainActivity.class);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Reads the name from the local User singleton, which the app fills after a successful
        // confirmation.
        assertEquals(name, User.getInstance().getUserBean().getRealName());
    }
}
