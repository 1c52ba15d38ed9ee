/*
 * Full-screen notice popup that ignores taps outside and the back key, so its confirm button is
 * what closes it. Confirm dismisses the popup and then calls OnClickCallBack.clickCallBack if one
 * was given. The second constructor replaces the title and message and hides the image, while the
 * first keeps the layout as designed. It scales in on show and uses the base class's scale
 * animation with false on dismiss.
 */
package com.evbetor.huanlejiab.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbetor.huanlejiab.R;


public class EntrySourcePopup extends BasePopupWindow{

    private Context mContext;
    private TextView mTvConfirm;


    public interface OnClickCallBack {
       void clickCallBack();
    }

    public EntrySourcePopup(final Context context, OnClickCallBack callBack) {
        super(context);
        mContext = context;
        setPopupWindowFullScreen(true);
        setOutSideDismiss(false);
        setBackPressEnable(false);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    callBack.clickCallBack();
                }
            }
        });
    }

    /**
     * A null or empty tilte or msg shows as blank. img_view is set to GONE, so it takes no layout
     * space.
     */
    public EntrySourcePopup(final Context context, String tilte,String msg, OnClickCallBack callBack) {
        super(context);
        mContext = context;
        setPopupWindowFullScreen(true);
        setOutSideDismiss(false);
        setBackPressEnable(false);
        TextView tvTilte = (TextView) findViewById(R.id.tilte);
        TextView tvMsg = (TextView) findViewById(R.id.tv_msg);
        ImageView tvView = (ImageView) findViewById(R.id.img_view);
        tvView.setVisibility(View.GONE);
        tvTilte.setText(TextUtils.isEmpty(tilte) ? "" : tilte);
        tvMsg.setText(TextUtils.isEmpty(msg) ? "" : msg);

        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs.
                dismiss();
                if (callBack != null) {
                    callBack.clickCallBack();
                }
            }
        });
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
        return createPopupById(R.layout.popup_entry_source);
    }

}
