/*
 * Singleton whose SharedPreferences handle is fetched on the first get or set. Writes go through
 * apply, so readers in the process see them at once while the disk write finishes in the
 * background.
 */
package com.obrofen.volley.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IConfig kept in the SharedPreferences file "obrofen_config"; one instance per process.
 */
public class PreferenceConfig implements IConfig {
    private static PreferenceConfig sInstance;
    private final Context mContext;
    private SharedPreferences mPrefs;

    private PreferenceConfig(Context context) {
        // Only the application context is kept, so an Activity passed in is not held.
        mContext = context.getApplicationContext();
    }

    /**
     * The context matters only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized IConfig getPreferenceConfig(Context context) {
        if (sInstance == null) {
            sInstance = new PreferenceConfig(context);
        }
        return sInstance;
    }

    @Override
    public String getString(String key, String def) {
        if (!isLoadConfig()) {
            loadConfig();
        }
        return mPrefs.getString(key, def);
    }

    @Override
    public void setString(String key, String value) {
        if (!isLoadConfig()) {
            loadConfig();
        }
        mPrefs.edit().putString(key, value).apply();
    }

    @Override
    public boolean isLoadConfig() {
        return mPrefs != null;
    }

    @Override
    public void loadConfig() {
        // Android returns the same SharedPreferences object for a given name, so two threads
        // loading at once end up with the same object.
        mPrefs = mContext.getSharedPreferences("obrofen_config", Context.MODE_PRIVATE);
    }
}
