/*
 * Immutable record of one event: the constructor copies thirteen values, in parameter order, into
 * public final fields without any checks.
 */
package com.obrofen.products.sensors.synwingecg;

/**
 * A cardiac event as the sensor reports it (EVT packet): where it starts, its kind and the beat
 * measures around it.
 */
public class EcgSamples {
    public final int serial;
    public final int sampleIndex;
    /**
     * type and activity are signed bytes, so a code of 200 from an unsigned source reads back as
     * -56 unless it is masked with 0xFF.
     */
    public final byte type;
    public final byte activity;
    public final int duration;
    public final int beats;
    public final int heartRate;
    public final short rr;
    public final short pr;
    public final short qrs;
    public final short qt;
    public final short st;
    public final int annIndex;

    public EcgSamples(int serial, int sampleIndex, byte type, byte activity, int duration, int beats,
                      int heartRate, short rr, short pr, short qrs, short qt, short st, int annIndex) {
        this.serial = serial;
        this.sampleIndex = sampleIndex;
        this.type = type;
        this.activity = activity;
        this.duration = duration;
        this.beats = beats;
        this.heartRate = heartRate;
        this.rr = rr;
        this.pr = pr;
        this.qrs = qrs;
        this.qt = qt;
        this.st = st;
        this.annIndex = annIndex;
    }

    @Override
    public String toString() {
        // Prints only six fields; activity, the five interval measures and annIndex do not appear
        // in logs.
        return "EcgSamples{serial=" + serial + ", sampleIndex=" + sampleIndex + ", type=" + type
                + ", duration=" + duration + ", beats=" + beats + ", heartRate=" + heartRate + "}";
    }
}
