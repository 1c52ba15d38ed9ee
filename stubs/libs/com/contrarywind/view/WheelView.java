// Stand-in for Android-PickerView's wheel (com.contrarywind.view.WheelView), not served here: a vertical wheel
// of adapter items; dragging or flinging turns it, a tap on an outer item brings it to the middle, and the item
// it rests on is reported to the OnItemSelectedListener.
package com.contrarywind.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Items are drawn as flat, evenly spaced rows, while the library's WheelView bends them onto a
 * turning cylinder; this stub has no label, divider type or gravity setting.
 */
public class WheelView extends View {

    /**
     * Always seven rows tall, while the library lets setItemsVisibleCount change how many rows
     * show.
     */
    private static final int ITEMS_VISIBLE = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private float textSize;
    private float lineSpacingMultiplier = 1.6f;
    private int textXOffset;
    private int textColorCenter = 0xFF2A2A2A;
    /**
     * No setter reaches textColorOut in this stub, while the library has setTextColorOut.
     */
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;
    /** Position of the middle line in items; whole when at rest. */
    private float position;
    private int selected;
    private float downY, lastY;
    private boolean dragged;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textSize = 16 * density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(Math.max(0, Math.min(selected, count() - 1)));
        requestLayout();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int index) {
        stopAnimation();
        selected = index;
        position = index;
        invalidate();
    }

    public int getCurrentItem() {
        return selected;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Size in dp, as the library takes it. */
    public void setTextSize(float size) {
        if (size > 0) {
            textSize = size * density;
            requestLayout();
        }
    }

    /**
     * Any positive multiplier is kept as given, while the library holds it between 1.0 and 4.0.
     */
    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            lineSpacingMultiplier = multiplier;
            requestLayout();
        }
    }

    public void setTextXOffset(int offset) {
        textXOffset = (int) (offset * density);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return textSize * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * ITEMS_VISIBLE);
        int width = (int) (textSize * 4);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f + textXOffset;
        paint.setColor(dividerColor);
        paint.setStrokeWidth(density);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        if (count == 0) {
            return;
        }
        paint.setTextSize(textSize);
        float baseline = -(paint.descent() + paint.ascent()) / 2;
        int first = (int) Math.floor(position) - ITEMS_VISIBLE / 2 - 1;
        for (int i = first; i <= first + ITEMS_VISIBLE + 2; i++) {
            if (!cyclic && (i < 0 || i >= count)) {
                continue;
            }
            float y = centerY + (i - position) * itemHeight;
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? textColorCenter : textColorOut);
            canvas.drawText(String.valueOf(adapter.getItem(Math.floorMod(i, count))), centerX, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                downY = lastY = event.getY();
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                dragged |= Math.abs(event.getY() - downY) > touchSlop;
                position = clamp(position - (event.getY() - lastY) / itemHeight());
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float target;
                if (dragged) {
                    velocityTracker.computeCurrentVelocity(1000);
                    target = position - velocityTracker.getYVelocity() * 0.25f / itemHeight();
                } else {
                    target = position + (event.getY() - getHeight() / 2f) / itemHeight();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                settle(Math.round(clamp(target)));
                break;
        }
        return true;
    }

    private float clamp(float p) {
        return cyclic ? p : Math.max(0, Math.min(p, count() - 1));
    }

    private void settle(final int target) {
        animator = ValueAnimator.ofFloat(position, target);
        animator.setDuration(Math.min(600, 150 + (long) (Math.abs(target - position) * 40)));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            position = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                selected = Math.floorMod(target, count());
                position = selected;
                invalidate();
                if (listener != null) {
                    // The listener is called at once when the settle animation ends, while the
                    // library posts the call to run after a short delay.
                    listener.onItemSelected(selected);
                }
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
