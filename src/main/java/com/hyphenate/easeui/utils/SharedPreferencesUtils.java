/*
 * Reads and writes string and int values in one private preferences file named by DOCTOR, opened
 * on each call from the given context; writes use commit, which blocks until the value is stored.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static final String DOCTOR = "jalnedex_zuodian";
    public static void putSharePre(Context context,String key,String value){
        SharedPreferences sp = context.getSharedPreferences(DOCTOR,context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }
    public static void putSharePreInt(Context context,String key,int value){
        SharedPreferences sp = context.getSharedPreferences(DOCTOR,context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }
    public static int getSharePreInt(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences(DOCTOR,context.MODE_PRIVATE);
        // A missing key returns -1, so a stored -1 looks the same as an absent one.
        return sp.getInt(key,-1);
    }
    public static String getSharePreStr(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences(DOCTOR,context.MODE_PRIVATE);
        // Missing keys read as an empty string.
        return sp.getString(key,"");
    }
}
