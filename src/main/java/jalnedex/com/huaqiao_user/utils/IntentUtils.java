/*
 * Builds explicit Intents for a target class, copies a map of extras onto them, and starts them
 * from an Activity or any Context. Every public method goes through buildIntent and then one of
 * three paths: startActivity(Activity, Class, boolean, Map), which may also finish the caller;
 * startActivityForResult, which hands a request code to the caller; or startActivity(Context,
 * Class), which sends no extras. The class keeps no state, so calls can come in any order.
 */
package jalnedex.com.huaqiao_user.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * Starts screens. Each map entry goes in as an extra (String, int, or the Serializable value), so
 * targets read it with getStringExtra, getIntExtra or getSerializableExtra. finish = close the caller.
 * The other names (start, openActivity, startActivityWithParams, ...) are the same two functions.
 */
public class IntentUtils {

    /**
     * A null map gives a bare Intent for cls. Each value takes the first branch it matches, so a
     * value that is both Parcelable and Serializable is stored as a Parcelable and must be read
     * with getParcelableExtra. An Integer is unboxed, so getIntExtra finds it.
     */
    public static Intent buildIntent(Context context, Class<?> cls, Map<String, ?> extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            for (Map.Entry<String, ?> e : extras.entrySet()) {
                Object v = e.getValue();
                if (v instanceof String) {
                    intent.putExtra(e.getKey(), (String) v);
                } else if (v instanceof Integer) {
                    intent.putExtra(e.getKey(), ((Integer) v).intValue());
                } else if (v instanceof Parcelable) {
                    intent.putExtra(e.getKey(), (Parcelable) v);
                } else {
                    // Every other value, a Long or a Boolean included, is cast to Serializable. A
                    // null value passes the cast and stores a null extra. A value that is not
                    // Serializable throws ClassCastException here, before anything is started.
                    intent.putExtra(e.getKey(), (Serializable) v);
                }
            }
        }
        return intent;
    }

    public static void startActivity(Activity activity, Class<?> cls, boolean finish, Map<String, ?> extras) {
        activity.startActivity(buildIntent(activity, cls, extras));
        // The new screen is started before the caller finishes, so the caller closes only after
        // the launch has been handed off.
        if (finish) {
            activity.finish();
        }
    }

    public static void startActivity(Activity activity, Class<?> cls, boolean finish) {
        startActivity(activity, cls, finish, null);
    }

    public static void startActivity(Activity activity, Class<?> cls, Map<String, ?> extras) {
        startActivity(activity, cls, false, extras);
    }

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = buildIntent(context, cls, null);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a context that
        // is not an Activity, such as the Application; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Map<String, ?> extras, int requestCode) {
        // The result comes back to this activity's onActivityResult with requestCode.
        activity.startActivityForResult(buildIntent(activity, cls, extras), requestCode);
    }

    /**
     * From here on, overloads only forward: those with a requestCode go to startActivityForResult,
     * those with a finish flag to the four-argument startActivity.
     */
    public static void startActivity(Activity activity, Class<?> cls, Map<String, ?> extras, int requestCode) {
        startActivityForResult(activity, cls, extras, requestCode);
    }

    public static void startForResult(Activity activity, Class<?> cls, Map<String, ?> extras, int requestCode) {
        startActivityForResult(activity, cls, extras, requestCode);
    }

    public static void start(Activity activity, Class<?> cls, Map<String, ?> extras, int requestCode) {
        startActivityForResult(activity, cls, extras, requestCode);
    }

    public static void openActivity(Activity activity, Class<?> cls, Map<String, ?> extras, int requestCode) {
        startActivityForResult(activity, cls, extras, requestCode);
    }

    public static void start(Activity activity, Class<?> cls, boolean finish) {
        startActivity(activity, cls, finish, null);
    }

    public static void openActivity(Activity activity, Class<?> cls, boolean finish) {
        startActivity(activity, cls, finish, null);
    }

    public static void start(Activity activity, Class<?> cls, boolean finish, Map<String, ?> extras) {
        startActivity(activity, cls, finish, extras);
    }

    public static void openActivity(Activity activity, Class<?> cls, boolean finish, Map<String, ?> extras) {
        startActivity(activity, cls, finish, extras);
    }

    public static void startActivityWithParams(Activity activity, Class<?> cls, boolean finish, Map<String, ?> extras) {
        startActivity(activity, cls, finish, extras);
    }

    public static void startWithExtras(Activity activity, Class<?> cls, boolean finish, Map<String, ?> extras) {
        startActivity(activity, cls, finish, extras);
    }

    public static void startActivityWithExtras(Activity activity, Class<?> cls, boolean finish, Map<String, ?> extras) {
        startActivity(activity, cls, finish, extras);
    }

    public static void startActivityWithMap(Activity activity, Class<?> cls, boolean finish, Map<String, ?> extras) {
        startActivity(activity, cls, finish, extras);
    }
}
