/*
 * Holds the application context in a static field that PreferenceConfig, NetworkStatusManager and
 * the request queue depend on, so init must run once before any request. The login flag lives only
 * in memory and starts false in each new process. JsonRequestClient reads the flag to attach the
 * token and clears it on session expiry.
 */
package com.obrofen.volley.sdk;

import android.content.Context;

import com.obrofen.volley.async.RequestManager;
import com.obrofen.volley.async.config.UrlsManager;
import com.obrofen.volley.config.IConfig;
import com.obrofen.volley.config.PreferenceConfig;

/**
 * Process-wide HTTP state of the SDK: context, settings, login flag and the platform base URL
 * (setting KEY_BASE_URL, ending with '/').
 */
public class ObrofenVolley {
    public static final String KEY_BASE_URL = "settings.ecg_base_url";
    public static final String DEFAULT_BASE_URL = "http://api.ecg-platform.example/";

    private static Context sContext;
    private static ObrofenVolley sInstance;

    private boolean userLogged;
    private String baseUrl;

    public static void init(Context context) {
        // RequestManager's static fields read the context, so it is set first.
        sContext = context.getApplicationContext();
        // Creates the singleton before RequestManager and UrlsManager, which reach it through
        // getInstance.
        getInstance();
        RequestManager.init(sContext);
        UrlsManager.getInstance().init();
    }

    public static synchronized ObrofenVolley getInstance() {
        if (sInstance == null) {
            sInstance = new ObrofenVolley();
        }
        return sInstance;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Before init, sContext is null and PreferenceConfig's first construction fails with
     * NullPointerException.
     */
    public IConfig getCurrentConfig() {
        return PreferenceConfig.getPreferenceConfig(sContext);
    }

    public boolean isUserLogged() {
        return userLogged;
    }

    public void setUserLogged(boolean userLogged) {
        this.userLogged = userLogged;
    }

    public String getBaseUrl() {
        // Never returns null; isGetBaseUrl tells whether a value was set.
        return baseUrl == null ? DEFAULT_BASE_URL : baseUrl;
    }

    public void setBaseUrl(String url) {
        this.baseUrl = url.endsWith("/") ? url : url + "/";
    }

    public boolean isGetBaseUrl() {
        return baseUrl != null;
    }
}
