// Stand-in for com.uuzuche.lib_zxing.activity.ZXingLibrary of the lib_zxing capture library (not
// served on Maven Central): remembers the screen size, which CaptureActivity uses to size its
// scanning frame.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {
    public static int screenWidth;
    public static int screenHeight;
    public static float density = 1f;

    public static void initDisplayOpinion(Context context) {
        if (context == null) return;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }
}
