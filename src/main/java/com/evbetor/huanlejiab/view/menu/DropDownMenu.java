/*
 * Builds a filter bar of equal-width text tabs above a content area and drops a panel down over
 * that content for the tab that is tapped. setDropDownMenu must run first: it makes one tab per
 * header and stacks the content, a grey mask and a holder for the panels in one FrameLayout, with
 * the panels kept in tab order. currentTabPosition is the shared state: -1 means closed, and any
 * other value is both the open tab and the index of the visible panel. switchMenu, closeMenu and
 * closeTab keep that index, the tab colours, the arrows and the callbacks in step, while
 * setListText and getSelect keep a separate list of tab indices that is not tied to which panel is
 * open.
 */
package com.evbetor.huanlejiab.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evbetor.huanlejiab.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter tabs over a content view. Tapping a tab drops its panel down over the content
 * (with a mask that closes it on tap); tapping it again, the mask or closeMenu() folds it up.
 * Tabs marked with setListText count as "holding a committed filter" (getSelect()).
 */
public class DropDownMenu extends LinearLayout {

    /**
     * Told when a panel opens and when the open panel closes.
     */
    public interface CloseAnimationCallBack {
        void openAnimation();

        void closeAnimation();
    }

    /**
     * Told the index of the tab whose panel is closing, while that tab is still current.
     */
    public interface CloseCallBack {
        void onClose(int index);
    }

    /**
     * Horizontal strip that holds the tab TextViews. It is rebuilt on every setDropDownMenu call.
     */
    private final LinearLayout tabMenuView;
    /**
     * Fills the space under the tabs (weight 1). Its children are the content at index 0, the mask
     * at 1 and the panel holder at 2, so a panel draws over the mask and the mask over the
     * content.
     */
    private final FrameLayout containerView;
    /**
     * Holds every panel in the same order as the tabs. Tab i shows child i, so the two lists must
     * stay the same length.
     */
    private final FrameLayout popupMenuViews;
    private final View maskView;
    /**
     * Tabs in header order. The indexOf result in switchMenu is the tab's position here.
     */
    private final List<TextView> tabs = new ArrayList<>();
    /**
     * Header texts kept for setReset and setListText; headers.get(i) belongs to tabs.get(i).
     */
    private final List<String> headers = new ArrayList<>();
    /**
     * Tab indices marked by setListText. Duplicates are kept out on add.
     */
    private final List<Integer> select = new ArrayList<>();
    private final int textSelectedColor;
    private final int textUnselectedColor;
    /**
     * -1 while no panel is open, otherwise the index of the open tab.
     */
    private int currentTabPosition = -1;
    private CloseCallBack closeCallBack;
    private CloseAnimationCallBack closeAnimationCallBack;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textSelectedColor = ContextCompat.getColor(context, R.color.color_select_text);
        // Opaque near-black used for every tab that is not open.
        textUnselectedColor = 0xFF111111;
        tabMenuView = new LinearLayout(context);
        tabMenuView.setBackgroundColor(0xFFFFFFFF);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        View underLine = new View(context);
        underLine.setBackgroundColor(0xFFEEEEEE);
        // A 0.5 dp line rounds to 0 px on a display with density below 1 (0.5 * 0.75 + 0.5 =
        // 0.875, cast to 0), so it is held at 1 px or more.
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        maskView = new View(context);
        maskView.setBackgroundColor(0x88888888);
        // A tap anywhere on the grey area outside the panel closes the open panel.
        maskView.setOnClickListener(v -> closeMenu());
        // Created once and only added to containerView by setDropDownMenu, so the mask and panels
        // are not shown before that call.
        popupMenuViews = new FrameLayout(context);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        setDropDownMenu(tabTexts, popupViews, contentView, null);
    }

    /**
     * tabTexts and popupViews go by index; bottomMenuView (may be null) sits between the tabs and
     * the content.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView, View bottomMenuView) {
        // The lengths must match because tab i opens panel i.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        // Replaces all earlier tabs and headers. currentTabPosition and select are left as they
        // are.
        headers.clear();
        headers.addAll(tabTexts);
        tabs.clear();
        tabMenuView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i));
        }
        if (bottomMenuView != null) {
            // Moved out of any earlier parent first, because a View may have only one parent and
            // addView would throw otherwise.
            detach(bottomMenuView);
            // Inserting at containerView's own index places this view after the tabs and underline
            // and just above the content.
            addView(bottomMenuView, indexOfChild(containerView),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The mask and panel holder are removed here with everything else and added back at fixed
        // indices 1 and 2, which keeps them above the new content on repeated calls.
        containerView.removeAllViews();
        detach(contentView);
        containerView.addView(contentView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Each rebuild starts closed.
        maskView.setVisibility(GONE);
        containerView.addView(maskView, 1, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        popupMenuViews.removeAllViews();
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, 2, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Every panel starts hidden. switchMenu later makes only the chosen one visible.
        for (View view : popupViews) {
            detach(view);
            view.setVisibility(GONE);
            popupMenuViews.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Removes view from its current ViewGroup parent so it can be added somewhere else. Views
     * without a parent are left alone.
     */
    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void addTab(String text) {
        final TextView tab = new TextView(getContext());
        tab.setSingleLine();
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(textUnselectedColor);
        tab.setText(text);
        tab.setPadding(dp(5), 0, dp(5), 0);
        tab.setCompoundDrawablePadding(dp(4));
        // The drawable sets its own bounds in its constructor; setCompoundDrawables relies on
        // those bounds.
        tab.setCompoundDrawables(null, null, new Arrow(false), null);
        tab.setOnClickListener(v -> switchMenu(tab));
        // Width 0 with weight 1 splits the strip evenly, for example three tabs at a third each.
        // Long text is cut with an ellipsis.
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tabs.add(tab);
    }

    /**
     * There are three cases. Tapping the open tab closes everything. Tapping a tab while closed
     * animates the panel holder and mask in. Tapping a different tab while one is open only resets
     * the old tab and swaps the visible panel, with no animation.
     */
    private void switchMenu(TextView target) {
        int index = tabs.indexOf(target);
        if (index == currentTabPosition) {
            closeMenu();
            return;
        }
        if (currentTabPosition == -1) {
            popupMenuViews.setVisibility(VISIBLE);
            popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));
            maskView.setVisibility(VISIBLE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
            if (closeAnimationCallBack != null) {
                closeAnimationCallBack.openAnimation();
            }
        } else {
            // The old tab is reset while currentTabPosition still points at it, so a close
            // callback can call setTextColor on that tab.
            closeTab(currentTabPosition);
        }
        // Shows only the panel that matches index, for example index 1 leaves child 1 visible and
        // the rest GONE.
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            popupMenuViews.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        currentTabPosition = index;
        target.setTextColor(textSelectedColor);
        target.setCompoundDrawables(null, null, new Arrow(true), null);
    }

    /**
     * Gives the closing tab its colour (through the close callback, else the unselected colour)
     * and a down arrow.
     */
    private void closeTab(int position) {
        // Colour first, then the callback, so a colour that the callback sets (for example through
        // setTextColor) wins over the unselected default.
        TextView tab = tabs.get(position);
        tab.setTextColor(textUnselectedColor);
        if (closeCallBack != null) {
            closeCallBack.onClose(position);
        }
        tab.setCompoundDrawables(null, null, new Arrow(false), null);
    }

    public void closeMenu() {
        // Nothing is open, so there is nothing to reset or animate, and closeAnimation is not
        // called.
        if (currentTabPosition == -1) {
            return;
        }
        // This must run before currentTabPosition becomes -1, because closeTab and any
        // setTextColor called from the close callback need the closing tab's index.
        closeTab(currentTabPosition);
        popupMenuViews.setVisibility(GONE);
        popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
        maskView.setVisibility(GONE);
        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
        currentTabPosition = -1;
        if (closeAnimationCallBack != null) {
            closeAnimationCallBack.closeAnimation();
        }
    }

    /**
     * Text of the open tab.
     */
    public void setTabText(String text) {
        // Does nothing while closed, so it only works between opening a tab and closing it,
        // including inside the close callback.
        if (currentTabPosition != -1) {
            tabs.get(currentTabPosition).setText(text);
        }
    }

    /**
     * Colour of the open (closing) tab's text.
     */
    public void setTextColor(int color) {
        if (currentTabPosition != -1) {
            tabs.get(currentTabPosition).setTextColor(color);
        }
    }

    /**
     * Marks tab index as holding a committed filter; index -1 clears the mark of the tab whose
     * header is tabName.
     */
    public void setListText(String tabName, int index) {
        if (index == -1) {
            // Boxing to Integer makes this List.remove(Object), which removes the value and not
            // the element at that position. A tabName that is not a header gives -1, which is not
            // in the list, so nothing is removed.
            select.remove(Integer.valueOf(headers.indexOf(tabName)));
        } else if (!select.contains(index)) {
            select.add(index);
        }
    }

    /**
     * Indices of the marked tabs.
     */
    public List<Integer> getSelect() {
        // This is the internal list itself, so a caller that changes it changes the marks.
        return select;
    }

    /**
     * Puts every tab back to its header text and colour and clears the marks.
     */
    public void setReset() {
        select.clear();
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setText(headers.get(i));
            // The open tab keeps the selected colour so it still matches its up arrow.
            tabs.get(i).setTextColor(i == currentTabPosition ? textSelectedColor : textUnselectedColor);
        }
    }

    /**
     * The texts the tabs show now, in tab order.
     */
    public List<String> setCurrentState() {
        // A new list on each call, read from the TextViews, so it includes any text set by
        // setTabText.
        List<String> texts = new ArrayList<>();
        for (TextView tab : tabs) {
            texts.add(tab.getText().toString());
        }
        return texts;
    }

    public void setCloseCallBack(CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    public void setCloseAnimationCallBack(CloseAnimationCallBack closeAnimationCallBack) {
        this.closeAnimationCallBack = closeAnimationCallBack;
    }

    /**
     * Converts dp to px, rounding to the nearest pixel, for example 44 dp at density 2.75 gives
     * (int)(121 + 0.5) = 121 px.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Small triangle in the tab's text colour, pointing up while the tab is open.
     */
    private class Arrow extends Drawable {
        private final boolean up;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        /**
         * Bounds of 8 x 5 dp, for example 16 x 10 px at density 2.
         */
        Arrow(boolean up) {
            this.up = up;
            setBounds(0, 0, dp(8), dp(5));
        }

        @Override
        public void draw(Canvas canvas) {
            // Up arrows take the selected tab colour and down arrows a fixed grey. Because the
            // colour is set on every draw, setAlpha only keeps its value while the colour includes
            // no alpha.
            paint.setColor(up ? textSelectedColor : 0xFF999999);
            int w = getBounds().width(), h = getBounds().height();
            path.reset();
            // Up: the base runs along the bottom edge from (0,h) to (w,h) with the tip at (w/2,0).
            // Down: the base runs along the top and the tip is at the bottom.
            path.moveTo(0, up ? h : 0);
            path.lineTo(w, up ? h : 0);
            path.lineTo(w / 2f, up ? 0 : h);
            path.close();
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
