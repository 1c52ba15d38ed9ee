/*
 * Provides a span that replaces its characters with a coloured, rounded label. The text system
 * first calls getSize to reserve width, which includes side padding. It then calls draw, which
 * uses the width stored in size to paint the background and the text. The paint's colour is
 * restored afterwards because the same paint is shared with the rest of the line.
 */
package com.evbetor.huanlejiab.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * Draws its text as a label: a rounded rectangle in the background colour with the text in the
 * text colour, padded on both sides.
 */
public class PlanBackgroundColorSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor;
    /**
     * This is the width from the last getSize call. draw depends on it, so a draw without an
     * earlier measure would paint a zero-width background.
     */
    private int size;

    public PlanBackgroundColorSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    private float padding(Paint paint) {
        // Padding scales with the font. For a text size of 30 px it is 10 px on each side.
        return paint.getTextSize() / 3;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is the measured text plus both paddings. For example, a 30 px font with 60 px
        // of text gives 60 + 2 × 10 = 80 px. The font metrics are left unchanged, so the line
        // height stays that of the plain text.
        size = (int) (paint.measureText(text, start, end) + 2 * padding(paint));
        return size;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        int oldColor = paint.getColor();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The corner radius is a quarter of the text size, 7.5 px for a 30 px font.
        float radius = paint.getTextSize() / 4;
        // The background spans from ascent to descent around the baseline y, not the full line
        // from top to bottom, so line spacing stays outside the label.
        RectF rect = new RectF(x, y + fm.ascent, x + size, y + fm.descent);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        // The text starts one padding in from the left edge and is drawn on the original baseline.
        canvas.drawText(text, start, end, x + padding(paint), y, paint);
        // The colour must be put back because the paint is reused for any text after the span.
        paint.setColor(oldColor);
    }
}
