/*
 * Offers a bottom sheet for sharing a web link to WeChat, either to a chat or to the timeline,
 * through the WeChat Open SDK instance held in App.mWxApi. Each share button builds a webpage
 * message from the url and title given to the constructor, adds the launcher icon as a JPEG
 * thumbnail, sends the request and then closes the sheet. Cancel only closes it.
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
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.evbetor.huanlejiab.App;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.util.T;
import com.evbetor.huanlejiab.util.U;

import java.io.ByteArrayOutputStream;


public class ShareLinksPopup extends BasePopupWindow implements View.OnClickListener {


    public static final int IMAGE_SIZE = 128 * 1024;
    private Context mContext;
    private Bitmap mBitmap;
    private String title,description,url;
    private boolean isResourceReady;

    @Override
    protected Animation onCreateShowAnimation() {
        AnimationSet set = new AnimationSet(false);
        // Enters by sliding up over 400 ms from one height of itself below.
        Animation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(400);
        set.addAnimation(showAnimation);
        return set;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        AnimationSet set = new AnimationSet(false);
        // Leaves the opposite way, sliding down by one height of itself over 400 ms.
        Animation exitAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                 Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 1.0f);
        exitAnimation.setDuration(400);
        set.addAnimation(exitAnimation);
        return set;
    }

    public ShareLinksPopup(final Context context,String title,String url) {
        super(context);
        setPopupWindowFullScreen(true);
        setOutSideDismiss(true);
        this.mContext = context;
        this.title = title;
        this.url = url;
        findViewById(R.id.tv_wx).setOnClickListener(this);
        findViewById(R.id.tv_pyq).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_share_links);
    }

    @Override
    public void onClick(View view) {
        // Picks the action by view id: flag 0 means a chat session and flag 1 the timeline. The
        // popup is dismissed even when shareWX returns early.
        switch (view.getId()) {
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

    private void shareWX(final int flag) {
        // If WeChat is not installed, this only shows a toast and sends nothing.
        if (!U.isWeixinAvilible()){
            T.toast("尚未安装微信，无法分享哦");
            return;
        }
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = title;
        msg.description = "";
        // The icon is decoded again on each share, because bmpToByteArray recycles it with
        // needRecycle set to true.
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
        msg.thumbData = bmpToByteArray(thumb,true);

        msg.description = description;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Any flag other than 0 falls back to the timeline scene.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        App.mWxApi.sendReq(req);
    }

    /**
     * 把bitmap转成data
     *
     * @param needRecycle 是否要清除内存
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Compresses to JPEG at quality 80 in memory. Recycling comes after compress, so the
        // pixels are already encoded, but the caller must not use the bitmap afterwards when
        // needRecycle is true. Closing a ByteArrayOutputStream has no effect, so the catch only
        // logs.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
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
