/*
 * Shows a full-screen popup after a clue report succeeds and hands control back to the caller
 * through CallBack.goBack. Both constructors wire the succeed text and the back area to the same
 * action: close the popup, then call goBack if a callback was given. The second constructor also
 * fills in a title and body, while the first keeps the layout's own text. Tapping outside closes
 * the popup without calling goBack.
 */
package com.evbetor.huanlejiab.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbetor.huanlejiab.R;


/**
 * 线索报备成功弹窗
 */
public class ClueSucceedPopup extends BasePopupWindow {

    private TextView mTvSucceed;

    /**
     * Optional. When it is null, both buttons only close the popup.
     */
    private CallBack callBack;
    private RelativeLayout mRlBack;
    private TextView mTvTilte;
    private TextView mTtContent;

    public interface CallBack {
        void goBack();
    }

    public ClueSucceedPopup(final Activity context, CallBack mcallBack) {
        super(context);
        setPopupWindowFullScreen(true);
        setOutSideDismiss(true);
        callBack = mcallBack;
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mTvSucceed = (TextView) findViewById(R.id.tv_succeed);
        mTvSucceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before goBack runs, so the callback sees it already
                // closing.
                dismiss();
                if (callBack != null)
                    callBack.goBack();
            }
        });
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back area behaves exactly like the succeed button.
                dismiss();
                if (callBack != null)
                    callBack.goBack();
            }
        });

    }


    /**
     * Works like the first constructor but also sets the title and content. A null or empty string
     * shows as blank rather than keeping the layout's text.
     */
    public ClueSucceedPopup(final Activity context,String tilte,String strContent ,CallBack mcallBack) {
        super(context);
        setPopupWindowFullScreen(true);
        setOutSideDismiss(true);
        callBack = mcallBack;
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mTvTilte = (TextView) findViewById(R.id.tv_tilte);
        mTtContent = (TextView) findViewById(R.id.tv_content);
        if(TextUtils.isEmpty(tilte))
            mTvTilte.setText("");
        else
            mTvTilte.setText(tilte);

        if(TextUtils.isEmpty(strContent))
            mTtContent.setText("");
        else
            mTtContent.setText(strContent);

        mTvSucceed = (TextView) findViewById(R.id.tv_succeed);
        mTvSucceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callBack != null)
                    callBack.goBack();
            }
        });
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callBack != null)
                    callBack.goBack();
            }
        });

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
        return createPopupById(R.layout.popup_clue_succeed);
    }

}
