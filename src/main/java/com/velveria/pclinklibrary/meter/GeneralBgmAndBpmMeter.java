/*
 * Reads stored records from meters that keep glucose and blood pressure readings in one store.
 * Each record needs two exchanges, Tx25 then Tx26, for the same index and user. The combined
 * parser picks the record type from the reply bytes.
 */
package com.velveria.pclinklibrary.meter;

import com.velveria.pclinklibrary.connection.AbstractConnection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum;
import com.velveria.pclinklibrary.meter.record.AbstractRecord;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

/**
 * Meter storing both glucose and blood pressure readings (TD3250, TD3252); each record says which it is.
 */
public class GeneralBgmAndBpmMeter extends AbstractMeter {
	public GeneralBgmAndBpmMeter(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers) {
		super(connection, meterUsers);
	}

	/**
	 * Sets the connection timing, in the order of AbstractMeter.
	 */
	public GeneralBgmAndBpmMeter(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers, int txOneByteDelayInMillis,
			int txCommandDelayInMillis, int rxTimeoutInMillis, int retryTimes) {
		super(connection, meterUsers, txOneByteDelayInMillis, txCommandDelayInMillis, rxTimeoutInMillis, retryTimes);
	}

	@Override
	public AbstractRecord getStorageDataRecord(int index, PCLinkLibraryEnum.User user) {
		// Rejects the user before anything is sent.
		checkUserType(user);
		// Java evaluates arguments left to right, so the Tx25 exchange always completes before
		// Tx26 is sent; both replies go to one parser.
		return MeterCmdService.parseRx25CmdAndRx26CmdToBloodGlucoseRecOrBloodPressureRec(user,
				mConnection.sendAndReceive(MeterCmdService.createTx25Cmd(index, user)),
				mConnection.sendAndReceive(MeterCmdService.createTx26Cmd(index, user)));
	}
}
