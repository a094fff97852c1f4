/*
 * Immutable holder of three signed 16-bit counts, each in -32768..32767; toString prints them in
 * x, y, z order, e.g. AccelSample{1,-2,3}.
 */
package com.obrofen.products.sensors;

/**
 * One accelerometer reading, raw x/y/z counts.
 */
public class AccelSample {
    public final short x;
    public final short y;
    public final short z;

    public AccelSample(short x, short y, short z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return "AccelSample{" + x + "," + y + "," + z + "}";
    }
}
