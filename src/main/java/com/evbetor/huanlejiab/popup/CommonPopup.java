/*
 * Two-button prompt popup with a cancel button (cencle) and a confirm button, each tied to an
 * optional CallBack. The constructors look up the views, set the text and register this class as
 * the click listener; onClick runs the matching callback and then dismisses. The first constructor
 * shows a fixed notice about confirming the commission method, with part of it in bold. The second
 * takes the body text, and the third also takes button labels and a cancel callback. Tapping
 * outside closes the popup without calling either callback.
 */
package com.evbetor.huanlejiab.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.evbetor.huanlejiab.R;


/**
 * 2 个按钮的提示框
 */
public class CommonPopup extends BasePopupWindow implements View.OnClickListener {

    private TextView cencle;
    private TextView confirm;
    private TextView tv_contents;
    private TextView tv_title;
    /**
     * Cancel callback. Only the six-argument constructor sets it, so in the other variants cancel
     * just closes the popup.
     */
    private CallBack mCallBack1;

    public interface CallBack{
        void onCallBack();
    }

    /**
     * Confirm callback. Every constructor sets it, and it may be null.
     */
    private CallBack mCallBack2;

    public CommonPopup(Context context, CallBack confirmClick) {
        super(context);
        setOutSideDismiss(true);
        initView();
        mCallBack2 = confirmClick;
        tv_title.setVisibility(View.VISIBLE);
        tv_contents.setVisibility(View.VISIBLE);
        tv_title.setText("提示");
        SpannableString content = new SpannableString("你有客户已购房，去\u201C我的-结佣选择\u201D页面确认结佣方式以便早日领取你的佣金");
        // The bold range runs from index 9 up to 18 exclusive. In this string that covers the
        // opening curly quote at 9, the seven characters of the page name at 10 to 16, and the
        // closing quote at 17.
        content.setSpan(new StyleSpan(Typeface.BOLD), 9, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_contents.setText(content);
        confirm.setText("前往确认");
        cencle.setOnClickListener(this);
        confirm.setOnClickListener(this);

    }

    public CommonPopup(Context context,String content, CallBack confirmClick) {
        super(context);
        setOutSideDismiss(true);
        initView();
        mCallBack2 = confirmClick;
        tv_title.setVisibility(View.VISIBLE);
        tv_contents.setVisibility(View.VISIBLE);
        tv_title.setText("提示");
        tv_contents.setText(content);
        cencle.setOnClickListener(this);
        confirm.setOnClickListener(this);

    }

    /**
     * The first two constructors call this before they touch any view.
     */
    private void initView() {
        tv_title=findViewById(R.id.tv_title);
        tv_contents=findViewById(R.id.tv_contents);
        cencle = findViewById(R.id.cencle);
        confirm = findViewById(R.id.confirm);
    }

    public CommonPopup(Context context, String title, String cancelBtn, String confirmBtn, CallBack cancelClick,CallBack confirmClick) {
        super(context);
        setOutSideDismiss(true);
        mCallBack1 = cancelClick;
        mCallBack2 = confirmClick;

        cencle = findViewById(R.id.cencle);
        confirm = findViewById(R.id.confirm);
        tv_contents = findViewById(R.id.tv_contents);



        if (!TextUtils.isEmpty(confirmBtn)) {
            confirm.setText(confirmBtn);
        }
        if (!TextUtils.isEmpty(cancelBtn)) {
            cencle.setText(cancelBtn);
        }

        // The title argument goes into the body view. As with the button labels, an empty value
        // keeps the layout's default text.
        if (!TextUtils.isEmpty(title)) {
            tv_contents.setText(title);
        }

        cencle.setOnClickListener(this);
        confirm.setOnClickListener(this);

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
        return createPopupById(R.layout.popup_common);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cencle:
                // The callback runs before dismiss.
                if (mCallBack1 != null)
                mCallBack1.onCallBack();

                dismiss();
                break;
            case R.id.confirm:
                if (mCallBack2 != null)
                mCallBack2.onCallBack();

                dismiss();
                break;
        }

    }
}
