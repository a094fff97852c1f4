/*
 * Common contract for events that expose a device address and a timestamp.
 */
package com.obrofen.products.event;

import org.joda.time.Instant;

/**
 * 最基本的事件接口，提供地址和时间戳
 */
public interface TimestampedEvent {
    String getAddress();

    Instant getTimestamp();
}
