/*
 * Two-button dialog built from activity_custom_dialog, with variants chosen by constructor: plain;
 * with body text; with body text holding two tappable agreement links; with custom labels and a
 * cancel callback; with a caller-built SpannableString; and with custom labels and colors. Every
 * constructor looks up the buttons and registers this class as their click listener. onClick runs
 * the cancel or confirm callback, if one is set, and then dismisses. Tapping outside also
 * dismisses, without any callback.
 */
package com.evbetor.huanlejiab.popup;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.ui.WebActivity;
import com.evbetor.huanlejiab.util.net.NetConfig;


public class EntrpStaffPopup extends BasePopupWindow implements View.OnClickListener {
    private TextView cencle;
    private TextView confirm;

    public interface CallBack {
        void ConfirmCallBanck();
    }

    /**
     * Cancel callback. Only the constructor that takes two callbacks sets it.
     */
    private CallBack mCallBack1;
    /**
     * Confirm callback. Every constructor sets it, and it may be null.
     */
    private CallBack mCallBack2;
    private TextView tv_contents;

    /**
     * The body and both button labels keep the layout's text.
     */
    public EntrpStaffPopup(Context context, CallBack callBack) {
        super(context);
        setOutSideDismiss(true);

        mCallBack2 = callBack;

        cencle = findViewById(R.id.cencle);
        confirm = findViewById(R.id.confirm);

        cencle.setOnClickListener(this);
        confirm.setOnClickListener(this);

    }

    public EntrpStaffPopup(Context context,String content, CallBack callBack) {
        super(context);
        setOutSideDismiss(true);

        mCallBack2 = callBack;

        cencle = findViewById(R.id.cencle);
        confirm = findViewById(R.id.confirm);
        tv_contents = findViewById(R.id.tv_contents);


        if (!TextUtils.isEmpty(content)) {
            tv_contents.setText(content);
        }

        cencle.setOnClickListener(this);
        confirm.setOnClickListener(this);

    }

    /**
     * content must be at least 16 characters long. The two link spans sit at fixed indices, 7 to
     * 16 and 16 to the end, and setSpan throws IndexOutOfBoundsException when an end passes the
     * text length. btLeftNmae relabels the cancel button, and color tints both links.
     */
    public EntrpStaffPopup(Context context, String content,String btLeftNmae,int color, CallBack callBack) {
        super(context);
        setOutSideDismiss(true);

        mCallBack2 = callBack;

        cencle = findViewById(R.id.cencle);
        confirm = findViewById(R.id.confirm);
        tv_contents = findViewById(R.id.tv_contents);


        if (!TextUtils.isEmpty(content))     {
            SpannableString msp = new SpannableString(content);
            // The first link covers characters 7 up to 16 exclusive. It opens WebActivity with the
            // protocol URL plus "1" and the user service agreement title.
            msp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", NetConfig.PROTOCOL_URL+"1");
                    intent.putExtra("title", "欢乐家大平台用户服务协议");
                    context.startActivity(intent);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, 7, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // The second link runs from index 16 to the end. It opens the protocol URL plus "2"
            // with the privacy agreement title.
            msp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", NetConfig.PROTOCOL_URL+"2");
                    intent.putExtra("title", "隐私协议");
                    context.startActivity(intent);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, 16, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_contents.setText(msp);
            // 设置部分文字点击事件
            tv_contents.setHighlightColor(0);
            // LinkMovementMethod is what lets the ClickableSpans receive taps. The highlight color
            // of 0 set above is fully transparent, so a tapped link shows no background.
            tv_contents.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (!TextUtils.isEmpty(btLeftNmae)) {
            cencle.setText(btLeftNmae);
        }

        cencle.setOnClickListener(this);
        confirm.setOnClickListener(this);

    }

    /**
     * title goes into the body view. Empty strings leave the layout defaults in place.
     */
    public EntrpStaffPopup(Context context, String title, String cancelBtn, String confirmBtn, CallBack cancelClick, CallBack confirmClick) {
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

        if (!TextUtils.isEmpty(title)) {
            tv_contents.setText(title);
        }

        cencle.setOnClickListener(this);
        confirm.setOnClickListener(this);

    }

    /**
     * The caller builds the spans. Unlike the String variants, title and both labels are set
     * without an empty check.
     */
    public EntrpStaffPopup(Context context, SpannableString title, String cancelBtn, String confirmBtn, CallBack confirmClick) {
        super(context);
        setOutSideDismiss(true);
        mCallBack2 = confirmClick;

        cencle = findViewById(R.id.cencle);
        confirm = findViewById(R.id.confirm);
        tv_contents = findViewById(R.id.tv_contents);

        tv_contents.setText(title);
        // 设置部分文字点击事件
        tv_contents.setHighlightColor(0);
        tv_contents.setMovementMethod(LinkMovementMethod.getInstance());

        cencle.setText(cancelBtn);
        confirm.setText(confirmBtn);

        cencle.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    /**
     * A color of -1 keeps the layout's color for that button, and an empty label or content keeps
     * the layout's text. Only the confirm callback is set.
     */
    public EntrpStaffPopup(Context context, String content,String btRightNmae, String btLeftNmae,int rightColor,int leftColor, CallBack callBack) {
        super(context);
        setOutSideDismiss(true);

        mCallBack2 = callBack;

        cencle = findViewById(R.id.cencle);
        confirm = findViewById(R.id.confirm);
        tv_contents = findViewById(R.id.tv_contents);

        if (rightColor!=-1){
            confirm.setTextColor(rightColor);
        }
        if (leftColor!=-1){
            cencle.setTextColor(leftColor);
        }
        if (!TextUtils.isEmpty(btRightNmae)) {
            confirm.setText(btRightNmae);
        }

        if (!TextUtils.isEmpty(btLeftNmae)) {
            cencle.setText(btLeftNmae);
        }

        if (!TextUtils.isEmpty(content)) {
            tv_contents.setText(content);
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
        return createPopupById(R.layout.activity_custom_dialog);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cencle:
                // The callback runs before dismiss.
                if (mCallBack1 != null)
                mCallBack1.ConfirmCallBanck();

                dismiss();
                break;
            case R.id.confirm:
                if (mCallBack2 != null)
                mCallBack2.ConfirmCallBanck();

                dismiss();
                break;
        }

    }
}
