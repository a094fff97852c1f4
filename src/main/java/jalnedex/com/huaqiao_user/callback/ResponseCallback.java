/*
 * Adapts OnResultListener to a single onResponse method: the default onResult passes the text
 * straight through, so implementers write only onResponse.
 */
package jalnedex.com.huaqiao_user.callback;

import jalnedex.com.huaqiao_user.listener.OnResultListener;

/**
 * A list reply handler named by its response: the reply text goes to onResponse.
 */
public interface ResponseCallback extends OnResultListener {
    void onResponse(String response);

    @Override
    default void onResult(String result) {
        onResponse(result);
    }
}
