/*
 * Immutable holder for one block of annotation entries from a record, with the block's offset and
 * a flag for the last block. The array is stored as given, so the caller must not change it
 * afterwards.
 */
package com.obrofen.products.sensors.synwingecg;

import java.util.Arrays;

public class AnnDataBlock {
    public final int recordId;
    public final int offset;
    public final AnnEntry[] anns;
    public final boolean finalBlock;

    public AnnDataBlock(int recordId, int offset, AnnEntry[] anns, boolean finalBlock) {
        this.recordId = recordId;
        this.offset = offset;
        this.anns = anns;
        this.finalBlock = finalBlock;
    }

    @Override
    public String toString() {
        // The array must not be null here, because its length is read directly.
        return "ANNDataBlock{" +
                "recordId=" + recordId +
                ", offset=" + offset +
                ", length=" + anns.length +
                ", anns=" + Arrays.toString(anns) +
                ", finalBlock=" + finalBlock +
                '}';
    }
}
