/*
 * Shows the popup_progress layout full screen, using the base class's show and dismiss animations;
 * outside taps are ignored, so the caller must dismiss it in code.
 */
package com.evbetor.huanlejiab.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.evbetor.huanlejiab.R;


public class ProgressPopup extends BasePopupWindow {

    private Context mContext;

    public ProgressPopup(final Context context) {
        super(context);
        this.mContext = context;
        initData();
    }

    private void initData() {
        setPopupWindowFullScreen(true);
        setOutSideDismiss(false);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getShowAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDismissAnimation();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_progress);
    }
}
