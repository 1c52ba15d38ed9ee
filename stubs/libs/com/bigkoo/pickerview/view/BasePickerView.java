// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.BasePickerView), not served here: the picker shown
// at the bottom of the activity over a dimmed backdrop (a tap on it cancels when allowed, so does Back).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public abstract class BasePickerView {

    protected final PickerOptions options;
    protected final Context context;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private View customView;
    private ViewGroup wheelHolder;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        this.context = options.context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(v -> {
            if (options.cancelable) {
                dismiss();
            }
        });
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isShowing()) {
                dismiss();
                return true;
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(0xFFFFFFFF);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Without a custom layout a cancel / confirm bar sits above the wheels. With one, as in the library, the
     * wheels are its WheelViews with the library's ids, and missing ones go into its LinearLayout with the id
     * containerName (or below the layout).
     */
    protected void initContent(String containerName) {
        if (options.layoutRes == 0) {
            contentContainer.addView(titleBar());
        } else {
            customView = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(customView);
            View holder = findByName(containerName);
            if (holder instanceof ViewGroup) {
                wheelHolder = (ViewGroup) holder;
            }
        }
        if (wheelHolder == null) {
            wheelHolder = new LinearLayout(context);
            contentContainer.addView(wheelHolder, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Hands the custom layout to the CustomListener once the wheels are set up. */
    protected void finishContent() {
        if (customView != null && options.customListener != null) {
            options.customListener.customLayout(customView);
        }
    }

    protected View findByName(String idName) {
        int id = customView == null ? 0 : context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : customView.findViewById(id);
    }

    /** The layout's WheelView with that id name, or a new one in the wheel holder; set up from the options. */
    protected WheelView wheel(String idName) {
        View found = findByName(idName);
        WheelView wheel;
        if (found instanceof WheelView) {
            wheel = (WheelView) found;
        } else {
            wheel = new WheelView(context);
            boolean vertical = wheelHolder instanceof LinearLayout
                    && ((LinearLayout) wheelHolder).getOrientation() == LinearLayout.VERTICAL;
            wheelHolder.addView(wheel, vertical
                    ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        wheel.setVisibility(View.VISIBLE);
        wheel.setCyclic(false);
        wheel.setTextSize(options.textSizeContent);
        wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        wheel.setTextColorCenter(options.textColorCenter);
        wheel.setDividerColor(options.dividerColor);
        return wheel;
    }

    private View titleBar() {
        LinearLayout bar = new LinearLayout(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setPadding(padding, padding, padding, padding);
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        return bar;
    }

    /** Hands what the wheels show to the select listener. */
    public abstract void returnData();

    public void show() {
        if (isShowing()) {
            return;
        }
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        ViewGroup content = ((Activity) c).findViewById(android.R.id.content);
        // Attached at once, with no slide-in animation, unlike the library, which animates the
        // picker in.
        content.addView(rootView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.requestFocus();
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    /**
     * Removes the picker at once, with no slide-out animation, unlike the library, which animates
     * it out before removing it.
     */
    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
