/*
 * Static date and time helpers built on java.text formatters. Each call creates a new DateFormat,
 * mostly through patternFormat with the default locale, and field getters format a Date with a
 * one-field pattern and parse the digits back to an int, so results follow the default time zone.
 * formatDuration splits a millisecond count into day, hour, minute, second and millisecond parts,
 * and formatClock reuses it. The string parsers catch ParseException and return a fallback. The
 * only shared state is the weekday-name map, which chineseWeekday fills when it is first used.
 */
package com.obrofen.ecg.sdk.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DateTimeUtils {
    /**
     * Maps the Calendar weekday constants SUNDAY through SATURDAY to one-character Chinese weekday
     * names; it stays empty until chineseWeekday runs.
     */
    @SuppressLint("UseSparseArrays")
    private final static Map<Integer, String> weekdayNames = new HashMap<Integer, String>(7);

    /**
     * Each current getter reads the clock on its own, so calling several in a row near a boundary
     * can mix values from different instants.
     */
    public static int currentDay() {
        return getDay(System.currentTimeMillis());
    }

    public static int currentHour12() {
        return getHour12(System.currentTimeMillis());
    }

    public static int currentHour() {
        return getHour(System.currentTimeMillis());
    }

    public static int currentMinute() {
        return getMinute(System.currentTimeMillis());
    }

    public static int currentSecond() {
        return getSecond(System.currentTimeMillis());
    }

    /**
     * Formats every field from one clock reading, so all values belong to the same instant: {year,
     * month 1-12, day, hour 1-12 from hh, minute}.
     */
    public static int[] currentDateAndTime12() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        return new int[]{Integer.valueOf(yearFormat().format(date)), Integer.valueOf(monthFormat().format(date)),
                Integer.valueOf(dayFormat().format(date)), Integer.valueOf(hour12Format().format(date)), Integer.valueOf(minuteFormat().format(date))};
    }

    /**
     * Same as currentDateAndTime12, but the hour comes from HH and ranges 0-23.
     */
    public static int[] currentDateAndTime24() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        return new int[]{Integer.valueOf(yearFormat().format(date)), Integer.valueOf(monthFormat().format(date)),
                Integer.valueOf(dayFormat().format(date)), Integer.valueOf(hour24Format().format(date)), Integer.valueOf(minuteFormat().format(date))};
    }

    public static int getYear(long time) {
        return getYear(new Date(time));
    }

    public static int getYear(Date date) {
        return Integer.valueOf(yearFormat().format(date));
    }

    /**
     * Parses with the default locale and time zone and returns epoch milliseconds; on a
     * ParseException the trace is printed and 0 is returned, so callers get 0 both for the epoch
     * and for a failed parse.
     */
    public static long parseMillis(String timeString, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        long millis = 0;
        try {
            millis = sdf.parse(timeString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * @param millis     将被转换的时间, 毫秒
     * @param dayUnit    天的单位符号, 如 d , 填null即无天
     * @param hourUnit   小时的单位符号
     * @param minuteUnit 分钟的单位符号
     * @param secondUnit 秒的单位符号
     * @param millUnit   毫秒的单位符号
     * @param zeroPadded 补零
     * @param fullyUnits 使用所有的单位符号
     */
    public static String formatDuration(long millis, String dayUnit, String hourUnit, String minuteUnit, String secondUnit, String millUnit, boolean zeroPadded, boolean fullyUnits) {
        // Any duration under 1 ms returns null instead of a string.
        if (millis < 1)
            return null;
        // Worked example, 90061001 ms: millsPart 1, seconds 1, minutes 1, totalHours 25, hours 1,
        // days 1. With units d, h, m, s, ms and both flags false this gives 1d1h1m1s1ms; with no
        // day unit the second branch gives 25h1m1s1ms.
        final long millsPart = millis % 1000;
        long t = millis / 1000;
        final long seconds = t % 60;
        t /= 60;
        final long minutes = t % 60;
        t /= 60;
        final long totalHours = t;
        final long hours = t % 24;
        t /= 24;
        final long days = t;
        String value = null;
        // Units nest: a null unit drops that part and every smaller one, and a null dayUnit
        // together with a null hourUnit returns null. A part is written when fullyUnits is true or
        // its value is non-zero.
        if (dayUnit != null) {
            StringBuilder sb = new StringBuilder();
            // Days are never zero-padded, even when zeroPadded is true.
            if (fullyUnits || days > 0)
                sb.append(days + dayUnit);
            if (hourUnit != null) {
                if (fullyUnits || hours > 0)
                    sb.append(zeroPadded ? NumberUtils.padInt((int) hours, 2) : hours).append(hourUnit);
                if (minuteUnit != null) {
                    if (fullyUnits || minutes > 0)
                        sb.append(zeroPadded ? NumberUtils.padInt((int) minutes, 2) : minutes).append(minuteUnit);
                    if (secondUnit != null) {
                        if (fullyUnits || seconds > 0)
                            sb.append(zeroPadded ? NumberUtils.padInt((int) seconds, 2) : seconds).append(secondUnit);
                        if (millUnit != null) {
                            if (fullyUnits || millsPart > 0)
                                sb.append(zeroPadded ? NumberUtils.padInt((int) millsPart, 3) : millsPart).append(millUnit);
                        }
                    }

                }
            }
            value = sb.toString();
        } else if (hourUnit != null) {
            StringBuilder sb = new StringBuilder();
            // without a day unit the hours are not wrapped at 24
            if (fullyUnits || totalHours > 0)
                sb.append(zeroPadded ? NumberUtils.padLong(totalHours, 2) : totalHours).append(hourUnit);
            if (minuteUnit != null) {
                if (fullyUnits || minutes > 0)
                    sb.append(zeroPadded ? NumberUtils.padInt((int) minutes, 2) : minutes).append(minuteUnit);
                if (secondUnit != null) {
                    if (fullyUnits || seconds > 0)
                        sb.append(zeroPadded ? NumberUtils.padInt((int) seconds, 2) : seconds).append(secondUnit);
                    if (millUnit != null) {
                        if (fullyUnits || millsPart > 0)
                            sb.append(zeroPadded ? NumberUtils.padInt((int) millsPart, 3) : millsPart).append(millUnit);
                    }
                }
            }
            value = sb.toString();
        }
        return value;
    }

    /**
     * The passed formatter's own locale and time zone decide the output.
     */
    public static String formatNow(DateFormat format) {
        return format.format(new Date());
    }

    public static DateFormat defaultDateFormat() {
        return dateFormat(DateFormat.MEDIUM);
    }

    /**
     * @param style style of {@link java.text.DateFormat}
     */
    public static DateFormat dateFormat(int style) {
        return DateFormat.getDateInstance(style, Locale.getDefault());
    }

    public static DateFormat dateTimeFormat(int dateStyle, int timeStyle) {
        return DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.getDefault());
    }

    public static DateFormat dateTimeFormat(int dateStyle, int timeStyle, Locale locale) {
        return DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale);
    }

    public static DateFormat dateFormat(int style, Locale locale) {
        return DateFormat.getDateInstance(style, locale);
    }

    public static DateFormat patternFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static DateFormat dateFormat(Locale locale) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
    }

    public static int getMonth(long time) {
        return getMonth(new Date(time));
    }

    public static int getMonth(Date date) {
        return Integer.valueOf(monthFormat().format(date));
    }

    /**
     * Returns tz1's raw UTC offset minus tz2's, in milliseconds. Raw offsets leave out daylight
     * saving, and TimeZone treats an unrecognised ID as GMT.
     */
    public static long timeZoneOffsetDiff(String tz1, String tz2) {
        return TimeZone.getTimeZone(tz1).getRawOffset() - TimeZone.getTimeZone(tz2).getRawOffset();
    }

    public static String formatDateTime(int dateStyle, int timeStyle) {
        return DateTimeUtils.formatNow(dateTimeFormat(dateStyle, timeStyle));
    }

    public static String formatDateTime(int dateStyle, int timeStyle, Locale locale) {
        return DateTimeUtils.formatNow(dateTimeFormat(dateStyle, timeStyle, locale));
    }

    /**
     * Only 0-9 gain a leading zero; larger values print as they are, so 100 hours stays 100.
     */
    private static String twoDigits(int n) {
        return (n < 10) ? "0" + n : String.valueOf(n);
    }

    public static String nowWithPattern(String pattern) {
        return formatNow(patternFormat(pattern));
    }

    public static DateFormat isoDateFormat() {
        return patternFormat("yyyy-MM-dd");
    }

    public static DateFormat dateTime12Format() {
        return patternFormat("yyyy-MM-dd hh:mm:ss");
    }

    public static DateFormat timeFormat12() {
        return patternFormat("hh:mm:ss");
    }

    public static DateFormat timeFormat24() {
        return patternFormat("HH:mm:ss");
    }

    public static DateFormat timeFormat(int style) {
        return DateFormat.getTimeInstance(style, Locale.getDefault());
    }

    public static DateFormat timeFormat(int style, Locale locale) {
        return DateFormat.getTimeInstance(style, locale);
    }

    /**
     * Returns "from,to" epoch milliseconds for the calendar month that contains timestamp, in the
     * default time zone. to is one millisecond before the next month starts. For December the
     * second string has month 13, which SimpleDateFormat's default lenient parsing rolls into
     * January of the next year.
     */
    public static String monthRange(long timestamp) {
        int year = getYear(timestamp);
        int month = getMonth(timestamp);
        String dateStr = year + "-" + month;
        String dateStr2 = year + "-" + (month + 1);
        String format = "yyyy-MM";
        final long from = parseMillis(dateStr, format);
        final long to = parseMillis(dateStr2, format) - 1;
        return from + "," + to;
    }

    public static DateFormat dateTimeFormat() {
        return patternFormat("yyyy-MM-dd HH:mm:ss");
    }

    public static DateFormat yearFormat() {
        return patternFormat("yyyy");
    }

    public static DateFormat monthFormat() {
        return patternFormat("MM");
    }

    public static DateFormat dayFormat() {
        return patternFormat("dd");
    }

    public static DateFormat weekdayFormat() {
        return patternFormat("E");
    }

    public static DateFormat hour12Format() {
        return patternFormat("hh");
    }

    public static DateFormat hour24Format() {
        return patternFormat("HH");
    }

    public static DateFormat minuteFormat() {
        return patternFormat("mm");
    }

    public static DateFormat secondFormat() {
        return patternFormat("ss");
    }

    public static String nowDateTime12() {
        return formatNow(dateTime12Format());
    }

    public static String nowDateTime() {
        return formatNow(dateTimeFormat());
    }

    /**
     * Wraps on a 24-hour clock, so 23 + 2 gives 1; the result stays in 0-23 only when the sum is
     * not negative.
     */
    public static int addHours(int current24Hour, int addHourCount) {
        return (current24Hour + addHourCount) % 24;
    }

    /**
     * Shifts down by one so that 12 falls into 0-11 before wrapping, then shifts back up: 11 + 3
     * gives 13 % 12 + 1 = 2, and 12 + 1 gives 1, never 0.
     */
    public static int addHours12(int current12Hour, int addHourCount) {
        return (current12Hour + addHourCount - 1) % 12 + 1;
    }

    /**
     * With fullyUnits and zeroPadded both true, hours, minutes and seconds always show zero-padded
     * and colon-separated, hours are not wrapped at 24 and milliseconds are dropped: 3723004 ms
     * gives 01:02:03.
     */
    public static String formatClock(long duration) {
        return formatDuration(duration, null, ":", ":", "", null, true, true);
    }

    public static String formatSeconds(long seconds) {
        // Zero or negative input keeps this value. Otherwise, for example, 3725 s splits into
        // second 5, temp 62, minute 2 and hour 1, giving 01:02:05; hours are not wrapped at 24.
        String str = "00:00:00";
        if (seconds > 0) {
            // 秒数
            int second = (int) seconds % 60;
            int temp = (int) seconds / 60;

            // 分钟
            int minute = temp % 60;

            // 小时
            int hour = temp / 60;

            str = twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second);
        }
        return str;
    }

    public static String nowMediumDateTime() {
        return formatNow(mediumDateTimeFormat());
    }

    public static DateFormat mediumDateTimeFormat() {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
        return format;
    }

    public static String formatMediumDateTime(Locale locale) {
        return formatNow(mediumDateTimeFormat(locale));
    }

    public static DateFormat mediumDateTimeFormat(Locale locale) {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
        return format;
    }

    public static String nowMediumDate() {
        return formatNow(defaultDateFormat());
    }

    public static String formatMediumDate(Locale locale) {
        return formatNow(dateFormat(locale));
    }

    public static String formatMediumTime(Locale locale) {
        return formatNow(mediumTimeFormat(locale));
    }

    public static String nowIsoDate() {
        return formatNow(isoDateFormat());
    }

    public static String nowMediumTime() {
        return formatNow(mediumTimeFormat());
    }

    public static String nowTime12() {
        return formatNow(timeFormat12());
    }

    public static String nowTime24() {
        return formatNow(timeFormat24());
    }

    public static DateFormat mediumTimeFormat(Locale locale) {
        return DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
    }

    public static DateFormat mediumTimeFormat() {
        return DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault());
    }

    public static String formatTimeStyle(int style) {
        return DateTimeUtils.formatNow(DateTimeUtils.timeFormat(style));
    }

    public static String formatDateStyle(int style) {
        return DateTimeUtils.formatNow(DateTimeUtils.dateFormat(style));
    }

    public static String formatTimeStyle(int style, Locale locale) {
        return DateTimeUtils.formatNow(DateTimeUtils.timeFormat(style, locale));
    }

    public static String formatDateStyle(int style, Locale locale) {
        return DateTimeUtils.formatNow(DateTimeUtils.dateFormat(style, locale));
    }

    /**
     * Both strings must match yyyy-MM-dd HH:mm:ss. The difference is truncated to whole seconds
     * and is negative when endTime is earlier; if either parse fails, the trace is printed and 0
     * is returned.
     */
    public static long secondsBetween(String startTime, String endTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date start = null;
        Date end = null;
        long ms = 0;
        try {
            start = formatter.parse(startTime);
            end = formatter.parse(endTime);
            ms = (end.getTime() - start.getTime()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ms;
    }

    public static int currentYearNumber() {
        return getYear(System.currentTimeMillis());
    }

    /**
     * Returns num year strings counting back from the current year, with the current year first;
     * num 0 gives an empty array.
     */
    public static String[] recentYears(int num) {
        String[] years = new String[num];
        int current = currentYearNumber();
        for (int i = 0; i < num; i++) {
            years[i] = String.valueOf(current - i);
        }
        return years;
    }

    public static int currentMonth() {
        return getMonth(System.currentTimeMillis());
    }

    public static int getMinute(long time) {
        return getMinute(new Date(time));
    }

    public static int getMinute(Date date) {
        return Integer.valueOf(minuteFormat().format(date));
    }

    public static int getSecond(long time) {
        return getSecond(new Date(time));
    }

    public static int getSecond(Date date) {
        return Integer.valueOf(secondFormat().format(date));
    }

    public static int getHour(long time) {
        return getHour(new Date(time));
    }

    /**
     * HH yields 0-23.
     */
    public static int getHour(Date date) {
        return Integer.valueOf(hour24Format().format(date));
    }

    public static int getHour12(long time) {
        return getHour12(new Date(time));
    }

    /**
     * hh yields 1-12, so both midnight and noon give 12.
     */
    public static int getHour12(Date date) {
        return Integer.valueOf(hour12Format().format(date));
    }

    public static int getDay(long time) {
        return getDay(new Date(time));
    }

    public static int getDay(Date date) {
        return Integer.valueOf(dayFormat().format(date));
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string and keeps only the date part; on a parse failure the
     * default_minTime placeholder is returned.
     */
    public static String toDateOnly(String dateTimeString) {
        String default_minTime = "2000-00-00";
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String timeLabel = default_minTime;
        try {
            timeLabel = format.format(format2.parse(dateTimeString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeLabel;
    }

    /**
     * Same as toDateOnly, but keeps the HH:mm:ss part and falls back to its own default_minTime.
     */
    public static String toTimeOnly(String dateTimeString) {
        String default_minTime = "00:00:00";
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String timeLabel = default_minTime;
        try {
            timeLabel = format.format(format2.parse(dateTimeString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeLabel;
    }

    /**
     * Copies the characters one by one. After the 4th, 7th and 10th it appends the year, month and
     * day markers and skips the next character, which is taken to be the separator of a yyyy-MM-dd
     * string; anything after index 10 is copied unchanged.
     */
    public static String toChineseDate(String dateTimeIsoIdentify) {
        StringBuilder chineseDate = new StringBuilder();
        char[] chars = dateTimeIsoIdentify.toCharArray();
        for (int i = 0; i < dateTimeIsoIdentify.length(); i++) {
            chineseDate.append(chars[i]);
            int pos = i + 1;
            if (pos == 4) {
                chineseDate.append('年');
                i++;
            } else if (pos == 7) {
                chineseDate.append('月');
                i++;
            } else if (pos == 10) {
                chineseDate.append('日');
                i++;
            }
        }
        return chineseDate.toString();
    }

    /**
     * Same scheme for HH:mm:ss: the hour, minute and second markers follow positions 2, 5 and 8
     * and take the place of the colons.
     */
    public static String toChineseTime(String dateTimeIsoIdentify) {
        StringBuilder chineseTime = new StringBuilder();
        char[] chars = dateTimeIsoIdentify.toCharArray();
        for (int i = 0; i < dateTimeIsoIdentify.length(); i++) {
            chineseTime.append(chars[i]);
            int pos = i + 1;
            if (pos == 2) {
                chineseTime.append('时');
                i++;
            } else if (pos == 5) {
                chineseTime.append('分');
                i++;
            } else if (pos == 8) {
                chineseTime.append('秒');
                i++;
            }
        }
        return chineseTime.toString();
    }

    public static String chineseWeekday(int weekdayIntValue) {
        // Fills the map on first use; because the check compares the size with 7, a map holding
        // any other number of entries is filled again.
        if (weekdayNames.size() != 7) {
            weekdayNames.put(Calendar.SUNDAY, "日");
            weekdayNames.put(Calendar.MONDAY, "一");
            weekdayNames.put(Calendar.TUESDAY, "二");
            weekdayNames.put(Calendar.WEDNESDAY, "三");
            weekdayNames.put(Calendar.THURSDAY, "四");
            weekdayNames.put(Calendar.FRIDAY, "五");
            weekdayNames.put(Calendar.SATURDAY, "六");
        }
        // Looks up weekdayIntValue % 8, so Calendar values 1 (SUNDAY) through 7 (SATURDAY)
        // resolve, 9 resolves like 1, and 0 or 8 returns null.
        return weekdayNames.get(weekdayIntValue % 8);
    }
}
