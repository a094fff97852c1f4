/*
 * Immutable holder for one block of activity records from a record, with the block's offset and a
 * flag for the last block. The array is stored as given, so the caller must not change it
 * afterwards.
 */
package com.obrofen.products.sensors.synwingecg;

import java.util.Arrays;

public class ActDataBlock {
    public final int recordId;
    public final int offset;
    public final ActData[] acts;
    public final boolean finalBlock;

    public ActDataBlock(int recordId, int offset, ActData[] acts, boolean finalBlock) {
        this.recordId = recordId;
        this.offset = offset;
        this.acts = acts;
        this.finalBlock = finalBlock;
    }

    @Override
    public String toString() {
        // The array must not be null here, because its length is read directly.
        return "ACTDataBlock{" +
                "recordId=" + recordId +
                ", offset=" + offset +
                ", acts.length=" + acts.length +
                ", acts=" + Arrays.toString(acts) +
                ", finalBlock=" + finalBlock +
                '}';
    }

}
