package com.evbetor.huanlejiab.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Text helpers for TextViews.
 */
public class TextViewHelper {

    /**
     * Returns text with the icon in front of it, e.g. a "hot" mark before a news title.
     */
    public static CharSequence setLeftImage(Context context, @DrawableRes int icon, String text) {
        SpannableString span = new SpannableString("  " + (text == null ? "" : text));
        Drawable drawable = ContextCompat.getDrawable(context, icon);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
