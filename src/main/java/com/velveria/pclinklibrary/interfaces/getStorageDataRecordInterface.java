package com.velveria.pclinklibrary.interfaces;

/**
 * Handed to MeterManager.detectConnectedMeter and kept by the KNV weight scale meter, which gets
 * no detection commands.
 */
public interface getStorageDataRecordInterface {
}
