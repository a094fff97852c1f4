/*
 * Because the raw type is implemented, the response arrives as Object and subclasses cast it to
 * the reply class they expect; the client's T is never checked.
 */
package com.obrofen.volley.async;

import com.android.volley.VolleyError;

/**
 * Base of the SDK's response listeners. It implements the raw listener type, so one listener fits
 * any client; a failure is ignored unless a subclass overrides onLoadFailed.
 */
@SuppressWarnings("rawtypes")
public abstract class OnLoadFinishListener implements OnLoadCompleteListener {
    @Override
    public abstract void onLoadFinish(Object response);

    @Override
    public void onLoadFailed(VolleyError error) {
    }
}
