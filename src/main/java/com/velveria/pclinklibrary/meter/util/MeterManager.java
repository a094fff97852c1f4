/*
 * Works out which meter sits on a Bluetooth or PL2303 serial connection and builds the matching
 * AbstractMeter, and also offers one-shot command helpers. Detection first sets the connection's
 * timing (50 ms per byte, 100 ms per command, 5000 ms receive timeout, 3 retries). It then either
 * builds a fixed record for two known device names or queries the meter through detectMeterType:
 * an optional Tx22 wake-up, a Tx24 model query, and a Tx22 re-read when the project code is "00".
 * getConnectedMeter then maps "TD" plus the project code to a meter class, falling back on the
 * code's first digit. The helpers send one command, parse the reply and turn failures into fresh
 * library exceptions.
 */
package com.velveria.pclinklibrary.meter.util;

import android.text.TextUtils;
import android.util.Log;

import com.velveria.pclinklibrary.connection.AndroidBluetoothConnection;
import com.velveria.pclinklibrary.connection.PL2303Connection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum;
import com.velveria.pclinklibrary.exceptions.ExceedRetryTimesException;
import com.velveria.pclinklibrary.exceptions.InterruptSerialPortThreadException;
import com.velveria.pclinklibrary.exceptions.MeterCmdWrongException;
import com.velveria.pclinklibrary.exceptions.NotConnectSerialPortException;
import com.velveria.pclinklibrary.exceptions.NotSupportMeterException;
import com.velveria.pclinklibrary.interfaces.getStorageDataRecordInterface;
import com.velveria.pclinklibrary.meter.AbstractMeter;
import com.velveria.pclinklibrary.meter.GeneralBgmAndBpmMeter;
import com.velveria.pclinklibrary.meter.GeneralBgmMeter;
import com.velveria.pclinklibrary.meter.GeneralBpmMeter;
import com.velveria.pclinklibrary.meter.GeneralBpmMeter_V3;
import com.velveria.pclinklibrary.meter.GeneralIRTMeter;
import com.velveria.pclinklibrary.meter.GeneralKNVWeightScaleMeter;
import com.velveria.pclinklibrary.meter.GeneralWeightScaleMeter;
import com.velveria.pclinklibrary.meter.TD1035;
import com.velveria.pclinklibrary.meter.TD3140;
import com.velveria.pclinklibrary.meter.TD3258;
import com.velveria.pclinklibrary.meter.TD3261;
import com.velveria.pclinklibrary.meter.TD4255;
import com.velveria.pclinklibrary.meter.TD4283;
import com.velveria.pclinklibrary.meter.TD8002;
import com.velveria.pclinklibrary.meter.TD8201;
import com.velveria.pclinklibrary.meter.record.DeviceModelRecord;
import com.velveria.pclinklibrary.meter.record.SpO2Record;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

import java.util.ArrayList;

/**
 * Holds only static helpers; the sole field is the log tag, so calls share no state except the
 * connection object passed in.
 */
public class MeterManager {
	private static final String TAG = "MeterManager";

	/**
	 * detect current connected meter
	 * 
	 * @param conn
	 * @return can't detect connected meter will throw the following exceptions:
	 *         ExceedRetryTimesException or NotSupportMeterException
	 */
	public static AbstractMeter detectConnectedMeter(AndroidBluetoothConnection conn) {
		// Stays null when detection yields no record or getConnectedMeter finds no match, so
		// callers can get null back instead of an exception.
		AbstractMeter connectedMeter = null;

		try {
			// These settings are written onto the caller's connection and stay in force after
			// detection returns.
			conn.setTxOneByteDelayInMillis(50);
			conn.setTxCommandDelayInMillis(100);
			conn.setRxTimeoutInMillis(5000);
			conn.setRetryTimes(3);

			DeviceModelRecord deviceModel = null;

			// The name check ignores case, and a null or empty name skips it, so for "KNV V125" no
			// command is sent at all.
			if (!TextUtils.isEmpty(conn.getConnectedDeviceName()) 
					&& (conn.getConnectedDeviceName().equalsIgnoreCase("knv v125")
					|| conn.getConnectedDeviceName().equalsIgnoreCase("diamond balance"))) {
				deviceModel = detectKNVMeterType(conn);
			} else {
				// Passing false makes detectMeterType send the Tx22 wake-up before the Tx24 query.
				deviceModel = detectMeterType(conn, false);
			}

			if (deviceModel != null) {
				connectedMeter = getConnectedMeter(deviceModel, conn);
			}
		} catch (ExceedRetryTimesException e) {
			// A new instance is thrown, so the original message and stack are dropped.
			throw new ExceedRetryTimesException();
		} catch (MeterCmdWrongException e) {
			// A wrong command reply, including the hex message added by detectMeterType, is
			// reported to callers as an unsupported meter.
			throw new NotSupportMeterException();
		} catch (NotSupportMeterException e) {
			throw new NotSupportMeterException();
		}

		return connectedMeter;
	}

	/**
	 * detect current connected meter
	 *
	 * @param conn
	 * @return can't detect connected meter will throw the following exceptions:
	 *         ExceedRetryTimesException or NotSupportMeterException
	 */
	public static AbstractMeter detectConnectedMeter(AndroidBluetoothConnection conn, getStorageDataRecordInterface getStorageDataRecordInterface) {
		// Same flow as the single-argument overload; the only difference is that the callback is
		// handed to getConnectedMeter.
		AbstractMeter connectedMeter = null;

		try {
			conn.setTxOneByteDelayInMillis(50);
			conn.setTxCommandDelayInMillis(100);
			conn.setRxTimeoutInMillis(5000);
			conn.setRetryTimes(3);

			DeviceModelRecord deviceModel = null;

			if (!TextUtils.isEmpty(conn.getConnectedDeviceName()) 
					&& (conn.getConnectedDeviceName().equalsIgnoreCase("knv v125")
					|| conn.getConnectedDeviceName().equalsIgnoreCase("diamond balance"))) {
				deviceModel = detectKNVMeterType(conn);
			} else {
				deviceModel = detectMeterType(conn, false);
			}

			if (deviceModel != null) {
				// The callback is used only when the project code maps to TD2599, that is for the
				// KNV scales.
				connectedMeter = getConnectedMeter(deviceModel, conn, getStorageDataRecordInterface);
			}
		} catch (ExceedRetryTimesException e) {
			throw new ExceedRetryTimesException();
		} catch (MeterCmdWrongException e) {
			throw new NotSupportMeterException();
		} catch (NotSupportMeterException e) {
			throw new NotSupportMeterException();
		}

		return connectedMeter;
	}

	/**
	 * detect current connected meter
	 * 
	 * @param conn
	 * @return can't detect connected meter will throw the following exceptions:
	 *         ExceedRetryTimesException or NotSupportMeterException
	 */
	public static AbstractMeter detectConnectedMeter(PL2303Connection conn) {
		AbstractMeter connectedMeter = null;

		try {
			conn.setTxOneByteDelayInMillis(50);
			conn.setTxCommandDelayInMillis(100);
			conn.setRxTimeoutInMillis(5000);
			conn.setRetryTimes(3);

			// The PL2303 variant has no device-name check, so every meter is queried with
			// commands.
			DeviceModelRecord deviceModel = detectMeterType(conn);

			if (deviceModel != null) {
				connectedMeter = getConnectedMeter(deviceModel, conn);
			}
		} catch (NotConnectSerialPortException e) {
			// Serial-port errors keep their own type, so callers can tell a closed or interrupted
			// port from an unknown meter.
			throw new NotConnectSerialPortException();
		} catch (InterruptSerialPortThreadException e) {
			throw new InterruptSerialPortThreadException();
		} catch (NotSupportMeterException e) {
			throw new NotSupportMeterException();
		} catch (ExceedRetryTimesException e) {
			throw new ExceedRetryTimesException();
		} catch(Exception e) {
			throw new NotSupportMeterException();
		}

		return connectedMeter;
	}

	/**
	 * Same as the Bluetooth detectConnectedMeter, except that true is passed so the Tx22 wake-up
	 * is not sent; the KNV path is unchanged.
	 */
	public static AbstractMeter detectConnectedMeterSkipCmd22(AndroidBluetoothConnection conn) {
		AbstractMeter connectedMeter = null;

		try {
			conn.setTxOneByteDelayInMillis(50);
			conn.setTxCommandDelayInMillis(100);
			conn.setRxTimeoutInMillis(5000);
			conn.setRetryTimes(3);

			DeviceModelRecord deviceModel = null;

			if (!TextUtils.isEmpty(conn.getConnectedDeviceName()) 
					&& (conn.getConnectedDeviceName().equalsIgnoreCase("knv v125")
					|| conn.getConnectedDeviceName().equalsIgnoreCase("diamond balance"))) {
				deviceModel = detectKNVMeterType(conn);
			} else {
				deviceModel = detectMeterType(conn, true);
			}

			if (deviceModel != null) {
				connectedMeter = getConnectedMeter(deviceModel, conn);
			}
		} catch (ExceedRetryTimesException e) {
			throw new ExceedRetryTimesException();
		} catch (MeterCmdWrongException e) {
			throw new NotSupportMeterException();
		} catch (NotSupportMeterException e) {
			throw new NotSupportMeterException();
		}

		return connectedMeter;
	}

	// KNV scales are not queried; a fixed record with project code "2599" is used
	private static DeviceModelRecord detectKNVMeterType(AndroidBluetoothConnection conn) {
		String projectCode = String.format("%02X%02X", 0x25, 0x99); 

		// The empty list and the empty string fill the remaining fields; getConnectedMeter later
		// maps "TD2599" to GeneralKNVWeightScaleMeter.
		return new DeviceModelRecord(new ArrayList<>(), projectCode, "", PCLinkLibraryEnum.MeterUsers.SingleUserTypeOne);
	}

	private static DeviceModelRecord detectMeterType(AndroidBluetoothConnection conn, boolean isSkipCmd22) {
		// latest answer of the meter, shown when a command is wrong
		int[] rx = null;

		try {
			if (!isSkipCmd22) {
				// At most two wake-up attempts; an 8-element reply ends the loop early, and any
				// exception other than the two rethrown ones also ends it quietly, so detection
				// goes on to Tx24.
				for (int loopTimes = 0; loopTimes < 2; loopTimes++) {
					try {
						rx = conn.sendAndReceive(MeterCmdService.createTx22Cmd(PCLinkLibraryEnum.CmdType.WakeUpMeter));

						if (rx != null && rx.length == 8) {
							break;
						}
					} catch (ExceedRetryTimesException e) {
						throw new ExceedRetryTimesException();
					} catch (MeterCmdWrongException e) {
						// Rethrown unchanged to the outer catch; rx still holds the previous reply
						// there (null on the first attempt), and that decides whether a hex
						// message is built.
						throw e;
					} catch (Exception e) {
						break;
					}
				}
			}

			DeviceModelRecord deviceModel = null;

			// Up to two Tx24 queries; a null reply or one whose second element is 84 leads to the
			// second try, and the first other reply is parsed.
			for (int loopTimes = 0; loopTimes < 2; loopTimes++) {
				rx = conn.sendAndReceive(MeterCmdService.createTx24Cmd());

				if (rx != null && rx[1] != 84) {
					deviceModel = MeterCmdService.parseRx24Cmd(rx);

					break;
				}
			}

			// Both Tx24 tries gave no usable reply, so null goes back and the caller returns a
			// null meter.
			if (deviceModel == null) {
				return deviceModel;
			}

			// project code "00" has to be read again by Tx22
			if (deviceModel.getProjectCode().equals("00")) {
				try {
					rx = conn.sendAndReceive(MeterCmdService.createTx22Cmd(PCLinkLibraryEnum.CmdType.ProjectCode));
				} catch (MeterCmdWrongException e) {
					// If the meter rejects the project-code query, the record from Tx24 is kept,
					// with its "00" project code.
					return deviceModel;
				}

				// On success the Tx22 parse replaces the whole record, not just the project code.
				deviceModel = MeterCmdService.parseRx22Cmd(rx);
			}

			return deviceModel;
		} catch (ExceedRetryTimesException e) { 
			throw new ExceedRetryTimesException();
		} catch (MeterCmdWrongException e) {
			// When no reply was stored, this catch ends without throwing and the method returns
			// null instead.
			if (rx != null) {
				String rxCmdInHex = MeterCmdService.convertToHexString(rx);
				throw new MeterCmdWrongException("wrong cmd in detect meter: " + rxCmdInHex);
			}
		} catch (Exception e) {
			// Any other failure, such as an error while parsing a reply, is turned into
			// NotSupportMeterException.
			throw new NotSupportMeterException();
		}

		return null;
	}

	private static DeviceModelRecord detectMeterType(PL2303Connection conn) {
		// latest answer of the meter, shown when a command is wrong
		int[] rx = null;

		try {
			// Unlike the Bluetooth variant, the wake-up is always sent twice and its replies are
			// not kept; a wrong-command reply aborts detection with null.
			for (int loopTimes = 0; loopTimes < 2; loopTimes++) {
				try {
					conn.sendAndReceive(MeterCmdService.createTx22Cmd(PCLinkLibraryEnum.CmdType.WakeUpMeter));
				} catch (MeterCmdWrongException e) {
					return null;
				}
			}

			DeviceModelRecord deviceModel = null;
			for (int loopTimes = 0; loopTimes < 2; loopTimes++) {
				rx = conn.sendAndReceive(MeterCmdService.createTx24Cmd());

				// A null Tx24 reply returns null at once rather than trying a second time.
				if (rx == null) {
					return null;
				}

				// A reply whose second element is 84 gets one more query; after two such replies
				// deviceModel stays null.
				if (rx[1] != 84) {
					deviceModel = MeterCmdService.parseRx24Cmd(rx);
					break;
				}
			}

			if (deviceModel == null) {
				return null;
			}

			// project code "00" has to be read again by Tx22
			if (deviceModel.getProjectCode().equals("00")) {
				try {
					rx = conn.sendAndReceive(MeterCmdService.createTx22Cmd(PCLinkLibraryEnum.CmdType.ProjectCode));
				} catch (MeterCmdWrongException e) {
					// As in the Bluetooth variant, a rejected project-code query keeps the Tx24
					// record.
					return deviceModel;
				}

				deviceModel = MeterCmdService.parseRx22Cmd(rx);
			}

			return deviceModel;
		} catch(NotConnectSerialPortException e) {
			throw new NotConnectSerialPortException();
		} catch(InterruptSerialPortThreadException e) {
			throw new InterruptSerialPortThreadException();
		} catch (ExceedRetryTimesException e) { 
			throw new ExceedRetryTimesException();
		} catch (MeterCmdWrongException e) {
			// With no stored reply this catch falls through to the final return null.
			if (rx != null) {
				String rxCmdInHex = MeterCmdService.convertToHexString(rx);
				throw new MeterCmdWrongException("wrong cmd in detect meter: " + rxCmdInHex);
			}
		} catch (Exception e) {
			throw new NotSupportMeterException();
		}

		return null;
	}

	/**
	 * Get battery status from current connected meter
	 * 
	 * @param conn
	 * @return the battery status, or 0 when the answer is not accepted; any failure throws ExceedRetryTimesException
	 */
	public static int getBatteryStatus(AndroidBluetoothConnection conn) {
		// Sent with whatever timing the connection last had, since nothing is set here.
		try {
			int[] tx = MeterCmdService.createTx46Cmd();
			int[] rx = conn.sendAndReceive(tx);

			if (MeterCmdService.parseRx46Cmds(rx)) {
				// When parseRx46Cmds accepts the reply, the third element is returned as the
				// status; otherwise the method falls through to 0.
				return rx[2];
			}
		} catch (Exception e) {
			throw new ExceedRetryTimesException();
		}

		return 0;
	}

	private static AbstractMeter getConnectedMeter(DeviceModelRecord deviceModel, AndroidBluetoothConnection conn) {		
		// Passing null means the TD2599 branch gets no storage callback.
		return getConnectedMeter(deviceModel, conn, null);
	}

	private static AbstractMeter getConnectedMeter(DeviceModelRecord deviceModel, AndroidBluetoothConnection conn, getStorageDataRecordInterface getStorageDataRecordInterface) {
		try {
			// valueOf throws IllegalArgumentException when no constant matches; e.g. "4999" gives
			// "TD4999", which goes to the fallback and becomes a GeneralBgmMeter. A null code
			// gives "TDnull" and then NotSupportMeterException.
			PCLinkLibraryEnum.MeterModel meterModel = PCLinkLibraryEnum.MeterModel.valueOf("TD" + deviceModel.getProjectCode());
			PCLinkLibraryEnum.MeterUsers meterUser = deviceModel.getUser();

			switch (meterModel) {
			case TD3250:
			case TD3252:
				// The four numbers repeat the detection timing; TD8002 differs only in the last
				// argument (15 instead of 3), and TD8201 takes no timing arguments.
				return new GeneralBgmAndBpmMeter(conn, meterUser, 50, 100, 5000, 3);
			case TD4255:
				return new TD4255(conn, meterUser, 50, 100, 5000, 3);
			case TD4256:
			case TD4257:
			case TD4272:
			case TD4279:
				return new GeneralBgmMeter(conn, meterUser, 50, 100, 5000, 3);
			case TD4230:
			case TD4240:
			case TD4127:
			case TD4282:
			case TD4283:
				return new TD4283(conn, meterUser, 50, 100, 5000, 3);
			case TD1261:
				return new GeneralIRTMeter(conn, meterUser, 50, 100, 5000, 3);
			case TD1035:
				return new TD1035(conn, meterUser, 50, 100, 5000, 3);
			case TD3128:
			case TD3129:
			case TD3132:
				return new GeneralBpmMeter(conn, meterUser, 50, 100, 5000, 3);
			case TD3140:
				// Only for TD3140 is a Tx29 query sent here, and a mask version of 3 selects
				// GeneralBpmMeter_V3; exceptions from this call are not caught by this method.
				if (MeterCmdService.parseRx29Cmd(conn.sendAndReceive(MeterCmdService.createTx29Cmd())).getMaskVersion() == 3) {
					return new GeneralBpmMeter_V3(conn, meterUser, 50, 100, 5000, 3);
				} else {
					return new TD3140(conn, meterUser, 50, 100, 5000, 3);
				}
			case TD3258:
				return new TD3258(conn, meterUser, 50, 100, 5000, 3);
			case TD3261:
			case TD3280:
				return new TD3261(conn, meterUser, 50, 100, 5000, 3);
			case TD2501:
			case TD2551:
			case TD2555:
				return new GeneralWeightScaleMeter(conn, meterUser, 50, 100, 5000, 3);
			case TD8002:
				return new TD8002(conn, meterUser, 50, 100, 5000, 15);
			case TD8201:
			case TD8255:
				return new TD8201(conn, meterUser);
			case TD2599:
				return new GeneralKNVWeightScaleMeter(conn, meterUser, 50, 100, 5000, 3, getStorageDataRecordInterface);
			default:
				// Reached by enum constants that have no case above, which yields a null meter.
				return null;
			}
		} catch (IllegalArgumentException e) {
			String projectCodeStr = deviceModel.getProjectCode();

			// Codes that are not exactly four characters long are rejected outright, so the
			// fallback only ever reads the first of four characters.
			if (TextUtils.isEmpty(projectCodeStr) || projectCodeStr.length() != 4) {
				Log.e(TAG, "not support meter", e);
				throw new NotSupportMeterException();
			}

			PCLinkLibraryEnum.MeterUsers meterUser = deviceModel.getUser();

			// unknown models are chosen by the first digit of the project code
			switch (Integer.valueOf(projectCodeStr.substring(0, 1))) {
			case 1:
				return new GeneralIRTMeter(conn, meterUser, 50, 100, 5000, 3);
			case 2:
				return new GeneralWeightScaleMeter(conn, meterUser, 50, 100, 5000, 3);
			case 3:
				return new GeneralBpmMeter(conn, meterUser, 50, 100, 5000, 3);
			case 4:
				return new GeneralBgmMeter(conn, meterUser, 50, 100, 5000, 3);
			case 8:
				return new TD8201(conn, meterUser);
			}
		}

		return null;
	}

	private static AbstractMeter getConnectedMeter(DeviceModelRecord deviceModel, PL2303Connection conn) {	
		try {
			// Any "4…" project code outside this list becomes a GeneralBgmMeter with 25/50 ms
			// delays before the enum lookup runs. For example, "4282" and "4127" are in the list,
			// so they reach the TD4283 case below.
			if (deviceModel.getProjectCode().startsWith("4") && 
					!deviceModel.getProjectCode().equals("4256") && !deviceModel.getProjectCode().equals("4257") && !deviceModel.getProjectCode().equals("4272") &&
					!deviceModel.getProjectCode().equals("4283") && !deviceModel.getProjectCode().equals("4279") && !deviceModel.getProjectCode().equals("4255") &&
					!deviceModel.getProjectCode().equals("4240") && !deviceModel.getProjectCode().equals("4230") &&
					!deviceModel.getProjectCode().equals("4282") && !deviceModel.getProjectCode().equals("4127")) {
				PCLinkLibraryEnum.MeterUsers meterUser = deviceModel.getUser();
				return new GeneralBgmMeter(conn, meterUser, 25, 50, 5000, 3);
			}

			// Only "4…" codes from the list above, and codes not starting with "4", reach the enum
			// lookup.
			PCLinkLibraryEnum.MeterModel meterModel = PCLinkLibraryEnum.MeterModel.valueOf("TD" + deviceModel.getProjectCode());
			PCLinkLibraryEnum.MeterUsers meterUser = deviceModel.getUser();

			switch (meterModel) {
			case TD3250:
			case TD3252:
				return new GeneralBgmAndBpmMeter(conn, meterUser, 50, 100, 5000, 3);
			case TD4255:
				return new TD4255(conn, meterUser, 50, 100, 5000, 3);
			case TD4256:
			case TD4257:
			case TD4272:
			case TD4279:
				return new GeneralBgmMeter(conn, meterUser, 50, 100, 5000, 3);
			case TD4230:
			case TD4240:
			case TD4127:
			case TD4282:
			case TD4283:
				return new TD4283(conn, meterUser, 50, 100, 5000, 3);
			case TD1261:
				return new GeneralIRTMeter(conn, meterUser, 50, 100, 5000, 3);
			case TD1035:
				return new TD1035(conn, meterUser, 50, 100, 5000, 3);
			case TD3128:
			case TD3129:
			case TD3132:
			case TD3140:
				// In this overload TD3128, TD3129 and TD3132 share the Tx29 check, so they also
				// become GeneralBpmMeter_V3 or TD3140.
				if (MeterCmdService.parseRx29Cmd(conn.sendAndReceive(MeterCmdService.createTx29Cmd())).getMaskVersion() == 3) {
					return new GeneralBpmMeter_V3(conn, meterUser, 50, 100, 5000, 3);
				} else {
					return new TD3140(conn, meterUser, 50, 100, 5000, 3);
				}
			case TD3258:
				return new TD3258(conn, meterUser, 50, 100, 5000, 3);
			case TD3261:
			case TD3280:
				return new TD3261(conn, meterUser, 50, 100, 5000, 3);
			case TD2501:
			case TD2551:
			case TD2555:
				return new GeneralWeightScaleMeter(conn, meterUser, 50, 100, 5000, 3);
			case TD8002:
				return new TD8002(conn, meterUser, 50, 100, 5000, 15);
			case TD8201:
			case TD8255:
				return new TD8201(conn, meterUser);
			// TD2599 has no case in this overload, so a KNV code reaches this default and yields
			// null.
			default:
				return null;
			}
		} catch (IllegalArgumentException e) {
			String projectCodeStr = deviceModel.getProjectCode();

			// Same fallback as the Bluetooth overload; a code that is too short or empty ends in
			// NotSupportMeterException.
			if (TextUtils.isEmpty(projectCodeStr) || projectCodeStr.length() != 4) {
				Log.e(TAG, "not support meter", e);
				throw new NotSupportMeterException();
			}

			PCLinkLibraryEnum.MeterUsers meterUser = deviceModel.getUser();

			// unknown models are chosen by the first digit of the project code
			switch (Integer.valueOf(projectCodeStr.substring(0, 1))) {
			case 1:
				return new GeneralIRTMeter(conn, meterUser, 50, 100, 5000, 3);
			case 2:
				return new GeneralWeightScaleMeter(conn, meterUser, 50, 100, 5000, 3);
			case 3:
				return new GeneralBpmMeter(conn, meterUser, 50, 100, 5000, 3);
			case 4:
				return new GeneralBgmMeter(conn, meterUser, 50, 100, 5000, 3);
			case 8:
				return new TD8201(conn, meterUser);
			}
		}

		return null;
	}

	/**
	 * Get latest measurement from current connected meter
	 * 
	 * @param conn
	 * @return the received command; can't get latest measurement will throw ExceedRetryTimesException
	 */
	public static int[] getMeasurementCmd(AndroidBluetoothConnection conn) {
		try {
			conn.setTxOneByteDelayInMillis(50);
			conn.setTxCommandDelayInMillis(100);
			conn.setRxTimeoutInMillis(5000);
			conn.setRetryTimes(3);

			// No command is sent; the call waits for a reply of 16 values under the timing set
			// just above.
			return conn.receiveUtilLength(16);
		} catch (ExceedRetryTimesException e) {
			throw new ExceedRetryTimesException();
		} 
	}

	public static SpO2Record getMeasurementCmdForSpO2(AndroidBluetoothConnection conn) {
		try {
			// A Tx49 request is sent and its reply parsed into an SpO2Record; only
			// ExceedRetryTimesException is translated, and other exceptions pass through
			// unchanged.
			int[] rx = conn.sendAndReceive(MeterCmdService.createTx49Cmd());

			return MeterCmdService.parseRx49Cmd(rx);
		} catch (ExceedRetryTimesException e) {
			throw new ExceedRetryTimesException();
		} 
	}

	/**
	 * Checks whether the answer of the meter shows a running measurement
	 * 
	 * @param rx
	 */
	public static boolean isMeasuring(int[] rx) {
		// Only the second element is checked against four values; a null reply counts as not
		// measuring.
		if (rx != null) {
			return (rx[1] == 71 || rx[1] == 72
					|| rx[1] == 75 || rx[1] == 76);
		}

		return false;
	}

	/**
	 * Send command 47 with the given mode to current connected meter
	 * 
	 * @param conn
	 * @param mode
	 * @return the parsed answer; any failure throws ExceedRetryTimesException
	 */
	public static boolean sendCmd47(AndroidBluetoothConnection conn, int mode) {
		try {
			// The second argument is 0 when mode is 1 and 1 otherwise, e.g. mode 2 gives
			// createTx47Cmd(2, 1).
			int[] tx = MeterCmdService.createTx47Cmd(mode, (mode == 1 ? 0 : 1)); 
			int[] rx = conn.sendAndReceive(tx);

			return MeterCmdService.parseRx47Cmds(rx);
		} catch (Exception e) {
			throw new ExceedRetryTimesException();
		}
	}

	/**
	 * Set the interval of measurement to current connected meter
	 * 
	 * @param conn
	 * @param second - the interval of measurement
	 * @return the parsed answer; any failure throws ExceedRetryTimesException
	 */
	public static boolean setMeterInterval(AndroidBluetoothConnection conn, int second) {
		try {
			// The seconds value goes straight into the Tx41 command; this method neither checks
			// nor limits its range.
			int[] tx = MeterCmdService.createTx41Cmd(second);
			int[] rx = conn.sendAndReceive(tx);

			return MeterCmdService.parseRx41Cmds(rx);
		} catch (Exception e) {
			throw new ExceedRetryTimesException();
		}
	}

	/**
	 * Set the unit type from current connected meter
	 * 
	 * @param conn
	 * @param unitType
	 * @return the parsed answer; any failure throws ExceedRetryTimesException
	 */
	public static boolean setMeterUnit(AndroidBluetoothConnection conn, int unitType) {
		try {
			// The unit type goes unchanged into Tx74, and the meter's reply decides the boolean
			// result.
			int[] tx = MeterCmdService.createTx74Cmd(unitType);
			int[] rx = conn.sendAndReceive(tx);

			return MeterCmdService.parseRx74Cmds(rx);
		} catch (Exception e) {
			throw new ExceedRetryTimesException();
		}
	}

	/**
	 * Start measurement from current connected meter.
	 * 
	 * @param conn
	 * @param userNo
	 * @param programNo
	 * @param start
	 * @param stop
	 */
	public static void startMeasurement(AndroidBluetoothConnection conn, int userNo, int programNo, int start, int stop) {
		try {
			// Timing is reset here so the Tx43 send does not depend on earlier calls.
			conn.setTxOneByteDelayInMillis(50);
			conn.setTxCommandDelayInMillis(100);
			conn.setRxTimeoutInMillis(5000);
			conn.setRetryTimes(3);

			// The command is only sent; no reply is read, so a rejected start is not reported
			// here.
			conn.send(MeterCmdService.createTx43Cmd(userNo, programNo, start, stop));
		} catch (ExceedRetryTimesException e) {
			throw new ExceedRetryTimesException();
		} 
	}
	
	public static void turnOffMeter(AndroidBluetoothConnection conn) {
		// Tx50 with 0 is sent using whatever timing the connection last had, and exceptions are
		// not translated.
		conn.send(MeterCmdService.createTx50Cmd(0));
	}
}
