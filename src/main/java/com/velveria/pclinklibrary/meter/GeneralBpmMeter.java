/*
 * Reads stored blood pressure records: Tx25 then Tx26 for the same index and user, both replies
 * parsed into one pressure record.
 */
package com.velveria.pclinklibrary.meter;

import com.velveria.pclinklibrary.connection.AbstractConnection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum;
import com.velveria.pclinklibrary.meter.record.AbstractRecord;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

/**
 * Blood pressure meter (TD3128, TD3129, TD3132 and other 3xxx models).
 */
public class GeneralBpmMeter extends AbstractMeter {
	public GeneralBpmMeter(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers) {
		super(connection, meterUsers);
	}

	/**
	 * Sets the connection timing, in the order of AbstractMeter.
	 */
	public GeneralBpmMeter(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers, int txOneByteDelayInMillis,
			int txCommandDelayInMillis, int rxTimeoutInMillis, int retryTimes) {
		super(connection, meterUsers, txOneByteDelayInMillis, txCommandDelayInMillis, rxTimeoutInMillis, retryTimes);
	}

	@Override
	public AbstractRecord getStorageDataRecord(int index, PCLinkLibraryEnum.User user) {
		// Rejects the user before anything is sent.
		checkUserType(user);
		// Arguments are evaluated left to right, so Tx25 is exchanged before Tx26, and the parser
		// gets both replies in that order.
		return MeterCmdService.parseRx25CmdAndRx26CmdToBloodPressureRec(user,
				mConnection.sendAndReceive(MeterCmdService.createTx25Cmd(index, user)),
				mConnection.sendAndReceive(MeterCmdService.createTx26Cmd(index, user)));
	}
}
