/*
 * Null-tolerant text checks, plus float parsing that turns unparseable input into a neutral result
 * instead of an exception.
 */
package jalnedex.com.huaqiao_user.utils;

/**
 * Null-safe string checks, and numbers read from the text of ratings and chart values.
 */
public class StringUtils {

    /**
     * A null on either side gives false.
     */
    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    /** The stars a rating fills, e.g. "4.5" fills 4.5; a null, empty or non-numeric rating fills none. */
    public static float parseRating(String rating) {
        try {
            // Empty or non-numeric text throws NumberFormatException and ends as 0. Text such as
            // "NaN" parses and comes back as NaN.
            return rating == null ? 0f : Float.parseFloat(rating);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** Whether the text is the number val, e.g. "36.5" for a chart entry of 36.5f. */
    public static boolean sameValue(String text, float val) {
        try {
            // This is exact float equality after parsing, so "36.50" also matches 36.5f. Only
            // NumberFormatException is caught.
            return Float.parseFloat(text) == val;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
