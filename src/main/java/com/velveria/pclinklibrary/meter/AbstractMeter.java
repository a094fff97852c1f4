/*
 * Wraps a connection with the commands every meter model understands. Each call builds a Tx frame
 * with MeterCmdService, exchanges it on the shared connection and parses the reply into a record.
 * Subclasses only supply getStorageDataRecord, which picks the record parser for the model. The
 * timing constructor changes the connection itself, so it affects every later command on that
 * connection. checkUserType must run before any user-specific command so a bad slot throws before
 * anything is sent.
 */
package com.velveria.pclinklibrary.meter;

import com.velveria.pclinklibrary.connection.AbstractConnection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum;
import com.velveria.pclinklibrary.meter.record.AbstractRecord;
import com.velveria.pclinklibrary.meter.record.DeviceModelRecord;
import com.velveria.pclinklibrary.meter.record.MaskOrFirmwareVersionWithDateRecord;
import com.velveria.pclinklibrary.meter.record.SerialNumberRecord;
import com.velveria.pclinklibrary.meter.record.StorageNumberAndNewestIndexRecord;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

/**
 * A meter on a connection. The defaults below send the commands every meter understands; each
 * model reads its stored records in its own way.
 */
public abstract class AbstractMeter {
	/**
	 * Shared with whoever created it; the meter neither opens nor closes it.
	 */
	protected AbstractConnection mConnection;
	/**
	 * Decides the highest user slot checkUserType accepts.
	 */
	protected PCLinkLibraryEnum.MeterUsers mMeterUsers;

	/**
	 * Keeps the timing the connection already has.
	 */
	public AbstractMeter(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers) {
		mConnection = connection;
		mMeterUsers = meterUsers;
	}

	/**
	 * Sets the timing of the connection for this meter. The subclasses' javadocs name the four
	 * ints "day, month, year, hour"; every caller passes the timings in this order.
	 * 
	 * @param txOneByteDelayInMillis
	 *            pause after each byte sent
	 * @param txCommandDelayInMillis
	 *            pause around each command
	 * @param rxTimeoutInMillis
	 *            how long to wait for a reply
	 * @param retryTimes
	 *            how often a command is sent before ExceedRetryTimesException
	 */
	public AbstractMeter(AbstractConnection connection, PCLinkLibraryEnum.MeterUsers meterUsers,
			int txOneByteDelayInMillis, int txCommandDelayInMillis, int rxTimeoutInMillis, int retryTimes) {
		// The settings are written to the connection, not kept in the meter; they replace earlier
		// timings, such as the AndroidBluetoothConnection defaults, for every user of that
		// connection.
		this(connection, meterUsers);
		connection.setTxOneByteDelayInMillis(txOneByteDelayInMillis);
		connection.setTxCommandDelayInMillis(txCommandDelayInMillis);
		connection.setRxTimeoutInMillis(rxTimeoutInMillis);
		connection.setRetryTimes(retryTimes);
	}

	/**
	 * Rejects a user slot the meter does not have: single-user meters keep the current user and
	 * user 1, two-user meters users up to 2, four-user meters users up to 4.
	 */
	protected void checkUserType(PCLinkLibraryEnum.User user) {
		// Example: TwoUsers with User3 gives 3 > 2 and throws. Any type with User1 gives 1 <= max
		// and passes. A null user always throws.
		int maxUser = 1;
		if (mMeterUsers == PCLinkLibraryEnum.MeterUsers.TwoUsers) {
			maxUser = 2;
		} else if (mMeterUsers == PCLinkLibraryEnum.MeterUsers.FourUsers) {
			maxUser = 4;
		}
		if (user == null || user.getValue() > maxUser) {
			throw new IllegalArgumentException("meter of type " + mMeterUsers + " has no " + user);
		}
	}

	/**
	 * Reads stored record number index of the user.
	 */
	public abstract AbstractRecord getStorageDataRecord(int index, PCLinkLibraryEnum.User user);

	public DeviceModelRecord getDeviceModel() {
		// One exchange: Tx24 out, reply parsed into the model record.
		return MeterCmdService.parseRx24Cmd(mConnection.sendAndReceive(MeterCmdService.createTx24Cmd()));
	}

	public StorageNumberAndNewestIndexRecord getStorageNumberAndNewestIndex(PCLinkLibraryEnum.User user) {
		// The user goes both into the command and into the parser, which builds the record for
		// that slot.
		return MeterCmdService.parseRx2BCmd(user, mConnection.sendAndReceive(MeterCmdService.createTx2BCmd(user)));
	}

	public MaskOrFirmwareVersionWithDateRecord getMaskOrFirmwareVersion() {
		return MeterCmdService.parseRx29Cmd(mConnection.sendAndReceive(MeterCmdService.createTx29Cmd()));
	}

	/**
	 * Reads the serial number: the four bytes of Tx28 are its high half, those of Tx27 its low
	 * half.
	 */
	public SerialNumberRecord getSerialNumberRecord() {
		// Tx27 is always exchanged before Tx28; the parser gets both replies to join the two
		// halves.
		int[] rx27 = mConnection.sendAndReceive(MeterCmdService.createTx27Cmd());
		int[] rx28 = mConnection.sendAndReceive(MeterCmdService.createTx28Cmd());
		return MeterCmdService.parseRx27CmdAndRx28Cmd(rx27, rx28);
	}

	/**
	 * Only meters with a pressure unit setting support this.
	 * 
	 * @return false here
	 */
	public boolean setBPUnit(boolean mmhg) {
		// Overridden by models with a pressure unit setting; here nothing is sent.
		return false;
	}

	/**
	 * Sends Tx50 with the mode; the meter does not answer.
	 */
	public void turnOffMeterOrBluetooth(int mode) {
		// Uses send, not sendAndReceive, so no reply is awaited; on AndroidBluetoothConnection the
		// call returns after the command delay.
		mConnection.send(MeterCmdService.createTx50Cmd(mode));
	}

	/**
	 * Clears the stored records of the user (Tx52).
	 */
	public boolean clearMeasureRecords(PCLinkLibraryEnum.User user) {
		// Checked first, so a slot the meter lacks throws before Tx52 is sent.
		checkUserType(user);
		return MeterCmdService.parseRx52Cmd(mConnection.sendAndReceive(MeterCmdService.createTx52Cmd(user)));
	}
}
