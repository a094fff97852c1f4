/*
 * Holds an alarm's stored settings as mutable fields, plus a Calendar and a Day[] that decide when
 * the alarm next fires. getAlarmTime rolls that Calendar forward in place to the first time that
 * is not before now and falls on a day in the array. getAlarmTimeString formats the same Calendar
 * as HH:mm. Neither the Calendar nor the array is set by a constructor; they start as the creation
 * time and all seven days.
 */
package com.obrofen.ecg.sdk.db.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;

public class AlarmEntity implements Serializable {

    private Long id;
    private String notifyId;
    private String type;
    private String desc;
    private String time;
    /**
     * Stored separately from the days array; nothing in this class converts one into the other.
     */
    private String repeatDays;
    private String detailList;
    private Boolean vibrate;
    private String sound;
    private String interval;

    private Boolean active;
    private Boolean isSet;

    public enum Day {
        SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY;

        @Override
        public String toString() {
            switch (this) {
                case SUNDAY:
                    return "Sunday";
                case MONDAY:
                    return "Monday";
                case TUESDAY:
                    return "Tuesday";
                case WEDNESDAY:
                    return "Wednesday";
                case THURSDAY:
                    return "Thursday";
                case FRIDAY:
                    return "Friday";
                case SATURDAY:
                    return "Saturday";
            }
            return super.toString();
        }
    }

    /**
     * Captured when the entity is created, date included, so a default instance starts at its
     * creation instant. getAlarmTime mutates this same object.
     */
    private Calendar alarmTime = Calendar.getInstance();
    /**
     * Defaults to all seven days, so the weekday loop in getAlarmTime stops at once. Order here
     * does not matter because only contains is used.
     */
    private Day[] days = new Day[]{Day.MONDAY, Day.TUESDAY, Day.WEDNESDAY, Day.THURSDAY, Day.FRIDAY,
            Day.SATURDAY, Day.SUNDAY};

    public AlarmEntity() {
    }

    public AlarmEntity(Long id) {
        this.id = id;
    }

    public AlarmEntity(Long id, String notifyId, String type, String desc, String time, String repeatDays, String detailList, Boolean vibrate, String sound, String interval, Boolean active, Boolean isSet) {
        this.id = id;
        this.notifyId = notifyId;
        this.type = type;
        this.desc = desc;
        this.time = time;
        this.repeatDays = repeatDays;
        this.detailList = detailList;
        this.vibrate = vibrate;
        this.sound = sound;
        this.interval = interval;
        this.active = active;
        this.isSet = isSet;
    }

    /*
     * Getters
	 */
    public Boolean getActive() {
        return active;
    }

    public Calendar getAlarmTime() {
        // Moves forward a whole day at a time, keeping the hour and minute, until the time is no
        // longer before now. For example, 07:00 today checked at 08:00 becomes 07:00 tomorrow.
        while (alarmTime.before(Calendar.getInstance())) {
            alarmTime.add(Calendar.DATE, 1);
        }
        /**
         * 如果当天没有设置闹钟，则顺延到下一个设置了闹钟的日期。
         */
        while (getDays().length > 0 && !Arrays.asList(getDays()).contains(Day.values()[alarmTime.get(Calendar.DAY_OF_WEEK) - 1])) {
            alarmTime.add(Calendar.DATE, 1);
        }

        // Returns the stored instance itself, so changes the caller makes to it change this
        // entity's alarm time.
        return alarmTime;
    }

    /**
     * 格式化闹钟时间
     */
    public String getAlarmTimeString() {
        String time = "";

        // HOUR_OF_DAY runs from 0 to 23, so values up to 9 get a leading zero: 7 becomes 07, while
        // 13 stays 13. Minutes are padded the same way, giving 07:05 for 7:05.
        if (alarmTime.get(Calendar.HOUR_OF_DAY) <= 9) {
            time += "" + "0" + String.valueOf(alarmTime.get(Calendar.HOUR_OF_DAY));
        } else {
            time += String.valueOf(alarmTime.get(Calendar.HOUR_OF_DAY));
        }
        time += ":";
        if (alarmTime.get(Calendar.MINUTE) <= 9) {
            time += ("" + "0" + String.valueOf(alarmTime.get(Calendar.MINUTE)));
        } else {
            time += String.valueOf(alarmTime.get(Calendar.MINUTE));
        }
        return time;
    }

    public Day[] getDays() {
        return days;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetailList() {
        return detailList;
    }

    public Long getId() {
        return id;
    }

    public String getInterval() {
        return interval;
    }

    public Boolean getIsSet() {
        return isSet;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public String getRepeatDays() {
        return repeatDays;
    }

    public String getSound() {
        return sound;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public Boolean getVibrate() {
        return vibrate;
    }

    /*
     * Setters
	 */
    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * Keeps the caller's Calendar object itself, so a later getAlarmTime also advances the object
     * the caller holds.
     */
    public void setAlarmTime(Calendar alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setDays(Day[] days) {
        this.days = days;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public void setDetailList(String detailList) {
        this.detailList = detailList;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }


    public void setIsSet(Boolean isSet) {
        this.isSet = isSet;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }


    public void setRepeatDays(String repeatDays) {
        this.repeatDays = repeatDays;
    }


    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVibrate(Boolean vibrate) {
        this.vibrate = vibrate;
    }


}
