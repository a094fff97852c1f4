/*
 * Holds one monitored item's id and title, with how many measurements and how many alarms it has.
 * The counts are ints, so an unset count reads as 0 rather than null, unlike the String counts in
 * HealthyDataWarn.
 */
package jalnedex.com.huaqiao_user.model;

public class HealthyWarm {

    private String id;
    private String title;
    private int measureCount;//检测
    private int alarmCount; //报警

    /**
     * Prints all four fields, so one entry can be logged whole.
     */
    @Override
    public String toString() {
        return "HealthyWarm{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", measureCount=" + measureCount +
                ", alarmCount=" + alarmCount +
                '}';
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public String getId() {
        return id;
    }

    public int getMeasureCount() {
        return measureCount;
    }

    public String getTitle() {
        return title;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeasureCount(int measureCount) {
        this.measureCount = measureCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
