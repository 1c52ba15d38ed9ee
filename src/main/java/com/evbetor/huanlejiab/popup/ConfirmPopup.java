/*
 * Full-screen confirm/cancel popup that slides up from the bottom. The confirm button shows the
 * caller's label, closes the popup and then calls CallBack.toConfirm. The cancel button and taps
 * outside only close it.
 */
package com.evbetor.huanlejiab.popup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.evbetor.huanlejiab.R;


public class ConfirmPopup extends BasePopupWindow {
    private TextView mTvConfirm;
    private TextView mTvCancel;

    public interface CallBack {
        void toConfirm();
    }

    /**
     * callBack is used without a null check, so callers must pass one.
     */
    public ConfirmPopup(final Activity context, String btn, final CallBack callBack) {
        super(context);
        setPopupWindowFullScreen(true);
        setOutSideDismiss(true);

        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvConfirm.setText(btn);
        mTvConfirm.setOnClickListener(view -> {
            dismiss();
            callBack.toConfirm();
        });

        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(view -> {
            dismiss();
        });
    }


    @Override
    protected Animation onCreateShowAnimation() {
        // AnimationSet(false) lets the child keep its own interpolator rather than sharing the
        // set's. The Y values are fractions of the popup's own height, so going from 1f to 0f
        // starts it one full height below its resting spot and raises it into place over 400 ms.
        AnimationSet set = new AnimationSet(false);
        Animation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.setDuration(400);
        set.addAnimation(showAnimation);
        return set;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Reverses the show animation: going from 0f to 1f moves the popup down by its own height
        // over 400 ms.
        AnimationSet set = new AnimationSet(false);
        Animation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        showAnimation.setDuration(400);
        set.addAnimation(showAnimation);
        return set;
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_confirm);
    }

}
