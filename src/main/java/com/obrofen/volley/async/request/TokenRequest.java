/*
 * Reuses the JSON request with high queue priority and a fixed retry policy.
 */
package com.obrofen.volley.async.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

public class TokenRequest<T> extends GsonJsonObjectRequest<T> {
    public TokenRequest(Class<T> clazz, String url, String requestBody, Response.Listener<T> listener,
                        Response.ErrorListener errorListener) {
        super(clazz, url, requestBody, listener, errorListener);
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    /**
     * Ignores the policy passed in and always installs a 30-second timeout, one retry and a
     * backoff multiplier of 1.0.
     */
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        DefaultRetryPolicy retry = new DefaultRetryPolicy(
                30*1000,1,1.0f);
        return super.setRetryPolicy(retry);
    }
}
