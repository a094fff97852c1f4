/*
 * Extends Volley's parser so that a response can be cached even when its headers forbid it.
 */
package com.obrofen.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

/**
 * Volley's header parser plus forceCacheHeaders, which caches a response whatever its headers say.
 */
public class HttpHeaderParser extends com.android.volley.toolbox.HttpHeaderParser {
    /** Cached entries made by forceCacheHeaders stay fresh for one day. */
    private static final long FORCED_TTL_MS = 24L * 60 * 60 * 1000;

    public static Cache.Entry forceCacheHeaders(NetworkResponse response) {
        // Volley returns null when Cache-Control says no-cache or no-store; an entry is then built
        // from the raw body and headers.
        Cache.Entry entry = parseCacheHeaders(response);
        if (entry == null) {
            entry = new Cache.Entry();
            entry.data = response.data;
            entry.responseHeaders = response.headers;
        }
        long now = System.currentTimeMillis();
        entry.softTtl = now + FORCED_TTL_MS;
        // ttl equals softTtl, so there is no stale window: at now = 1,000 ms both become
        // 86,401,000, and the entry is expired outright after a day.
        entry.ttl = entry.softTtl;
        return entry;
    }
}
