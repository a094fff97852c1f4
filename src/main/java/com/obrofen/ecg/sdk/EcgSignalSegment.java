/*
 * Holds a stretch of ECG samples together with a marker index and its annotations.
 */
package com.obrofen.ecg.sdk;

import java.util.Arrays;

public class EcgSignalSegment {

    private final EcgAnnotation[] annotations;

    private final float[] ecgSignal;

    private final int markerPosition;

    /**
     * Stores the given arrays without copying, and the getters return them as they are, so
     * changing an array afterwards changes this segment.
     */
    public EcgSignalSegment(float[] ecgSignal, int markerPosition, EcgAnnotation[] annotations) {
        this.ecgSignal = ecgSignal;
        this.markerPosition = markerPosition;
        this.annotations = annotations;
    }

    public EcgAnnotation[] getAnnotations() {
        return annotations;
    }

    public float[] getEcgSignal() {
        return ecgSignal;
    }

    public int getMarkerPosition() {
        return markerPosition;
    }

    @Override
    public String toString() {
        // Prints only the sample count, 0 for a null signal, not the samples themselves.
        return "EcgSignalSegment{" +
               "ecgSignal.length=" + (ecgSignal != null ? ecgSignal.length : 0) +
               ", markerPosition=" + markerPosition +
               ", annotations=" + Arrays.toString(annotations) +
               '}';
    }
}
