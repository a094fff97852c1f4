/*
 * Holds one warning as read-only data: a top-level title and timestamp, a nested SensorBean for
 * the sensor and its normal value, and a list of AbnormalRecordsBean entries. No setter or
 * constructor assigns any field, so every value stays null unless something sets the private
 * fields from outside.
 */
package jalnedex.com.huaqiao_user.model;

import java.util.List;

/**
 * A warning in full: its title and time, the sensor that raised it and the abnormal values.
 */
public class MessageWarmDetail {
    private String title;
    private String timestamp;
    private SensorBean sensor;
    /**
     * Null, not empty, when never set, so check it before iterating.
     */
    private List<AbnormalRecordsBean> abnormalRecords;

    public String getTitle() {
        return title;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public SensorBean getSensor() {
        return sensor;
    }

    public List<AbnormalRecordsBean> getAbnormalRecords() {
        return abnormalRecords;
    }

    public static class SensorBean {
        private String sensorName;
        private String normalValue;
        private String sensorType;

        public String getSensorName() {
            return sensorName;
        }

        public String getNormalValue() {
            return normalValue;
        }

        public String getSensorType() {
            return sensorType;
        }
    }

    /** An abnormal value: value is a number, or "[dia,sys]" for blood pressure. */
    public static class AbnormalRecordsBean {
        private String timestamp;
        /**
         * Kept as raw text in both forms, so any numeric use needs parsing by the caller.
         */
        private String value;
        private String text;

        public String getTimestamp() {
            return timestamp;
        }

        public String getValue() {
            return value;
        }

        public String getText() {
            return text;
        }
    }
}
