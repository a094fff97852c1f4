package com.velveria.pclinklibrary.meter;

import com.velveria.pclinklibrary.connection.AbstractConnection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum;
import com.velveria.pclinklibrary.meter.record.AbstractRecord;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

/**
 * GeneralWeightScaleMeter records weight scale meter.
 *
 */
public class GeneralWeightScaleMeter extends AbstractMeter {
	/**
	 * Construct a general weight scale with connection
	 * 
	 * @param connection
	 *            connection of the general weight scale
	 * @param meterUsers
	 *            the meter users
	 * 
	 */
	public GeneralWeightScaleMeter(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers) {
		super(connection, meterUsers);
	}

	/**
	 * Construct a general weight scale with connection, day, month, year and hour
	 * 
	 * @param connection
	 *            connection of the general weight scale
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
	public GeneralWeightScaleMeter(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers, int day,
			int month, int year, int hour) {
		super(connection, meterUsers, day, month, year, hour);
	}

	/**
	 * Set the user profile of the weight scale.
	 * 
	 * @param connection
	 *            connection of the weight scale
	 * @param userNumber
	 *            the user number to set
	 * @param gender
	 *            gender for the user
	 * @param high
	 *            the height of the user
	 * @param age
	 *            the age of the user
	 * @param target
	 *            the target weight of the user
	 * @return the response data if set success, return null while the set fail
	 */
	public int[] SetWeightScaleUserProfile(AbstractConnection connection, int userNumber,
			PCLinkLibraryEnum.GenderType gender, int high, int age, int target) {
		// The second argument is 12 here and 34 in getStorageDataRecord. Keep the value paired
		// with the command it goes with.
		int[] rx = connection.sendAndReceive(MeterCmdService.createTx72Cmd(userNumber, gender, high, age, target),
				12);
		// The raw response goes back only when parseRx72Cmd accepts it. Otherwise the result is
		// null, so callers must check for null, not catch an exception.
		if (MeterCmdService.parseRx72Cmd(rx)) {
			return rx;
		} else {
			return null;
		}
	}

	@Override
	public boolean clearMeasureRecords(PCLinkLibraryEnum.User user) {
		// The user argument is neither checked nor put into the Tx52 command, so this clear does
		// not depend on which user is passed.
		return MeterCmdService.parseRx52Cmd(mConnection.sendAndReceive(MeterCmdService.createTx52Cmd()));
	}

	@Override
	public AbstractRecord getStorageDataRecord(int index, PCLinkLibraryEnum.User user) {
		// The user is checked before any command goes out, so anything it raises happens before
		// the meter is contacted.
		checkUserType(user);
		// Only the index goes into the Tx71 command. The user is checked but never sent.
		return MeterCmdService.parseRx71CmdToWeightScaleRec(
				mConnection.sendAndReceive(MeterCmdService.createTx71Cmd(index), 34));
	}
}
