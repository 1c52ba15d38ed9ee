/*
 * Shows a consent-style popup whose content text gets two clickable link ranges and whose two
 * buttons report the user's choice. Each link starts WebActivity with a "url" extra built from
 * NetConfig.PROTOCOL_URL plus "1" or "2" and a matching "title" extra. Each button click calls the
 * matching CallBack method when a callback was given, then dismisses the popup. Touching outside
 * the popup also dismisses it, and in that case no callback runs.
 */
package com.evbetor.huanlejiab.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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


public class StatementPopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Receiver of the button choice; may be null, which onClick checks before each call.
     */
    private CallBack mCallBack;
    private TextView cencle;
    private TextView confirm;
    private TextView tv_content;

    public interface CallBack {
        void ConfirmCallBanck();

        void CanCelCallBanck();
    }

    public StatementPopup(Context context, final CallBack mCallBack) {
        super(context);
        setOutSideDismiss(true);
        this.mCallBack = mCallBack;
        cencle = (TextView) findViewById(R.id.cencle);
        confirm = (TextView) findViewById(R.id.confirm);
        tv_content = (TextView) findViewById(R.id.tv_content);

        // Links are built only when the layout supplies non-empty text; with empty text the
        // content stays plain and only the two buttons are wired.
        String string = tv_content.getText().toString();
        if (!TextUtils.isEmpty(string)) {
            SpannableString spannableString = new SpannableString(string);
            // First link: opens the service-agreement page, passing "1" appended to the protocol
            // URL.
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", NetConfig.PROTOCOL_URL+"1");
                    intent.putExtra("title", "示例应用用户服务协议");
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Links are drawn in the theme color with no underline instead of the default
                    // link style.
                    ds.setColor(getContext().getResources().getColor(R.color.theme_color));
                    ds.setUnderlineText(false);

                }
            };
            // Fixed offsets assume the text layout: characters 18 to 26 form the first link, so
            // the text must be at least 27 characters long or setSpan throws.
            spannableString.setSpan(clickableSpan1,18, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", NetConfig.PROTOCOL_URL+"2");
                    intent.putExtra("title", "隐私协议");
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.theme_color));
                    ds.setUnderlineText(false);
                }
            };
            // Second link runs from index 27 to length - 1, leaving the last character outside it;
            // for a 40-character text the link covers indices 27..38 and index 39 stays plain.
            spannableString.setSpan(clickableSpan2,27, string.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(spannableString);
            // Transparent highlight hides the colored background a link otherwise shows when
            // tapped.
            tv_content.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod is what passes taps to the ClickableSpans; without it the links
            // would not respond.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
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
        return createPopupById(R.layout.popup_statement);
    }

    @Override
    public void onClick(View view) {
        // In both branches the callback runs before dismiss.
        switch (view.getId()) {
            case R.id.cencle:
                if (mCallBack != null) {
                    mCallBack.CanCelCallBanck();
                }
                dismiss();
                break;
            case R.id.confirm:
                if (mCallBack != null) {
                    mCallBack.ConfirmCallBanck();
                }
                dismiss();
                break;
        }
    }
}
