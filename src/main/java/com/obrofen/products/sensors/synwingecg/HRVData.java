/*
 * Public mutable fields, filled once by the constructor; because the class is Serializable, an
 * instance can also be stored through ObjectCache.
 */
package com.obrofen.products.sensors.synwingecg;

import java.io.Serializable;

/**
 * Heart rate variability results of one analysis window. Field names are the platform's keys
 * (the object is sent as JSON in the HRV upload).
 */
public class HRVData implements Serializable {
    public int seconds;
    public float avnn;
    public float nnrr;
    public float pnn50;
    public float rmssd;
    public float sdnn;
    public float tp;
    public float vlf;
    public float lf;
    public float lfnorm;
    public float hf;
    public float hfnorm;
    public float lfhf;
    public float sd1;
    public float sd2;
    public float sdsd;
    public int nn50;
    public float samen;
    public float dfa1;
    public float dfa2;
    public float apen;

    /**
     * Each argument is stored in the field at the same position, not in a field of the same name:
     * lfnu goes to lfnorm, sd1sd2 to sdsd, hr to nn50, stdhr to samen, dfaa to dfa1, dfab to dfa2
     * and dfaab to apen. Callers therefore pass values in field order.
     */
    public HRVData(int idx, float rri, float rrSum, float pnn50, float rmssd, float sdnn, float tp, float vlf,
                   float lf, float lfnu, float hf, float hfnu, float lfhf, float sd1, float sd2, float sd1sd2,
                   int hr, float stdhr, float dfaa, float dfab, float dfaab) {
        this.seconds = idx;
        this.avnn = rri;
        this.nnrr = rrSum;
        this.pnn50 = pnn50;
        this.rmssd = rmssd;
        this.sdnn = sdnn;
        this.tp = tp;
        this.vlf = vlf;
        this.lf = lf;
        this.lfnorm = lfnu;
        this.hf = hf;
        this.hfnorm = hfnu;
        this.lfhf = lfhf;
        this.sd1 = sd1;
        this.sd2 = sd2;
        this.sdsd = sd1sd2;
        this.nn50 = hr;
        this.samen = stdhr;
        this.dfa1 = dfaa;
        this.dfa2 = dfab;
        this.apen = dfaab;
    }
}
