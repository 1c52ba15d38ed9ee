/*
 * Covers WeChat log-in with no WeChat app present. A tap reports the app missing. A reply intent,
 * built as the WeChat app would build it, is then delivered to WXEntryActivity. The step after
 * WeChat's servers is entered directly through postLogin with a made-up user. A known union id
 * logs straight in to MainActivity. An unknown one registers through PerfectInformationActivity,
 * after which the same ids log straight in.
 */
package com.evbetor.huanlejiab.ui.login;

import static com.evbetor.huanlejiab.ui.login.LoginSteps.next;
import static com.evbetor.huanlejiab.ui.login.LoginSteps.startedNext;
import static com.evbetor.huanlejiab.ui.login.LoginSteps.toLogin;
import static com.evbetor.huanlejiab.ui.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.evbetor.huanlejiab.App;
import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.Ui;
import com.evbetor.huanlejiab.bean.User;
import com.evbetor.huanlejiab.bean.WXUserInfo;
import com.evbetor.huanlejiab.ui.MainActivity;
import com.evbetor.huanlejiab.util.net.NetConfig;
import com.evbetor.huanlejiab.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** WeChat log-in, and a new WeChat account completing its profile. */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    /** No WeChat app here; WeChat's answer reaches WXEntryActivity and LoginActivity asks WeChat's servers; LOGIN logs in. */
    @Test
    public void wechatLogin() {
        LoginActivity login = toLogin();
        Ui.tap("微信登录");
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Under Robolectric the WeChat app is not installed, which is what the toast reports.
        assertFalse(App.mWxApi.isWXAppInstalled());

        // Cleared so only logs from this delivery are matched.
        ShadowLog.clear();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat("wx-code-1")).setup().get();
        assertTrue(entry.isFinishing());
        // WeChat's servers can't be reached here, so the logged access-token URL carrying the code
        // shows the reply was handed on.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("api.weixin.qq.com/sns/oauth2/access_token")
                && l.msg.contains("code=wx-code-1")));

        // What getWxUserInfo hands on once WeChat's servers answer (they can't be reached here).
        login.postLogin(wxUser("wx-union-0001", "wx-open-0001"));
        // Log-in ends asynchronously, so the test waits until some screen has been started.
        Ui.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        startedNext(login, MainActivity.class);
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        // The user bean is filled from the server's answer for that union id.
        assertEquals("李明", User.getInstance().getUserBean().getRealName());
    }

    /** An unknown WeChat account (249) completes its profile with a name, reaches MainActivity, and logs in next time. */
    @Test
    public void newWechatAccountCompletesProfile() {
        LoginActivity login = toLogin();
        // nanoTime gives a union id the server has not seen, so the account counts as new.
        String union = "wx-union-" + System.nanoTime();
        login.postLogin(wxUser(union, union + "-open"));
        Ui.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        PerfectInformationActivity perfect = next(login, PerfectInformationActivity.class);
        type(perfect, R.id.et_name, "周微");
        LoginSteps.click(R.id.tv_confirm);
        Ui.waitFor(() -> shadowOf(perfect).peekNextStartedActivity() != null);
        startedNext(perfect, MainActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The profile screen closes itself once registration succeeds.
        assertTrue(perfect.isFinishing());
        assertEquals("周微", User.getInstance().getUserBean().getRealName());

        // A second log-in with the same ids skips the profile screen, showing the account was
        // stored.
        LoginActivity again = toLogin();
        again.postLogin(wxUser(union, union + "-open"));
        Ui.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        startedNext(again, MainActivity.class);
    }

    /** The intent the WeChat app sends back after SendAuth was granted (as MMessageActV2 builds it). */
    private static Intent fromWeChat(String code) {
        // Builds the reply through the SDK's own sender so the intent carries the extras
        // WXEntryActivity reads. It then takes the intent from the application's started
        // activities instead of letting it run.
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The code set here is what the log check in wechatLogin looks for in the token URL.
        resp.code = code;
        resp.state = "diandi_wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addressed to this app's package with its app id, as a reply to this app would be.
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + NetConfig.WX_APPID;
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Only the union and open ids vary; the nickname and avatar are fixed profile values.
     */
    private static WXUserInfo wxUser(String unionId, String openId) {
        WXUserInfo info = new WXUserInfo();
        info.setUnionid(unionId);
        info.setOpenid(openId);
        info.setNickname("微信用户");
        info.setHeadimgurl("http://127.0.0.1/files/wx-avatar.png");
        return info;
    }
}
