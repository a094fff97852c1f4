package jalnedex.com.huaqiao_user.utils;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }
}
