/*
 * Reads the connectivity service through ObrofenVolley's context, so ObrofenVolley.init must have
 * run first.
 */
package com.obrofen.volley.async.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obrofen.volley.sdk.ObrofenVolley;

/**
 * Network state as RequestClient sees it: 2 Wi-Fi, 1 mobile, 0 none (connecting counts as up).
 */
public class NetworkStatusManager {
    public static final int NET_UNAVAILABLE = 0;
    public static final int NET_MOBILE = 1;
    public static final int NET_WIFI = 2;

    public static int detectNetwork() {
        ConnectivityManager manager = (ConnectivityManager) ObrofenVolley.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is checked first, so a device with both links up reports 2.
        if (isUp(manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI))) {
            return NET_WIFI;
        }
        if (isUp(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE))) {
            return NET_MOBILE;
        }
        return NET_UNAVAILABLE;
    }

    private static boolean isUp(NetworkInfo info) {
        // A null info, as on a device without that radio, counts as down. CONNECTING counts as up,
        // so a request may still fail while the link comes up.
        return info != null && (info.getState() == NetworkInfo.State.CONNECTED
                || info.getState() == NetworkInfo.State.CONNECTING);
    }
}
