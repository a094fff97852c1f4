package com.velveria.pclinklibrary.meter;

import com.velveria.pclinklibrary.connection.AbstractConnection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum;
import com.velveria.pclinklibrary.meter.record.AbstractRecord;
import com.velveria.pclinklibrary.meter.record.MaskOrFirmwareVersionWithDateRecord;
import com.velveria.pclinklibrary.meter.record.SpO2DeviceStatusRecord;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

/**
 * TD8002 records SpO2 meter parameters.
 *
 */
public class TD8002 extends AbstractMeter {
	/**
	 * Construct a SpO2Meter with connection
	 * 
	 * @param connection
	 *            connection of the SpO2Meter
	 * @param meterUsers
	 *            the meter users
	 * 
	 */
	public TD8002(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers) {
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
	public TD8002(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers, int day, int month,
			int year, int hour) {
		super(connection, meterUsers, day, month, year, hour);
	}

	@Override
	public MaskOrFirmwareVersionWithDateRecord getMaskOrFirmwareVersion() {
		// This uses the SpO2-specific Tx29 builder rather than the general one, and both SpO2
		// models share it.
		return MeterCmdService.parseRx29Cmd(mConnection.sendAndReceive(MeterCmdService.createSpO2MeterTx29Cmd()));
	}

	/**
	 * Get the spo2 device status record.
	 * 
	 * @return The specific spo2 device status record.
	 */
	public SpO2DeviceStatusRecord getSpO2DeviceStatusRecord() {
		// This is the single Tx21 command and its parser. The reply becomes a device status
		// record, not a settings array.
		return MeterCmdService.parseRx21Cmd(mConnection.sendAndReceive(MeterCmdService.createTx21Cmd()));
	}

	@Override
	public AbstractRecord getStorageDataRecord(int index, PCLinkLibraryEnum.User user) {
		// Tx25 goes out before Tx26 because arguments are evaluated left to right. The index and
		// user are the same in both, and one SpO2 record is built from the two replies.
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
		// send is used instead of sendAndReceive, so no reply is read. Nothing here can tell
		// whether the meter acted, and mode has no effect.
		mConnection.send(MeterCmdService.createTx50Cmd());
	}
}
