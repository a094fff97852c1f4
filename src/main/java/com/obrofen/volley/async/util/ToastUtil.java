/*
 * Posts the toast to a Handler on the main looper, so callers on any thread work; even a
 * main-thread call shows the toast only after the current message finishes.
 */
package com.obrofen.volley.async.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast on the main thread, whichever thread asks.
 */
public class ToastUtil {
    public static void showShortMessage(final Context context, final String msg) {
        // A null context drops the message silently.
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
