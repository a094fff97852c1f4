/*
 * Starts an activity by handing every argument unchanged to IntentUtils.startActivity.
 */
package jalnedex.com.huaqiao_user.utils;

import android.app.Activity;

import java.util.Map;

/**
 * Same as IntentUtils.startActivity.
 */
public class ActivityUtil {

    public static void startActivity(Activity activity, Class<?> cls, boolean finish, Map<String, ?> extras) {
        IntentUtils.startActivity(activity, cls, finish, extras);
    }
}
