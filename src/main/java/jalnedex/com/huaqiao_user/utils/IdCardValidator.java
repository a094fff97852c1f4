/*
 * Validates mainland ID numbers by format, a real past birth date, and for 18 characters a check
 * character. isValid15 and isValid18 do the work; the other public methods only forward to them.
 */
package jalnedex.com.huaqiao_user.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks mainland ID card numbers: 15 digits with a yyMMdd birth date at 6..12, or 17 digits plus a
 * check character (0-9 or X) with a yyyyMMdd birth date at 6..14. The three names of each check
 * (checkN, isValidN, isValidNDigit) are the same check.
 */
public class IdCardValidator {

    /**
     * One weight per position of the first 17 digits.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public boolean isValid15(String id) {
        // The yyMMdd date is read as 19yy.
        return id != null && id.matches("\\d{15}") && isDate("19" + id.substring(6, 12), "yyyyMMdd");
    }

    public boolean isValid18(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]") || !isDate(id.substring(6, 14), "yyyyMMdd")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each digit times its weight; the check character is excluded.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Lower-case x is accepted: if sum % 11 is 2 the last character must be X or x.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES[sum % 11];
    }

    public boolean check15Digit(String id) {
        return isValid15(id);
    }

    public boolean check18Digit(String id) {
        return isValid18(id);
    }

    public boolean isValid15Digit(String id) {
        return isValid15(id);
    }

    public boolean isValid18Digit(String id) {
        return isValid18(id);
    }

    /** A real calendar day, not in the future. */
    private static boolean isDate(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Non-lenient: impossible dates such as month 13 are rejected, not rolled over.
        format.setLenient(false);
        try {
            Date d = format.parse(text);
            // A birth date after the current moment is rejected.
            return !d.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
