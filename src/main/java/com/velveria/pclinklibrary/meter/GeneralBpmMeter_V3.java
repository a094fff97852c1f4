/*
 * Reads stored blood pressure records with the V3 parser: Tx25 then Tx26 for one index and user,
 * joined into one record.
 */
package com.velveria.pclinklibrary.meter;

import com.velveria.pclinklibrary.connection.AbstractConnection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum;
import com.velveria.pclinklibrary.meter.record.AbstractRecord;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

/**
 * Blood pressure meter of mask version 3 (TD3140 family): the record carries the user number and the heart beat state.
 */
public class GeneralBpmMeter_V3 extends AbstractMeter {
	public GeneralBpmMeter_V3(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers) {
		super(connection, meterUsers);
	}

	/**
	 * Sets the connection timing, in the order of AbstractMeter.
	 */
	public GeneralBpmMeter_V3(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers, int txOneByteDelayInMillis,
			int txCommandDelayInMillis, int rxTimeoutInMillis, int retryTimes) {
		super(connection, meterUsers, txOneByteDelayInMillis, txCommandDelayInMillis, rxTimeoutInMillis, retryTimes);
	}

	@Override
	public AbstractRecord getStorageDataRecord(int index, PCLinkLibraryEnum.User user) {
		// Checked before sending, so an unknown user slot never reaches the meter.
		checkUserType(user);
		// Same two exchanges as GeneralBpmMeter, Tx25 before Tx26 by left-to-right evaluation;
		// only the parser differs.
		return MeterCmdService.parseRx25CmdAndRx26CmdToBloodPressureRec_V3(user,
				mConnection.sendAndReceive(MeterCmdService.createTx25Cmd(index, user)),
				mConnection.sendAndReceive(MeterCmdService.createTx26Cmd(index, user)));
	}
}
