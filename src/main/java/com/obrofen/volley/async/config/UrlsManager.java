/*
 * Lazily created singleton with no state of its own.
 */
package com.obrofen.volley.async.config;

import com.obrofen.volley.sdk.ObrofenVolley;

/**
 * Finds the ECG platform's base URL. It is a setting (ObrofenVolley.KEY_BASE_URL) with a default
 * host; init reads it again and marks the base URL as known.
 */
public class UrlsManager {
    private static UrlsManager sInstance;

    public static synchronized UrlsManager getInstance() {
        if (sInstance == null) {
            sInstance = new UrlsManager();
        }
        return sInstance;
    }

    /**
     * The stored setting wins over the default, and setBaseUrl appends a trailing slash. Reading
     * the setting needs ObrofenVolley's context, which ObrofenVolley.init sets before calling
     * this.
     */
    public void init() {
        ObrofenVolley volley = ObrofenVolley.getInstance();
        String url = volley.getCurrentConfig().getString(ObrofenVolley.KEY_BASE_URL, ObrofenVolley.DEFAULT_BASE_URL);
        volley.setBaseUrl(url);
    }
}
