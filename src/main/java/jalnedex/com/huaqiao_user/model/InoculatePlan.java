/*
 * An immutable plan step: the only constructor sets all five fields and there are no setters, so
 * changing a step means building a new object.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * One step of the immunisation plan: its state (title), the vaccines (data), a time, the age it is due at
 * (timeBucket) and whether it is booked.
 */
public class InoculatePlan {
    private String title;
    private String data;
    private String time;
    private String timeBucket;
    private boolean isOrder;

    /**
     * There is no constructor without arguments, so a step can only be created in code with all
     * five values given.
     */
    public InoculatePlan(String title, String data, String time, String timeBucket, boolean isOrder) {
        this.title = title;
        this.data = data;
        this.time = time;
        this.timeBucket = timeBucket;
        this.isOrder = isOrder;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public String getTimeBucket() {
        return timeBucket;
    }

    public boolean isOrder() {
        return isOrder;
    }
}
