/*
 * Exactly one method runs per request, except that JsonRequestClient calls neither on an expired
 * session.
 */
package com.obrofen.volley.async;

import com.android.volley.VolleyError;

/**
 * Receives the result of one request made through RequestClient or JsonRequestClient.
 */
public interface OnLoadCompleteListener<T> {
    void onLoadFinish(T response);

    void onLoadFailed(VolleyError error);
}
