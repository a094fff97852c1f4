/*
 * Immutable holder for one beat's five integer measurements, set once in the constructor and read
 * through getters.
 */
package com.obrofen.ecg.sdk;

public class BeatParams {

    private final int pr;

    private final int qrs;

    private final int qt;

    private final int rr;

    private final int st;

    /**
     * Takes rr first, then pr, qrs, qt and st, an order that differs from the field order; all
     * five are ints, so swapped arguments compile without complaint.
     */
    public BeatParams(int rr, int pr, int qrs, int qt, int st) {
        this.rr = rr;
        this.pr = pr;
        this.qrs = qrs;
        this.qt = qt;
        this.st = st;
    }

    public int getPr() {
        return pr;
    }

    public int getQrs() {
        return qrs;
    }

    public int getQt() {
        return qt;
    }

    public int getRr() {
        return rr;
    }

    public int getSt() {
        return st;
    }

    @Override
    public String toString() {
        return "BeatParams{" +
               "rr=" + rr +
               ", pr=" + pr +
               ", qrs=" + qrs +
               ", qt=" + qt +
               ", st=" + st +
               '}';
    }
}
