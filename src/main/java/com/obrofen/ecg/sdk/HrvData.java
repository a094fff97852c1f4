/*
 * Immutable set of heart rate variability results, exposed as public final fields: nineteen floats
 * and one int. It can be built from explicit values or copied from the sensor library's HRVData.
 * The copying constructor is package-private, so code outside this package builds instances only
 * from plain values.
 */
package com.obrofen.ecg.sdk;

import com.obrofen.products.sensors.synwingecg.HRVData;

public class HrvData {

    public final float avnn;

    public final float apen;

    public final float dfa1;

    public final float dfa2;

    public final float hf;

    public final float hfnorm;

    public final float lf;

    public final float lfhf;

    public final float lfnorm;

    /**
     * The only integer field; every other measure is a float.
     */
    public final int nn50;

    public final float nnrr;

    public final float pnn50;

    public final float rmssd;

    public final float samen;

    public final float sd1;

    public final float sd2;

    public final float sdnn;

    public final float sdsd;

    public final float tp;

    public final float vlf;

    /**
     * Positional parameters run avnn, sdnn, rmssd, pnn50, vlf, lf, hf, lfhf, sd1, sd2, samen,
     * apen, dfa1, dfa2, nnrr, nn50, sdsd, tp, lfnorm, hfnorm, which is not the field declaration
     * order. Swapped floats compile without error, so callers must follow this list.
     */
    public HrvData(float avnn, float sdnn, float rmssd, float pnn50, float vlf,
                   float lf,      float hf,       float lfhf, float sd1,
                   float sd2,     float samen,    float apen,     float dfa1,
                   float dfa2,    float nnrr,     int nn50,       float sdsd,
                   float tp,      float lfnorm,   float hfnorm) {
        this.avnn = avnn;
        this.sdnn = sdnn;
        this.rmssd = rmssd;
        this.pnn50 = pnn50;
        this.vlf = vlf;
        this.lf = lf;
        this.hf = hf;
        this.lfhf = lfhf;
        this.sd1 = sd1;
        this.sd2 = sd2;
        this.samen = samen;
        this.apen = apen;
        this.dfa1 = dfa1;
        this.dfa2 = dfa2;
        this.nnrr = nnrr;
        this.nn50 = nn50;
        this.sdsd = sdsd;
        this.tp = tp;
        this.lfnorm = lfnorm;
        this.hfnorm = hfnorm;
    }

    /**
     * Copies each of the twenty primitive values, so later changes to the source object do not
     * reach this one.
     */
    HrvData(HRVData hrvData) {
        this.avnn = hrvData.avnn;
        this.sdnn = hrvData.sdnn;
        this.rmssd = hrvData.rmssd;
        this.pnn50 = hrvData.pnn50;
        this.vlf = hrvData.vlf;
        this.lf=hrvData.lf;
        this.hf=hrvData.hf;
        this.lfhf=hrvData.lfhf;
        this.sd1=hrvData.sd1;
        this.sd2=hrvData.sd2;
        this.samen=hrvData.samen;
        this.apen=hrvData.apen;
        this.dfa1=hrvData.dfa1;
        this.dfa2=hrvData.dfa2;
        this.nnrr=hrvData.nnrr;
        this.nn50=hrvData.nn50;
        this.sdsd=hrvData.sdsd;
        this.tp=hrvData.tp;
        this.lfnorm=hrvData.lfnorm;
        this.hfnorm=hrvData.hfnorm;
    }

    @Override
    public String toString() {
        // Prints the fields in constructor parameter order.
        return "HrvData{" +
               "avnn=" + avnn +
               ", sdnn=" + sdnn +
               ", rmssd=" + rmssd +
               ", pnn50=" + pnn50 +
               ", vlf=" + vlf +
               ", lf=" + lf +
               ", hf=" + hf +
               ", lfhf=" + lfhf +
               ", sd1=" + sd1 +
               ", sd2=" + sd2 +
               ", samen=" + samen +
               ", apen=" + apen +
               ", dfa1=" + dfa1 +
               ", dfa2=" + dfa2 +
               ", nnrr=" + nnrr +
               ", nn50=" + nn50 +
               ", sdsd=" + sdsd +
               ", tp=" + tp +
               ", lfnorm=" + lfnorm +
               ", hfnorm=" + hfnorm +
               '}';
    }
}
