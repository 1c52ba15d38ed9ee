// Stand-in for lib_zxing (com.uuzuche.lib_zxing.activity.ZXingLibrary), not served here: keeps the screen
// metrics the library reads; the QR images are made by CodeUtils through com.google.zxing:core.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ZXingLibrary {

    public static float density;
    public static int screenWidth;
    public static int screenHeight;

    private ZXingLibrary() {
    }

    public static void initDisplayOpinion(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
