package com.velveria.pclinklibrary.meter;

import com.velveria.pclinklibrary.connection.AbstractConnection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum;
import com.velveria.pclinklibrary.meter.record.AbstractRecord;
import com.velveria.pclinklibrary.meter.record.MaskOrFirmwareVersionWithDateRecord;
import com.velveria.pclinklibrary.meter.record.SpO2DeviceStatusRecord;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

/**
 * TD8201 records SpO2 meter parameters.
 *
 */
public class TD8201 extends AbstractMeter {
	/**
	 * Construct a SpO2Meter with connection
	 * 
	 * @param connection
	 *            connection of the SpO2Meter
	 * @param meterUsers
	 *            the meter users
	 * 
	 */
	public TD8201(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers) {
		super(connection, meterUsers);
	}

	/**
	 * Construct a SpO2Meter with connection, day, month, year and hour
	 * 
	 * @param connection
	 *            connection of the SpO2Meter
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
	public TD8201(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers, int day, int month,
			int year, int hour) {
		super(connection, meterUsers, day, month, year, hour);
	}

	@Override
	public MaskOrFirmwareVersionWithDateRecord getMaskOrFirmwareVersion() {
		// This uses the SpO2-specific Tx29 builder, the same one TD8002 uses.
		return MeterCmdService.parseRx29Cmd(mConnection.sendAndReceive(MeterCmdService.createSpO2MeterTx29Cmd()));
	}

	/**
	 * Get the spo2 device status record.
	 * 
	 * @return The specific spo2 device status record.
	 */
	public SpO2DeviceStatusRecord getSpO2DeviceStatusRecord() {
		// This is the single Tx21 command. Its reply is parsed into a device status record rather
		// than a settings array.
		return MeterCmdService.parseRx21Cmd(mConnection.sendAndReceive(MeterCmdService.createTx21Cmd()));
	}

	@Override
	public AbstractRecord getStorageDataRecord(int index, PCLinkLibraryEnum.User user) {
		// The user is checked before either command is sent, so a rejected user causes no traffic.
		checkUserType(user);
		// Tx25 is always sent before Tx26, since arguments are evaluated left to right. Both carry
		// the same index and user, and the parser needs both replies to build one SpO2 record.
		return MeterCmdService.parseRx25CmdAndRx26CmdToSpO2Rec(user,
				mConnection.sendAndReceive(MeterCmdService.createTx25Cmd(index, user)),
				mConnection.sendAndReceive(MeterCmdService.createTx26Cmd(index, user)));
	}

	/**
	 * Send TX 50 to the meter without waiting for a response.
	 * 
	 * @param mode
	 *            not used by this meter
	 */
	@Override
	public void turnOffMeterOrBluetooth(int mode) {
		// send does not wait for a reply, so this returns as soon as the command is written.
		// Failure is never reported, and mode is ignored.
		mConnection.send(MeterCmdService.createTx50Cmd());
	}
}
