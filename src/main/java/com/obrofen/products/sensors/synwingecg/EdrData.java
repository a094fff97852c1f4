/*
 * Immutable pair of one respiration value and its sample position; the parser's RSP decoder sets
 * time to offset + i*step.
 */
package com.obrofen.products.sensors.synwingecg;

/**
 * EDR数据.
 */
public class EdrData {
    public final int time;
    public final float value;

    public EdrData(int time, float value) {
        this.time = time;
        this.value = value;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("EDRData{");
        sb.append("time=").append(time);
        sb.append(", value=").append(value);
        sb.append('}');
        return sb.toString();
    }
}
