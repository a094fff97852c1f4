/*
 * Reads stored glucose records: two exchanges per record, Tx25 then Tx26 for the same index and
 * user, joined by the glucose parser.
 */
package com.velveria.pclinklibrary.meter;

import com.velveria.pclinklibrary.connection.AbstractConnection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum;
import com.velveria.pclinklibrary.meter.record.AbstractRecord;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

/**
 * Blood glucose meter (TD4256, TD4257, TD4272, TD4279 and other 4xxx models).
 */
public class GeneralBgmMeter extends AbstractMeter {
	public GeneralBgmMeter(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers) {
		super(connection, meterUsers);
	}

	/**
	 * Sets the connection timing, in the order of AbstractMeter.
	 */
	public GeneralBgmMeter(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers, int txOneByteDelayInMillis,
			int txCommandDelayInMillis, int rxTimeoutInMillis, int retryTimes) {
		super(connection, meterUsers, txOneByteDelayInMillis, txCommandDelayInMillis, rxTimeoutInMillis, retryTimes);
	}

	@Override
	public AbstractRecord getStorageDataRecord(int index, PCLinkLibraryEnum.User user) {
		// Rejects a slot the meter lacks before sending.
		checkUserType(user);
		// Arguments are evaluated left to right, so the Tx25 reply is fetched before Tx26 is sent;
		// an exception in the first exchange means Tx26 is never sent.
		return MeterCmdService.parseRx25CmdAndRx26CmdToBloodGlucoseRec(user,
				mConnection.sendAndReceive(MeterCmdService.createTx25Cmd(index, user)),
				mConnection.sendAndReceive(MeterCmdService.createTx26Cmd(index, user)));
	}
}
