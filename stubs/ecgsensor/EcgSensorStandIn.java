/*
 * Stand-in for the Obrofen ECG sensor (the wearable device the SDK talks to over BLE). It is the
 * device side of the protocol the SDK's code implies: it advertises the ECG service, serves the
 * ECG service (CTRL commands in; DATA, AUTH data stream, RECORD, STATUS, DEBUG), Device
 * Information and Battery, obeys the control commands (01 start session with user data,
 * 03 time sync, 04 stop, 05/06 views, 07 clear, 08 level, 09 config) and sends its measurements
 * as notifications in the packet formats EcgPacketParser decodes (multi-byte fields lowest byte
 * first). It only uses Android's GATT classes: whoever links it to a BluetoothGatt calls
 * onWrite/onDescriptorWrite and gives it the host callback that notifications go to.
 */
package ecgsensor;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps the device state (measuring flag, session start, clock, view mask, user data) under this
 * object's lock, and rebuilds the STATUS value from that state after each control write it
 * accepts. A value given to notify is always stored on its characteristic. It reaches hosts only
 * after a CCC write with bit 0 or 1 set has switched that characteristic on. notify copies the
 * host lists while holding the lock, then calls onCharacteristicChanged outside it. Each callback
 * is paired by position with the BluetoothGatt handed to connected alongside it.
 */
public class EcgSensorStandIn {
    public static final UUID ECG_SERVICE = UUID.fromString("8E9222B8-0FFD-4F30-83DF-79D9BD168266");
    public static final UUID CTRL = UUID.fromString("8E9222B9-0FFD-4F30-83DF-79D9BD168266");
    public static final UUID DATA = UUID.fromString("8E9222BA-0FFD-4F30-83DF-79D9BD168266");
    public static final UUID STREAM = UUID.fromString("8E9222BB-0FFD-4F30-83DF-79D9BD168266");
    public static final UUID RECORD = UUID.fromString("8E9222BC-0FFD-4F30-83DF-79D9BD168266");
    public static final UUID STATUS = UUID.fromString("8E9222BD-0FFD-4F30-83DF-79D9BD168266");
    public static final UUID DEBUG = UUID.fromString("8E92FFFF-0FFD-4F30-83DF-79D9BD168266");
    private static final UUID DIS = uuid16(0x180A);
    private static final UUID BATTERY = uuid16(0x180F);
    private static final UUID BATTERY_LEVEL = uuid16(0x2A19);
    private static final UUID CCC = uuid16(0x2902);

    private final String name;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Set<UUID> notifying = new HashSet<>();
    private final List<byte[]> commands = new ArrayList<>();
    private final List<BluetoothGatt> gatts = new ArrayList<>();
    private final List<BluetoothGattCallback> hosts = new ArrayList<>();

    private boolean measuring;
    private boolean pendingStart;
    private int sessionStartSeconds;
    private int clockSeconds;
    private int views;
    private byte[] userData;
    private int battery;

    public EcgSensorStandIn(String name, String manufacturer, String model, String hardwareRev,
                            String firmwareRev, int battery) {
        this.name = name;
        this.battery = battery;
        BluetoothGattService ecg = new BluetoothGattService(ECG_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ecg.addCharacteristic(ch(CTRL, BluetoothGattCharacteristic.PROPERTY_WRITE, null));
        ecg.addCharacteristic(ch(DATA, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ, new byte[0]));
        for (UUID u : new UUID[]{STREAM, RECORD, DEBUG}) {
            ecg.addCharacteristic(ch(u, BluetoothGattCharacteristic.PROPERTY_NOTIFY, null));
        }
        ecg.addCharacteristic(ch(STATUS, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, status()));
        services.add(ecg);
        BluetoothGattService dis = new BluetoothGattService(DIS, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        dis.addCharacteristic(ch(uuid16(0x2A29), BluetoothGattCharacteristic.PROPERTY_READ, text(manufacturer)));
        dis.addCharacteristic(ch(uuid16(0x2A24), BluetoothGattCharacteristic.PROPERTY_READ, text(model)));
        dis.addCharacteristic(ch(uuid16(0x2A27), BluetoothGattCharacteristic.PROPERTY_READ, text(hardwareRev)));
        dis.addCharacteristic(ch(uuid16(0x2A26), BluetoothGattCharacteristic.PROPERTY_READ, text(firmwareRev)));
        services.add(dis);
        BluetoothGattService bat = new BluetoothGattService(BATTERY, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        bat.addCharacteristic(ch(BATTERY_LEVEL, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, new byte[]{(byte) battery}));
        services.add(bat);
    }

    public List<BluetoothGattService> getServices() {
        return services;
    }

    /** Advertising data: flags, the complete list of 128-bit services (the ECG service), the name. */
    public byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(17);
        out.write(0x07);
        ByteBuffer u = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        u.putLong(ECG_SERVICE.getLeastSignificantBits()).putLong(ECG_SERVICE.getMostSignificantBits());
        out.write(u.array(), 0, 16);
        byte[] n = text(name);
        out.write(n.length + 1);
        out.write(0x09);
        out.write(n, 0, n.length);
        return Arrays.copyOf(out.toByteArray(), 62);
    }

    /** A host connected: notifications go to its callback (and to any other connected client). */
    public synchronized void connected(BluetoothGatt gatt, BluetoothGattCallback host) {
        gatts.add(gatt);
        hosts.add(host);
    }

    /** The host wrote a client configuration descriptor: notifications on or off. */
    public synchronized void onDescriptorWrite(BluetoothGattDescriptor descriptor) {
        if (!CCC.equals(descriptor.getUuid())) return;
        byte[] v = descriptor.getValue();
        UUID ch = descriptor.getCharacteristic().getUuid();
        if (v != null && v.length > 0 && (v[0] & 0x03) != 0) notifying.add(ch);
        else notifying.remove(ch);
    }

    /** The host wrote a characteristic; control commands change the device state. */
    public synchronized void onWrite(BluetoothGattCharacteristic c, byte[] v) {
        if (!CTRL.equals(c.getUuid()) || v == null || v.length == 0) return;
        commands.add(v.clone());
        switch (v[0]) {
            case 1: // start a session; user data follows, the time sync sets its start
                if (v.length != 20) return;
                userData = Arrays.copyOfRange(v, 1, 20);
                measuring = true;
                pendingStart = true;
                sessionStartSeconds = clockSeconds;
                break;
            case 3: // time sync: seconds since the device epoch
                if (v.length != 5) return;
                clockSeconds = le(v, 1, 4);
                if (pendingStart) {
                    sessionStartSeconds = clockSeconds;
                    pendingStart = false;
                }
                break;
            case 4: // stop the session
                measuring = false;
                break;
            case 5: // enable views (mask)
                if (v.length >= 3) views |= le(v, 1, 2);
                break;
            case 6: // disable views (mask)
                if (v.length >= 3) views &= ~le(v, 1, 2);
                break;
            default: // 7 clear buffers, 8 level, 9 config: nothing observable here
                return;
        }
        notifyStatus();
    }

    public synchronized List<byte[]> commands() {
        return new ArrayList<>(commands);
    }

    public synchronized boolean isMeasuring() {
        return measuring;
    }

    public synchronized byte[] userData() {
        return userData;
    }

    /** Status: flags (1 measuring), session start seconds, enabled views. */
    private byte[] status() {
        return ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) (measuring ? 1 : 0)).putInt(measuring ? sessionStartSeconds : 0)
                .putShort((short) views).array();
    }

    private void notifyStatus() {
        notify(STATUS, status());
    }

    /** R peaks found at these sample indexes (RPK packet). */
    public void beats(int... sampleIndexes) {
        ByteBuffer b = le(1 + 4 * sampleIndexes.length).put((byte) 0x00);
        for (int i : sampleIndexes) b.putInt(i);
        notify(STREAM, b.array());
    }

    /** Respiration rate at a sample index (RSP packet). */
    public void respiration(int sampleIndex, float rate) {
        notify(STREAM, le(9).put((byte) 0x06).putInt(sampleIndex).putFloat(rate).array());
    }

    /** Activity kind and energy (ACT packet, 14-byte form; energy per minute / 60). */
    public void activity(int secondsIntoSession, int kind, float energyPerMinute, float vector) {
        notify(STREAM, le(14).put((byte) 0x03).put((byte) (kind - 1)).putInt(secondsIntoSession)
                .putFloat(energyPerMinute / 60f).putFloat(vector).array());
    }

    /** Sends raw bytes on the data stream (as a faulty device would). */
    public void raw(byte[] packet) {
        notify(STREAM, packet);
    }

    public void batteryLevel(int level) {
        battery = level;
        notify(BATTERY_LEVEL, new byte[]{(byte) level});
    }

    private void notify(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic c = find(uuid);
        List<BluetoothGattCallback> cbs;
        List<BluetoothGatt> gs;
        synchronized (this) {
            c.setValue(value);
            if (!notifying.contains(uuid)) return;
            cbs = new ArrayList<>(hosts);
            gs = new ArrayList<>(gatts);
        }
        for (int i = 0; i < cbs.size(); i++) {
            cbs.get(i).onCharacteristicChanged(gs.get(i), c, value);
        }
    }

    private BluetoothGattCharacteristic find(UUID uuid) {
        for (BluetoothGattService s : services) {
            BluetoothGattCharacteristic c = s.getCharacteristic(uuid);
            if (c != null) return c;
        }
        throw new IllegalArgumentException("no characteristic " + uuid);
    }

    private static BluetoothGattCharacteristic ch(UUID uuid, int props, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, props,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((props & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        }
        if (value != null) c.setValue(value);
        return c;
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static int le(byte[] b, int start, int len) {
        int v = 0;
        for (int i = start + len - 1; i >= start; i--) v = (v << 8) | (b[i] & 0xFF);
        return v;
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static UUID uuid16(int n) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", n));
    }
}
