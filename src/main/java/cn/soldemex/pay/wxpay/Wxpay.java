/*
 * Takes pay requests from the app, checks that WeChat can accept them, and sends each outcome to
 * one shared listener. The object is a single instance tied to the application context. Its one
 * IWXAPI is built on first use and rebuilt when Config.app_id changes. Set Config.app_id and the
 * listener before calling pay(), because both are read at the moment of the call. Failures found
 * on the client are turned into a PayResp, so listeners handle them the same way as replies from
 * WeChat.
 */
package cn.soldemex.pay.wxpay;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.soldemex.pay.R;

/**
 * WeChat Pay through the WeChat OpenSDK. pay() hands the PayReq to WeChat; the outcome arrives
 * later from WeChat through the app's wxapi.WXPayEntryActivity, which passes it to onResp. When
 * WeChat is not installed, is too old to pay or refuses the request, the listener gets
 * onPayFailure at once with errStr set to the matching message.
 */
public class Wxpay {

    private static final String TAG = "Wxpay";

    /**
     * Gates every Log.d call in this class, including the one that prints the prepayId of a sent
     * request.
     */
    public static boolean DEBUG = false;

    public static class Config {
        /**
         * Read again by getApi() on every pay() and handleIntent() call, so changing it between
         * calls makes a new IWXAPI registered under the new id.
         */
        public static String app_id;
    }

    public interface PayListener {
        void onPaySuccess(BaseResp resp);

        void onPayFailure(BaseResp resp);

        void onPayCanceled(BaseResp resp);
    }

    /**
     * Created once by getInstance() and kept for the life of the process.
     */
    private static Wxpay instance;

    private final Context context;
    private IWXAPI api;
    /**
     * The app id the current api was registered with, compared with Config.app_id to decide
     * whether to rebuild.
     */
    private String apiAppId;
    /**
     * Only one listener is held; setPayListener replaces the previous one, and while it is null,
     * results from both fail() and onResp() are dropped.
     */
    private PayListener payListener;

    private Wxpay(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances; the
     * application context is stored so that no activity passed in is kept.
     */
    public static synchronized Wxpay getInstance(Context context) {
        if (instance == null) {
            instance = new Wxpay(context.getApplicationContext());
        }
        return instance;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    private IWXAPI getApi() {
        // Rebuilds when no api exists yet, or when Config.app_id is set and differs from apiAppId.
        // If app_id is later set back to null, the existing api is kept rather than rebuilt.
        if (api == null || (Config.app_id != null && !Config.app_id.equals(apiAppId))) {
            apiAppId = Config.app_id;
            api = WXAPIFactory.createWXAPI(context, apiAppId);
            // Registration is repeated on every rebuild, so the new id is the one WeChat sees for
            // later requests.
            api.registerApp(apiAppId);
        }
        return api;
    }

    public void pay(PayReq req) {
        IWXAPI wxapi = getApi();
        // The checks run in order and stop at the first that fails: not installed, then too old
        // for pay, then sendReq refused. A request reaches sendReq only when the first two pass.
        if (!wxapi.isWXAppInstalled()) {
            fail(BaseResp.ErrCode.ERR_UNSUPPORT, R.string.wechat_not_install);
        } else if (wxapi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            fail(BaseResp.ErrCode.ERR_UNSUPPORT, R.string.wechat_pay_not_support);
        } else if (!wxapi.sendReq(req)) {
            // A refused send reports ERR_SENT_FAILED but reuses the same message string as the
            // too-old case.
            fail(BaseResp.ErrCode.ERR_SENT_FAILED, R.string.wechat_pay_not_support);
        } else if (DEBUG) {
            Log.d(TAG, "PayReq sent, prepayId=" + req.prepayId);
        }
    }

    /**
     * Lets the WeChat API read a callback intent delivered to the wxapi entry activity.
     */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Goes through getApi(), so a changed Config.app_id also rebuilds the api here before the
        // intent is read.
        return getApi().handleIntent(intent, handler);
    }

    /**
     * Reports a pay response from WeChat: errCode 0 is success, -2 a cancel, anything else a
     * failure.
     */
    public void onResp(BaseResp resp) {
        if (DEBUG) {
            Log.d(TAG, "onResp type=" + resp.getType() + " errCode=" + resp.errCode + " errStr=" + resp.errStr);
        }
        // Responses of any other command type are ignored, and with no listener set the result is
        // dropped after the optional log.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX || payListener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            payListener.onPaySuccess(resp);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            payListener.onPayCanceled(resp);
        } else {
            payListener.onPayFailure(resp);
        }
    }

    /**
     * Builds a local PayResp so listeners get the same type as WeChat replies. Only errCode and
     * errStr are filled, and errStr is resolved from the string resource through the stored
     * application context.
     */
    private void fail(int errCode, int message) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = context.getString(message);
        if (DEBUG) {
            Log.d(TAG, "pay failed: " + resp.errStr);
        }
        if (payListener != null) {
            payListener.onPayFailure(resp);
        }
    }
}
