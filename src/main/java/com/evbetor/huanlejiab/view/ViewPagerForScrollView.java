package com.evbetor.huanlejiab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager inside a scroll view: its height follows the view registered for the current page.
 */
public class ViewPagerForScrollView extends ViewPager {

    private final Map<Integer, View> childrenViews = new HashMap<>();
    private int currentPosition;

    public ViewPagerForScrollView(Context context) {
        super(context);
    }

    public ViewPagerForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = childrenViews.get(currentPosition);
        if (child != null) {
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight();
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Makes the pager as tall as the view of page current.
     */
    public void resetHeight(int current) {
        currentPosition = current;
        requestLayout();
    }

    /**
     * Registers the view shown at position, whose height the pager takes on that page.
     */
    public void setObjectForPosition(View view, int position) {
        childrenViews.put(position, view);
        if (position == currentPosition) {
            requestLayout();
        }
    }
}
