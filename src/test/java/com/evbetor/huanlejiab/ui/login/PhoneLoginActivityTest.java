/*
 * Tests log-in by phone and SMS code. A code is requested, and the one-minute countdown on the
 * button is followed with looper time. The code the stub server issued is then read back and
 * submitted, expecting MainActivity and a logged-in user. A wrong code must be refused without a
 * screen change. A missing or short phone number must be refused without a screen change or a code
 * request.
 */
package com.evbetor.huanlejiab.ui.login;

import static com.evbetor.huanlejiab.ui.login.LoginSteps.click;
import static com.evbetor.huanlejiab.ui.login.LoginSteps.next;
import static com.evbetor.huanlejiab.ui.login.LoginSteps.startedNext;
import static com.evbetor.huanlejiab.ui.login.LoginSteps.toLogin;
import static com.evbetor.huanlejiab.ui.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Session;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.bean.User;
import com.evbetor.huanlejiab.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** Log-in by phone and SMS code. */
@RunWith(AppTestRunner.class)
public class PhoneLoginActivityTest {

    @Test
    public void phoneLoginReachesMain() {
        PhoneLoginActivity screen = open();
        type(screen, R.id.et_phone, Session.STAFF);
        Ui.tap("获取验证码");
        // The button turns into the countdown, starting at 60 seconds.
        Ui.waitForText("60秒");
        assertEquals("短信已发送成功！", ShadowToast.getTextOfLatestToast());
        // One second of looper time takes it to 59. Sixty more run it out, and the button then
        // shows 重新获取.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", time(screen).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", time(screen).getText().toString());

        // The stub server keeps the last code per phone, so the real code can be typed.
        type(screen, R.id.et_code, StubServer.lastCode(Session.STAFF));
        click(R.id.tv_confirm);
        Ui.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        startedNext(screen, MainActivity.class);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王芳", User.getInstance().getUserBean().getRealName());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        PhoneLoginActivity screen = open();
        type(screen, R.id.et_phone, Session.PARTNER);
        Ui.tap("获取验证码");
        Ui.waitForText("60秒");
        String code = StubServer.lastCode(Session.PARTNER);
        // Changes only the first digit, to 2 if it was 1 and to 1 otherwise, so the code is always
        // wrong. For example, 123456 becomes 223456 and 654321 becomes 154321.
        type(screen, R.id.et_code, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        click(R.id.tv_confirm);
        // The toast carries the server's message once the check returns.
        Ui.waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(User.isLogin());
    }

    @Test
    public void emptyOrShortPhoneIsRefused() {
        PhoneLoginActivity screen = open();
        // the keyboard's Go key on the code field before anything is typed: the server's message, no crash
        ((TextView) screen.findViewById(R.id.et_code)).onEditorAction(EditorInfo.IME_ACTION_GO);
        Ui.waitFor(() -> "手机号不能为空".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        for (String phone : new String[]{"", "1380000"}) {
            type(screen, R.id.et_phone, phone);
            // Reset so the toast checked below can only come from this tap.
            ShadowToast.reset();
            Ui.tap("获取验证码");
            assertEquals("手机号未填写完整！", ShadowToast.getTextOfLatestToast());
            // The button stays enabled with its first text, so no countdown began.
            assertTrue(time(screen).isEnabled());
            assertEquals("获取验证码", time(screen).getText().toString());
        }
        // No code exists for the short number, so no code request went out.
        assertNull(StubServer.lastCode("1380000"));
    }

    private static PhoneLoginActivity open() {
        LoginActivity login = toLogin();
        Ui.tap("手机号登录");
        return next(login, PhoneLoginActivity.class);
    }

    private static TextView time(PhoneLoginActivity screen) {
        return screen.findViewById(R.id.tv_time);
    }
}
