package com.velveria.pclinklibrary.meter;

import com.velveria.pclinklibrary.connection.AbstractConnection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum;
import com.velveria.pclinklibrary.meter.record.AbstractRecord;
import com.velveria.pclinklibrary.meter.record.StorageNumberAndNewestIndexRecord;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

/**
 * TD3261 records Blood glucose meter or blood pressure. Whether a record is
 * BGM or BP is decided when the record is parsed.
 *
 */
public class TD3261 extends AbstractMeter {
	/**
	 * Construct a TD3261 with connection
	 * 
	 * @param connection
	 *            connection of the TD3261
	 * @param meterUsers
	 *            the meter users
	 * 
	 */
	public TD3261(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers) {
		super(connection, meterUsers);
	}

	/**
	 * Construct a TD3261 with connection, day, month, year and hour
	 * 
	 * @param connection
	 *            connection of the TD3261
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
	public TD3261(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers, int day, int month,
			int year, int hour) {
		super(connection, meterUsers, day, month, year, hour);
	}

	@Override
	public AbstractRecord getStorageDataRecord(int index, PCLinkLibraryEnum.User user) {
		checkUserType(user);
		return MeterCmdService.parseRx25CmdAndRx26CmdToBloodGlucoseRecOrBloodPressureRec(user,
				mConnection.sendAndReceive(MeterCmdService.createTx25Cmd(index, user)),
				mConnection.sendAndReceive(MeterCmdService.createTx26Cmd(index, user)));
	}

	@Override
	public StorageNumberAndNewestIndexRecord getStorageNumberAndNewestIndex(PCLinkLibraryEnum.User user) {
		// The last argument is false here while TD4255 passes true. Keep it per model, because it
		// changes how the Tx2B reply is parsed.
		return MeterCmdService.parseRx2BCmd(user,
				mConnection.sendAndReceive(MeterCmdService.createTx2BCmd(user)), false);
	}

	/**
	 * Set the pressure unit of the TD3261 by reading the meter settings,
	 * changing the unit bit and writing them back.
	 * 
	 * @param mmhg
	 *            if true, set the unit bit of the settings; if false, clear it
	 * 
	 * @return true if succeed
	 */
	@Override
	public boolean setBPUnit(boolean mmhg) {
		// The unit change is a read-modify-write. The current settings are read first so that
		// every other setting is written back unchanged.
		int[] rx21 = mConnection.sendAndReceive(MeterCmdService.createTx21Cmds());
		// Nothing is written unless the Tx21 reply parses. The same array, with only element 2
		// changed, becomes the input to createTx31Cmd.
		if (MeterCmdService.parseRx21Cmds(rx21)) {
			if (mmhg) {
				// Sets bit 2 and leaves the other bits alone, e.g. 0x13 | 0x04 = 0x17.
				rx21[2] = rx21[2] | 0x04;
			} else {
				// Clears only bit 2, e.g. 0x17 & 0xFB = 0x13. The mask also drops anything above
				// the low byte.
				rx21[2] = rx21[2] & 0xFB;
			}
			return MeterCmdService.parseRx31Cmds(mConnection.sendAndReceive(MeterCmdService.createTx31Cmd(rx21)));
		} else {
			// A failed read returns false without sending Tx31.
			return false;
		}
	}
}
