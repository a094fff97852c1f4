/*
 * Wraps one app-private SharedPreferences file, "jalnedex_zuodian". init must store a Context
 * before any other call, because every method looks up the file through appContext each time.
 * Writes use commit, which saves synchronously and blocks the calling thread until the disk write
 * finishes.
 */
package jalnedex.com.huaqiao_user.utils;

import android.content.Context;

public class SharedPrefs
{

    public static String getString2(String key)
    {
        // A missing key reads as "", so the HTTP helpers treat an unset token the same as an empty
        // one.
        return appContext.getSharedPreferences("jalnedex_zuodian", Context.MODE_PRIVATE).getString(key, "");
    }
    public static void clearAll()
    {
        try
        {
            // Any exception here is swallowed, including the NullPointerException thrown when init
            // has not been called.
            appContext.getSharedPreferences("jalnedex_zuodian", Context.MODE_PRIVATE).edit().clear().commit();
        } catch (Exception e)
        {

        }
    }

    /**
     * The Context is held in a static field for the life of the process, so whatever Context is
     * passed stays referenced.
     */
    private static Context appContext;


    /**
     * 保存读写SharedPreferences所用的Context,调用SharedPrefs中的其他方法前需先调用
     *
     * @param context
     */
    public static void init(Context context)
    {
        appContext = context;
    }
    public static void putLong2(String key, long value)
    {
        appContext.getSharedPreferences("jalnedex_zuodian", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public static void putBoolean2(String key, Boolean value)
    {
        appContext.getSharedPreferences("jalnedex_zuodian", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static void putString2(String key, String value)
    {
        appContext.getSharedPreferences("jalnedex_zuodian", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
    public static long getLong2(String key)
    {
        // A missing key reads as the current time, not 0, so a value that was never saved looks
        // like "now".
        return appContext.getSharedPreferences("jalnedex_zuodian", Context.MODE_PRIVATE).getLong(key, System.currentTimeMillis());
    }
    public static boolean getBoolean2(String key)
    {
        return appContext.getSharedPreferences("jalnedex_zuodian", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Behaves the same as remove2.
     */
    public static void removeEntry(String key)
    {
        appContext.getSharedPreferences("jalnedex_zuodian", Context.MODE_PRIVATE).edit().remove(key).commit();
    }
    public static void remove2(String key)
    {
        appContext.getSharedPreferences("jalnedex_zuodian", Context.MODE_PRIVATE).edit().remove(key).commit();
    }

}
