package com.evbetor.huanlejiab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dashed line along the longer side of the view, in a colour set by setBgColor.
 */
public class DividerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFDDDDDD);
        paint.setPathEffect(new DashPathEffect(new float[]{3 * d, 2 * d}, 0));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setBgColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        path.reset();
        if (h > w) {
            paint.setStrokeWidth(w);
            path.moveTo(w / 2f, 0);
            path.lineTo(w / 2f, h);
        } else {
            paint.setStrokeWidth(h);
            path.moveTo(0, h / 2f);
            path.lineTo(w, h / 2f);
        }
        canvas.drawPath(path, paint);
    }
}
