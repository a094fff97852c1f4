/*
 * Static date, version and text helpers. Date arithmetic is done in milliseconds on Date and
 * Calendar. The weekday helpers all build on getWeekdayIndex applied to a "yyyy-MM-dd" string,
 * where Sunday is 1 and Saturday 7, and they derive week bounds from it. Version lookups read the
 * running package's info and fall back to a value instead of throwing.
 */
package jalnedex.com.huaqiao_user.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jalnedex.com.huaqiao_user.R;

public class DateUtils {

    /**
     * month is 1-based. Rolling day 1 back by one wraps within the same month to its last day,
     * e.g. year 2024, month 2 gives 29.
     */
    public static int getMaxDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1); // Note: zero based!
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * 获得当前APP版本名字，如果获取失败，返回can_not_find_version_name字符串资源
     */
    public static String getVersionName(Context context) {
        String version;
        try {
            // Appending "" turns a null versionName into the text "null".
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + "";
        } catch (Exception e) {
            LogUtils.printException(e);
            version = context.getString(R.string.can_not_find_version_name);
        }
        return version;
    }

    /**
     * 保留前三位和后三位，中间替换为*****
     */
    public static String maskPhone(String phone) {
        // Keeps the first three and last three characters, e.g. "12345678901" becomes
        // "123*****901". Input shorter than six characters makes replace throw, because the end
        // index falls below 3.
        StringBuffer buffer = new StringBuffer(phone);
        buffer.replace(3, phone.length() - 3, "*****");
        return buffer.toString();
    }

    public static String appendWeekday(String oldDate, Date date) {
        String text = oldDate;
        // Formatting and then re-parsing drops the time of day. Only the weekday is read, and its
        // single Chinese character is appended to oldDate.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = format.format(date);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(nowDate));
        } catch (ParseException e) {
            LogUtils.printException(e);
        }
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                text += "日";
                break;
            case Calendar.MONDAY:
                text += "一";
                break;
            case Calendar.TUESDAY:
                text += "二";
                break;
            case Calendar.WEDNESDAY:
                text += "三";
                break;
            case Calendar.THURSDAY:
                text += "四";
                break;
            case Calendar.FRIDAY:
                text += "五";
                break;
            case Calendar.SATURDAY:
                text += "六";
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Only when fromPattern is "yyyy-MM-dd" and monthEdge is LAST is the date moved to the last
     * day of its month: "2024-02-10" gains 29 - 10 = 19 days and becomes "2024-02-29". FIRST, and
     * any other pattern, only reformat the date.
     */
    public static String convertDateFormat(String date, MonthEdge monthEdge, String fromPattern, String toPattern) throws ParseException {
        SimpleDateFormat fromFormat = new SimpleDateFormat(fromPattern);
        SimpleDateFormat toFormat = new SimpleDateFormat(toPattern);

        Date date2 = fromFormat.parse(date);
        long time = date2.getTime();
        if ("yyyy-MM-dd".equals(fromPattern)) {
            String[] strs = date.split("-");
            int max = DateUtils.getMaxDayOfMonth(Integer.valueOf(strs[0]), Integer.valueOf(strs[1]));
            if (monthEdge.equals(MonthEdge.LAST)) {
                if (strs.length > 2) {
                    // Days remaining times milliseconds per day; the 1000L factor makes the
                    // product a long.
                    time += (max - Integer.valueOf(strs[2])) * 1000L * 60L * 60L * 24L;
                }
            }
        }
        return toFormat.format(new Date(time));
    }

    public static Date stringToDate(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(date);
    }

    public static Date addSixDays(Date date) {
        // Six days is 518,400,000 ms, which is within int range, so the int product does not
        // overflow.
        long time = date.getTime() + 6 * 24 * 60 * 60 * 1000; // plus six days
        return new Date(time);
    }

    public static void hideKeyboard(Context context, View view) {
        // A null context or view makes this a no-op.
        if (view == null || context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean contains(String content, String containString) {
        // Throws NullPointerException when either argument is null.
        return content.indexOf(containString) != -1;
    }

    public static int getVersionCode(Context context) {
        // Returns 0 when the package info can't be read.
        int version = 0;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return version;
    }

    public static String getChineseWeekday(String yyyyMMdd) {
        String str = "";
        // getWeekdayIndex返回Calendar.DAY_OF_WEEK（周日为1），减1后周日为0
        switch (getWeekdayIndex(yyyyMMdd) - 1) {
            case 0:
                str = "星期日";
                break;
            case 1:
                str = "星期一";
                break;
            case 2:
                str = "星期二";
                break;
            case 3:
                str = "星期三";
                break;
            case 4:
                str = "星期四";
                break;
            case 5:
                str = "星期五";
                break;
            case 6:
                str = "星期六";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Weeks start on Sunday here: the date moves back (weekday index - 1) days, e.g. a Wednesday
     * (index 4) goes back 3 days.
     */
    public static String getWeekStartString(String inputDate, String fromPattern) throws ParseException {
        SimpleDateFormat fromFormat = new SimpleDateFormat(fromPattern);
        SimpleDateFormat toFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date2 = fromFormat.parse(inputDate);
        // Reformatting to yyyy-MM-dd is needed because getWeekdayIndex only splits that form.
        String date = toFormat.format(date2);
        long time = date2.getTime();
        int i = DateUtils.getWeekdayIndex(date) - 1; //返回具体星期index
        long startTime = time - i * 1000 * 60 * 60 * 24;
        return toFormat.format(new Date(startTime));
    }

    /**
     * Parses "yyyy-MM-dd", where non-numeric parts throw NumberFormatException. It returns
     * Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday. Any string that does not split
     * into exactly three parts gives 0.
     */
    public static int getWeekdayIndex(String date) {
        int index = 0;
        String[] strs = date.split("-");
        if (strs.length == 3) {
            int year = Integer.parseInt(strs[0]);
            int month = Integer.parseInt(strs[1]);
            int day = Integer.parseInt(strs[2]);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1); // Note: zero based!
            calendar.set(Calendar.DAY_OF_MONTH, day);
            index = calendar.get(Calendar.DAY_OF_WEEK);
        }
        return index;
    }

    /**
     * Same calculation as getWeekStartString, but returns the Date itself, keeping the parsed time
     * of day.
     */
    public static Date getWeekStartDate(String inputDate, String fromPattern) throws ParseException {
        SimpleDateFormat fromFormat = new SimpleDateFormat(fromPattern);
        SimpleDateFormat toFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date2 = fromFormat.parse(inputDate);
        String date = toFormat.format(date2);
        long time = date2.getTime();
        int i = DateUtils.getWeekdayIndex(date) - 1; //返回具体星期index
        long startTime = time - i * 1000 * 60 * 60 * 24;
        return new Date(startTime);
    }

    /**
     * Returns the Monday-to-Sunday range containing the input, in "yyyy年MM月dd日" form. A Sunday (i
     * = 0) pairs with the Monday six days earlier, and a Monday (i = 1) with the Sunday six days
     * later. Otherwise the range starts i - 1 days back and ends 7 - i days ahead, so a Wednesday
     * (i = 3) spans -2 to +4 days.
     */
    public static String getWeekRange(String inputDate) throws ParseException {
        SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat toFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date2 = fromFormat.parse(inputDate);
        String date = toFormat.format(date2);
        long time = date2.getTime();
        int i = DateUtils.getWeekdayIndex(date) - 1; //返回具体星期index
        String result = "";
        if (i == 0) {
            //周日，如果是周日，就是上一周到本周的
            long lastWeekend = time - 6 * 1000 * 60 * 60 * 24;
            result = fromFormat.format(new Date(lastWeekend)) + "~" + fromFormat.format(date2);
        } else if (i == 1) {
            long weekend = time + 6 * 1000 * 60 * 60 * 24;
            Date weekendDate = new Date(weekend);
            result = fromFormat.format(date2) + "~" + fromFormat.format(weekendDate);
        } else {
            long startTime = time - (i - 1) * 1000 * 60 * 60 * 24;
            long weekend = time + (6 - (i - 1)) * 1000 * 60 * 60 * 24;
            result = fromFormat.format(new Date(startTime)) + "~" + fromFormat.format(new Date(weekend));
        }
        return result;
    }

    /**
     * Only LAST changes what convertDateFormat returns.
     */
    public enum MonthEdge {
        FIRST, LAST
    }
}
