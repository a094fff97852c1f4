package com.velveria.pclinklibrary.meter;

import com.velveria.pclinklibrary.connection.AbstractConnection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum;
import com.velveria.pclinklibrary.meter.record.StorageNumberAndNewestIndexRecord;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

/**
 * TD4255 records blood glucose meter.
 *
 */
public class TD4255 extends GeneralBgmMeter {
	/**
	 * Construct a bgm meter with connection
	 * 
	 * @param connection
	 *            connection of the bgm meter
	 * @param meterUsers
	 *            the meter users
	 * 
	 */
	public TD4255(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers) {
		super(connection, meterUsers);
	}

	/**
	 * Construct a bgm meter with connection, day, month, year and hour
	 * 
	 * @param connection
	 *            connection of the TD4255
	 * @param meterUsers
	 *            the meter users
	 * @param day
	 *            the day to set
	 * @param month
	 *            the month to set
	 * @param year
	 *            the year to set
	 * @param hour
	 *            the hour to set
	 */
	public TD4255(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers, int day, int month,
			int year, int hour) {
		super(connection, meterUsers, day, month, year, hour);
	}

	@Override
	public StorageNumberAndNewestIndexRecord getStorageNumberAndNewestIndex(PCLinkLibraryEnum.User user) {
		// The last argument is true here, unlike TD3261, which passes false. It changes how the
		// Tx2B reply is parsed for this model.
		return MeterCmdService.parseRx2BCmd(user, mConnection.sendAndReceive(MeterCmdService.createTx2BCmd(user)),
				true);
	}

	/**
	 * Send TX BA to the meter; the response is ignored.
	 */
	public void sendBACommand() {
		// The reply is discarded, so a failed or empty response goes unnoticed. Callers get no
		// sign of success.
		mConnection.sendAndReceive(MeterCmdService.createTxBACmd());
	}
}
