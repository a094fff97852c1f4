/*
 * Null-tolerant checks: " " is blank but not empty, and null is both.
 */
package com.obrofen.volley.async.util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
