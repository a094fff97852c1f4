/*
 * Three alarm severities, each carrying a Chinese colour label; callers look one up either by its
 * constant name, getting null for blank or unknown input, or by ordinal position.
 */
package com.obrofen.ecg.sdk.enums;

import com.obrofen.volley.async.util.StringUtils;

/** 报警等级 */
public enum AlarmLevel {
    GENERAL_ALARM("黄色告警"),
    SEVERITY_ALARM("橙色告警"),
    URGENCY_ALARM("红色告警");

    private String displayValue;

    AlarmLevel(String string) {
        displayValue = string;
    }


    public String getDisplayValue() {
        return displayValue;
    }

    /**
     * The trimmed input must match a constant name exactly, so " URGENCY_ALARM " finds
     * URGENCY_ALARM; an unknown name's IllegalArgumentException is swallowed, leaving null.
     */
    public static AlarmLevel getAlarmLevelByString(String str){
        AlarmLevel alarmLevel = null;
        if (!StringUtils.isBlank(str)) {
            try {
                alarmLevel = AlarmLevel.valueOf(AlarmLevel.class, str.trim());
            } catch (IllegalArgumentException e) {
            }
        }
        return alarmLevel;
    }

    public static AlarmLevel valueOf(Integer index) {
        return AlarmLevel.values()[index];
    }
}
