/*
 * A shared static flag marking that the avatar image was changed.
 */
package jalnedex.com.huaqiao_user.utils;

/**
 * Set when the user's avatar has been uploaded, so screens showing it know to reload.
 */
public class AvatarRefreshFlag {
    public static boolean changed;
}
