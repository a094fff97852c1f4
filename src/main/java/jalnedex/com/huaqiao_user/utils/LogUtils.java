/*
 * Logs caught throwables at warning level under one tag. Unregisters broadcast receivers without
 * letting a duplicate or missing registration propagate; the other method names forward to these
 * two.
 */
package jalnedex.com.huaqiao_user.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

/**
 * Logs caught exceptions, and unregisters receivers that may already be gone.
 */
public class LogUtils {

    private static final String TAG = "huaqiao_user";

    public static void logException(Throwable e) {
        // Only the throwable and its stack trace are written, with no separate message.
        Log.w(TAG, e);
    }

    public static void logError(Throwable e) {
        logException(e);
    }

    public static void printException(Throwable e) {
        logException(e);
    }

    /**
     * Unregistering twice (or a receiver never registered) throws IllegalArgumentException: swallowed.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        // Either argument being null makes this a no-op rather than a NullPointerException.
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            logException(e);
        }
    }

    public static void unregisterReceiverSafely(Context context, BroadcastReceiver receiver) {
        unregisterReceiver(context, receiver);
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        unregisterReceiver(context, receiver);
    }
}
