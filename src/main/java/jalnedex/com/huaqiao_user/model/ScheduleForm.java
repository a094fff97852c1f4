/*
 * Groups Schedule objects under one time type and date, with booking counts and a stop flag; the
 * list of schedules is created lazily by addScheduleToList or supplied through setScheduleList.
 */
package jalnedex.com.huaqiao_user.model;

import java.util.ArrayList;
import java.util.List;

public class ScheduleForm {
    private int total_appointments;
    private int current_appointments;
    private String time_type;
    private String date;
    private String date_time;
    private List<Schedule> scheduleList;
    private boolean isStop;

    public ScheduleForm() {

    }

    /**
     * Sets time type and date through the setters; the three-argument constructor assigns the
     * fields directly instead, and both leave the list null.
     */
    public ScheduleForm(String time_type, String date) {
        setTime_type(time_type);
        setDate(date);
    }

    public ScheduleForm(String time_type, String date, String date_time) {
        this.time_type = time_type;
        this.date = date;
        this.date_time = date_time;
    }

    /**
     * Creates the list on the first add, so a form with nothing added returns null from
     * getScheduleList, not an empty list; duplicates and null entries are accepted.
     */
    public void addScheduleToList(Schedule schedule) {
        if (scheduleList == null) {
            scheduleList = new ArrayList<>();
            scheduleList.add(schedule);
        } else {
            scheduleList.add(schedule);
        }
    }

    public int getCurrent_appointments() {
        return current_appointments;
    }

    public String getDate() {
        return date;
    }

    public String getDate_time() {
        return date_time;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in the form.
     */
    public List<Schedule> getScheduleList() {
        return scheduleList;
    }

    public String getTime_type() {
        return time_type;
    }

    public int getTotal_appointments() {
        return total_appointments;
    }

    public boolean isStop() {
        return isStop;
    }

    public void setCurrent_appointments(int current_appointments) {
        this.current_appointments = current_appointments;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    /**
     * Stores the given reference as is; later addScheduleToList calls append to that same list.
     */
    public void setScheduleList(List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public void setTime_type(String time_type) {
        this.time_type = time_type;
    }

    public void setTotal_appointments(int total_appointments) {
        this.total_appointments = total_appointments;
    }

    @Override
    public String toString() {
        // Nests each Schedule's own toString through the list; isStop is not printed.
        return "ScheduleForm{" +
                "total_appointments=" + total_appointments +
                ", current_appointments=" + current_appointments +
                ", time_type='" + time_type + '\'' +
                ", date='" + date + '\'' +
                ", date_time='" + date_time + '\'' +
                ", scheduleList=" + scheduleList +
                '}';
    }
}
