/*
 * Reads one stored infrared-thermometer reading by sending two commands for the same index and
 * user and merging both replies into one record. The constructors pass the connection, the user
 * set and the timing and retry settings unchanged to AbstractMeter, and all traffic goes through
 * its mConnection.
 */
package com.velveria.pclinklibrary.meter;

import com.velveria.pclinklibrary.connection.AbstractConnection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum;
import com.velveria.pclinklibrary.meter.record.AbstractRecord;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

/**
 * Infrared thermometer (TD1261 and other 1xxx models), temperatures in steps of 0.1 degree.
 */
public class GeneralIRTMeter extends AbstractMeter {
	public GeneralIRTMeter(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers) {
		super(connection, meterUsers);
	}

	public GeneralIRTMeter(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers, int txOneByteDelayInMillis,
			int txCommandDelayInMillis, int rxTimeoutInMillis, int retryTimes) {
		super(connection, meterUsers, txOneByteDelayInMillis, txCommandDelayInMillis, rxTimeoutInMillis, retryTimes);
	}

	@Override
	public AbstractRecord getStorageDataRecord(int index, PCLinkLibraryEnum.User user) {
		// checkUserType runs first, before any bytes go to the connection.
		checkUserType(user);
		// Java evaluates arguments left to right, so the Tx25 exchange always runs before Tx26,
		// and the parser receives both replies in that order.
		return MeterCmdService.parseRx25CmdAndRx26CmdToTemperatureRec(user,
				mConnection.sendAndReceive(MeterCmdService.createTx25Cmd(index, user)),
				mConnection.sendAndReceive(MeterCmdService.createTx26Cmd(index, user)));
	}
}
