/*
 * Adds one piece of state to the general weight scale: the storage-record callback supplied at
 * construction, held in a final field. All reading behaviour comes from GeneralWeightScaleMeter,
 * and the timing and retry values are passed through to it unchanged.
 */
package com.velveria.pclinklibrary.meter;

import com.velveria.pclinklibrary.connection.AbstractConnection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum;
import com.velveria.pclinklibrary.interfaces.getStorageDataRecordInterface;

/**
 * KNV weight scale (devices named "KNV V125" or "Diamond Balance"). It is found by its name
 * rather than by a command and otherwise reads like the general weight scale; the record
 * callback given at detection is kept with it.
 */
public class GeneralKNVWeightScaleMeter extends GeneralWeightScaleMeter {
	/**
	 * Set once in the constructor from whatever the caller passed, including null, and kept for
	 * the life of the meter.
	 */
	private final getStorageDataRecordInterface mStorageDataRecordInterface;

	public GeneralKNVWeightScaleMeter(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers,
			int txOneByteDelayInMillis, int txCommandDelayInMillis, int rxTimeoutInMillis, int retryTimes,
			getStorageDataRecordInterface storageDataRecordInterface) {
		super(connection, meterUsers, txOneByteDelayInMillis, txCommandDelayInMillis, rxTimeoutInMillis, retryTimes);
		mStorageDataRecordInterface = storageDataRecordInterface;
	}
}
