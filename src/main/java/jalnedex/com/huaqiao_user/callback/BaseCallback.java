package jalnedex.com.huaqiao_user.callback;

/**
 * Marker for request callbacks; it declares no methods.
 */
public interface BaseCallback {
}
