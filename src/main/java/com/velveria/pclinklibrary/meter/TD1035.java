package com.velveria.pclinklibrary.meter;

import com.velveria.pclinklibrary.connection.AbstractConnection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum;
import com.velveria.pclinklibrary.meter.record.AbstractRecord;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

/**
 * TD1035 records temperature meter.
 *
 */
public class TD1035 extends AbstractMeter {
	/**
	 * Construct a TD1035 with connection
	 * 
	 * @param connection
	 *            connection of the TD1035
	 * @param meterUsers
	 *            the meter users
	 * 
	 */
	public TD1035(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers) {
		super(connection, meterUsers);
	}

	/**
	 * Construct a TD1035 with connection, day, month, year and hour
	 * 
	 * @param connection
	 *            connection of the TD1035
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
	public TD1035(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers, int day, int month,
			int year, int hour) {
		super(connection, meterUsers, day, month, year, hour);
	}

	@Override
	public AbstractRecord getStorageDataRecord(int index, PCLinkLibraryEnum.User user) {
		// The user is checked before either command is sent, so a rejected user causes no traffic
		// to the meter.
		checkUserType(user);
		// Each record costs two round trips. Java evaluates arguments left to right, so Tx25 is
		// always sent before Tx26. Both use the same index and user, and the parser builds one
		// temperature record from the two responses.
		return MeterCmdService.parseRx25CmdAndRx26CmdToTemperatureRecFor1035(user,
				mConnection.sendAndReceive(MeterCmdService.createTx25Cmd(index, user)),
				mConnection.sendAndReceive(MeterCmdService.createTx26Cmd(index, user)));
	}

	/**
	 * Set the temperature unit of the TD1035.
	 * 
	 * @param tempUnit
	 *            temperature unit to set
	 * 
	 * @return true if succeed
	 */
	public boolean setMeterUnit(int tempUnit) {
		// tempUnit goes to createTx74Cmd as given. The result is whatever parseRx74Cmds makes of
		// the reply.
		return MeterCmdService.parseRx74Cmds(mConnection.sendAndReceive(MeterCmdService.createTx74Cmd(tempUnit)));
	}
}
