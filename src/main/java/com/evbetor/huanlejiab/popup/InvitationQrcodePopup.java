/*
 * Shows a full-screen popup with an invite code and a QR image that encodes NetConfig.INVITE_URL
 * followed by that code, and lets the user save a share card to the gallery. The constructor
 * builds the QR bitmap once into mImg and reuses it for both the on-screen image and the share
 * card. Tapping the save view inflates the share layout and passes it to createBitmap, which
 * renders it into mBitmap and then calls saveBmp2Gallery, which reads mBitmap, so rendering must
 * happen before saving. The type argument is never read.
 */
package com.evbetor.huanlejiab.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.util.DensityUtils;
import com.evbetor.huanlejiab.util.U;
import com.evbetor.huanlejiab.util.net.NetConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;


public class InvitationQrcodePopup extends BasePopupWindow {
    private Context mContext;
    private TextView mTvInvitationCode, mTvSave;
    private ImageView mIvImg;
    /**
     * Gates the save handler; the constructor sets it to true and nothing shown changes it.
     */
    private boolean flag;
    /**
     * mBitmap holds the most recently rendered share card that saveBmp2Gallery writes out, and
     * mImg holds the QR code.
     */
    private Bitmap mBitmap, mImg;


    public InvitationQrcodePopup(final Context mContext, final String inviteCode, int type) {
        super(mContext);
        this.mContext = mContext;
        setPopupWindowFullScreen(true);
        mIvImg = findViewById(R.id.iv_img);
        mTvSave = findViewById(R.id.tv_save);
        mTvInvitationCode = findViewById(R.id.tv_invitation_code);
        mTvInvitationCode.setText(inviteCode);
        // The QR is a 130dp square whose content is the invite URL with the code appended, so code
        // "AB12" encodes INVITE_URL + "AB12".
        mImg = CodeUtils.createImage(NetConfig.INVITE_URL + inviteCode, DensityUtils.dp2px(130), DensityUtils.dp2px(130), null);
        mIvImg.setImageBitmap(mImg);
        flag = true;

        mTvSave.setOnClickListener(v -> {
            if (flag) {
                // A fresh share view is inflated on each tap and is never attached to a window, so
                // createBitmap has to measure and lay it out by hand before drawing.
                View view = U.getView(R.layout.item_invitation_share);
                TextView tvinvitationCode = view.findViewById(R.id.tv_invitation_code);
                tvinvitationCode.setText(inviteCode);
                ImageView iv = view.findViewById(R.id.iv_img);
                iv.setImageBitmap(mImg);
                // The exported card has a fixed size of 249 by 282 dp, converted to pixels here.
                createBitmap(view, DensityUtils.dp2px(249), DensityUtils.dp2px(282));
            }
        });
    }

    public void createBitmap(View v, int width, int height) {
        // EXACTLY makes the view take the given pixel size whatever its own layout params say.
        int specModel = View.MeasureSpec.EXACTLY;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, specModel);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, specModel);

        v.measure(widthSpec, heightSpec);
        // Without this layout pass, getWidth and getHeight would stay 0 and Bitmap.createBitmap
        // would throw for a zero-sized bitmap.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        mBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        v.draw(canvas);
        saveBmp2Gallery();

    }

    public void saveBmp2Gallery() {
        // The target is DCIM/Camera under external storage. This method does not create that
        // directory, so if it is missing, opening the stream throws and the catch below handles
        // it.
        String savePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File filePic = null;
        FileOutputStream fos = null;
        String path = null;
        try {
            // The current time in milliseconds is prefixed to the name, giving names like
            // "<millis>share.png", so repeated saves do not overwrite each other.
            filePic = new File(savePath, System.currentTimeMillis() + "share.png");
            path = filePic.toString();
            fos = new FileOutputStream(path);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // This step runs whether or not the file write succeeded. insertImage adds the bitmap to
        // MediaStore on its own, and the scan broadcast asks the media scanner to index the file
        // path. The success toast and dismiss happen only if none of these calls throws.
        try {
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), mBitmap, path, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(filePic);
            intent.setData(uri);
            mContext.sendBroadcast(intent);
            ToastUtils.show("图片保存成功");
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("图片保存失败");
        }
    }

    /**
     * The popup scales in on show, and the same default scale animation with false is used on
     * dismiss.
     */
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
        return createPopupById(R.layout.popup_invitation_qrcode);

    }
}
