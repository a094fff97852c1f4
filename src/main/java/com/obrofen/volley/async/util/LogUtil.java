/*
 * Sends debug text to logcat under one tag; String.valueOf turns a null message into "null".
 */
package com.obrofen.volley.async.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "ObrofenVolley";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
