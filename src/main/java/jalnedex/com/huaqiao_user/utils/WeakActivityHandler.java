/*
 * A Handler that holds its Activity only through a WeakReference; handleMessage is empty, so
 * messages are ignored unless a subclass overrides it.
 */
package jalnedex.com.huaqiao_user.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakActivityHandler extends Handler {

    private final WeakReference<Activity> activityRef;

    public WeakActivityHandler(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
    }

}
