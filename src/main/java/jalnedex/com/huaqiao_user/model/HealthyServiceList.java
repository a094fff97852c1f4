/*
 * A mutable grid cell holding three display strings. The setters let a cell be created empty and
 * filled one field at a time; data is already the text to show, not a number.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * One cell of a health data grid: a title, the value shown and the time it was taken.
 */
public class HealthyServiceList {
    private String title;
    private String data;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
