/*
 * Receives WeChat SDK callbacks. Every intent goes to App.mWxApi, which calls back onReq or
 * onResp, and each path ends in finish() so the screen never stays open.
 */
package com.evbetor.huanlejiab.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evbetor.huanlejiab.App;
import com.evbetor.huanlejiab.bean.EventMessage;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Where WeChat returns after a login or share request. A granted login (SendAuth) posts
 * EventMessage("微信登录", code), which LoginActivity turns into the user's WeChat info; any other
 * response just closes this invisible screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest intent when WeChat reuses this running
        // activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // False means the SDK could not dispatch the intent, so no callback will follow and the
        // screen closes here.
        if (!App.mWxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied logins and all share responses post nothing; only the auth code of a
        // granted SendAuth is passed on.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new EventMessage<String>("微信登录", ((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
