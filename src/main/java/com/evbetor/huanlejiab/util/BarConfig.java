/*
 * Reads the status bar height once, when the object is built, from the activity's resources.
 */
package com.evbetor.huanlejiab.util;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Status bar metrics of an activity's window.
 */
public class BarConfig {

    private final int mStatusBarHeight;

    public BarConfig(Activity activity) {
        Resources res = activity.getResources();
        // Looks up the framework dimension by name; getIdentifier returns 0 when it is not found,
        // and the height then stays 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        mStatusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }
}
