/*
 * Builds a full-screen poster from a listing bean and an image URL, renders the poster view into a
 * bitmap, and then shares it to WX chat or timeline or saves it to the gallery. The constructor
 * fills the text views from the bean and then calls initData, which starts asynchronous Glide
 * loads and wires up the three buttons. A button does nothing until the main image has arrived and
 * set flag, and it checks flag2 as well. Any button that acts disables all three. The shared
 * mBitmap field must be filled by createBitmap before saveBmp2Gallery or the share code reads it.
 */
package com.evbetor.huanlejiab.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.evbetor.huanlejiab.App;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.bean.ShareLpBean;
import com.evbetor.huanlejiab.bean.User;
import com.evbetor.huanlejiab.util.BigDecimalUtils;
import com.evbetor.huanlejiab.util.DensityUtils;
import com.evbetor.huanlejiab.util.T;
import com.evbetor.huanlejiab.util.U;
import com.evbetor.huanlejiab.view.RoundImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;


public class SharePicPopup extends BasePopupWindow {

    private TextView mTvTilte;
    private TextView mTvArea;
    private TextView mTvPrice;
    private TextView mTvName;
    private TextView mTvHpone;
    private ImageView mIvQrcode;
    private RoundImageView mIvImg;
    private ImageView mIvUserimg;
    private TextView mTvWx;
    private TextView mTvPyq;
    private TextView mTvSave;
    private View mView;
    private String mImgUrl;
    private Context mContext;
    private Bitmap mIvBmp;
    /**
     * The rendered poster. createBitmap replaces it on every call, and the thumbnail share paths
     * recycle it after scaling.
     */
    private Bitmap mBitmap;
    /**
     * Set only when saveBmp2Gallery runs in share mode: the written file if compress succeeded,
     * otherwise null.
     */
    private File mFile;
    /**
     * Becomes true when the main image finishes loading. Until then every button click is ignored.
     */
    private boolean flag = false;
    /**
     * Second gate, checked together with flag by every button.
     */
    private boolean flag2 = true;
    /**
     * Poster height in pixels, 450dp. Thumbnail heights in shareWX are derived from it.
     */
    private int height = DensityUtils.dp2px(450);
    private ShareLpBean.BodyBean mbean=null;

    /**
     * The bean is dereferenced straight away, so it must not be null. The layout views are found
     * before any text is set.
     */
    public SharePicPopup(Context context, String imgUrl, ShareLpBean.BodyBean bean) {
        super(context);
        mContext = context;
        setPopupWindowFullScreen(true);
        mImgUrl = imgUrl;
        mbean=bean;
        mIvImg = findViewById(R.id.iv_img);
        mTvTilte = findViewById(R.id.tv_tilte);
        mTvArea = findViewById(R.id.tv_area);
        mTvPrice = findViewById(R.id.tv_price);
        mTvName = findViewById(R.id.tv_name);
        mTvHpone = findViewById(R.id.tv_hpone);
        mIvQrcode = findViewById(R.id.iv_qrcode);
        mIvUserimg = findViewById(R.id.iv_userimg);
        mTvWx = findViewById(R.id.tv_wx);
        mTvPyq = findViewById(R.id.tv_pyq);
        mTvSave = findViewById(R.id.tv_save);
        mView = findViewById(R.id.ll_sharepic);
        mTvTilte.setText(TextUtils.isEmpty(bean.getBuildName()) ? "" : bean.getBuildName());
        // When both bounds are present and format to the same text, a single value is shown. For
        // example, min "80" and max "80" give "80m²", while min "80" and max "120" give
        // "80m²-120m²".
        if(!TextUtils.isEmpty(bean.getBuildAreaMax())&&!TextUtils.isEmpty(bean.getBuildAreaMin())){
            if(BigDecimalUtils.doubleToString(bean.getBuildAreaMin()).equals(BigDecimalUtils.doubleToString(bean.getBuildAreaMax()))){
                mTvArea.setText(BigDecimalUtils.doubleToString(bean.getBuildAreaMin())+"m²");
            }else{
                mTvArea.setText(BigDecimalUtils.doubleToString(bean.getBuildAreaMin()) + "m²-" + BigDecimalUtils.doubleToString(bean.getBuildAreaMax()) + "m²");
            }
        }else if(!TextUtils.isEmpty(bean.getBuildAreaMax())&&TextUtils.isEmpty(bean.getBuildAreaMin())){
            // With only the max bound, the text is the build name followed by the max and "m²",
            // e.g. name "A" and max "90" give "A90m²". It becomes empty if the name is empty.
            mTvArea.setText(TextUtils.isEmpty(bean.getBuildName()) ? "" :bean.getBuildName()+ bean.getBuildAreaMax()+"m²");
        }else if(TextUtils.isEmpty(bean.getBuildAreaMax())&&!TextUtils.isEmpty(bean.getBuildAreaMin())){
            mTvArea.setText(TextUtils.isEmpty(bean.getBuildName()) ? "" :bean.getBuildName()+ bean.getBuildAreaMin()+"m²");
        }else{
            mTvArea.setText("");
        }
        // The buying price is divided by 10000 with rounding and shown in units of 万, e.g.
        // "1500000" becomes 150.
        mTvPrice.setText(!TextUtils.isEmpty(bean.getBuyingPrice())?
                "抢购价: "+BigDecimalUtils.doubleToString(BigDecimalUtils.divideRounding(bean.getBuyingPrice(),"10000")) +"万起":
                "抢购价: ");
        mTvName.setText(TextUtils.isEmpty(bean.getRealName()) ? "" :bean.getRealName());
        mTvHpone.setText(!TextUtils.isEmpty(bean.getPhone())?bean.getPhone():"");
        // Must run after the views are looked up, because it binds images and click listeners to
        // them.
        initData();
    }

    private void initData() {
        // Loads the main image, centre-cropped to 300x353dp. Setting flag in the callback is what
        // unlocks the buttons.
        Glide.with(mContext)
                .asBitmap()
                .load(mImgUrl)
                .dontAnimate()
                .centerCrop()
                .into(new SimpleTarget<Bitmap>(DensityUtils.dp2px(300), DensityUtils.dp2px(353)) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mIvBmp = resource;
                        mIvImg.setImageBitmap(resource);
                        flag = true;
                    }
                });
        // getUserBean() is dereferenced here, so a user must already be set. An empty logo falls
        // back to the bundled avatar.
        if(TextUtils.isEmpty(User.getInstance().getUserBean().getLogo())){
            mIvUserimg.setImageResource(R.drawable.ic_user_tx);
        }else{
            Glide.with(mContext)
                    .asBitmap()
                    .load(User.getInstance().getUserBean().getLogo())
                    .dontAnimate()
                    .circleCrop()
                    .into(new SimpleTarget<Bitmap>(DensityUtils.dp2px(53), DensityUtils.dp2px(53)) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            mIvUserimg.setImageBitmap(resource);
                        }
                    });
        }

        // Chat share. The popup is dismissed right after the request is sent.
        mTvWx.setOnClickListener(v -> {
            if (flag && flag2) {
                mTvPyq.setEnabled(false);
                mTvWx.setEnabled(false);
                mTvSave.setEnabled(false);
                shareWX(0);
                StatService.onEvent(mContext,"create_poster","生成海报");
                dismiss();
            }
        });
        mTvPyq.setOnClickListener(v -> {
            if (flag && flag2) {
                mTvPyq.setEnabled(false);
                mTvWx.setEnabled(false);
                mTvSave.setEnabled(false);
                shareWX(1);
                StatService.onEvent(mContext,"create_poster","生成海报");
                dismiss();
            }
        });
        // Save path: renders the poster and writes it with toasts. It does not dismiss, so the
        // buttons stay disabled while the popup remains open.
        mTvSave.setOnClickListener(v -> {
            if (flag && flag2) {
                mTvPyq.setEnabled(false);
                mTvWx.setEnabled(false);
                mTvSave.setEnabled(false);
                createBitmap(mView,DensityUtils.dp2px(300),height);
                saveBmp2Gallery(false);
                StatService.onEvent(mContext,"create_poster","生成海报");
            }
        });

    }

    /**
     * The parameter flag shadows the field. 0 sends to chat and any other value sends to timeline.
     */
    private void shareWX(int flag) {
        if (!U.isWeixinAvilible()) {
            T.toast("尚未安装微信，无法分享哦");
            return;
        }
        // Renders the poster only if no bitmap exists yet.
        if (mBitmap == null) {
            createBitmap(mView,DensityUtils.dp2px(300),height);
        }
        WXImageObject imageObject = new WXImageObject(mBitmap);
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        msg.mediaObject = imageObject;
        Bitmap bmp = null;
        // Chat: the poster is first saved in share mode. If a file was written, its path is
        // attached; otherwise a 100-pixel-wide thumbnail, height/3 tall, is embedded.
        if (flag == 0) {
            saveBmp2Gallery(true);
            if (mFile != null) {
                imageObject.setImagePath(mFile.getPath());
            } else {
                bmp = Bitmap.createScaledBitmap(mBitmap, 100, height / 3, true);
                mBitmap.recycle();
                msg.thumbData = bmpToByteArray(bmp, true);
            }
        } else {
            // Timeline always embeds a thumbnail 75 pixels wide and height/4 tall, e.g. 225 pixels
            // when height is 900.
            bmp = Bitmap.createScaledBitmap(mBitmap, 75, height / 4, true);
            mBitmap.recycle();
            msg.thumbData = bmpToByteArray(bmp, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Yields "img" followed by the current millisecond time, so each request gets a distinct
        // tag.
        req.transaction = buildTransaction("img");
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // The gallery file made for chat stays: the chat app reads it after sendReq returns.
        App.mWxApi.sendReq(req);
    }

    /**
     * Encodes as PNG, which is lossless, so the quality value 90 has no effect. With needRecycle,
     * the bitmap cannot be used after this returns.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 90, output);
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

    /**
     * A null type yields the bare timestamp.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultScaleAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultScaleAnimation(false);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_share_pic);
    }

    /**
     * Exact measure specs give the off-screen view a fixed size so it can be laid out and drawn.
     * ARGB_8888 uses 4 bytes per pixel, e.g. 600x900 px takes 2,160,000 bytes.
     */
    public Bitmap createBitmap(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        mBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mBitmap);
        v.draw(c);
        return mBitmap;
    }

    // 保存照片到相册
    public void saveBmp2Gallery(boolean flag) {
        File file = null;
        String dirName = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        FileOutputStream fos = null;
        String fileName = null;
        boolean written = false;
        try {
            file = new File(dirName, System.currentTimeMillis() + "share" + ".png");
            fileName = file.toString();
            fos = new FileOutputStream(fileName);
            if (null != fos) {
                // written keeps the compress result, and only a true result lets share mode use
                // the file.
                written = mBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
                        fos);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Also inserts the bitmap into MediaStore, using the file path as its title, then asks the
        // media scanner to index the written file.
        try {
            // Save the name and description of a image
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), mBitmap, fileName, null);
            // Notify the image has change
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            mContext.sendBroadcast(intent);

            if (flag) {
                mFile = written ? file : null;
            } else {
                T.toast("图片已保存至相册");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!flag) {
                T.toast("图片保存失败");
            }
        }
    }

    /**
     * Estimates whether str takes more than two lines of 14sp text in a 273dp width. Characters
     * per line are the width in px divided by the text size in px. At density 2 (font scale 1)
     * that is 546/28 = 19, so 38 characters give false and 39 give true.
     */
    private boolean calLines(String str) {
        int itemWidth = 273;
        int textSize = 14;
        int mItemWidth = DensityUtils.sp2px(textSize);
        int itemLine1 = DensityUtils.dp2px(itemWidth)/mItemWidth;
        int strL = str.length();
        int strLine = strL/itemLine1;
        if(strLine>2){
            return true;
        }else if(strLine==2){
            return strL%itemLine1>0;
        }
        return false;
    }

}
