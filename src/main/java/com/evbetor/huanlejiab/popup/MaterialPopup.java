/*
 * A dialog-style popup with a title, a message and up to two buttons, set up after construction
 * through setters, that fades in. The views are looked up once in the constructor, and every
 * setter checks for null first, so a missing view id makes that setter do nothing instead of
 * crashing. Each button becomes visible only when its setter is called.
 */
package com.evbetor.huanlejiab.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.evbetor.huanlejiab.R;


public class MaterialPopup extends BasePopupWindow {


    private TextView mTitleView, mMessageView;
    private Button mPositiveButton, mNegativeButton;
    private Context mContext;

    /**
     * Outside-touch dismissal is turned on here; callers can change it later through
     * setTounchOutside.
     */
    public MaterialPopup(Context context) {
        super(context);

        mContext = context;
        setOutSideDismiss(true);
        mTitleView = findViewById(R.id.title);
        mMessageView = findViewById(R.id.message);
        mPositiveButton = findViewById(R.id.btn_p);
        mNegativeButton = findViewById(R.id.btn_n);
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
        return createPopupById(R.layout.layout_material_pop);
    }

    public void setTitle(int resId) {
        if (mTitleView != null) {
            mTitleView.setText(resId);
        }
    }

    public void setTitle(CharSequence title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setMessage(int resId) {
        if (mMessageView != null) {
            mMessageView.setText(resId);
        }
    }

    public void setMessage(CharSequence message) {
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
    }

    /**
     * The caller's listener is attached directly, so tapping the button does not close the popup
     * unless that listener calls dismiss itself.
     */
    public void setPositiveButton(String text, final View.OnClickListener listener) {

        if (mPositiveButton != null) {
            mPositiveButton.setText(text);
            mPositiveButton.setVisibility(View.VISIBLE);
            mPositiveButton.setOnClickListener(listener);

        }

    }

    /**
     * Works the same way as setPositiveButton: it sets the text, forces the button visible and
     * attaches the caller's listener unchanged.
     */
    public void setNegativeButton(String text, final View.OnClickListener listener) {

        if (mNegativeButton != null) {
            mNegativeButton.setText(text);
            mNegativeButton.setVisibility(View.VISIBLE);
            mNegativeButton.setOnClickListener(listener);

        }

    }


    /**
     * Forwards the flag to the base class's setAllowDismissWhenTouchOutside.
     */
    public void setTounchOutside(boolean f) {
        setAllowDismissWhenTouchOutside(f);
    }


}
