/*
 * Shows an invitation image fetched from the server in a full-screen popup that fades in and out,
 * and lets the user save a framed copy to the gallery. The constructor requests the invite code;
 * Glide then loads the returned inviteUrl into the image view and keeps the drawable. The save
 * button waits for both values, draws a separate card layout around the drawable into a bitmap
 * with createBitmap, and saveBmp2Gallery writes that bitmap to the DCIM Camera folder, adds it to
 * MediaStore and closes the popup on success.
 */
package com.evbetor.huanlejiab.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hjq.toast.ToastUtils;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.bean.BaseBean;
import com.evbetor.huanlejiab.util.DensityUtils;
import com.evbetor.huanlejiab.util.New;
import com.evbetor.huanlejiab.util.T;
import com.evbetor.huanlejiab.util.U;
import com.evbetor.huanlejiab.util.X;
import com.evbetor.huanlejiab.util.net.MyCallBack;
import com.evbetor.huanlejiab.util.net.NetConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;


public class ShareMiniPopup extends BasePopupWindow {

    private ImageView mIvImg;
    private Context mContext;
    private String inviteUrl;
    private Drawable drawable;
    private TextView mTvSave;
    private Bitmap mBitmap;


    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultAlphaAnimation(false);
    }

    public ShareMiniPopup(final Context context) {
        super(context);
        setPopupWindowFullScreen(true);
        setOutSideDismiss(true);
        this.mContext = context;
        mIvImg = (ImageView) findViewById(R.id.iv_img);
        mTvSave = (TextView) findViewById(R.id.tv_save);

        X.get(NetConfig.INVITE_CODE, null, new MyCallBack<String>(context) {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                // Reads the response as an object with a body object that holds inviteUrl.
                inviteUrl = jsonObject.getJSONObject("body").getString("inviteUrl");
                Glide.with(context).load(inviteUrl).centerCrop()
                        .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure in its normal way;
                        // drawable stays null, so saving stays disabled.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        drawable = resource;
                        mIvImg.setImageDrawable(drawable);
                        return true;
                    }
                }).into(mIvImg);
            }
            @Override
            public void onErrorResponse(String response) {
                // An error response is parsed as BaseBean, and only its message is shown as a
                // toast.
                BaseBean baseBean = New.parse(response, BaseBean.class);
                T.toast(baseBean.getMessage());
            }
        });

        mTvSave.setOnClickListener(v -> {
            // A tap on save before both the request and the image load have finished does nothing.
            if (TextUtils.isEmpty(inviteUrl) || drawable==null)return;
            View itemView = U.getView(R.layout.item_invitation_minicode);
            ((ImageView) itemView.findViewById(R.id.iv_img)).setImageDrawable(drawable);
            // The card is drawn off screen at 220 by 270 dp, converted to pixels for the device
            // density.
            createBitmap(itemView, DensityUtils.dp2px(220), DensityUtils.dp2px(270));
        });
    }

    public void createBitmap(View v, int width, int height) {
        int w = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        // A freshly inflated view has no size, so it is measured with EXACTLY specs and laid out
        // at the origin before drawing. Without this, getWidth and getHeight return 0 and
        // Bitmap.createBitmap throws.
        v.measure(w, h);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        mBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        v.draw(canvas);
        saveBmp2Gallery();
    }

    public void saveBmp2Gallery() {
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera"+File.separator;
        FileOutputStream fileOutputStream = null;
        String fileName = null;
        File file2 = null;
        try {
            // The file name is the current time in milliseconds followed by "share", so saves made
            // in different milliseconds get different names.
            file2 = new File(dirPath, System.currentTimeMillis()+"share" + ".png");
            fileName = file2.toString();
            fileOutputStream = new FileOutputStream(fileName);
            // Writes the bitmap at JPEG quality 90; the finally block closes the stream even when
            // writing fails.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // Adds the bitmap to MediaStore and sends a media-scan broadcast for the written file.
            // The popup closes only when this whole block finishes; any exception shows the
            // failure toast and leaves the popup open.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), mBitmap, fileName, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file2);
            intent.setData(uri);
            mContext.sendBroadcast(intent);
            ToastUtils.show("图片保存成功");
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("图片保存失败");
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_sharemini_pop);
    }
}
