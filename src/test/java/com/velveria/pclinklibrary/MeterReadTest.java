/*
 * Tests the meter library end to end against a simulated meter. Each test builds a StandInMeter
 * with a model code, a user count and a serial, connects it over a Bluetooth connection, and lets
 * MeterManager pick the meter class from the device's answers. Records added to the device are
 * read back through the picked meter. Frame builders and parsers are checked byte by byte,
 * including the one-byte checksum that ends each frame built here.
 */
package com.velveria.pclinklibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velveria.pclinklibrary.connection.AndroidBluetoothConnection;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.BloodGlucoseType;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.IHB;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.User;
import com.velveria.pclinklibrary.exceptions.CheckSumErrException;
import com.velveria.pclinklibrary.meter.AbstractMeter;
import com.velveria.pclinklibrary.meter.GeneralBgmMeter;
import com.velveria.pclinklibrary.meter.GeneralBpmMeter;
import com.velveria.pclinklibrary.meter.GeneralBpmMeter_V3;
import com.velveria.pclinklibrary.meter.record.BloodGlucoseRecord;
import com.velveria.pclinklibrary.meter.record.BloodPressureRecord;
import com.velveria.pclinklibrary.meter.record.SystemClockRecord;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;
import com.velveria.pclinklibrary.meter.util.MeterManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import meterdevice.StandInMeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MeterReadTest {
    /**
     * GregorianCalendar months start at zero, so 9 is October; the date is local time in the
     * default time zone.
     */
    private static final Date OCT_15_2021_0830 = new GregorianCalendar(2021, 9, 15, 8, 30).getTime();

    /**
     * Returns whatever meter class detection chose. Detection itself talks to the device, so a
     * device set up to misbehave must be changed only after this call.
     */
    private static AbstractMeter detect(StandInMeter meter) {
        AndroidBluetoothConnection conn =
                BluetoothMeterConnectionTest.connect(meter, new ArrayList<>(), new ArrayList<>());
        return MeterManager.detectConnectedMeter(conn);
    }

    @Test
    public void detectsGlucoseMeterAndReadsModelAndSerialNumber() {
        AbstractMeter meter = detect(new StandInMeter(0x4279, 1, "0000009012345678"));

        assertTrue(meter instanceof GeneralBgmMeter);
        // The model code 0x4279 comes back as the project code string "4279".
        assertEquals("4279", meter.getDeviceModel().getProjectCode());
        assertEquals("0000009012345678", meter.getSerialNumberRecord().getSerialNumber());
    }

    @Test
    public void readsStoredGlucoseRecord() {
        StandInMeter device = new StandInMeter(0x4279, 1, "0000009012345678");
        device.addGlucose(1, OCT_15_2021_0830, 120, 25, 0, 0);
        AbstractMeter meter = detect(device);

        assertEquals(1, meter.getStorageNumberAndNewestIndex(User.User1).getStorageNumber());
        BloodGlucoseRecord record = (BloodGlucoseRecord) meter.getStorageDataRecord(0, User.User1);
        assertEquals(120, record.getGlucoseValue());
        assertEquals(OCT_15_2021_0830, record.getMeasureTime());
    }

    @Test
    public void readsStoredBloodPressureRecords() {
        StandInMeter device = new StandInMeter(0x3128, 1, "0000000000003128");
        device.addBloodPressure(1, OCT_15_2021_0830, 118, 92, 79, 66, false);
        // The second reading is one hour later (3 600 000 ms) and marked irregular, so both record
        // order and the IHB flag are checked.
        device.addBloodPressure(1, new Date(OCT_15_2021_0830.getTime() + 3600_000L), 142, 105, 88, 91, true);
        AbstractMeter meter = detect(device);
        assertTrue(meter instanceof GeneralBpmMeter);

        BloodPressureRecord first = (BloodPressureRecord) meter.getStorageDataRecord(0, User.CurrentUser);
        BloodPressureRecord second = (BloodPressureRecord) meter.getStorageDataRecord(1, User.CurrentUser);
        assertEquals(118, first.getSystolicValue());
        assertEquals(79, first.getDiastolicValue());
        assertEquals(66, first.getPulseValue());
        assertEquals(IHB.Normal, first.getIhb());
        assertEquals(142, second.getSystolicValue());
        assertEquals(IHB.IrregularHeartBeat, second.getIhb());
    }

    @Test
    public void maskVersion3BloodPressureMeterKeepsUserOfRecord() {
        // Version 3 makes detection choose GeneralBpmMeter_V3. The reading is stored for user 2 of
        // two, and the record read back must keep that user.
        StandInMeter device = new StandInMeter(0x3140, 2, "0000000000003140").setVersion(3, 1, OCT_15_2021_0830);
        device.addBloodPressure(2, OCT_15_2021_0830, 125, 95, 80, 70, false);
        AbstractMeter meter = detect(device);
        assertTrue(meter instanceof GeneralBpmMeter_V3);

        BloodPressureRecord record = (BloodPressureRecord) meter.getStorageDataRecord(0, User.User2);
        assertEquals(125, record.getSystolicValue());
        assertEquals(User.User2, record.getCurrentUser());
    }

    @Test
    public void readsTheMeterClockAndSetsItsUnit() {
        StandInMeter device = new StandInMeter(0x1035, 1, "0000000000001035").setClock(OCT_15_2021_0830);
        AndroidBluetoothConnection conn = BluetoothMeterConnectionTest.connect(device, new ArrayList<>(), new ArrayList<>());

        SystemClockRecord clock = MeterCmdService.parseRx23Cmd(conn.sendAndReceive(MeterCmdService.createTx23Cmd()));
        assertEquals("SystemClockRecord{systemClock=" + OCT_15_2021_0830 + "}", clock.toString());
        // the clock read as three 0x22 frames: year at D1, then month and day, then hour and minute
        int[][] parts = {{0x51, 0x22, 0x02, 21, 0, 0, 0xA3, 0}, {0x51, 0x22, 10, 15, 0, 0, 0xA3, 0}, {0x51, 0x22, 8, 30, 0, 0, 0xA3, 0}};
        // Fills the last slot of each frame with the one-byte checksum of the bytes before it, so
        // the parser accepts the frames.
        for (int[] part : parts) part[7] = MeterCmdService.calculateOneByteCheckSum(part, 0, 6);
        // Parsing the three 0x22 frames must give the same clock as the single 0x23 reply.
        assertEquals(clock.toString(), MeterCmdService.parseRx22Cmd(parts[0], parts[1], parts[2]).toString());
        assertTrue(MeterManager.setMeterUnit(conn, 1));
        assertTrue(detect(new StandInMeter(0x3261, 1, "0000000000003261")).setBPUnit(false));
    }

    @Test
    public void readsDateAndMealOfA0x84GlucoseFrame() {
        // 2021-10-15 08:30, 120 mg/dL, ambient 25, code 3, marked AC (before a meal)
        int[] frame = {0x51, 0x84, 0, 0, 15 | (10 & 7) << 5, 21 << 1 | 10 >> 3, 30, 8, 120, 0, 25, 3 | 1 << 6,
                0, 0, 0, 0, 0, 0, 0, 0, 0xA3, 0};
        int sum = 0;
        // Computes a 16-bit sum of bytes 4 to 19 read as little-endian pairs. The even bytes give
        // 79+30+120+25 = 254 and the odd bytes give (43+8+67)<<8 = 30208, for a total of 30462,
        // stored low then high as 254 and 118.
        for (int i = 4; i < 20; i++) sum += i % 2 == 0 ? frame[i] : frame[i] << 8;
        frame[2] = sum & 0xFF;
        frame[3] = sum >> 8 & 0xFF;
        // The trailing checksum is computed after the 16-bit sum is written, because it covers
        // bytes 2 and 3 as well.
        frame[21] = MeterCmdService.calculateOneByteCheckSum(frame, 0, 20);

        BloodGlucoseRecord record = MeterCmdService.parseRx84CmdToBloodGlucoseRec(User.User1, frame);
        assertEquals(120, record.getGlucoseValue());
        assertEquals(OCT_15_2021_0830, record.getMeasureTime());
        assertEquals(BloodGlucoseType.AC, record.getType());
    }

    @Test(expected = IllegalArgumentException.class)
    public void singleUserMeterRejectsSecondUser() {
        detect(new StandInMeter(0x4279, 1, "0000009012345678")).getStorageDataRecord(0, User.User2);
    }

    @Test
    public void framesEndWithSumOfTheirBytes() {
        // The checksum is the low byte of the sum of the bytes before it. Here 0x51+0x27+0xA3 =
        // 0x11B, giving 0x1B; with user 1 in the 0x25 frame the sum is 0x11A, giving 0x1A.
        assertArrayEquals(new int[] {0x51, 0x27, 0, 0, 0, 0, 0xA3, 0x1B}, MeterCmdService.createTx27Cmd());
        assertArrayEquals(new int[] {0x51, 0x25, 0, 0, 0, 1, 0xA3, 0x1A}, MeterCmdService.createTx25Cmd(0, User.User1));
    }

    @Test(expected = CheckSumErrException.class)
    public void replyWithBadChecksumIsRejected() {
        StandInMeter device = new StandInMeter(0x4279, 1, "0000009012345678");
        AbstractMeter meter = detect(device);
        // The reply is corrupted only after detection, so detection succeeds and the serial-number
        // read is the reply that fails its checksum.
        device.corruptNextReply();
        meter.getSerialNumberRecord();
    }
}
