package com.velveria.pclinklibrary.meter;

import com.velveria.pclinklibrary.connection.AbstractConnection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum;
import com.velveria.pclinklibrary.exceptions.MeterCmdWrongException;
import com.velveria.pclinklibrary.meter.record.AbstractRecord;
import com.velveria.pclinklibrary.meter.record.DeviceModelRecord;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

/**
 * TD3258 records blood glucose meter or blood pressure. Whether a record is
 * BGM or BP is decided when the record is parsed.
 *
 */
public class TD3258 extends AbstractMeter {
	/**
	 * Construct a TD3258 with connection
	 * 
	 * @param connection
	 *            connection of the TD3258
	 * @param meterUsers
	 *            the meter users
	 * 
	 */
	public TD3258(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers) {
		super(connection, meterUsers);
	}

	/**
	 * Construct a TD3258 with connection, day, month, year and hour
	 * 
	 * @param connection
	 *            connection of the TD3258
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
	public TD3258(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers, int day, int month,
			int year, int hour) {
		super(connection, meterUsers, day, month, year, hour);
	}

	@Override
	public DeviceModelRecord getDeviceModel() {
		// The record starts as null, so a MeterCmdWrongException ends with a null return rather
		// than propagating. Other exceptions still propagate.
		DeviceModelRecord record = null;
		try {
			// The Tx22 command asks for the ProjectCode type. The send sits inside the try as well
			// as the parse.
			record = MeterCmdService.parseRx22Cmd(
					mConnection.sendAndReceive(MeterCmdService.createTx22Cmd(PCLinkLibraryEnum.CmdType.ProjectCode)));
		} catch (MeterCmdWrongException e) {
			// A parse failure leaves the record null
		}
		return record;
	}

	@Override
	public AbstractRecord getStorageDataRecord(int index, PCLinkLibraryEnum.User user) {
		// The user is checked before either command is sent.
		checkUserType(user);
		// The same parser serves TD3261. It decides from the two replies whether the result is a
		// glucose or a pressure record, so callers must check the returned type.
		return MeterCmdService.parseRx25CmdAndRx26CmdToBloodGlucoseRecOrBloodPressureRec(user,
				mConnection.sendAndReceive(MeterCmdService.createTx25Cmd(index, user)),
				mConnection.sendAndReceive(MeterCmdService.createTx26Cmd(index, user)));
	}
}
