/*
 * Immutable triple set once by the constructor; toString prints the fields in constructor order,
 * so index 100, type 2 and text 'N' print as AnnEntry{100,2,N}.
 */
package com.obrofen.products.sensors.synwingecg;

/**
 * One beat annotation: the sample index, the time value the packet gives, and the annotation code.
 */
public class AnnEntry {
    public final int index;
    public final int type;
    public final char text;

    public AnnEntry(int index, int type, char text) {
        this.index = index;
        this.type = type;
        this.text = text;
    }

    @Override
    public String toString() {
        return "AnnEntry{" + index + "," + type + "," + text + "}";
    }
}
