/*
 * Parses and formats dates and numbers, with many alias methods that all forward to parse, format,
 * convertFormat, formatNow or formatNumber. parse first normalises offsets for patterns ending in
 * Z, then tries the full pattern and then the pattern without Z. It returns null when both fail,
 * and the String results turn that null into "". Formatters are created on each call, so no
 * formatter state is shared between threads.
 */
package jalnedex.com.huaqiao_user.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and number formatting with SimpleDateFormat / DecimalFormat patterns. Server times come as
 * "yyyy-MM-dd'T'HH:mm:ssZ", also written "+08:00" or "Z"; both are read. Nothing here throws:
 * a date that can't be read gives null (Date) or "" (String).
 */
public class DateUtils2 {

    /** String -> Date; null (logged) if it can't be read. */
    public static Date parse(String date, String pattern) {
        if (date == null) {
            return null;
        }
        String s = date.trim();
        // The pattern must not be null. The rewrites apply only to patterns with a zone: a
        // trailing "Z" becomes "+0000", "+08:00" becomes "+0800", and without S in the pattern a
        // fraction such as ".123" just before the offset is dropped.
        if (pattern.endsWith("Z")) {
            // "Z" means UTC, "+08:00" is "+0800" for SimpleDateFormat; drop fractions of a second
            s = s.replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
            if (pattern.indexOf('S') < 0) {
                s = s.replaceFirst("\\.\\d+(?=[+-]\\d{4}$)", "");
            }
        }
        try {
            // SimpleDateFormat.parse(String) reads from the start and may ignore trailing text.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(s);
        } catch (ParseException e) {
            if (pattern.endsWith("Z")) {
                // no offset written: read it as local time
                try {
                    // E.g. "...T10:00:00" with no offset fails the Z pattern and is read here as
                    // local time.
                    return new SimpleDateFormat(pattern.substring(0, pattern.length() - 1), Locale.getDefault()).parse(s);
                } catch (ParseException ignored) {
                }
            }
            LogUtils.logException(e);
            return null;
        }
    }

    public static Date parseDate(String date, String pattern) {
        return parse(date, pattern);
    }

    /** The date as a Date (passed on to DateUtils.appendWeekday). */
    public static Date formatDate(String date, String pattern) {
        return parse(date, pattern);
    }

    /** Date -> String; "" for null. */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDateTime(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatTimestamp(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatIsoDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatTime(Date date, String pattern) {
        return format(date, pattern);
    }

    /** Re-writes a date string from one pattern to another; "" if it can't be read. */
    public static String convertFormat(String date, String fromPattern, String toPattern) {
        // A parse failure gives null, which format turns into "".
        return format(parse(date, fromPattern), toPattern);
    }

    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        return convertFormat(date, fromPattern, toPattern);
    }

    public static String convertDate(String date, String fromPattern, String toPattern) {
        return convertFormat(date, fromPattern, toPattern);
    }

    public static String convertTimestamp(String date, String fromPattern, String toPattern) {
        return convertFormat(date, fromPattern, toPattern);
    }

    public static String format(String date, String fromPattern, String toPattern) {
        return convertFormat(date, fromPattern, toPattern);
    }

    public static String formatDate(String date, String fromPattern, String toPattern) {
        return convertFormat(date, fromPattern, toPattern);
    }

    /** Now, formatted. */
    public static String formatNow(String pattern) {
        return format(new Date(), pattern);
    }

    public static String formatCurrentDate(String pattern) {
        return formatNow(pattern);
    }

    public static String getCurrentTime(String pattern) {
        return formatNow(pattern);
    }

    public static String getCurrentDate(String pattern) {
        return formatNow(pattern);
    }

    public static String currentDate(String pattern) {
        return formatNow(pattern);
    }

    public static String currentTime(String pattern) {
        return formatNow(pattern);
    }

    public static String currentYear() {
        return formatNow("yyyy");
    }

    public static String getCurrentYear() {
        return currentYear();
    }

    /** Numbers with a DecimalFormat pattern, e.g. "##0" or "##0.0". */
    public static String formatNumber(float value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    public static String formatDecimal(float value, String pattern) {
        return formatNumber(value, pattern);
    }

    public static String formatFloat(float value, String pattern) {
        return formatNumber(value, pattern);
    }

    /**
     * Despite its name, this formats a number.
     */
    public static String formatDate(float value, String pattern) {
        return formatNumber(value, pattern);
    }

    /** One decimal, e.g. 36.5. */
    public static String formatFloat(float value) {
        // DecimalFormat rounds half-even: 36.25f gives "36.2", 36.75f gives "36.8".
        return formatNumber(value, "##0.0");
    }

    /** Whole values stay whole, e.g. 85. */
    public static String formatFloat(int value) {
        // Overload choice matters: an int argument lands here and gives "85", whereas 85f gives
        // "85.0".
        return String.valueOf(value);
    }

    /** A numeric string with one decimal; the string itself if it is not a number. */
    public static String formatDecimal(String value) {
        try {
            return formatFloat(Float.parseFloat(value.trim()));
        } catch (RuntimeException e) {
            LogUtils.logException(e);
            return value;
        }
    }

    /** A server time for a list row: "HH:mm" if it is today, else the date "yyyy-MM-dd". */
    public static String formatDisplayTime(String time, String pattern) {
        Date date = parse(time, pattern);
        if (date == null) {
            return "";
        }
        // Compares day strings in the default time zone, so "today" means the device's local day.
        if (format(date, "yyyy-MM-dd").equals(formatNow("yyyy-MM-dd"))) {
            return format(date, "HH:mm");
        }
        return format(date, "yyyy-MM-dd");
    }

    public static String toDisplayTime(String time, String pattern) {
        return formatDisplayTime(time, pattern);
    }

    /** An 11-digit mainland mobile number, starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        // Surrounding whitespace is trimmed before the check.
        return phone != null && phone.trim().matches("1\\d{10}");
    }

    public static boolean isValidPhone(String phone) {
        return isPhoneNumber(phone);
    }

    /** A 15-digit or an 18-digit (last may be X) ID card number with a valid birth date and check digit. */
    public static boolean isValidIdCard(String idCard) {
        IdCardValidator v = new IdCardValidator();
        // A new validator per call; either length passes.
        return v.isValid15(idCard) || v.isValid18(idCard);
    }
}
