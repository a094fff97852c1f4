/*
 * Returns the avatar URL for a user id by delegating to ImageUrlUtils.
 */
package jalnedex.com.huaqiao_user.utils;

/**
 * Avatar image of a user or doctor; the same URL as ImageUrlUtils.getAvatarUrl.
 */
public class AvatarUtil {

    public static String getAvatarUrl(String userId) {
        return ImageUrlUtils.getAvatarUrl(userId);
    }
}
