/*
 * Lays out a row of equal-width tabs from CustomTabEntity data, each with an icon slot, a title
 * and a MsgView badge in the top-right corner. setTabData copies the entities and
 * notifyDataSetChanged rebuilds all child views and the parallel lists titles, icons and msgViews,
 * which share one index per tab. currentTab drives updateTabSelection (colours and icons) and
 * dispatchDraw (the indicator line). When a FragmentChangeManager is set, setCurrentTab also
 * passes the new index to it. Taps change currentTab and report either a selection or a
 * reselection to the listener.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.view.tablayout.listener.CustomTabEntity;
import com.evbetor.huanlejiab.view.tablayout.listener.OnTabSelectListener;
import com.evbetor.huanlejiab.view.tablayout.utils.FragmentChangeManager;
import com.evbetor.huanlejiab.view.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of equal-width tabs (title, icons when the entities have some, a message badge). Tabs
 * without icons get an indicator line under the current title. With fragments and a container,
 * selecting a tab shows its fragment.
 */
public class CommonTabLayout extends FrameLayout {

    private final LinearLayout tabsContainer;
    /**
     * Holds the tabs' data. titles, icons and msgViews are filled in the same order, so index i in
     * each belongs to the same tab.
     */
    private final ArrayList<CustomTabEntity> tabEntitys = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<MsgView> msgViews = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textSelectColor;
    private final int textUnselectColor;
    private final float indicatorHeight;
    private final float textSize;
    /**
     * True if any entity has an icon. Then every tab shows an icon slot and no indicator line is
     * drawn.
     */
    private boolean iconVisible;
    /**
     * Not reset when new data arrives. Values outside the tab range only leave every tab
     * unselected and skip the indicator.
     */
    private int currentTab;
    private OnTabSelectListener listener;
    private FragmentChangeManager fragmentChangeManager;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTabLayout);
        textSelectColor = ta.getColor(R.styleable.CommonTabLayout_tl_textSelectColor, 0xFF333333);
        textUnselectColor = ta.getColor(R.styleable.CommonTabLayout_tl_textUnselectColor, 0xFF999999);
        // The indicator takes the selected text colour unless its own colour is given.
        indicatorPaint.setColor(ta.getColor(R.styleable.CommonTabLayout_tl_indicator_color, textSelectColor));
        indicatorHeight = ta.getDimension(R.styleable.CommonTabLayout_tl_indicator_height, 2 * density);
        // The text size is kept in px, so titles are sized with COMPLEX_UNIT_PX. The default is 14
        // sp converted for this display.
        textSize = ta.getDimension(R.styleable.CommonTabLayout_tl_textsize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        ta.recycle();
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        // The caller's list is copied, so later changes to it do nothing until setTabData is
        // called again. Null becomes no tabs.
        ArrayList<CustomTabEntity> copy = tabEntitys == null ? new ArrayList<CustomTabEntity>() : new ArrayList<>(tabEntitys);
        this.tabEntitys.clear();
        this.tabEntitys.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * Tabs whose selection shows fragments.get(position) in the container containerViewId.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys, FragmentActivity fa, int containerViewId,
                           ArrayList<Fragment> fragments) {
        // The manager is assigned before the tabs are built so that taps on the new tabs already
        // switch fragments. Building the tabs only recolours them and does not call the manager.
        fragmentChangeManager = new FragmentChangeManager(fa.getSupportFragmentManager(), containerViewId, fragments);
        setTabData(tabEntitys);
    }

    public ArrayList<CustomTabEntity> getTabData() {
        // Returns the internal list itself, and changes to it are not reflected in the tabs until
        // setTabData runs.
        return tabEntitys;
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        titles.clear();
        icons.clear();
        msgViews.clear();
        iconVisible = false;
        // One pass over all entities comes first, so the icon slot and the 2 dp title margin are
        // the same on every tab even if only one entity has an icon.
        for (CustomTabEntity entity : tabEntitys) {
            iconVisible |= entity.getTabSelectedIcon() != 0 || entity.getTabUnselectedIcon() != 0;
        }
        Context context = getContext();
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabEntitys.size(); i++) {
            RelativeLayout tab = new RelativeLayout(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            icon.setVisibility(iconVisible ? VISIBLE : GONE);
            content.addView(icon, new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp)));
            TextView title = new TextView(context);
            title.setText(tabEntitys.get(i).getTabTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            title.setSingleLine(true);
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tlp.topMargin = iconVisible ? (int) (2 * dp) : 0;
            content.addView(title, tlp);
            RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            clp.addRule(RelativeLayout.CENTER_IN_PARENT);
            tab.addView(content, clp);
            MsgView msg = new MsgView(context);
            msg.setVisibility(GONE);
            RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            tab.addView(msg, mlp);
            final int position = i;
            // A tap on another tab selects it and then notifies onTabSelect. A tap on the current
            // tab only notifies onTabReselect.
            tab.setOnClickListener(v -> {
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            titles.add(title);
            icons.add(icon);
            msgViews.add(msg);
        }
        updateTabSelection();
    }

    private void updateTabSelection() {
        for (int i = 0; i < titles.size(); i++) {
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabEntitys.get(i);
            titles.get(i).setTextColor(selected ? textSelectColor : textUnselectColor);
            // An icon id of 0 clears the image, so a tab without that state's icon shows an empty
            // slot.
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            if (icon != 0) {
                icons.get(i).setImageResource(icon);
            } else {
                icons.get(i).setImageDrawable(null);
            }
        }
        // Redraws the indicator under the new tab.
        invalidate();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabSelection();
        if (fragmentChangeManager != null) {
            fragmentChangeManager.setFragments(currentTab);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public MsgView getMsgView(int position) {
        // A position past the end gives the last tab's badge.
        return msgViews.get(Math.min(position, msgViews.size() - 1));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // No line is drawn in icon mode, when the height is zero or less, or when currentTab is
        // outside the tabs.
        if (iconVisible || indicatorHeight <= 0 || currentTab < 0 || currentTab >= titles.size()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        int width = titles.get(currentTab).getWidth();
        // The line is as wide as the title and centred in its tab, for example a tab at left 200,
        // width 200 with a title of 80 gives a line from 260 to 340 along the bottom edge.
        float left = tab.getLeft() + (tab.getWidth() - width) / 2f;
        canvas.drawRect(left, getHeight() - indicatorHeight, left + width, getHeight(), indicatorPaint);
    }
}
