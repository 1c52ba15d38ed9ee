/*
 * Shows a full-screen bottom sheet with three rows (pick a photo, take a photo, cancel) and passes
 * each tap to a callback given by the caller before the sheet closes itself. There are two
 * callback shapes. With CallBack there is no cancel hook, and a tap outside closes the sheet.
 * CallBack2 adds toCancel and keeps the sheet open on outside taps, so the cancel is always
 * reported through the callback.
 */
package com.evbetor.huanlejiab.popup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.evbetor.huanlejiab.R;


public class PhotoPopup extends BasePopupWindow {

    private TextView mTvPhoto;
    private TextView mTvCamera;
    private TextView mTvCancel;

    @Override
    protected Animation onCreateShowAnimation() {
        AnimationSet set = new AnimationSet(false);
        // Slides the content up over 400 ms, from one full height of itself below its resting
        // place to zero offset, so the sheet rises from the bottom.
        Animation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(400);
        set.addAnimation(showAnimation);
        return set;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDismissAnimation();
    }
    public PhotoPopup(final Activity context, final CallBack callBack) {
        // Passes camer as false, so both the photo row and the camera row stay visible.
        this(context, false, callBack);
    }

    public PhotoPopup(final Activity context, final CallBack2 callBack) {
        super(context);
        setPopupWindowFullScreen(true);
        setOutSideDismiss(false);
        mTvPhoto = (TextView) findViewById(R.id.tv_photo);
        // Each handler runs the callback first and dismisses afterwards, so the callback runs
        // while the popup is still showing.
        mTvPhoto.setOnClickListener(v -> {callBack.toPhoto();dismiss();});
        mTvCamera = (TextView) findViewById(R.id.tv_camera);
        mTvCamera.setOnClickListener(v -> {callBack.toCamera();dismiss();});
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(v -> {callBack.toCancel();dismiss();});
    }

    /**
     * When camer is true, the camera row is removed and the photo row takes the shape_white_radius
     * background in its place.
     */
    public PhotoPopup(final Activity context, boolean camer, final CallBack callBack) {
        super(context);
        setPopupWindowFullScreen(true);
        setOutSideDismiss(true);
        mTvPhoto = (TextView) findViewById(R.id.tv_photo);
        mTvPhoto.setOnClickListener(v -> {callBack.toPhoto();dismiss();});
        mTvCamera = (TextView) findViewById(R.id.tv_camera);
        mTvCamera.setOnClickListener(v -> {callBack.toCamera();dismiss();});
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        // Cancel here only dismisses, because CallBack has no method to report it.
        mTvCancel.setOnClickListener(v -> {dismiss();});

        if (camer){
            mTvCamera.setVisibility(View.GONE);
            mTvPhoto.setBackgroundResource(R.drawable.shape_white_radius);
        }
    }

    public interface CallBack {
        void toPhoto();
        void toCamera();
    }

    public interface CallBack2 {
        void toPhoto();
        void toCamera();
        void toCancel();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_photo);
    }
}
