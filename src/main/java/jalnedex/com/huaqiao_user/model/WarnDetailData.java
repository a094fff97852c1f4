/*
 * A read-only title and time; the time stays a string and is not parsed here.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * A health alarm message: its title and time (ISO).
 */
public class WarnDetailData {
    private String title;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
