/*
 * Has the same shape as the login entry screen, but intents go to the Wxpay singleton, which
 * dispatches them back here as onReq or onResp.
 */
package com.evbetor.huanlejiab.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import cn.soldemex.pay.wxpay.Wxpay;

/**
 * Where WeChat returns after a payment: the response goes to Wxpay, which tells its listener.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // A false result means nothing will be dispatched, so the screen closes at once.
        if (!Wxpay.getInstance(this).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every payment response is forwarded, successful or not; working out the outcome is left
        // to Wxpay.
        Wxpay.getInstance(this).onResp(resp);
        finish();
    }
}
