/*
 * Slide-up popup that shares to WX chat or timeline, or cancels. Chat sends a mini-program card
 * whose page is chosen by type (1, 2 or 3) and carries id and the user's invite code. Timeline
 * sends a web-page link with the launcher icon as its thumbnail. The one-argument constructor
 * leaves type at 0, so for it a chat tap sends nothing. Every choice dismisses the popup.
 */
package com.evbetor.huanlejiab.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.evbetor.huanlejiab.App;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.bean.User;
import com.evbetor.huanlejiab.util.T;
import com.evbetor.huanlejiab.util.U;

import java.io.ByteArrayOutputStream;


public class SharePopup extends BasePopupWindow implements View.OnClickListener {

    public static final int IMAGE_SIZE = 128 * 1024;
    /**
     * Link shared to the timeline.
     */
    private String url2 = "https://share.example/index.html";
    /**
     * Link used by the mini-program object as its web-page fallback.
     */
    private String url = "https://app.example/";
    /**
     * Selects the mini-program page: 1, 2 or 3. Only the four-argument constructor sets it.
     */
    private int type;
    private String id;
    private String description;
    private String title;
    private Context mContext;
    private Bitmap mBitmap;
    private boolean isResourceReady;
    private String logo;

    /**
     * Uses the fixed title and description and no id or type.
     */
    public SharePopup(Context context) {
        super(context);
        setPopupWindowFullScreen(true);
        setOutSideDismiss(true);
        mContext = context;
        description = "海量设计方案优质家具等着你来选！";
        title = "这是我最喜欢的一个设计方案，来一起帮我参考下哦。";
        findViewById(R.id.tv_wx).setOnClickListener(this);
        findViewById(R.id.tv_pyq).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }


    public SharePopup(Context context, String title, String id, int type) {
        super(context);
        setPopupWindowFullScreen(true);
        setOutSideDismiss(true);
        mContext = context;
        this.title = title;
        this.type = type;
        this.id = id;

        findViewById(R.id.tv_wx).setOnClickListener(this);
        findViewById(R.id.tv_pyq).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        AnimationSet set = new AnimationSet(false);
        // Slides in from one popup-height below its place to its final position over 400 ms. The
        // dismiss animation reverses this.
        Animation claw = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 1F, Animation.RELATIVE_TO_SELF, 0F);
        claw.setDuration(400);
        set.addAnimation(claw);
        return set;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        AnimationSet set = new AnimationSet(false);
        Animation claw = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 1F);
        claw.setDuration(400);
        set.addAnimation(claw);
        return set;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_share);
    }

    @Override
    public void onClick(View v) {
        // Each share option sends its request before dismissing.
        switch (v.getId()) {
            case R.id.tv_wx:
                shareWX(0);
                dismiss();
                break;
            case R.id.tv_pyq:
                shareWX(1);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private void shareWX(int flag) {
        if (!U.isWeixinAvilible()) {
            T.toast("尚未安装微信，无法分享哦");
            return;
        }
        if (flag == 0) {
            // A type other than 1, 2 or 3 sends no request.
            switch (type) {
                case 1:
                    shareMiniProgramObject(title, "subPages/lpdetail/lpdetail?buildId=", R.drawable.bg_miniprogram_lp);
                    break;
                case 2:
                    shareMiniProgramObject(title, "subPages/hxdetail/hxdetail?id=", R.drawable.bg_miniprogram_hx);
                    break;
                case 3:
                    shareMiniProgramObject(title, "subPages/zxdetail/zxdetail?id=", R.drawable.bg_miniprogram_zx);
                    break;
            }

        } else {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = url2;
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = "示例大平台发现了一个超nice的资源，分享给你看看！";
            msg.description = "海量设计方案优质家具等着你来选！";
            Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
            msg.thumbData = bmpToByteArray(thumb, true);
            // Replaces the fixed description set just above with the field, which only the
            // one-argument constructor fills.
            msg.description = description;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            App.mWxApi.sendReq(req);
        }
    }

    // 分享微信小程序
    private void shareMiniProgramObject(String title, String path, int resourceId) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = url;//兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINIPROGRAM_ID";// 小程序原始id
        // The page path gets id and the invite code appended, e.g.
        // "subPages/lpdetail/lpdetail?buildId=" with id "12" and code "AB" gives
        // "subPages/lpdetail/lpdetail?buildId=12&inviteCode=AB". getUserBean() must not be null.
        miniProgramObj.path = path + id + "&inviteCode=" + User.getInstance().getUserBean().getInviteCode();                    //小程序页面路径；
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // 使用 BitmapFactory 将资源图片转化为Bitmap
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
        msg.title = title;
        msg.thumbData = bmpToByteArray(bmp, true);             //小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Unlike the timeline path, this sets an explicit empty transaction.
        req.transaction = "";
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        App.mWxApi.sendReq(req);
    }

    /**
     * 把bitmap转换成byte数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG at quality 80 gives a smaller thumbnail than lossless PNG. With needRecycle, the
        // caller must not reuse bmp afterwards.
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
