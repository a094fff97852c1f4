/*
 * A single callback that receives the raw reply text of a list request.
 */
package jalnedex.com.huaqiao_user.listener;

/**
 * Told the raw reply text once a list request has come back (BaseListFragment, BaseListviewActivity).
 */
public interface OnResultListener {
    void onResult(String result);
}
