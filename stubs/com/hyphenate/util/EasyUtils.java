// Stand-in for the Hyphenate IM SDK (com.hyphenate.util.EasyUtils): task helpers.
package com.hyphenate.util;

import android.app.Activity;
import android.content.Context;

public class EasyUtils {
    /** Whether the given (front) activity is alone in its task, i.e. it is the task's root. */
    public static boolean isSingleActivity(Context context) {
        return context instanceof Activity && ((Activity) context).isTaskRoot();
    }
}
