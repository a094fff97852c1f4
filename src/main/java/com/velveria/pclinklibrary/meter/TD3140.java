package com.velveria.pclinklibrary.meter;

import com.velveria.pclinklibrary.connection.AbstractConnection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum;
import com.velveria.pclinklibrary.meter.record.AbstractRecord;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

/**
 * TD3140 records blood pressure meter.
 *
 */
public class TD3140 extends AbstractMeter {
	/**
	 * Construct a TD3140 with connection
	 * 
	 * @param connection
	 *            connection of the TD3140
	 * @param meterUsers
	 *            the meter users
	 * 
	 */
	public TD3140(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers) {
		super(connection, meterUsers);
	}

	/**
	 * Construct a TD3140 with connection, day, month, year and hour
	 * 
	 * @param connection
	 *            connection of the TD3140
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
	public TD3140(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers, int day, int month,
			int year, int hour) {
		super(connection, meterUsers, day, month, year, hour);
	}

	@Override
	public AbstractRecord getStorageDataRecord(int index, PCLinkLibraryEnum.User user) {
		// The user is checked before any command is sent to the meter.
		checkUserType(user);
		// Tx25 is sent before Tx26, since arguments are evaluated left to right. Both share the
		// index and user, and both replies are needed for one blood pressure record.
		return MeterCmdService.parseRx25CmdAndRx26CmdToBloodPressureRecFor3140(user,
				mConnection.sendAndReceive(MeterCmdService.createTx25Cmd(index, user)),
				mConnection.sendAndReceive(MeterCmdService.createTx26Cmd(index, user)));
	}
}
