/*
 * Cancels the chat's new-message notification, identified by NOTIFY_ID, through the system
 * NotificationManager. A notifier built without a context does nothing on reset().
 */
package com.hyphenate.easeui.model;

import android.app.NotificationManager;
import android.content.Context;

/**
 * New-message notifications of the chat. reset() clears the one shown.
 */
public class EaseNotifier {
    /**
     * reset() cancels only a notification posted under this id.
     */
    public static final int NOTIFY_ID = 341;

    private final Context context;

    public EaseNotifier(Context context) {
        this.context = context;
    }

    public void reset() {
        if (context != null) {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) manager.cancel(NOTIFY_ID);
        }
    }
}
