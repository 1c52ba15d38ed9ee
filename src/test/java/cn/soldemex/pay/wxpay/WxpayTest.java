/*
 * Checks Wxpay's failure path under Robolectric, where no WeChat app is installed.
 */
package cn.soldemex.pay.wxpay;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evbetor.huanlejiab.AppTestRunner;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import cn.soldemex.pay.R;

/** Without the WeChat app the payment fails at once, with the pay module's own message. */
@RunWith(AppTestRunner.class)
public class WxpayTest {

    @Test
    public void failsWhenWeChatIsAbsent() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-slot array lets the anonymous listener record the response, because inner classes
        // can only capture effectively final locals.
        BaseResp[] failure = new BaseResp[1];
        // The app id is filled in before the singleton is first obtained in this test; the runner
        // clears that singleton before every test.
        Wxpay.Config.app_id = "wx0000000000000000";
        Wxpay wxpay = Wxpay.getInstance(context);
        wxpay.setPayListener(new Wxpay.PayListener() {
            @Override
            public void onPaySuccess(BaseResp resp) {
                throw new AssertionError("paid");
            }

            @Override
            public void onPayFailure(BaseResp resp) {
                failure[0] = resp;
            }

            @Override
            public void onPayCanceled(BaseResp resp) {
                throw new AssertionError("cancelled");
            }
        });
        wxpay.pay(new PayReq());
        // This runs right after pay() returns, so the failure callback must already have arrived;
        // a null failure[0] would throw NullPointerException.
        assertEquals(context.getString(R.string.wechat_not_install), failure[0].errStr);
    }
}
