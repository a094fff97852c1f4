/*
 * Builds the int-array command frames sent to a meter and turns the frames it sends back into
 * record objects. Most builders fill seven ints: start code 0x51 at [0], type byte at [1], up to
 * four data values at [2] to [5] and end code 0xA3 at [6]. appendOneByteCheckSumToCmd then adds
 * the sum of all of them modulo 256 as an eighth int; the 6-, 8-, 11-, 22- and 134-int frames
 * place their end code and checksum by the same rule. Each parse method except
 * parseTMRxCmdToTemperatureRec sends its frames through verifyRxCmd, directly or through the
 * method it delegates to, which throws on a bad checksum or an unexpected type byte. It then
 * decodes fields with shifts, masks and convertRxCmdToDateObj. No state is shared apart from the
 * log tag, but a multi-frame parser needs its frames in the order of its expected-type list.
 */
package com.velveria.pclinklibrary.meter.service;

import android.util.Log;

import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.BloodGlucoseType;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.CmdType;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.GenderType;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.IHB;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.MeasurementType;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.MeterUsers;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.ObjectType;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.User;
import com.velveria.pclinklibrary.exceptions.CheckSumErrException;
import com.velveria.pclinklibrary.exceptions.MeterCmdWrongException;
import com.velveria.pclinklibrary.meter.record.AbstractRecord;
import com.velveria.pclinklibrary.meter.record.BloodGlucoseRecord;
import com.velveria.pclinklibrary.meter.record.BloodPressureRecord;
import com.velveria.pclinklibrary.meter.record.DeviceModelRecord;
import com.velveria.pclinklibrary.meter.record.MaskOrFirmwareVersionWithDateRecord;
import com.velveria.pclinklibrary.meter.record.SerialNumberRecord;
import com.velveria.pclinklibrary.meter.record.SpO2DeviceStatusRecord;
import com.velveria.pclinklibrary.meter.record.SpO2Record;
import com.velveria.pclinklibrary.meter.record.StorageNumberAndNewestIndexRecord;
import com.velveria.pclinklibrary.meter.record.SystemClockRecord;
import com.velveria.pclinklibrary.meter.record.TeleMedicalProfileRecord;
import com.velveria.pclinklibrary.meter.record.TemperatureRecord;
import com.velveria.pclinklibrary.meter.record.WeightScaleRecord;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stateless helper class: every method is static and the only field is the log tag, so calls can
 * be made from any thread in any order; none keep anything between calls.
 */
public class MeterCmdService
{
	/**
	 * Tag passed to every Log.d call below, so all decoded values show up under one logcat filter.
	 */
	private static final String TAG = "MeterCmdService";

	/**
	 * Returns a new array one element longer, so the caller's array is not touched. The checksum
	 * covers every input element, end code included. For createTx23Cmd, 0x51 + 0x23 + 0xA3 = 81 +
	 * 35 + 163 = 279, and 279 & 0xFF = 23 (0x17), which becomes the eighth int.
	 */
	public static int[] appendOneByteCheckSumToCmd(final int[] cmd)
	{
		final int oneByteCheckSum = calculateOneByteCheckSum(cmd, 0, cmd.length - 1);

		final int[] newCmd = new int[cmd.length + 1];

		System.arraycopy(cmd, 0, newCmd, 0, cmd.length);

		newCmd[newCmd.length - 1] = oneByteCheckSum;

		return newCmd;
	}

	/**
	 * Both bounds are inclusive. Ints are added as given and only the final sum is masked to 8
	 * bits, so the result is the sum modulo 256. The result only matches the meter's byte checksum
	 * when every element holds an unsigned value 0 to 255, not a sign-extended byte.
	 */
	public static int calculateOneByteCheckSum(final int[] data, final int startIndex, final int endIndex)
	{
		int sum = 0;

		for ( int i = startIndex ; i <= endIndex ; i++ )
			sum += data[i];

		return sum & 0xFF;
	}

	/**
	 * High byte of a 16-bit record index: 0 up to 255, otherwise index >> 8. For 300 this gives 1.
	 * Callers first run isOutOfIndex, which caps the index at 65535, so the result always fits in
	 * one byte.
	 */
	private static int convertDataHighIndex(final int index)
	{
		return (index > 255) ? (index >> 8) : 0;
	}

	/**
	 * Low byte of a 16-bit record index: for 300, 300 & 255 = 44, and 44 + 1 * 256 rebuilds 300
	 * together with convertDataHighIndex. Values up to 255 pass through unchanged.
	 */
	private static int convertDataLowIndex(final int index)
	{
		return (index > 255) ? (index & 255) : index;
	}

	/**
	 * Picks the date layout from the type byte at cmd[1]. A type not listed leaves year, month,
	 * day, hour and minute at zero, and those zeros are still pushed into the Calendar. Callers
	 * run verifyRxCmd first, so the type byte is known before this runs.
	 */
	private static Date convertRxCmdToDateObj(final int[] cmd)
	{
		int month = 0;
		int day = 0;
		int year = 0;
		int minute = 0;
		int hour = 0;

		switch ( cmd[1] )
		{
			// Packed layout shared by 0x23 and 0x25 frames: day in bits 0 to 4 of [2], month bits
			// 0 to 2 in bits 5 to 7 of [2] with month bit 3 in bit 0 of [3], and the year offset
			// from 2000 in bits 1 to 7 of [3]. For month 9 and day 5, [2] = 5 + (1 << 5) = 37 and
			// bit 0 of [3] is 1; decoding gives 37 & 31 = 5 and (37 >> 5) + 8 = 9.
			case 0x23:
			case 0x25:
				day = cmd[2] & (0x1F);
				month = (cmd[2] >> 5) + ((cmd[3] & 0x01) << 3);
				year = (cmd[3] >> 1) + 2000;
				// The 0x3F and 0x1F masks keep only the minute and hour bits. The upper bits of
				// [4] and [5] carry flags (the BP/BG selector, arrhythmia, transmitted, average)
				// that the record parsers read separately.
				minute = cmd[4] & (0x3F);
				hour = cmd[5] & (0x1F);
				break;

			// A 0x29 frame has only the packed date, so hour and minute stay 0 and the resulting
			// Date falls at midnight local time.
			case 0x29:
				day = cmd[2] & (0x1F);
				month = (cmd[2] >> 5) + ((cmd[3] & 0x01) << 3);
				year = (cmd[3] >> 1) + 2000;
				break;

			// Weight-scale 0x71 frames carry plain values, one per int: year offset at [4], then
			// month, day, hour and minute at [5] to [8], with no bit packing.
			case 0x71:
				year = cmd[4] + 2000;
				month = cmd[5];
				day = cmd[6];
				hour = cmd[7];
				minute = cmd[8];
				break;

			// Same packing as 0x23 moved two places later, because [2] and [3] of a 0x84 frame
			// hold the two-byte checksum that verifyRxCmd checks for this type.
			case 0x84:
				day = cmd[4] & (0x1F);
				month = (cmd[4] >> 5) + ((cmd[5] & 0x01) << 3);
				// Bits 1 to 7 of cmd[5] hold the year offset, as in the 0x23 layout.
				year = (cmd[5] >> 1) + 2000;
				minute = cmd[6] & (0x3F);
				hour = cmd[7] & (0x1F);
				break;
		}

		// Every date and time field plus seconds and milliseconds is set explicitly, so nothing
		// from the current clock leaks into the result and two frames with the same bytes give
		// equal Dates. Fields are read in the default time zone. Calendar months are zero-based,
		// hence month - 1.
		final Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTime();
	}

	/**
	 * Decimal rendering via Arrays.toString, e.g. {81, 35} gives "[81, 35]".
	 */
	public static String convertToDecString(final int[] data)
	{
		return Arrays.toString(data);
	}

	/**
	 * %02x on a Byte prints negative values as their unsigned two-digit form, so (byte) 0xA3
	 * prints as "a3" and 5 prints as "05". A separator follows every element except the last, and
	 * an empty array gives "[]".
	 */
	public static String convertToHexString(final byte[] data)
	{
		final StringBuffer sb = new StringBuffer();

		sb.append("[");

		for ( int i = 0 ; i < data.length ; i++ )
		{
			if ( i != (data.length - 1) )
				sb.append(String.format("%02x, ", data[i]));
			else
				sb.append(String.format("%02x", data[i]));
		}

		sb.append("]");

		return sb.toString();
	}

	/**
	 * Unlike the byte overload this does not pad, so 5 prints as "5" and 0xA3 as "a3". verifyRxCmd
	 * uses it to put the offending frame into its exception message.
	 */
	public static String convertToHexString(final int[] data)
	{
		final StringBuffer sb = new StringBuffer();

		sb.append("[");

		for ( int i = 0 ; i < data.length ; i++ )
		{
			if ( i != (data.length - 1) )
				sb.append(Integer.toHexString(data[i]) + ", ");
			else
				sb.append(Integer.toHexString(data[i]));
		}

		sb.append("]");

		return sb.toString();
	}

	/**
	 * BP永遠開機
	 */
	public static int[] createBPAlwaysOnCmd()
	{
		// Uses the same 0x31 type byte as createTx31Cmd, but with a fixed payload in [2] and [3]
		// and zeros in [4] and [5] instead of values echoed from a received frame.
		final int[] cmd = new int[7];

		cmd[0] = 0x51;
		cmd[1] = 0x31;
		cmd[2] = 0x98;
		cmd[3] = 0x5F;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * Differs from createTx29Cmd only by 0x03 in data slot [5]; the other data slots stay zero.
	 */
	public static int[] createSpO2MeterTx29Cmd()
	{
		// 51, 29, -, -, -, 0x03, A3, CheckSum
		final int[] cmd = new int[7];

		cmd[0] = 0x51;
		cmd[1] = 0x29;
		cmd[5] = 0x03;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * Transfer Medical Product Information By Telemedical
	 * 
	 * @param crc
	 * @return Created Tx16Cmd.
	 */
	public static int[] createTx16Cmd(final int crc)
	{
		// Builds the 134-int frame directly instead of appending: the position argument goes into
		// [2], [3] to [131] stay zero, the end code goes at [132] and the checksum over [0] to
		// [132] at [133]. The crc argument is not range-checked, so a value over 255 only fits
		// after intArrayToByteArray narrows it.
		final int[] tx16Cmd = new int[134];

		tx16Cmd[0] = 0x51;// Start Code.
		tx16Cmd[1] = 0x16;// Command Type.
		tx16Cmd[2] = crc;// Postion.
		tx16Cmd[tx16Cmd.length - 2] = 0xA3;// End Code 1.
		tx16Cmd[tx16Cmd.length - 1] = calculateOneByteCheckSum(tx16Cmd, 0, tx16Cmd.length - 2);// Checksum.

		return tx16Cmd;
	}

	/**
	 * @return Created Cmd Content
	 */
	public static int[] createTx21Cmd()
	{
		// Carries 0x04 in [4]; createTx21Cmds below builds the same type with all data slots zero.
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x21;
		cmd[4] = 0x04;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	public static int[] createTx21Cmds()
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x21;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * Only cmd[2] differs between branches. WakeUpMeter and any unlisted type (null included,
	 * since == never dereferences) send 0. ProjectCode and GetsSystemClockYear both send 0x02 and
	 * so give identical frames. MonthAndDay sends 0x04 and HourAndMinute sends 0x06. The three
	 * clock variants match the three frames that the three-argument parseRx22Cmd reads, in the
	 * same order.
	 */
	public static int[] createTx22Cmd(final CmdType cmdType)
	{
		if ( cmdType == CmdType.WakeUpMeter )
		{
			final int[] cmd = new int[7];

			cmd[0] = 0x51; // Start Code
			cmd[1] = 0x22;
			cmd[cmd.length - 1] = 0xA3;

			return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
		}
		else if ( cmdType == CmdType.ProjectCode )
		{
			final int[] cmd = new int[7];

			cmd[0] = 0x51; // Start Code
			cmd[1] = 0x22;
			cmd[2] = 0x02;
			cmd[cmd.length - 1] = 0xA3;

			return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
		}
		else if ( cmdType == CmdType.GetsSystemClockYear )
		{
			final int[] cmd = new int[7];

			cmd[0] = 0x51; // Start Code
			cmd[1] = 0x22;
			cmd[2] = 0x02;
			cmd[cmd.length - 1] = 0xA3;

			return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
		}
		else if ( cmdType == CmdType.GetsSystemClockMonthAndDay )
		{
			final int[] cmd = new int[7];

			cmd[0] = 0x51; // Start Code
			cmd[1] = 0x22;
			cmd[2] = 0x04;
			cmd[cmd.length - 1] = 0xA3;

			return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
		}
		else if ( cmdType == CmdType.GetsSystemClockHourAndMinute )
		{
			final int[] cmd = new int[7];

			cmd[0] = 0x51; // Start Code
			cmd[1] = 0x22;
			cmd[2] = 0x06;
			cmd[cmd.length - 1] = 0xA3;

			return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
		}
		else
		{
			final int[] cmd = new int[7];

			cmd[0] = 0x51; // Start Code
			cmd[1] = 0x22;
			cmd[cmd.length - 1] = 0xA3;

			return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
		}
	}

	/**
	 * No data; parseRx23Cmd checks for this same 0x23 type byte when it decodes a system-clock
	 * frame.
	 */
	public static int[] createTx23Cmd()
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x23;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * No data; parseRx24Cmd looks for the matching 0x24 type byte.
	 */
	public static int[] createTx24Cmd()
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x24;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * Asks for the record at a 16-bit index: low byte in [2], high byte in [3], [4] zero and the
	 * user code in [5]. For index 300, [2] = 44 and [3] = 1. The record parsers take a 0x25 frame
	 * together with a 0x26 frame, and createTx26Cmd builds the 0x26 frame for the same index.
	 */
	public static int[] createTx25Cmd(final int index, final User user)
	{
		// Throws RuntimeException before any array is built, so a negative index or one above
		// 65535 never produces a frame.
		MeterCmdService.isOutOfIndex(index);
		final int indexLowAddress = MeterCmdService.convertDataLowIndex(index);
		final int indexHighAddress = MeterCmdService.convertDataHighIndex(index);
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x25;
		cmd[2] = indexLowAddress;
		cmd[3] = indexHighAddress;
		// user must be non-null; user.getValue() on null throws NullPointerException.
		cmd[5] = user.getValue();
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * Same layout as createTx25Cmd with type 0x26. Send it with the same index and user so the
	 * 0x25 and 0x26 frames a parser pairs belong to one record.
	 */
	public static int[] createTx26Cmd(final int index, final User user)
	{
		MeterCmdService.isOutOfIndex(index);
		final int indexLowAddress = MeterCmdService.convertDataLowIndex(index);
		final int indexHighAddress = MeterCmdService.convertDataHighIndex(index);
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x26;
		cmd[2] = indexLowAddress;
		cmd[3] = indexHighAddress;
		cmd[5] = user.getValue();
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	public static int[] createTx27Cmd()
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x27;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	public static int[] createTx28Cmd()
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x28;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	public static int[] createTx29Cmd()
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x29;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * User code in [2]; the other data slots stay zero. parseRx2BCmd takes the User again only to
	 * label its record.
	 */
	public static int[] createTx2BCmd(final User user)
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x2B;
		cmd[2] = user.getValue();
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	public static int[] createTx2ECmd()
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x2E;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * Copies [2] to [5] of the given frame unchanged. That frame must have at least six elements
	 * and is not checked for type or checksum here.
	 */
	public static int[] createTx31Cmd(final int[] rx30Cmd)
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x31;
		cmd[2] = rx30Cmd[2];
		cmd[3] = rx30Cmd[3];
		cmd[4] = rx30Cmd[4];
		cmd[5] = rx30Cmd[5];
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * Reads the Date in the default time zone and drops seconds. It packs day, month and year the
	 * same way convertRxCmdToDateObj unpacks them for 0x23 frames, with minute and hour as plain
	 * values in [4] and [5].
	 */
	public static int[] createTx33Cmd(final Date date)
	{
		Log.d(TAG, "Date : " + date);

		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// The year offset takes bits 1 to 7 of [3], so only offsets 0 to 127 survive the later
		// narrowing to bytes. An earlier year gives a negative offset.
		final int year = calendar.get(Calendar.YEAR) - 2000;
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);

		final int[] cmd = new int[8];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x33;
		// Month bits 0 to 2 go to bits 5 to 7 of [2] and month bit 3 to bit 0 of [3]. For the 31st
		// of month 12, [2] = 31 + (4 << 5) = 159 and [3] = (offset << 1) + 1.
		cmd[2] = day + ((month & 0x07) << 5);
		cmd[3] = (year << 1) + (month >> 3);
		cmd[4] = minute;
		cmd[5] = hour;
		// The 8-int array is sized for the checksum up front, so it is written in place over [0]
		// to [6] instead of through appendOneByteCheckSumToCmd; the result is the same.
		cmd[cmd.length - 2] = 0xA3;
		cmd[cmd.length - 1] = calculateOneByteCheckSum(cmd, 0, cmd.length - 2);

		return cmd;
	}

	/**
	 * Splits a serial of up to 8 characters across two frames, returned in send order 0x37 then
	 * 0x38. A longer serial throws RuntimeException; exactly 8 is accepted. Each char code is
	 * stored as an int, so a char above 255 keeps only its low byte when narrowed for sending.
	 */
	public static List<int[]> createTx37CmdAndTx38Cmd(String serialNumber)
	{
		if ( serialNumber.length() > 8 )
			throw new RuntimeException("Serial number length must be less the 8 chars.");

		// The serial is reversed before splitting. For "AB12" the data becomes '2', '1', 'B', 'A'
		// in the 0x37 frame, and the 0x38 frame carries four zeros.
		serialNumber = new StringBuilder(serialNumber).reverse().toString();

		// Slots past the serial's length stay zero, which pads a short serial at the end of the
		// reversed order.
		final int[] serialNumberData = new int[8];
		for ( int j = 0 ; j < serialNumber.length() ; j++ )
			serialNumberData[j] = serialNumber.charAt(j);

		final int[] txCmd37 = new int[8];

		txCmd37[0] = 0x51;// Start Code.
		txCmd37[1] = 0x37;// Command Type.
		txCmd37[2] = serialNumberData[0];// Data(1).
		txCmd37[3] = serialNumberData[1];// Data(2).
		txCmd37[4] = serialNumberData[2];// Data(3).
		txCmd37[5] = serialNumberData[3];// Data(4).
		txCmd37[txCmd37.length - 2] = 0xA3;// End Code 1.
		txCmd37[txCmd37.length - 1] = calculateOneByteCheckSum(txCmd37, 0, txCmd37.length - 2);// Checksum.

		final int[] txCmd38 = new int[8];

		txCmd38[0] = 0x51;// Start Code.
		txCmd38[1] = 0x38;// Command Type.
		txCmd38[2] = serialNumberData[4];// Data(1).
		txCmd38[3] = serialNumberData[5];// Data(2).
		txCmd38[4] = serialNumberData[6];// Data(3).
		txCmd38[5] = serialNumberData[7];// Data(4).
		txCmd38[txCmd38.length - 2] = 0xA3;// End Code 1.
		txCmd38[txCmd38.length - 1] = calculateOneByteCheckSum(txCmd38, 0, txCmd38.length - 2);// Checksum.

		final List<int[]> result = new ArrayList<int[]>();
		result.add(txCmd37);
		result.add(txCmd38);

		return result;
	}

	/**
	 * No data; the int overload below writes its argument into [2] instead.
	 */
	public static int[] createTx41Cmd()
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x41;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * data is not range-checked; a value over 255 loses its high bits when intArrayToByteArray
	 * narrows the frame.
	 */
	public static int[] createTx41Cmd(final int data)
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x41;
		cmd[2] = data;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * The four arguments go unchanged into [2] to [5] with no range check or year offset; the
	 * caller supplies values already in the meter's encoding.
	 */
	public static int[] createTx43Cmd(final int year, final int month, final int date, final int gmt)
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x43;
		cmd[2] = year;
		cmd[3] = month;
		cmd[4] = date;
		cmd[5] = gmt;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	public static int[] createTx46Cmd()
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x46;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * Start address in [2] and data length in [3], both taken as given; parseRx47Cmds checks the
	 * same 0x47 type byte.
	 */
	public static int[] createTx47Cmd(final int startAddress, final int dataLength)
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x47;
		cmd[2] = startAddress;
		cmd[3] = dataLength;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * Carries 0x04 in [4]; parseRx49Cmd decodes the 0x49 frame.
	 */
	public static int[] createTx49Cmd()
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x49;
		cmd[4] = 0x04;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * The no-argument form sets [4] to 0x04, while the int overload puts its value in [2] and
	 * leaves [4] zero, so the two send different slots.
	 */
	public static int[] createTx50Cmd()
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x50;
		cmd[4] = 0x04;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	public static int[] createTx50Cmd(final int data)
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x50;
		cmd[2] = data;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * No data; the User overload below puts the user code in [2].
	 */
	public static int[] createTx52Cmd()
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x52;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	public static int[] createTx52Cmd(final User user)
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x52;
		cmd[2] = user.getValue();
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	public static int[] createTx54Cmd()
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x54;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * Fixed payload in [2] to [5]; parseRx70Cmds only checks the 0x70 type byte and checksum.
	 */
	public static int[] createTx70Cmds()
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x70;
		cmd[2] = 0x34;
		cmd[3] = 0x12;
		cmd[4] = 0x78;
		cmd[5] = 0x56;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * Unlike the 25 and 26 requests this starts from a six-int array: 0x02 in [2], index low and
	 * high bytes in [3] and [4], end code in [5]. With the appended checksum the frame has seven
	 * ints, one fewer than most.
	 */
	public static int[] createTx71Cmd(final int index)
	{
		MeterCmdService.isOutOfIndex(index);

		final int lowIndex = MeterCmdService.convertDataLowIndex(index);
		final int highIndex = MeterCmdService.convertDataHighIndex(index);
		final int[] cmd = new int[6];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x71;
		cmd[2] = 0x02;
		cmd[3] = lowIndex;
		cmd[4] = highIndex;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * Eleven ints plus the appended checksum make twelve. After the fixed 0x07 in [2] come age,
	 * gender code and height in centimetres as given, two zeros, weight and impedance. Each value
	 * takes one int, so anything over 255 is cut to its low byte when sent.
	 */
	public static int[] createTx72Cmd(final int age, final GenderType gender, final int height, final int weight, final int impedance)
	{
		final int heightInInch = (int) Math.round((height * 0.39) * 10);

		final int[] cmd = new int[11];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x72;
		cmd[2] = 0x07;
		cmd[3] = age;
		cmd[4] = gender.getValue();
		cmd[5] = height;
		cmd[6] = 0x00;
		cmd[7] = 0x00;
		cmd[8] = weight;
		cmd[9] = impedance;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * Any mode outside 0 to 2 is replaced by 0 before it goes into [4]; for example 5 or -1 both
	 * send 0.
	 */
	public static int[] createTx74Cmd(int mode)
	{
		if ( mode < 0 || mode > 2 )
			mode = 0;

		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0x74;
		cmd[4] = mode;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * A 22-int frame built in place: index low and high bytes in [2] and [3], BloodGlucoseType
	 * code in [6], user code in [7], end code at [20] and the one-byte checksum over [0] to [20]
	 * at [21]. Nothing is appended.
	 */
	public static int[] createTx84Cmd(final int index, final BloodGlucoseType type, final User user)
	{
		MeterCmdService.isOutOfIndex(index);

		final int lowIndex = MeterCmdService.convertDataLowIndex(index);
		final int highIndex = MeterCmdService.convertDataHighIndex(index);
		final int[] cmd = new int[22];

		cmd[0] = 0x51;
		cmd[1] = 0x84;
		cmd[2] = lowIndex;
		cmd[3] = highIndex;
		cmd[6] = type.getValue();
		cmd[7] = user.getValue();
		cmd[cmd.length - 2] = 0xa3; // End Code I
		cmd[cmd.length - 1] = calculateOneByteCheckSum(cmd, 0, cmd.length - 2);

		return cmd;
	}

	/**
	 * 22-int request with no data, same framing as createTx84Cmd; parseRx86Cmd decodes the reply
	 * type.
	 */
	public static int[] createTx86Cmd()
	{
		final int[] cmd = new int[22];

		cmd[0] = 0x51;
		cmd[1] = 0x86;
		cmd[cmd.length - 2] = 0xa3; // End Code I
		cmd[cmd.length - 1] = calculateOneByteCheckSum(cmd, 0, cmd.length - 2);

		return cmd;
	}

	/**
	 * Accepts up to 16 characters; longer throws RuntimeException. The serial is reversed and
	 * written from [4], so "ABC" gives 'C' in [4], 'B' in [5], 'A' in [6] and zeros in [7] to
	 * [19], just filling the 22-int frame before the end code at [20].
	 */
	public static int[] createTx87Cmd(String serialNumber)
	{
		if ( serialNumber.length() > 16 )
			throw new RuntimeException("Serial number length must be less the 16 chars.");

		serialNumber = new StringBuilder(serialNumber).reverse().toString();

		final int[] serialNumberData = new int[16];
		for ( int j = 0 ; j < serialNumber.length() ; j++ )
			serialNumberData[j] = serialNumber.charAt(j);

		final int[] cmd = new int[22];

		cmd[0] = 0x51;// Start Code.
		cmd[1] = 0x87;// Command Type.
		for ( int i = 0 ; i < serialNumberData.length ; i++ )
			cmd[i + 4] = serialNumberData[i];// Data.
		cmd[cmd.length - 2] = 0xa3; // End Code I
		cmd[cmd.length - 1] = calculateOneByteCheckSum(cmd, 0, cmd.length - 2);// Checksum.

		return cmd;
	}

	/**
	 * No data; parseRxBACmd checks the matching 0xBA type byte.
	 */
	public static int[] createTxBACmd()
	{
		final int[] txCmd = new int[7];

		txCmd[0] = 0x51; // Start Code I
		txCmd[1] = 0xBA;
		txCmd[txCmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(txCmd);
	}

	/**
	 * Fixed payload in [2] and [3]; parseRxBDCmds checks the 0xBD type byte.
	 */
	public static int[] createTxBDCmds()
	{
		final int[] cmd = new int[7];

		cmd[0] = 0x51; // Start Code
		cmd[1] = 0xbd;
		cmd[2] = 0x40;
		cmd[3] = 0x31;
		cmd[cmd.length - 1] = 0xA3;

		return MeterCmdService.appendOneByteCheckSumToCmd(cmd);
	}

	/**
	 * The (byte) cast keeps only the low 8 bits: 0xA3 (163) becomes -93, which is still the right
	 * bit pattern on the wire, and 300 becomes 44.
	 */
	public static byte[] intArrayToByteArray(final int[] data)
	{
		final byte[] result = new byte[data.length];

		for ( int i = 0 ; i < result.length ; i++ )
			result[i] = (byte) data[i];

		return result;
	}

	/**
	 * Check 1 byte checksum.
	 * 
	 * @param data
	 * @return Whether the result of 1 byte checksum is correct.
	 */
	public static boolean isDoLastByteCheckSumSuccess(final int[] data)
	{
		// Compares the last element with the sum of all earlier ones modulo 256. Frames must hold
		// unsigned values 0 to 255; a sign-extended negative checksum can never equal the masked
		// sum. An empty array throws ArrayIndexOutOfBoundsException.
		return (data[data.length - 1] == calculateOneByteCheckSum(data, 0, data.length - 2));
	}

	/**
	 * Check 2 byte checksum.
	 * 
	 * @param data
	 * @return Whether the result of 2 byte checksum is correct.
	 */
	public static boolean isDoTwoByteCheckSumSuccess(final int[] data)
	{
		// The expected 16-bit value is stored little-endian: low byte in [2], high byte in [3].
		final int dataIndex_00 = data[3];
		final int dataIndex_01 = data[2];

		int result = 0;
		// Covers [4] up to the third-last element (end code and one-byte checksum are left out),
		// adding even positions as low bytes and odd positions shifted left by 8. With [4] = 0x10,
		// [5] = 0x02 and the rest zero, the sum is 0x0210, which matches [2] = 0x10 and [3] =
		// 0x02.
		for ( int i = 4 ; i < data.length - 2 ; i++ )
		{
			if ( i % 2 == 0 )
				result = result + data[i];
			else
				result = result + (data[i] << 8);
		}

		// Keeps the sum modulo 65536 so overflow past 16 bits wraps the way the stored two-byte
		// value does.
		result = result & 0xFFFF;

		return (((dataIndex_00 << 8) + dataIndex_01) == result);
	}

	/**
	 * Make sure data index must between 0 and 65535.
	 * 
	 * @param index
	 */
	private static void isOutOfIndex(final int index)
	{
		// Both ends are allowed: 0 and 65535 pass, -1 and 65536 throw. Because it throws, callers
		// need no return value.
		if ( index > 65535 || index < 0 )
			throw new RuntimeException("Data index must between 0 and 65535.");
	}

	/**
	 * Needs five 0x16 frames in order. Each must pass both the one-byte and the two-byte checksum
	 * before any character is read. The returned record keeps the five raw frames along with the
	 * decoded strings.
	 */
	public static TeleMedicalProfileRecord parseRx16Cmd(final int[] rxCmd_01, final int[] rxCmd_02, final int[] rxCmd_03, final int[] rxCmd_04, final int[] rxCmd_05)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rxCmd_01);
		allCmds.add(rxCmd_02);
		allCmds.add(rxCmd_03);
		allCmds.add(rxCmd_04);
		allCmds.add(rxCmd_05);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x16);// rxCmd_01
		expectCmdsType.add(0x16);// rxCmd_02
		expectCmdsType.add(0x16);// rxCmd_03
		expectCmdsType.add(0x16);// rxCmd_04
		expectCmdsType.add(0x16);// rxCmd_05

		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, true);

		int index = 0;
		final StringBuffer pin1 = new StringBuffer();
		// Reads 16 chars from [4] to [19] of the first frame, one char per int, and leaves index
		// at 19 for the next field.
		for ( int i = 4 ; i < 4 + 16 ; i++ )
		{
			pin1.append((char) rxCmd_01[i]);
			index = i;
		}

		final StringBuffer pin2 = new StringBuffer();
		for ( int i = index + 1 ; i < index + 33 ; i++ )
		{
			pin2.append((char) rxCmd_01[i]);
			index = i;
		}

		final StringBuffer pin3 = new StringBuffer();
		for ( int i = index + 1 ; i < index + 17 ; i++ )
		{
			pin3.append((char) rxCmd_01[i]);
			index = i;
		}

		final StringBuffer pin4 = new StringBuffer();
		for ( int i = index + 1 ; i < index + 33 ; i++ )
		{
			pin4.append((char) rxCmd_01[i]);
			index = i;
		}

		final StringBuffer pin5 = new StringBuffer();
		for ( int i = index + 1 ; i < index + 33 ; i++ )
		{
			pin5.append((char) rxCmd_01[i]);
			index = i;
		}

		final StringBuffer f0 = new StringBuffer();
		for ( int i = 4 ; i < 4 + 128 ; i++ )
		{
			f0.append((char) rxCmd_02[i]);
		}

		final StringBuffer f1 = new StringBuffer();
		for ( int i = 4 ; i < 4 + 128 ; i++ )
		{
			f1.append((char) rxCmd_03[i]);
		}

		final StringBuffer f2 = new StringBuffer();
		for ( int i = 4 ; i < 4 + 128 ; i++ )
		{
			f2.append((char) rxCmd_04[i]);
		}

		final StringBuffer f3 = new StringBuffer();
		for ( int i = 4 ; i < 4 + 128 ; i++ )
		{
			f3.append((char) rxCmd_05[i]);
		}

		Log.d(TAG, "GatewayType[D00~D15] : " + pin1);
		Log.d(TAG, "GatewayId[D16~D47] : " + pin2);
		Log.d(TAG, "DeviceType[D18~D63] : " + pin3);
		Log.d(TAG, "DeviceId[D64~D95] : " + pin4);
		Log.d(TAG, "APN[D96~D127] : " + pin5);
		Log.d(TAG, "DataPostAddress : " + f0);
		Log.d(TAG, "TimePostAddress : " + f1);
		Log.d(TAG, "DataGetsAddress : " + f2);
		Log.d(TAG, "TimeGetsAddress : " + f3);

		return new TeleMedicalProfileRecord(allCmds, pin1.toString(), pin2.toString(), pin3.toString(), pin4.toString(), pin5.toString(), f0.toString(), f1.toString(), f2.toString(), f3.toString());
	}

	/**
	 * @param cmd
	 * @return SpO2 device status record.
	 */
	public static SpO2DeviceStatusRecord parseRx21Cmd(final int[] cmd)
	{
		// Single frame with one-byte checksum only; the global flag and status code are [4] and
		// [5] as received, with no further decoding.
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(cmd);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x21);// rx21Cmd_01
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		final int globalFlag = cmd[4];
		final int statusCode = cmd[5];

		Log.d(TAG, "Global Flag : " + globalFlag);
		Log.d(TAG, "Status Code : " + statusCode);

		return new SpO2DeviceStatusRecord(allCmds, globalFlag, statusCode);
	}

	/**
	 * Only validates. It returns true or throws CheckSumErrException or MeterCmdWrongException,
	 * and never returns false.
	 */
	public static boolean parseRx21Cmds(final int[] rx21Cmd_01)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx21Cmd_01);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x21);// rx21Cmd_01
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		return true;
	}

	/**
	 * Project code is the unpadded lowercase hex of [5] followed by [4]: [5] = 0x31 and [4] = 0x05
	 * give "315", unlike the zero-padded form in parseRx24Cmd. Revision is empty and the user type
	 * is always SingleUserTypeOne.
	 */
	public static DeviceModelRecord parseRx22Cmd(final int[] rx22Cmd_01)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx22Cmd_01);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x22);// Rx22Cmd_01
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		final String projectCode = Integer.toHexString(rx22Cmd_01[5]) + "" + Integer.toHexString(rx22Cmd_01[4]);
		final MeterUsers users = MeterUsers.SingleUserTypeOne;

		Log.d(TAG, "Project Code : " + projectCode);
		Log.d(TAG, "Revision No. : " + "");
		Log.d(TAG, "User(0:SingeUser , 1:SingleUser , 2: 2 Users , 4:4 Users) : " + users.getValue());

		return new DeviceModelRecord(allCmds, projectCode, "", users);
	}

	/**
	 * Expects the three replies to the clock requests in year, month-and-day, hour-and-minute
	 * order; all three must carry type 0x22. Swapping frames does not throw, but it puts the wrong
	 * values into the date.
	 */
	public static SystemClockRecord parseRx22Cmd(final int[] rx22Cmd_01, final int[] rx22Cmd_02, final int[] rx22Cmd_03)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx22Cmd_01);
		allCmds.add(rx22Cmd_02);
		allCmds.add(rx22Cmd_03);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x22);// Rx22Cmd_01
		expectCmdsType.add(0x22);// Rx22Cmd_02
		expectCmdsType.add(0x22);// Rx22Cmd_03
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		// The year comes from [3] of the first frame. The other frames use [2] and [3] as plain
		// values, so month 12 in [2] of the second frame becomes Calendar month 11.
		final int year = rx22Cmd_01[3] + 2000;// 0x22 | D1 = Year
		final int month = rx22Cmd_02[2];// 0x22 | D0 = Month
		final int day = rx22Cmd_02[3];// 0x22 | D1 = Day
		final int hour = rx22Cmd_03[2];// 0x22 | D0 = Hour
		final int minute = rx22Cmd_03[3];// 0x22 | D1 = Minute

		// Every field is set and seconds and milliseconds are zeroed, so the Date depends only on
		// the frames and the default time zone.
		final Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		final Date systemClockTime = calendar.getTime();

		Log.d(TAG, "System Clock Time : " + systemClockTime);

		return new SystemClockRecord(allCmds, systemClockTime);
	}

	/**
	 * Validation only; true or an exception.
	 */
	public static boolean parseRx22Cmds(final int[] rx22Cmd_01)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx22Cmd_01);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x22);
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		return true;
	}

	/**
	 * @param cmd
	 * @return 系統時間記錄.
	 */
	public static SystemClockRecord parseRx23Cmd(final int[] cmd)
	{
		// The 0x23 frame uses the packed layout decoded in convertRxCmdToDateObj, so the returned
		// time has minute precision.
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(cmd);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x23);// Rx23Cmd_01
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		final Date systemClockTime = convertRxCmdToDateObj(cmd);

		Log.d(TAG, "System Clock Time : " + systemClockTime);

		return new SystemClockRecord(allCmds, systemClockTime);
	}

	/**
	 * Besides the project code, [4] gives the revision letter as the char at [4] + 64, so 1
	 * becomes 'A' and 2 becomes 'B'.
	 */
	public static DeviceModelRecord parseRx24Cmd(final int[] rx24Cmd_01)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx24Cmd_01);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x24);// Rx24Cmd_01
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		// %02X pads and upper-cases each byte, high byte [3] first: [2] = 0x05 and [3] = 0x31 give
		// "3105".
		final String projectCode = String.format("%02X%02X", rx24Cmd_01[3], rx24Cmd_01[2]);// 0x24
		// | D2+(D3<<8)
		// =
		// Project
		// Code
		final String revisionNo = "" + (char) (rx24Cmd_01[4] + (char) 64);// 0x24
		// | D4 =
		// Revision
		// No.
		MeterUsers users = MeterUsers.SingleUserTypeOne;
		// Only 0, 1, 2 and 4 are mapped; any other value, such as 3, keeps the SingleUserTypeOne
		// default.
		switch ( rx24Cmd_01[5] )
		{
			case 0x00:// Meter Type : Single user of type zero
				users = MeterUsers.SingleUserTypeZero;
				break;

			case 0x01:// Meter Type : Single user of type one
				users = MeterUsers.SingleUserTypeOne;
				break;

			case 0x02:// Meter Type : 2 Users
				users = MeterUsers.TwoUsers;
				break;

			case 0x04:// Meter Type : 4 Users
				users = MeterUsers.FourUsers;
				break;
		}

		Log.d(TAG, "Project Code : " + projectCode);
		Log.d(TAG, "Revision No. : " + revisionNo);
		Log.d(TAG, "User(0:SingeUser , 1:SingleUser , 2: 2 Users , 4:4 Users) : " + users.getValue());

		return new DeviceModelRecord(allCmds, projectCode, revisionNo, users);
	}

	/**
	 * @param user
	 * @param rx25Cmd
	 * @param rx26Cmd
	 * @return 血糖資料記錄.
	 */
	public static BloodGlucoseRecord parseRx25CmdAndRx26CmdToBloodGlucoseRec(final User user, final int[] rx25Cmd, final int[] rx26Cmd)
	{
		// The 0x25 frame gives time and flags, the 0x26 frame gives the values; verifyRxCmd
		// rejects the pair if the order is swapped. The glucose value is little-endian: [2] = 0x2C
		// and [3] = 0x01 give 300.
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx25Cmd);
		allCmds.add(rx26Cmd);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x25);// rx25Cmd
		expectCmdsType.add(0x26);// rx26Cmd
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		// Rx25 Content Parse
		final Date measureTime = convertRxCmdToDateObj(rx25Cmd);
		// Bit 6 of [5]; that byte also holds the hour, which convertRxCmdToDateObj masks to bits 0
		// to 4, so the flag does not disturb the time.
		final boolean isTransmitted = ((rx25Cmd[5] >> 6 & 1) == 1);

		// Rx26 Content Parse
		final int glucoseValue = (rx26Cmd[3] << 8) + rx26Cmd[2];// 0x26 | D2 +
		// (D3<<8) //
		// Glucose
		// Value
		final int ambientValue = rx26Cmd[4];// 0x26 | D4 //
		// Ambient Value
		final int codeNo = rx26Cmd[5] & 0x3F;// 0x26 | D5 // Code No
		BloodGlucoseType type = BloodGlucoseType.General;
		// The top two bits of [5] give 0 to 3 for any byte value; default is grouped with 0. For
		// [5] = 0x85 this yields PC (2) and code number 5.
		switch ( rx26Cmd[5] >> 6 )// 0x26 | D5 >> 6 // Type
		{
			default:
			case 0:
				type = BloodGlucoseType.General;
				break;

			case 1:
				type = BloodGlucoseType.AC;
				break;

			case 2:
				type = BloodGlucoseType.PC;
				break;

			case 3:
				type = BloodGlucoseType.QC;
				break;
		}

		BloodGlucoseType type2 = BloodGlucoseType.General;
		// Bits 2 to 5 of [5], where 6 (0x18) means HEMATOCRIT and 7 (0x1C) KETONE. These bits also
		// lie inside the 0x3F mask used for codeNo, so [5] = 0x1C gives codeNo 28, type2 KETONE
		// and type General.
		switch ( (rx26Cmd[5] & 0x3C) >> 2 )// 0x26 | (D5 & 0x3C) >> 2 //
		// Type 2
		{
			case 6:
				type2 = BloodGlucoseType.HEMATOCRIT;
				break;

			case 7:
				type2 = BloodGlucoseType.KETONE;
				break;

			default:
				type2 = BloodGlucoseType.General;
				break;
		}

		Log.d(TAG, "User (0:CurrentUser , 1:User1 , 2:User2 , 3:User3 , 4:User4) : " + user);
		Log.d(TAG, "Measure Time : " + measureTime);
		Log.d(TAG, "The reading has been transmitted or not : " + isTransmitted);
		Log.d(TAG, "Glucose Value : " + glucoseValue);
		Log.d(TAG, "Ambient Value : " + ambientValue);
		Log.d(TAG, "Code No : " + codeNo);
		Log.d(TAG, "Type (0:General , 1:AC , 2:PC , 3:QC) : " + type.getValue());
		Log.d(TAG, "Type2 (0:General , 6:HEMATOCRIT , 7:KETONE) : " + type2.getValue());

		return new BloodGlucoseRecord(allCmds, measureTime, user, isTransmitted, glucoseValue, codeNo, type, type2, ambientValue);
	}

	/**
	 * @param user
	 * @param rx25Cmd_01
	 * @param rx25Cmd_02
	 * @return Return BloodGlucoseRecord or BloodPressureRecord.
	 */
	public static AbstractRecord parseRx25CmdAndRx26CmdToBloodGlucoseRecOrBloodPressureRec(final User user, final int[] rx25Cmd_01, final int[] rx25Cmd_02)
	{
		// Bit 7 of [4], above the six minute bits, picks blood pressure when set and glucose
		// otherwise. [4] is read before any validation, so a frame shorter than five elements
		// throws ArrayIndexOutOfBoundsException instead of a checksum exception.
		final MeasurementType deviceType = (rx25Cmd_01[4] >> 7 == 1) ? MeasurementType.BP : MeasurementType.BG;
		if ( deviceType == MeasurementType.BP )
			return MeterCmdService.parseRx25CmdAndRx26CmdToBloodPressureRec(user, rx25Cmd_01, rx25Cmd_02);
		else
			return MeterCmdService.parseRx25CmdAndRx26CmdToBloodGlucoseRec(user, rx25Cmd_01, rx25Cmd_02);
	}

	public static AbstractRecord parseRx25CmdAndRx26CmdToBloodGlucoseRecOrBloodPressureRec(final User user, final int[] rx25Cmd_01, final int[] rx25Cmd_02, final DeviceModelRecord desDeviceModelRec)
	{
		// Chooses on the same bit of [4] and calls the same two parsers with the same three
		// arguments as the overload above.
		final MeasurementType deviceType = (rx25Cmd_01[4] >> 7 == 1) ? MeasurementType.BP : MeasurementType.BG;
		if ( deviceType == MeasurementType.BP )
			return MeterCmdService.parseRx25CmdAndRx26CmdToBloodPressureRec(user, rx25Cmd_01, rx25Cmd_02);
		else
			return MeterCmdService.parseRx25CmdAndRx26CmdToBloodGlucoseRec(user, rx25Cmd_01, rx25Cmd_02);
	}

	/**
	 * @param user
	 * @param rx25Cmd01
	 * @param rx25Cmd02
	 * @return 血壓資料記錄.
	 */
	public static BloodPressureRecord parseRx25CmdAndRx26CmdToBloodPressureRec(final User user, final int[] rx25Cmd01, final int[] rx25Cmd02)
	{
		// Flags come from bits above the minute and hour fields of the 0x25 frame; systolic, MAP,
		// diastolic and pulse are single ints at [2] to [5] of the 0x26 frame.
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx25Cmd01);
		allCmds.add(rx25Cmd02);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x25);// rx25Cmd_01
		expectCmdsType.add(0x26);// rx25Cmd_02
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		// Rx25 Content Parse
		final Date measureTime = convertRxCmdToDateObj(rx25Cmd01);
		// Bit 6 of [4], just below the BP selector bit tested in the dispatcher.
		final boolean isArrhythmia = ((rx25Cmd01[4] >> 6 & 1) == 1);
		final boolean isEveningMeasurement = ((rx25Cmd01[5] >> 5 & 1) == 1);
		final boolean isTransmitted = ((rx25Cmd01[5] >> 6 & 1) == 1);
		final boolean isAverageMeasurementReading = (rx25Cmd01[5] >> 7 == 1);
		// More Impotant Data
		int systolicValue = rx25Cmd02[2];// Systolic Value
		int mapValue = rx25Cmd02[3];// MAP Value
		int diastolicValue = rx25Cmd02[4];// Diastolic Value
		int pulseValue = rx25Cmd02[5];// Pulse Value

		Log.d(TAG, "User (0:CurrentUser , 1:User1 , 2:User2 , 3:User3 , 4:User4) : " + user);
		Log.d(TAG, "Measure Time : " + measureTime);
		Log.d(TAG, "Is Arrhythmia or not(true:Arrhythmia , false:Normal) : " + isArrhythmia);
		Log.d(TAG, "Is evening time measurement(true:Evening time measurement, false:Day time measurement) : " + isEveningMeasurement);
		Log.d(TAG, "The reading has been transmitted or not : " + isTransmitted);
		Log.d(TAG, "Is average measurement reading(true:Average measurement reading, false:Single measurement reading) : " + isAverageMeasurementReading);
		Log.d(TAG, "Systolic Value : " + systolicValue);
		Log.d(TAG, "MAP Value : " + mapValue);
		Log.d(TAG, "Diastolic Value : " + diastolicValue);
		Log.d(TAG, "Pulse Value : " + pulseValue);

		// Bits 5 and 6 of [5] form a 0 to 3 value; these are the same bits read above as the
		// evening and transmitted flags. With arrhythmia, 0 becomes 1 and the rest move up by one.
		// For example [5] = 0x40 gives 2, then 3 when arrhythmia is set and 2 when it is not.
		int d5Ihb = (rx25Cmd01[5] & 0x60) >> 5;
		if ( isArrhythmia )
		{
			if ( d5Ihb == 0 )
				d5Ihb = 1;
			else
				d5Ihb = d5Ihb + 1;
		}
		// The result, 0 to 4, indexes IHB constants by declaration order, so reordering that enum
		// changes which value is stored.
		final IHB ihb = IHB.values()[d5Ihb];

		return new BloodPressureRecord(allCmds, measureTime, user, systolicValue, diastolicValue, mapValue, pulseValue, isArrhythmia, isTransmitted, isAverageMeasurementReading, isEveningMeasurement, ihb);
	}

	/**
	 * @param user
	 * @param rx25Cmd_01
	 * @param rx25Cmd_02
	 * @return 血壓資料記錄.
	 */
	public static BloodPressureRecord parseRx25CmdAndRx26CmdToBloodPressureRecFor3140(final User user, final int[] rx25Cmd_01, final int[] rx25Cmd_02)
	{
		// This layout has no arrhythmia, evening or transmitted flags: the IHB code sits in the
		// top two bits of [4], and those three record fields are passed as false.
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx25Cmd_01);
		allCmds.add(rx25Cmd_02);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x25);// rx25Cmd_01
		expectCmdsType.add(0x26);// rx25Cmd_02
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		// Rx25 Content Parse
		final Date measureTime = convertRxCmdToDateObj(rx25Cmd_01);
		// Top two bits of [4], 0 to 3 for a byte value; bit 7 is also the bit the BP/BG dispatcher
		// tests.
		int ihbValue = (rx25Cmd_01[4] >> 6);
		final boolean isAverageMeasurementReading = (rx25Cmd_01[5] >> 7 == 1);
		// More Impotant Data
		int systolicValue = rx25Cmd_02[2];// Systolic Value
		int mapValue = rx25Cmd_02[3];// MAP Value
		int diastolicValue = rx25Cmd_02[4];// Diastolic Value
		int pulseValue = rx25Cmd_02[5];// Pulse Value

		Log.d(TAG, "User (0:CurrentUser , 1:User1 , 2:User2 , 3:User3 , 4:User4) : " + user);
		Log.d(TAG, "Measure Time : " + measureTime);
		Log.d(TAG, "IHB : " + ihbValue);
		Log.d(TAG, "Is average measurement reading(true:Average measurement reading, false:Single measurement reading) : " + isAverageMeasurementReading);
		Log.d(TAG, "Systolic Value : " + systolicValue);
		Log.d(TAG, "MAP Value : " + mapValue);
		Log.d(TAG, "Diastolic Value : " + diastolicValue);
		Log.d(TAG, "Pulse Value : " + pulseValue);

		// is Normal BP which ihb value is 0.
		if ( ihbValue > 0 )
			ihbValue += 1;

		// Nonzero codes move up one before indexing, so 0, 1, 2 and 3 map to IHB positions 0, 2, 3
		// and 4 and position 1 is never produced here.
		final IHB ihb = IHB.values()[ihbValue];
		return new BloodPressureRecord(allCmds, measureTime, user, systolicValue, diastolicValue, mapValue, pulseValue, false, false, isAverageMeasurementReading, false, ihb);
	}

	/**
	 * @param user
	 * @param rx25Cmd_01
	 * @param rx25Cmd_02
	 */
	public static BloodPressureRecord parseRx25CmdAndRx26CmdToBloodPressureRec_V3(final User user, final int[] rx25Cmd_01, final int[] rx25Cmd_02)
	{
		// Like the 3140 variant, but it also derives the meter's own user slot from [5] and passes
		// it to the record's user-aware constructor next to the requested user.
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx25Cmd_01);
		allCmds.add(rx25Cmd_02);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x25);// rx25Cmd_01
		expectCmdsType.add(0x26);// rx25Cmd_02
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		// Rx25 Content Parse
		final Date measureTime = convertRxCmdToDateObj(rx25Cmd_01);
		int ihbValue = rx25Cmd_01[4] >> 6;
		// Bits 5 to 7 of [5], including bit 7 that is also read as the average flag. [5] = 0x20
		// gives 1, and User.values()[2] is picked because of the + 1. With bit 7 set, userNo is 4
		// to 7 and the index becomes 5 to 8.
		final int userNo = rx25Cmd_01[5] >> 5;
		final boolean isAverageMeasurementReading = (rx25Cmd_01[5] >> 7 == 1);
		// More Impotant Data
		final int systolicValue = rx25Cmd_02[2];// Systolic Value
		final int mapValue = rx25Cmd_02[3];// MAP Value
		final int diastolicValue = rx25Cmd_02[4];// Diastolic Value
		final int pulseValue = rx25Cmd_02[5];// Pulse Value

		Log.d(TAG, "User (0:CurrentUser , 1:User1 , 2:User2 , 3:User3 , 4:User4) : " + user);
		Log.d(TAG, "Measure Time : " + measureTime);
		Log.d(TAG, "IHB (0:Normal Heart Beats, 1:Tachycardia(>110) or Bradycardia(<50) , 2:Varied Heart Rate ( ±20%) , 3:Atrail Fibrillation (AF)) : " + ihbValue);
		Log.d(TAG, "User Number (0:User 1 , 1:User 2 , 2:User 3 , 3:User 4) : " + user);
		Log.d(TAG, "Is average measurement reading(true:Average measurement reading, false:Single measurement reading) : " + isAverageMeasurementReading);
		Log.d(TAG, "Systolic Value : " + systolicValue);
		Log.d(TAG, "MAP Value : " + mapValue);
		Log.d(TAG, "Diastolic Value : " + diastolicValue);
		Log.d(TAG, "Pulse Value : " + pulseValue);

		// is Normal BP which ihb value is 0.
		if ( ihbValue > 0 )
			ihbValue += 1;

		// Same IHB mapping as the 3140 variant: 1, 2 and 3 become positions 2, 3 and 4.
		final IHB ihb = IHB.values()[ihbValue];
		final User currentUser = User.values()[userNo + 1];

		return new BloodPressureRecord(allCmds, measureTime, user, systolicValue, diastolicValue, mapValue, pulseValue, isAverageMeasurementReading, ihb, currentUser);
	}

	/**
	 * @param user
	 * @param rx25Cmd
	 * @param rx26Cmd
	 * @return Oxygen Saturation(Spo2)血氧測量資料記錄.
	 */
	public static SpO2Record parseRx25CmdAndRx26CmdToSpO2Rec(final User user, final int[] rx25Cmd, final int[] rx26Cmd)
	{
		// SpO2 is little-endian across [2] and [3] of the 0x26 frame ([2] = 0x62, [3] = 0 gives
		// 98), and pulse is [5]; the time comes from the packed 0x25 date.
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx25Cmd);
		allCmds.add(rx26Cmd);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x25);// rx25Cmd
		expectCmdsType.add(0x26);// rx26Cmd
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		// Rx25 Content Parse
		final Date measureTime = convertRxCmdToDateObj(rx25Cmd);
		// Rx26 Content Parse
		final int spO2Value = (rx26Cmd[3] << 8) + rx26Cmd[2];
		final int pulseValue = rx26Cmd[5];

		Log.d(TAG, "User (0:CurrentUser , 1:User1 , 2:User2 , 3:User3 , 4:User4) : " + user);
		Log.d(TAG, "Measure Time : " + measureTime);
		Log.d(TAG, "spO2 Value : " + spO2Value);
		Log.d(TAG, "pulse Value : " + pulseValue);

		return new SpO2Record(allCmds, measureTime, spO2Value, pulseValue);
	}

	public static TemperatureRecord parseRx25CmdAndRx26CmdToTemperatureRec(final User user, final int[] rx25Cmd_01, final int[] rx25Cmd_02)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx25Cmd_01);
		allCmds.add(rx25Cmd_02);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x25);// rx25Cmd_01
		expectCmdsType.add(0x26);// rx25Cmd_02
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		// Rx25 Content Parse
		final Date measureTime = convertRxCmdToDateObj(rx25Cmd_01);
		// More Impotant Data
		ObjectType objectType = ObjectType.Ear;// Ear
		// [4] >> 6 yields 0 to 3 for a byte value; 0 is Ear, 1 is ForeHead, and 2 or 3 keep the
		// Ear default.
		switch ( rx25Cmd_01[4] >> 6 )
		{
			case 0x00:// Ear
				objectType = ObjectType.Ear;
				break;

			case 0x01:// ForeHead
				objectType = ObjectType.ForeHead;
				break;

			case 0x04:// Body
				objectType = ObjectType.Body;
				break;
		}

		// Bit 6 of [5], above the hour bits that convertRxCmdToDateObj keeps.
		final boolean isTransmitted = (rx25Cmd_01[5] >> 6 & 1) == 1;// Transmitted
		// measurement
		// or not?

		// Object Temperature Value
		final double objectTemperatureValue = (((rx25Cmd_02[3] << 8) + rx25Cmd_02[2]) * 0.1);
		// Both temperatures are little-endian 16-bit values in tenths: [2] = 0x71 and [3] = 0x01
		// give 369, about 36.9 as a double.
		final double ambientTemperatureValue = (((rx25Cmd_02[5] << 8) + rx25Cmd_02[4]) * 0.1);

		Log.d(TAG, "User (0:CurrentUser , 1:User1 , 2:User2 , 3:User3 , 4:User4) : " + user);
		Log.d(TAG, "Measure Time : " + measureTime);
		Log.d(TAG, "ObjectType (0:Ear Temperature , 1:Forehead Ear Temperature , 4:Body) : " + objectType.getValue());
		Log.d(TAG, "The reading has been transmitted or not : " + isTransmitted);
		Log.d(TAG, "Object Temperature Value : " + objectTemperatureValue);
		Log.d(TAG, "Ambient Temperature Value : " + ambientTemperatureValue);

		return new TemperatureRecord(allCmds, measureTime, user, objectType, isTransmitted, objectTemperatureValue, ambientTemperatureValue);
	}

	/**
	 * Same frame layout as parseRx25CmdAndRx26CmdToTemperatureRec, but the temperatures are in
	 * hundredths, so 3690 (0x0E6A) gives about 36.9.
	 */
	public static TemperatureRecord parseRx25CmdAndRx26CmdToTemperatureRecFor1035(final User user, final int[] rx25Cmd_01, final int[] rx25Cmd_02)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx25Cmd_01);
		allCmds.add(rx25Cmd_02);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x25);// rx25Cmd_01
		expectCmdsType.add(0x26);// rx25Cmd_02
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		// Rx25 Content Parse
		final Date measureTime = convertRxCmdToDateObj(rx25Cmd_01);
		// More Impotant Data
		ObjectType objectType = ObjectType.Ear;// Ear
		switch ( rx25Cmd_01[4] >> 6 )
		{
			case 0x00:// Ear
				objectType = ObjectType.Ear;
				break;

			case 0x01:// ForeHead
				objectType = ObjectType.ForeHead;
				break;

			case 0x04:// Body
				objectType = ObjectType.Body;
				break;
		}

		final boolean isTransmitted = ((rx25Cmd_01[5] >> 6 & 0x01) == 1);// Transmitted
		// measurement
		// or not?

		// Object Temperature Value
		final double objectTemperatureValue = (((rx25Cmd_02[3] << 8) + rx25Cmd_02[2]) * 0.01);
		final double ambientTemperatureValue = (((rx25Cmd_02[5] << 8) + rx25Cmd_02[4]) * 0.01);

		Log.d(TAG, "User (0:CurrentUser , 1:User1 , 2:User2 , 3:User3 , 4:User4) : " + user);
		Log.d(TAG, "Measure Time : " + measureTime);
		Log.d(TAG, "ObjectType (0:Ear Temperature , 1:Forehead Ear Temperature , 4:Body) : " + objectType.getValue());
		Log.d(TAG, "The reading has been transmitted or not : " + isTransmitted);
		Log.d(TAG, "Object Temperature Value : " + objectTemperatureValue);
		Log.d(TAG, "Ambient Temperature Value : " + ambientTemperatureValue);

		// Generate time info.1.
		final byte[] timeInfo1 = ByteBuffer.allocate(8).putLong(measureTime.getTime()).array();
		final int[] time = new int[timeInfo1.length];
		for ( int i = 0; i < timeInfo1.length; i++ )
			time[i] = timeInfo1[i];
		// After validation the raw frames are dropped. The record keeps a single 8-int array
		// holding the big-endian bytes of the measurement time in milliseconds, each sign-extended
		// to -128..127, unlike the 0 to 255 values of received frames.
		allCmds.clear();
		allCmds.add(time);

		return new TemperatureRecord(allCmds, measureTime, user, objectType, isTransmitted, objectTemperatureValue, ambientTemperatureValue);
	}

	/**
	 * The second frame must have type 0x41 instead of 0x26, but the temperatures are read from the
	 * same positions and scaled by 0.1 as in the 0x26 version.
	 */
	public static TemperatureRecord parseRx25CmdAndRx41CmdToTemperatureRec(final User user, final int[] rx25Cmd_01, final int[] rx25Cmd_02)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx25Cmd_01);
		allCmds.add(rx25Cmd_02);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x25);// rx25Cmd_01
		expectCmdsType.add(0x41);// rx25Cmd_02
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		// Rx25 Content Parse
		final Date measureTime = convertRxCmdToDateObj(rx25Cmd_01);
		// More Impotant Data
		ObjectType objectType = ObjectType.Ear;// Ear
		switch ( rx25Cmd_01[4] >> 6 )
		{
			case 0x00:// Ear
				objectType = ObjectType.Ear;
				break;

			case 0x01:// ForeHead
				objectType = ObjectType.ForeHead;
				break;

			case 0x04:// Body
				objectType = ObjectType.Body;
				break;
		}

		final boolean isTransmitted = ((rx25Cmd_01[5] >> 6 & 0x01) == 1);// Transmitted
		// measurement
		// or not?

		// Object Temperature Value
		final double objectTemperatureValue = (((rx25Cmd_02[3] << 8) + rx25Cmd_02[2]) * 0.1);
		final double ambientTemperatureValue = (((rx25Cmd_02[5] << 8) + rx25Cmd_02[4]) * 0.1);

		Log.d(TAG, "User (0:CurrentUser , 1:User1 , 2:User2 , 3:User3 , 4:User4) : " + user);
		Log.d(TAG, "Measure Time : " + measureTime);
		Log.d(TAG, "ObjectType (0:Ear Temperature , 1:Forehead Ear Temperature , 4:Body) : " + objectType.getValue());
		Log.d(TAG, "The reading has been transmitted or not : " + isTransmitted);
		Log.d(TAG, "Object Temperature Value : " + objectTemperatureValue);
		Log.d(TAG, "Ambient Temperature Value : " + ambientTemperatureValue);

		return new TemperatureRecord(allCmds, measureTime, user, objectType, isTransmitted, objectTemperatureValue, ambientTemperatureValue);
	}

	/**
	 * Builds a 16-digit hex serial: [5] down to [2] of the 0x28 frame, then [5] down to [2] of the
	 * 0x27 frame. With 0x28 bytes 0x01 to 0x04 and 0x27 bytes 0x0A to 0x0D this gives "04030201" +
	 * "0d0c0b0a".
	 */
	public static SerialNumberRecord parseRx27CmdAndRx28Cmd(final int[] rx27Cmd, final int[] rx28Cmd)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx27Cmd);
		allCmds.add(rx28Cmd);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x27);// rx27Cmd
		expectCmdsType.add(0x28);// rx28Cmd
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		final StringBuilder sb = new StringBuilder();
		for ( int i = 0x05; i >= 0x02; i-- )
		{
			// Integer.toHexString does not pad, so values below 16 get a leading zero to keep two
			// lowercase digits per byte.
			if (rx28Cmd[i] < 16) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(rx28Cmd[i]));
		}

		for ( int i = 0x05; i >= 0x02; i-- )
		{
			if (rx27Cmd[i] < 16) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(rx27Cmd[i]));
		}

		Log.d(TAG, "Serial Number : " + sb);

		return new SerialNumberRecord(allCmds, sb.toString());
	}

	public static MaskOrFirmwareVersionWithDateRecord parseRx29Cmd(final int[] rx29Cmd_01)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx29Cmd_01);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x29);// rx29Cmd
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		// Rx29 Content Parse
		final Date createDate = convertRxCmdToDateObj(rx29Cmd_01);
		final int maskVersion = rx29Cmd_01[4];
		final int firmwareVersion = rx29Cmd_01[5];

		Log.d(TAG, "Create Date : " + createDate);
		Log.d(TAG, "Mask Version : " + maskVersion);
		Log.d(TAG, "Firmware Version : " + firmwareVersion);

		return new MaskOrFirmwareVersionWithDateRecord(allCmds, maskVersion, firmwareVersion, createDate);
	}

	/**
	 * Convenience form that leaves both counts as received.
	 */
	public static StorageNumberAndNewestIndexRecord parseRx2BCmd(final User user, final int[] rx2BCmd_01)
	{
		return MeterCmdService.parseRx2BCmd(user, rx2BCmd_01, false);
	}

	/**
	 * Storage number and newest index are little-endian 16-bit values from [2]-[3] and [4]-[5].
	 */
	public static StorageNumberAndNewestIndexRecord parseRx2BCmd(final User user, final int[] rx2BCmd_01, final boolean isNeedToConvertStorageNumberAndNewestIndexValue)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx2BCmd_01);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x2B);// rx2BCmd
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		// Rx2B Content Parse
		int storageNumber = (rx2BCmd_01[3] << 8) + rx2BCmd_01[2];// D2+(D3<<8)
		// = Storage
		// Number
		int newestIndex = (rx2BCmd_01[5] << 8) + rx2BCmd_01[4];// D4+(D5<<8) =
		// Newest Index

		// Special Case
		if ( isNeedToConvertStorageNumberAndNewestIndexValue )
		{
			// With conversion on, 0xFFFF in the storage field means nothing is stored, so both
			// values become 0. Otherwise both get 1 added: storage 9 and index 4 become 10 and 5.
			if ( storageNumber == 0xFFFF )
			{
				storageNumber = 0;
				newestIndex = 0;
			}
			else
			{
				storageNumber = storageNumber + 1;
				newestIndex = newestIndex + 1;
			}

		}

		Log.d(TAG, "User(0:CurrentUser , 1:User1 , 2:User2 , 3:User3 , 4:User4) : " + user);
		Log.d(TAG, "Storage Number : " + storageNumber);
		Log.d(TAG, "Newest Index : " + newestIndex);

		return new StorageNumberAndNewestIndexRecord(allCmds, user, storageNumber, newestIndex);
	}

	/**
	 * Validation only, like the other boolean parsers: the single frame must pass the one-byte
	 * checksum and carry 0x31, otherwise an exception is thrown; true is the only return value.
	 */
	public static boolean parseRx31Cmds(final int[] rx20Cmd_01)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx20Cmd_01);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x31);
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		return true;
	}

	/**
	 * Accepts only a 0x33 frame with a valid one-byte checksum.
	 */
	public static boolean parseRx33Cmd(final int[] rx20Cmd_01)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx20Cmd_01);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x33);
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		return true;
	}

	/**
	 * Order matters: the first frame must be 0x37 and the second 0x38, the same order
	 * createTx37CmdAndTx38Cmd returns its frames in.
	 */
	public static boolean parseRx37CmdAndRx38Cmd(final int[] rx20Cmd_01, final int[] rx20Cmd_02)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx20Cmd_01);
		allCmds.add(rx20Cmd_02);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x37);
		expectCmdsType.add(0x38);
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		return true;
	}

	/**
	 * Accepts only a 0x41 frame; the two-byte checksum is not checked for this type.
	 */
	public static boolean parseRx41Cmds(final int[] rx20Cmd_01)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx20Cmd_01);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x41);
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		return true;
	}

	/**
	 * Accepts only a 0x46 frame with a valid one-byte checksum.
	 */
	public static boolean parseRx46Cmds(final int[] rx20Cmd_01)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx20Cmd_01);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x46);
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		return true;
	}

	/**
	 * Accepts only a 0x47 frame with a valid one-byte checksum.
	 */
	public static boolean parseRx47Cmds(final int[] rx20Cmd_01)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx20Cmd_01);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x47);
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		return true;
	}

	/**
	 * SpO2 is little-endian in [2] and [3] and pulse is [5], the same positions as the 0x26 SpO2
	 * frame.
	 */
	public static SpO2Record parseRx49Cmd(final int[] cmd)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(cmd);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x49);// rx49Cmd
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		// The frame has no date fields, so the time is the current local time with seconds and
		// milliseconds cleared.
		final Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		final Date measurementTime = calendar.getTime();// No Date
		// Content in <Message
		// Command>
		final int spO2Value = (cmd[3] << 8) + cmd[2];
		final int muscleRate = cmd[5];

		Log.d(TAG, "SpO2 : " + spO2Value);
		Log.d(TAG, "Pulse : " + muscleRate);

		return new SpO2Record(allCmds, measurementTime, spO2Value, muscleRate);
	}

	/**
	 * Accepts only a 0x52 frame with a valid one-byte checksum.
	 */
	public static boolean parseRx52Cmd(final int[] rx20Cmd_01)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx20Cmd_01);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x52);
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		return true;
	}

	/**
	 * Accepts only a 0x70 frame with a valid one-byte checksum.
	 */
	public static boolean parseRx70Cmds(final int[] rx70Cmd)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx70Cmd);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x70);// rx70Cmd
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		return true;
	}

	public static WeightScaleRecord parseRx71CmdToWeightScaleRec(final int[] rx71Cmd)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx71Cmd);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x71);// rx71Cmd
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		// Rx71 Content Parse
		final Date measurementTime = convertRxCmdToDateObj(rx71Cmd);
		// Reads fixed positions up to [25], so the frame needs at least 26 ints before its
		// checksum. Time uses the plain 0x71 layout in [4] to [8].
		final int code = rx71Cmd[9];
		GenderType type = GenderType.NotDefined;
		// 1 is Male and 0 is Female; any other byte gives NotDefined.
		switch ( rx71Cmd[10] )
		{
			case 0x01:
				type = GenderType.Male;
				break;

			case 0x00:
				type = GenderType.Female;
				break;

			default:
				type = GenderType.NotDefined;
		}

		final int heightInCm = rx71Cmd[11];

		// Unlike the 0x25/0x26 frames, multi-byte values here are big-endian: [16] = 0x02 and [17]
		// = 0xBC give 700, about 70.0 after scaling by 0.1.
		final int weightData = (rx71Cmd[16] << 8) + rx71Cmd[17];
		final double weightValue = weightData * 0.1;

		final int age = rx71Cmd[14];

		// Body fat is in tenths, big-endian across [20] and [21].
		final int bfData = (rx71Cmd[20] << 8) + rx71Cmd[21];
		final double bfValue = bfData * 0.1;

		// BMR is big-endian across [22] and [23] and is not scaled.
		final int bmrValue = (rx71Cmd[22] << 8) + rx71Cmd[23];

		// BMI is in tenths: [24] = 0x00 and [25] = 0xDC give 220, about 22.0.
		final int bmiData = (rx71Cmd[24] << 8) + rx71Cmd[25];
		final double bmiValue = bmiData * 0.1;

		Log.d(TAG, "Measure Time : " + measurementTime);
		Log.d(TAG, "Code : " + code);
		Log.d(TAG, "Gender : " + type.toString());
		Log.d(TAG, "Height : " + heightInCm);
		Log.d(TAG, "Weight : " + weightValue);
		Log.d(TAG, "Age : " + age);
		Log.d(TAG, "BMI : " + bmiValue);
		Log.d(TAG, "BMR : " + bmrValue);
		Log.d(TAG, "BF : " + bfValue);

		return new WeightScaleRecord(allCmds, measurementTime, code, type, heightInCm, weightValue, age, bmiValue, bmrValue, bfValue);
	}

	/**
	 * Accepts only a 0x72 frame with a valid one-byte checksum.
	 */
	public static boolean parseRx72Cmd(final int[] rx71Cmd)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx71Cmd);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x72);// rx72Cmd
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		return true;
	}

	/**
	 * Accepts only a 0x74 frame with a valid one-byte checksum.
	 */
	public static boolean parseRx74Cmds(final int[] rx70Cmd)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx70Cmd);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x74);// rx74Cmd
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		return true;
	}

	/**
	 * The 22-int 0x84 frame must pass both checksums. Its fields sit six places later than in a
	 * 0x26 frame: glucose little-endian in [8]-[9], ambient in [10], code number and types in
	 * [11], transmitted flag in bit 6 of [7].
	 */
	public static BloodGlucoseRecord parseRx84CmdToBloodGlucoseRec(final User user, final int[] rx84Cmd)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx84Cmd);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x84);// rx84Cmd
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, true);

		// Rx84 Content Parse
		final Date measureTime = convertRxCmdToDateObj(rx84Cmd);
		final boolean isTransmitted = ((rx84Cmd[7] >> 6 & 0x01) == 1);

		final int glucoseValue = (rx84Cmd[9] << 8) + rx84Cmd[8];
		final int ambientValue = rx84Cmd[10];
		final int codeNo = rx84Cmd[11] & 0x3F;

		BloodGlucoseType type = BloodGlucoseType.General;
		// A byte shifted right by 6 is always 0 to 3, so the four cases cover every value.
		switch ( rx84Cmd[11] >> 6 )
		{
			case 0:
				type = BloodGlucoseType.General;
				break;

			case 1:
				type = BloodGlucoseType.AC;
				break;

			case 2:
				type = BloodGlucoseType.PC;
				break;

			case 3:
				type = BloodGlucoseType.QC;
				break;
		}

		BloodGlucoseType type2 = BloodGlucoseType.General;
		switch ( (rx84Cmd[11] & 0x3C) >> 2 )
		{
			case 6:
				type2 = BloodGlucoseType.HEMATOCRIT;
				break;

			case 7:
				type2 = BloodGlucoseType.KETONE;
				break;

			default:
				type2 = BloodGlucoseType.General;
				break;
		}

		Log.d(TAG, "User (0:CurrentUser , 1:User1 , 2:User2 , 3:User3 , 4:User4) : " + user);
		Log.d(TAG, "Measure Time : " + measureTime);
		Log.d(TAG, "The reading has been transmitted or not : " + isTransmitted);
		Log.d(TAG, "Glucose Value : " + glucoseValue);
		Log.d(TAG, "Ambient Value : " + ambientValue);
		Log.d(TAG, "Code No : " + codeNo);
		Log.d(TAG, "Type (0:Normal , 1:AC , 2:PC , 3:QC) : " + type.getValue());

		return new BloodGlucoseRecord(allCmds, measureTime, user, isTransmitted, glucoseValue, codeNo, type, type2, ambientValue);
	}

	/**
	 * Same flags as the 0x25 blood-pressure layout, two places later: arrhythmia in bit 6 of [6],
	 * evening, transmitted and average in bits 5, 6 and 7 of [7], and the four values as single
	 * ints in [8] to [11].
	 */
	public static BloodPressureRecord parseRx84CmdToBloodPressureRec(final User user, final int[] rx84Cmd)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx84Cmd);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x84);// rx84Cmd
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, true);

		// Rx84 Content Parse
		final Date measureTime = convertRxCmdToDateObj(rx84Cmd);
		final boolean isArrhythmia = ((rx84Cmd[6] >> 6 & 1) == 1);
		final boolean isEveningMeasurement = ((rx84Cmd[7] >> 5 & 1) == 1);
		final boolean isTransmitted = ((rx84Cmd[7] >> 6 & 1) == 1);
		final boolean isAverageMeasurementReading = (rx84Cmd[7] >> 7 == 1);

		final int systolicValue = rx84Cmd[8];
		final int mapValue = rx84Cmd[9];
		final int diastolicValue = rx84Cmd[10];
		final int pulseValue = rx84Cmd[11];

		Log.d(TAG, "User (0:CurrentUser , 1:User1 , 2:User2 , 3:User3 , 4:User4) : " + user);
		Log.d(TAG, "Measure Time : " + measureTime);
		Log.d(TAG, "Is Arrhythmia or not(true:Arrhythmia , false:Normal) : " + isArrhythmia);
		Log.d(TAG, "Is evening time measurement(true:Evening time measurement, false:Day time measurement) : " + isEveningMeasurement);
		Log.d(TAG, "The reading has been transmitted or not : " + isTransmitted);
		Log.d(TAG, "Is average measurement reading(true:Average measurement reading, false:Single measurement reading) : " + isAverageMeasurementReading);
		Log.d(TAG, "Systolic Value : " + systolicValue);
		Log.d(TAG, "MAP Value : " + mapValue);
		Log.d(TAG, "Diastolic Value : " + diastolicValue);
		Log.d(TAG, "Pulse Value : " + pulseValue);

		// Bits 5 and 6 of [7] make up the IHB code, adjusted for arrhythmia exactly as in
		// parseRx25CmdAndRx26CmdToBloodPressureRec.
		int d5Ihb = (rx84Cmd[7] & 0x60) >> 5;// 0x84 | (data[7] & 0x60) >> 5 //
		// IHB
		if ( isArrhythmia )
		{
			if ( d5Ihb == 0 )
				d5Ihb = 1;
			else
				d5Ihb = d5Ihb + 1;
		}
		final IHB ihb = IHB.values()[d5Ihb];

		return new BloodPressureRecord(allCmds, measureTime, user, systolicValue, diastolicValue, mapValue, pulseValue, isArrhythmia, isTransmitted, isAverageMeasurementReading, isEveningMeasurement, ihb);
	}

	/**
	 * Object type comes from the top two bits of [6]; both temperatures are little-endian tenths
	 * in [8]-[9] and [10]-[11], so 369 reads as about 36.9.
	 */
	public static TemperatureRecord parseRx84CmdToTemperatureRec(final User user, final int[] rx84Cmd)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx84Cmd);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x84);// rx84Cmd
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, true);

		// Rx84 Content Parse
		final Date measureTime = convertRxCmdToDateObj(rx84Cmd);

		// More Impotant Data
		ObjectType objectType = ObjectType.Ear;// Ear
		switch ( rx84Cmd[6] >> 6 )
		{
			case 0x00:// Ear
				objectType = ObjectType.Ear;
				break;

			case 0x01:// ForeHead
				objectType = ObjectType.ForeHead;
				break;

			case 0x04:// Body
				objectType = ObjectType.Body;
				break;
		}

		final boolean isTransmitted = (rx84Cmd[7] >> 6 & 1) == 1;// Transmitted
		// measurement
		// or not?

		// Object Temperature Value
		final double objectTemperatureValue = ((rx84Cmd[9] << 8) + rx84Cmd[8]) * 0.1;
		final double ambientTemperatureValue = ((rx84Cmd[11] << 8) + rx84Cmd[10]) * 0.1;

		Log.d(TAG, "User (0:CurrentUser , 1:User1 , 2:User2 , 3:User3 , 4:User4) : " + user);
		Log.d(TAG, "Measure Time : " + measureTime);
		Log.d(TAG, "ObjectType (0:Ear Temperature , 1:Forehead Ear Temperature , 4:Body) : " + objectType.getValue());
		Log.d(TAG, "The reading has been transmitted or not : " + isTransmitted);
		Log.d(TAG, "Object Temperature Value : " + objectTemperatureValue);
		Log.d(TAG, "Ambient Temperature Value : " + ambientTemperatureValue);

		return new TemperatureRecord(allCmds, measureTime, user, objectType, isTransmitted, objectTemperatureValue, ambientTemperatureValue);
	}

	/**
	 * Walks [19] down to [4] and appends each byte as unpadded hex, skipping 0x20 bytes. [18] =
	 * 0x41 and [17] = 0x05 add "415"; a byte below 16 adds a single digit.
	 */
	public static SerialNumberRecord parseRx86Cmd(final int[] rx86Cmd)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx86Cmd);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x86);// rx86Cmd
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, true);

		final StringBuilder sb = new StringBuilder();
		for ( int i = 0x13; i >= 0x04; i-- )
		{
			if ( rx86Cmd[i] != 0x20 )
			{
				sb.append(Integer.toHexString(rx86Cmd[i]));
			}
		}

		Log.d(TAG, "Serial Number : " + sb);

		return new SerialNumberRecord(allCmds, sb.toString());
	}

	/**
	 * 0x84-style 22-int frame: both the one-byte and the two-byte checksum must pass.
	 */
	public static boolean parseRx87Cmd(final int[] rx87Cmd)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rx87Cmd);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0x87);// rx87Cmd
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, true);

		return true;
	}

	/**
	 * Accepts only a 0xBA frame with a valid one-byte checksum.
	 */
	public static boolean parseRxBACmd(final int[] rxBACmd)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rxBACmd);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0xBA);// rxBACmd
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		return true;
	}

	/**
	 * Accepts only a 0xBD frame with a valid one-byte checksum.
	 */
	public static boolean parseRxBDCmds(final int[] rxBDCmds)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		allCmds.add(rxBDCmds);

		final List<Integer> expectCmdsType = new ArrayList<Integer>();
		expectCmdsType.add(0xbd);// rxBDCmds
		MeterCmdService.verifyRxCmd(allCmds, expectCmdsType, false);

		return true;
	}

	/**
	 * Builds a record from values already decoded elsewhere, so no frame is validated. Each
	 * time-info byte is sign-extended into the stored int array, object type is always Ear and the
	 * transmitted flag is always false.
	 */
	public static TemperatureRecord parseTMRxCmdToTemperatureRec(final User user, final Date date, final double objectTemperature, final double ambientTemperature, final byte[] timeInfo1)
	{
		final List<int[]> allCmds = new ArrayList<int[]>();
		// Add time info.1.
		final int[] time = new int[timeInfo1.length];
		for ( int i = 0; i < timeInfo1.length; i++ )
			time[i] = timeInfo1[i];
		allCmds.add(time);

		// More Impotant Data
		ObjectType objectType = ObjectType.Ear;// Ear

		final boolean isTransmitted = false;

		Log.d(TAG, "User (0:CurrentUser , 1:User1 , 2:User2 , 3:User3 , 4:User4) : " + user);
		Log.d(TAG, "Measure Time : " + date);
		Log.d(TAG, "ObjectType (0:Ear Temperature , 1:Forehead Ear Temperature , 4:Body) : " + objectType.getValue());
		Log.d(TAG, "The reading has been transmitted or not : " + isTransmitted);
		Log.d(TAG, "Object Temperature Value : " + objectTemperature);
		Log.d(TAG, "Ambient Temperature Value : " + ambientTemperature);

		return new TemperatureRecord(allCmds, date, user, objectType, isTransmitted, objectTemperature, ambientTemperature);
	}

	/**
	 * Checks the checksums and the command type of each received command.
	 * 
	 * @param cmds
	 * @param expectCmdType
	 * @param isDoTwoByteCheckSum
	 */
	private static void verifyRxCmd(final List<int[]> cmds, final List<Integer> expectCmdType, final boolean isDoTwoByteCheckSum)
	{
		// Runs through the frames in list order and stops at the first failure. The expected-type
		// list needs at least as many entries as there are frames, or get(i) throws
		// IndexOutOfBoundsException. Checksums are checked before the type, so a corrupted frame
		// raises CheckSumErrException, not MeterCmdWrongException.
		for ( int i = 0; i < cmds.size(); i++ )
		{
			// Check 1 byte check sum is correct or error first.
			if ( !isDoLastByteCheckSumSuccess(cmds.get(i)) )
				throw new CheckSumErrException();

			// The two-byte check runs only when requested, which the 0x16, 0x84, 0x86 and 0x87
			// parsers do. The type test that follows compares an int with an unboxed Integer, so
			// it compares values, not references.
			if ( isDoTwoByteCheckSum && !isDoTwoByteCheckSumSuccess(cmds.get(i)) )
			{
				throw new CheckSumErrException();
			}

			// Make sure the command type is the expected one.
			if ( cmds.get(i)[1] != expectCmdType.get(i) )
				throw new MeterCmdWrongException(String.format("%s content incorrect.", convertToHexString(cmds.get(i))));
		}
	}
}
