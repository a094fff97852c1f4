/*
 * Immutable value: the constructor copies its four arguments into public final fields, and
 * toString lists them in constructor order, so seconds 12, kind 3, value 0.5 and extra 1.0 print
 * as ActData{12,3,0.5,1.0}.
 */
package com.obrofen.products.sensors.synwingecg;

/**
 * An activity reading: seconds into the session, the activity kind, and two values (energy and
 * vector/norm).
 */
public class ActData {
    public final int seconds;
    public final int kind;
    public final float value;
    public final float extra;

    public ActData(int seconds, int kind, float value, float extra) {
        this.seconds = seconds;
        this.kind = kind;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "ActData{" + seconds + "," + kind + "," + value + "," + extra + "}";
    }
}
