/*
 * Converts dp and sp to whole pixels using App's display metrics.
 */
package com.evbetor.huanlejiab.util;

import com.evbetor.huanlejiab.App;

/**
 * dp and sp to pixels, with the app's display metrics.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.625 is
        // 26.25, giving 26.
        return (int) (dp * App.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * App.getInstance().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
