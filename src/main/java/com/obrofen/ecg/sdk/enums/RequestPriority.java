/*
 * Two request priorities: HIGH carries 0 and NORMAL carries 10.
 */
package com.obrofen.ecg.sdk.enums;

public enum RequestPriority {
    HIGH(0), NORMAL(10);
    private int priority;

    RequestPriority(int pri) {
        priority = pri;
    }

    public int getPriority() {
        return priority;
    }
}
