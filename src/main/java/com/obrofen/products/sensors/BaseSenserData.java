/*
 * Base sensor reading with a mutable timestamp that stays null until setTimestamp is called.
 */
package com.obrofen.products.sensors;

import org.joda.time.Instant;

/**
 * 传感器数据模型，能够格式化显示和获取时间戳
 */
public abstract class BaseSenserData implements ISenserData {
    protected Instant timestamp;

    @Override
    public String format(Format format) {
        // Ignores the requested format, so summary and detail both return toString.
        return toString();
    }

    @Override
    public Instant getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(Instant timestamp) {
        this.timestamp = timestamp;
    }
}
