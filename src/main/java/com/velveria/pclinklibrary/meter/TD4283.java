/*
 * Reads one stored blood glucose reading by sending a single Tx84 command for the given index and
 * user and parsing its one reply. Connection setup, timing and retries come from AbstractMeter.
 */
package com.velveria.pclinklibrary.meter;

import com.velveria.pclinklibrary.connection.AbstractConnection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum;
import com.velveria.pclinklibrary.meter.record.AbstractRecord;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

/**
 * Blood glucose meter reading its records with the 22-byte Tx84 frame (TD4230, TD4240, TD4127, TD4282, TD4283).
 */
public class TD4283 extends AbstractMeter {
	public TD4283(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers) {
		super(connection, meterUsers);
	}

	public TD4283(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers, int txOneByteDelayInMillis,
			int txCommandDelayInMillis, int rxTimeoutInMillis, int retryTimes) {
		super(connection, meterUsers, txOneByteDelayInMillis, txCommandDelayInMillis, rxTimeoutInMillis, retryTimes);
	}

	@Override
	public AbstractRecord getStorageDataRecord(int index, PCLinkLibraryEnum.User user) {
		// checkUserType runs before any command is sent.
		checkUserType(user);
		// The glucose type in the request is always General, whatever the caller wants; the parser
		// is also given the user.
		return MeterCmdService.parseRx84CmdToBloodGlucoseRec(user, mConnection.sendAndReceive(
				MeterCmdService.createTx84Cmd(index, PCLinkLibraryEnum.BloodGlucoseType.General, user)));
	}
}
