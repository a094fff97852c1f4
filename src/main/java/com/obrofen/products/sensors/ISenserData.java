/*
 * Serializable sensor reading that can render itself in summary or detail form and carries a
 * settable timestamp.
 */
package com.obrofen.products.sensors;

import org.joda.time.Instant;

import java.io.Serializable;

/**
 * Data from a sensor.
 */
public interface ISenserData extends Serializable {
    /**
     * 格式化方式
     */
    enum Format {
        SUMMARY,
        DETAIL
    }

    String format(Format format);
    Instant getTimestamp();

    void setTimestamp(Instant timestamp);
}
