/*
 * Holds an immutable sample position and text, which toString prints as position:text, e.g. 120:N.
 */
package com.obrofen.ecg.sdk;

/**
 * A text mark at a sample position of an ECG strip (a beat annotation such as "N" or "V").
 */
public class EcgAnnotation {
    public final int position;
    public final String text;

    public EcgAnnotation(int position, String text) {
        this.position = position;
        this.text = text;
    }

    @Override
    public String toString() {
        return position + ":" + text;
    }
}
