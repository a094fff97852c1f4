/*
 * Returns the display width in pixels from the context's resources; getWidth only forwards.
 */
package jalnedex.com.huaqiao_user.utils;

import android.content.Context;

/**
 * Display size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWidth(Context context) {
        return getScreenWidth(context);
    }
}
