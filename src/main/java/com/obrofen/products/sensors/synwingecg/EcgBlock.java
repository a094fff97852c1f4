/*
 * Immutable holder whose four fields are copied straight from the constructor arguments.
 */
package com.obrofen.products.sensors.synwingecg;

/**
 * A block of stored ECG samples read back from the sensor's record memory.
 */
public class EcgBlock {
    /** The request marker the block answers (0xFF for a plain read). */
    public final int marker;
    /** Address of the first sample in the record. */
    public final int offset;
    /**
     * The array is stored as passed, not copied, so whoever builds the block must not change the
     * samples afterwards.
     */
    public final short[] data;
    public final boolean finalBlock;

    public EcgBlock(int marker, int offset, short[] data, boolean finalBlock) {
        this.marker = marker;
        this.offset = offset;
        this.data = data;
        this.finalBlock = finalBlock;
    }
}
