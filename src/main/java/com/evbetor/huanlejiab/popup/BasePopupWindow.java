/*
 * Extends the library popup with a content view from the subclass, chainable setters and fade and
 * scale animation factories. Each animation getter without an argument returns the entering form.
 * The boolean form gives the leaving one by swapping the from and to values. Every call builds a
 * new Animation of DURATION milliseconds, so two popups never share one animation's state.
 */
package com.evbetor.huanlejiab.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The popups of this package are written against BasePopup 2.x, where the content view comes from
 * onCreateContentView() at construction and a few default animations are offered; the library
 * served here is BasePopup 3.x. This base class gives them the 2.x members on top of 3.x.
 */
public abstract class BasePopupWindow extends razerdp.basepopup.BasePopupWindow {
    /**
     * In milliseconds. The fade and scale animations use it for both entering and leaving.
     */
    private static final int DURATION = 300;

    public BasePopupWindow(Context context) {
        super(context);
        // Runs inside the base constructor, before any subclass constructor body or field
        // initializer. An override of onCreateContentView therefore finds its own class's fields
        // still null, 0 or false, and cannot use constructor arguments that the subclass stores
        // afterwards.
        setContentView(onCreateContentView());
    }

    /** The popup's content view, made once at construction. */
    public abstract View onCreateContentView();

    /** Full screen: the popup and its mask cover the status bar too. */
    public BasePopupWindow setPopupWindowFullScreen(boolean fullScreen) {
        setOverlayStatusbar(fullScreen);
        // Returns this so the setters chain.
        return this;
    }

    public BasePopupWindow setAllowDismissWhenTouchOutside(boolean dismiss) {
        setOutSideDismiss(dismiss);
        return this;
    }

    protected Animation getDefaultAlphaAnimation() {
        return getDefaultAlphaAnimation(true);
    }

    protected Animation getDefaultAlphaAnimation(boolean in) {
        // With in true, alpha goes 0 to 1; with in false, it goes 1 to 0.
        Animation animation = new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f);
        animation.setDuration(DURATION);
        return animation;
    }

    protected Animation getDefaultScaleAnimation() {
        return getDefaultScaleAnimation(true);
    }

    protected Animation getDefaultScaleAnimation(boolean in) {
        // Scales both axes from 0 to 1 when in is true, or 1 to 0 when it is false. The pivots are
        // RELATIVE_TO_SELF 0.5, so the view grows or shrinks about its own centre.
        Animation animation = new ScaleAnimation(in ? 0f : 1f, in ? 1f : 0f, in ? 0f : 1f, in ? 1f : 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        return animation;
    }
}
