/*
 * Binds a horizontally scrolling row of title tabs to a ViewPager whose pages are the given
 * fragments. setViewPager installs the adapter, registers this view as a page listener and builds
 * one TextView per title. Tab taps change the pager's page, and the pager reports the page back
 * through onPageSelected, which sets currentTab, recolours the tabs, scrolls the chosen one to the
 * centre and redraws the indicator. Tabs at or past enabledCount are disabled and their taps are
 * ignored.
 */
package com.evbetor.huanlejiab.view.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evbetor.huanlejiab.R;

import java.util.ArrayList;

/**
 * Scrollable row of title tabs bound to a ViewPager, with an indicator under the current title.
 * Only the first enabledCount tabs (setEnabledCount, all by default) react to taps.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * One TextView per title, in title order, so child i is page i.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textSelectColor;
    private final int textUnselectColor;
    private final float indicatorHeight;
    private final float textSize;
    private ViewPager viewPager;
    private String[] titles = new String[0];
    private int currentTab;
    /**
     * Integer.MAX_VALUE means every tab is enabled.
     */
    private int enabledCount = Integer.MAX_VALUE;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the full width when the tabs together are narrower than the
        // view.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        textSelectColor = ta.getColor(R.styleable.SlidingTabLayout_tl_textSelectColor, 0xFF333333);
        textUnselectColor = ta.getColor(R.styleable.SlidingTabLayout_tl_textUnselectColor, 0xFF999999);
        indicatorPaint.setColor(ta.getColor(R.styleable.SlidingTabLayout_tl_indicator_color, textSelectColor));
        indicatorHeight = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_height, 2 * density);
        textSize = ta.getDimension(R.styleable.SlidingTabLayout_tl_textsize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        ta.recycle();
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Applies to tabs that already exist and is kept for tabs built later.
     */
    public void setEnabledCount(int count) {
        enabledCount = count;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setEnabled(i < enabledCount);
        }
    }

    /**
     * Pages the fragments in vp under the given titles and binds the tabs to it.
     */
    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, ArrayList<Fragment> fragments) {
        vp.setAdapter(new InnerPagerAdapter(fa.getSupportFragmentManager(), fragments, titles));
        // viewPager is assigned before notifyDataSetChanged, which reads its current page.
        viewPager = vp;
        this.titles = titles;
        // Removing first means calling this again does not register the listener twice.
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setPadding(padding, 0, padding, 0);
            tab.setEnabled(i < enabledCount);
            final int position = i;
            tab.setOnClickListener(v -> {
                // The click reads enabledCount at click time, so a later setEnabledCount changes
                // which tabs respond. The page changes only through the pager, and onPageSelected
                // updates the tabs.
                if (position < enabledCount && viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Tabs are as wide as their text plus 15 dp on each side, so a long row scrolls.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        currentTab = viewPager.getCurrentItem();
        updateTabSelection();
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            // Scrolls so the tab sits in the middle, for example a tab at left 600, width 100 in a
            // 400 px view gives scrollX 600 - 150 = 450. HorizontalScrollView keeps the value
            // within the scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    /**
     * Left empty, so the indicator jumps when a page is selected and does not follow a drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null || indicatorHeight <= 0) {
            return;
        }
        int padding = tab.getPaddingLeft();
        // The canvas is already offset by the scroll, so the child's own left and right place the
        // line. Padding is taken off each side so the line spans only the text area, along the
        // bottom edge.
        canvas.drawRect(tab.getLeft() + padding, getHeight() - indicatorHeight,
                tab.getRight() - padding, getHeight(), indicatorPaint);
    }

    /**
     * Serves the given fragments in order. titles must have at least as many entries as there are
     * fragments, because getPageTitle indexes it by the same position.
     */
    private static class InnerPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments;
        private final String[] titles;

        @SuppressWarnings("deprecation")
        InnerPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
