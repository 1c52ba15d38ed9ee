// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator.FixedIndicatorView), not served here: a row of
// equally wide tabs from the adapter; the current tab is selected, a click on a tab reports it.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FixedIndicatorView extends LinearLayout {

    interface OnTabClickListener {
        void onTabClick(int position);
    }

    private IndicatorViewPager.IndicatorPagerAdapter adapter;
    private OnTabClickListener tabClickListener;
    private int currentItem;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }
    };

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    void setAdapter(IndicatorViewPager.IndicatorPagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.getPagerAdapter().unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.getPagerAdapter().registerDataSetObserver(observer);
        buildTabs();
    }

    private void buildTabs() {
        int count = adapter.getCount();
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getViewForTab(i, i < old.length ? old[i] : null, this);
            final int position = i;
            tab.setOnClickListener(v -> {
                setCurrentItem(position);
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentItem(Math.min(currentItem, Math.max(count - 1, 0)));
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
