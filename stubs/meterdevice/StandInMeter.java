// Stand-in for a Bluetooth LE meter device (blood glucose or blood pressure meter) that speaks the
// 8-byte command frames of the PCLink meter library: start code 0x51, command, D2..D5, end code
// 0xA3, checksum = sum of the bytes before it. It keeps a model, a serial number, a clock, a unit, its settings
// and stored readings, and answers through one GATT service (a write characteristic for commands, a notify
// characteristic for replies). Tests put it on the air below AndroidBluetoothConnection through
// Robolectric's Bluetooth shadows: getService() is the discoverable service and attach() wraps the
// GATT callback so that writes reach the meter and its replies come back as notifications.
package meterdevice;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Each frame the host writes goes to answer() through the wrapping callback that attach returns,
 * after the host has seen its own write callback. answer checks the length and checksum, then
 * builds an 8-byte reply from the model code, the serial halves, the clock offset, the unit, the
 * settings and the stored readings. The reply goes back as onCharacteristicChanged only while
 * notifications are on. Switching them on pushes the newest reading's 0x25 and 0x26 frames as one
 * 16-byte value, or an all-zero 0x22 frame when no readings are stored. Readings, settings and the
 * corruption counter are guarded by this object's lock. The volatile notifying flag is cleared on
 * any connection state other than connected.
 */
public class StandInMeter {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final int START = 0x51;
    private static final int END = 0xA3;

    /** One stored reading: glucose (mg/dL) or blood pressure (mmHg, pulse). */
    private static final class Reading {
        final int user;
        final Date time;
        final boolean bloodPressure;
        final int[] values; // glucose: value, ambient, code, type; BP: sys, map, dia, pulse, arrhythmia

        Reading(int user, Date time, boolean bloodPressure, int... values) {
            this.user = user;
            this.time = time;
            this.bloodPressure = bloodPressure;
            this.values = values;
        }
    }

    private final int projectCode;
    private final int revision;
    private final int userType;
    private final long serialHigh;
    private final long serialLow;
    private int maskVersion = 1;
    private int firmwareVersion = 1;
    private Date buildDate = new Date(0);
    private long clockOffset; // the meter's clock, as an offset from this machine's
    private int unit; // as set by 0x74: 0..2
    private int settings = 0x13; // as read by 0x21 and written by 0x31: bit 2 is the pressure unit
    private final List<Reading> readings = new ArrayList<>();
    private int repliesToCorrupt;

    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notifyCharacteristic;
    private volatile boolean notifying;

    /**
     * @param projectCode  model as four hex digits, e.g. 0x4279 for a TD-4279 glucose meter
     * @param userType     0 or 1 single user, 2 two users, 4 four users
     * @param serialNumber 16 hex digits
     */
    public StandInMeter(int projectCode, int userType, String serialNumber) {
        this.projectCode = projectCode;
        this.revision = 1;
        this.userType = userType;
        this.serialHigh = Long.parseLong(serialNumber.substring(0, 8), 16);
        this.serialLow = Long.parseLong(serialNumber.substring(8), 16);

        service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCC_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notifyCharacteristic);
        service.addCharacteristic(write);
    }

    /** Mask version 3 makes a TD3140 blood pressure meter the V3 kind. */
    public StandInMeter setVersion(int maskVersion, int firmwareVersion, Date buildDate) {
        this.maskVersion = maskVersion;
        this.firmwareVersion = firmwareVersion;
        this.buildDate = buildDate;
        return this;
    }

    /** Sets the meter's clock, which runs on from the time given. */
    public StandInMeter setClock(Date now) {
        clockOffset = now.getTime() - System.currentTimeMillis();
        return this;
    }

    public synchronized void addGlucose(int user, Date time, int mgdl, int ambient, int code, int type) {
        readings.add(new Reading(user, time, false, mgdl, ambient, code, type));
    }

    public synchronized void addBloodPressure(int user, Date time, int systolic, int map, int diastolic, int pulse,
                                              boolean arrhythmia) {
        readings.add(new Reading(user, time, true, systolic, map, diastolic, pulse, arrhythmia ? 1 : 0));
    }

    /** The next reply leaves with a damaged data byte, as over a noisy link. */
    public synchronized void corruptNextReply() {
        repliesToCorrupt++;
    }

    public BluetoothGattService getService() {
        return service;
    }

    public BluetoothGattCharacteristic getNotifyCharacteristic() {
        return notifyCharacteristic;
    }

    /**
     * Answers one command frame.
     *
     * @return the reply frame, or null when the meter does not answer (bad checksum, unknown
     * command, power off)
     */
    public synchronized int[] answer(int[] tx) {
        if (tx.length != 8 || tx[7] != checksum(tx, 7)) {
            return null;
        }
        int[] reply;
        switch (tx[1]) {
            case 0x22: // wake up / project code
                reply = tx[2] == 0 ? frame(0x22, 0, 0, 0, 0)
                        : frame(0x22, 0, 0, projectCode & 0xFF, projectCode >> 8);
                break;
            case 0x24: // model
                reply = frame(0x24, projectCode & 0xFF, projectCode >> 8, revision, userType);
                break;
            case 0x27: // serial number, low half
                reply = frame(0x27, (int) serialLow & 0xFF, (int) (serialLow >> 8) & 0xFF,
                        (int) (serialLow >> 16) & 0xFF, (int) (serialLow >> 24) & 0xFF);
                break;
            case 0x28: // serial number, high half
                reply = frame(0x28, (int) serialHigh & 0xFF, (int) (serialHigh >> 8) & 0xFF,
                        (int) (serialHigh >> 16) & 0xFF, (int) (serialHigh >> 24) & 0xFF);
                break;
            case 0x29: { // versions and build date
                int[] d = packDate(buildDate);
                reply = frame(0x29, d[0], d[1], maskVersion, firmwareVersion);
                break;
            }
            case 0x2B: { // storage number and newest index of a user
                int count = readingsOf(tx[2]).size();
                int newest = Math.max(count - 1, 0);
                reply = frame(0x2B, count & 0xFF, count >> 8, newest & 0xFF, newest >> 8);
                break;
            }
            case 0x25:
            case 0x26: {
                List<Reading> list = readingsOf(tx[5]);
                int index = tx[2] + (tx[3] << 8);
                reply = index < list.size() ? readingFrame(tx[1], list.get(index)) : frame(tx[1], 0, 0, 0, 0);
                break;
            }
            case 0x23: { // the meter's clock, packed as a reading's 0x25 frame
                Date now = new Date(System.currentTimeMillis() + clockOffset);
                Calendar c = Calendar.getInstance();
                c.setTime(now);
                int[] d = packDate(now);
                reply = frame(0x23, d[0], d[1], c.get(Calendar.MINUTE), c.get(Calendar.HOUR_OF_DAY));
                break;
            }
            case 0x74: // unit set: the meter keeps it and answers with it
                unit = tx[4];
                reply = frame(0x74, 0, 0, unit, 0);
                break;
            case 0x21: // settings read
                reply = frame(0x21, settings, 0, 0, 0);
                break;
            case 0x31: // settings write: the meter keeps D2 and answers with it
                settings = tx[2];
                reply = frame(0x31, settings, 0, 0, 0);
                break;
            case 0x52: // clear memory of a user
                readings.removeAll(readingsOf(tx[2]));
                reply = frame(0x52, 0, 0, 0, 0);
                break;
            default: // 0x50 power off, and commands this meter lacks
                return null;
        }
        if (repliesToCorrupt > 0) {
            repliesToCorrupt--;
            reply[2] ^= 0x01;
        }
        return reply;
    }

    /** User 0 is the current user, who is user 1 on this meter. */
    private List<Reading> readingsOf(int user) {
        int u = Math.max(user, 1);
        List<Reading> list = new ArrayList<>();
        for (Reading r : readings) {
            if (r.user == u) {
                list.add(r);
            }
        }
        return list;
    }

    private int[] readingFrame(int cmd, Reading r) {
        int[] v = r.values;
        boolean v3 = maskVersion == 3;
        if (cmd == 0x25) {
            int[] d = packDate(r.time);
            Calendar c = Calendar.getInstance();
            c.setTime(r.time);
            int d4 = c.get(Calendar.MINUTE);
            int d5 = c.get(Calendar.HOUR_OF_DAY);
            if (r.bloodPressure) {
                d4 |= (v[4] == 1 ? 0x40 : 0) | (v3 ? 0 : 0x80);
                if (v3) {
                    d5 |= (r.user - 1) << 5;
                }
            }
            return frame(0x25, d[0], d[1], d4, d5);
        }
        if (r.bloodPressure) {
            return frame(0x26, v[0], v[1], v[2], v[3]);
        }
        return frame(0x26, v[0] & 0xFF, v[0] >> 8, v[1], (v[2] & 0x3F) | (v[3] << 6));
    }

    /** D2 = day | (month & 7) << 5, D3 = (year - 2000) << 1 | month >> 3. */
    private static int[] packDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int month = c.get(Calendar.MONTH) + 1;
        int year = Math.max(c.get(Calendar.YEAR) - 2000, 0);
        return new int[]{(c.get(Calendar.DAY_OF_MONTH) | (month & 7) << 5) & 0xFF, (year << 1 | month >> 3) & 0xFF};
    }

    private static int[] frame(int cmd, int d2, int d3, int d4, int d5) {
        int[] f = {START, cmd, d2, d3, d4, d5, END, 0};
        f[7] = checksum(f, 7);
        return f;
    }

    private static int checksum(int[] f, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += f[i];
        }
        return sum & 0xFF;
    }

    /**
     * Wraps the host's GATT callback: every event still reaches the host, a command written to the
     * meter is answered by a notification, and once notifications are switched on the meter pushes
     * its newest reading (its 0x25 and 0x26 frames), or a wake-up frame when it holds none.
     */
    public BluetoothGattCallback attach(final BluetoothGattCallback host) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState != android.bluetooth.BluetoothProfile.STATE_CONNECTED) {
                    notifying = false;
                }
                host.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                host.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                host.onDescriptorWrite(gatt, descriptor, status);
                notifying = descriptor.getUuid().equals(CCC_UUID)
                        && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (notifying) {
                    sendNotification(gatt, host, newestPush());
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                              int status) {
                host.onCharacteristicWrite(gatt, characteristic, status);
                byte[] value = characteristic.getValue();
                int[] tx = new int[value.length];
                for (int i = 0; i < value.length; i++) {
                    tx[i] = value[i] & 0xFF;
                }
                int[] reply = answer(tx);
                if (reply != null && notifying) {
                    sendNotification(gatt, host, reply);
                }
            }
        };
    }

    private synchronized int[] newestPush() {
        if (readings.isEmpty()) {
            return frame(0x22, 0, 0, 0, 0);
        }
        Reading r = readings.get(readings.size() - 1);
        int[] push = new int[16];
        System.arraycopy(readingFrame(0x25, r), 0, push, 0, 8);
        System.arraycopy(readingFrame(0x26, r), 0, push, 8, 8);
        return push;
    }

    private void sendNotification(BluetoothGatt gatt, BluetoothGattCallback host, int[] frame) {
        byte[] bytes = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            bytes[i] = (byte) frame[i];
        }
        notifyCharacteristic.setValue(bytes);
        host.onCharacteristicChanged(gatt, notifyCharacteristic, bytes);
    }
}
