/*
 * A TextView that its constructors style as a badge: a filled background with white, centered,
 * single-line text.
 */
package com.evbetor.huanlejiab.view.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Red round badge with a white count, shown on a tab.
 */
public class MsgView extends TextView {

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF23030);
        // 100 dp is more than half the height of a small badge, so both ends round fully into a
        // circle or pill; density converts dp to pixels, e.g. 100 × 3.0 = 300 px.
        bg.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }
}
