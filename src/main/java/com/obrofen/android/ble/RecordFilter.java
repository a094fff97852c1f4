/*
 * Single-method predicate that decides whether a ScanRecord is accepted.
 */
package com.obrofen.android.ble;

public interface RecordFilter {
    boolean accept(ScanRecord record);
}
