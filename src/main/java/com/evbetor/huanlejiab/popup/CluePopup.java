/*
 * Shows a full-screen popup with a single message that is fixed when it is built. The constructor
 * looks up tv_msg in the popup_clue layout and sets the text. Tapping outside closes it; it fades
 * in and uses the base class's dismiss animation.
 */
package com.evbetor.huanlejiab.popup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.evbetor.huanlejiab.R;


public class CluePopup extends BasePopupWindow {
    private TextView mTvMsg;

    public CluePopup(final Activity context,String msg) {
        super(context);
        setPopupWindowFullScreen(true);
        setOutSideDismiss(true);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mTvMsg.setText(msg);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDismissAnimation();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_clue);
    }

}
