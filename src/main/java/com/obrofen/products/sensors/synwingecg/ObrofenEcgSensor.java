/*
 * Connects an ECG sensor over Bluetooth LE and turns its GATT notifications into sensor data for a
 * SenserListener. The singleton descriptor recognises devices by an advertised service UUID and
 * makes one EcgReader per session. acceptsConnection looks up the service's characteristics and
 * publishes live counters, and start and stop bracket the session. In between, incoming
 * notifications are parsed by characteristic UUID, and the EcgSensorControl settings object writes
 * command frames to the control characteristic. The three blocking helpers post a GATT job and
 * park the caller on a small waiter object until the job's listener reports a result.
 */
package com.obrofen.products.sensors.synwingecg;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.obrofen.android.ble.BleConnection;
import com.obrofen.android.ble.GattNames;
import com.obrofen.android.ble.GattPayload;
import com.obrofen.android.ble.ScanRecord;
import com.obrofen.android.ble.callback.GattCallback;
import com.obrofen.android.ble.job.CharacteristicWrite;
import com.obrofen.android.ble.job.ConstantOperation;
import com.obrofen.android.ble.job.GattJob;
import com.obrofen.android.util.ByteUtils;
import com.obrofen.products.sensors.BaseSenserDriver;
import com.obrofen.products.sensors.BleSenserDescriptor;
import com.obrofen.products.sensors.ISenserData;
import com.obrofen.products.sensors.Sensor;
import com.obrofen.products.sensors.SenserDriver;
import com.obrofen.products.sensors.SenserFactory;
import com.obrofen.products.sensors.SenserFactoryRegistry;
import com.obrofen.products.sensors.SenserListener;
import com.obrofen.products.sensors.SenserSettings;
import com.obrofen.products.sensors.SenserTag;
import com.obrofen.products.sensors.SenserType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Descriptor for the ECG sensor type: it matches scan records, creates per-session EcgReader
 * drivers and holds the blocking write, read and notification helpers those drivers share.
 */
public class ObrofenEcgSensor extends BleSenserDescriptor {

    private static final String logTag = ObrofenEcgSensor.class.getSimpleName();
    private static final SenserType senserType = SenserType.OBROFEN_ECG;

    /**
     * Static fields initialise in textual order, so senserType is already set when this
     * constructor runs; moving INSTANCE above senserType would hand the registry lookup a null
     * type.
     */
    private static final ObrofenEcgSensor INSTANCE = new ObrofenEcgSensor();
    /**
     * configureService writes this value in place of a null group id, so the UUID serializer is
     * never passed null.
     */
    private static final UUID ZERO_UUID = new UUID(0, 0);

    private final SenserFactory sensorState;

    /**
     * Private so the only instance is INSTANCE; it fetches the registered factory for this sensor
     * type once, at class initialisation.
     */
    private ObrofenEcgSensor() {
        sensorState = SenserFactoryRegistry.getInstance().getFactory(senserType);
    }

    /**
     * Posts a write job with a WriteResultCallback bound to a fresh waiter, then blocks the
     * calling thread until the waiter reports done; it returns the waiter's success flag, or false
     * if the thread is interrupted while waiting.
     */
    private boolean writeCharacteristic(BleConnection connection, BluetoothGattCharacteristic characteristic, byte[] data) {
        BooleanWaiter waiter = new BooleanWaiter();
        GattJob job = connection.createWriteCharacteristicJob((GattCallback) null, (GattJob.Operation) new CharacteristicWrite(characteristic, data));
        job.setListener(new WriteResultCallback(this, waiter));
        connection.postJob(job);
        synchronized (waiter) {
            boolean success;
            try {
                // Looping on done, rather than waiting once, keeps spurious wakeups from ending
                // the wait early; the wait only ends when something sets done and calls notify on
                // this waiter.
                while (!waiter.done) {
                    waiter.wait();
                }
                success = waiter.success;
            } catch (InterruptedException e) {
                success = false;
            }
            return success;
        }
    }

    /**
     * Despite the write-style name, this posts a batched enable-notification job with the given
     * retry count and timeout, delivers notifications to listener and blocks until
     * NotifyResultCallback marks the waiter done; enableView uses it for confirmed enables.
     */
    private boolean writeCharacteristicTimed(BleConnection connection, GattCallback listener, BluetoothGattCharacteristic characteristic, int maxAttempts, long timeout) {
        BooleanWaiter waiter = new BooleanWaiter();
        GattJob job = connection.createBatchedEnableNotificationJob(listener, new ConstantOperation(characteristic), maxAttempts, timeout);
        job.setListener(new NotifyResultCallback(this, waiter));
        connection.postJob(job);
        synchronized (waiter) {
            boolean success;
            try {
                while (!waiter.done) {
                    waiter.wait();
                }
                success = waiter.success;
            } catch (InterruptedException e) {
                success = false;
            }
            return success;
        }
    }

    /**
     * Blocking read: it posts a read job whose CharacteristicReadCallback fills the waiter, then
     * waits for done and returns the bytes left in the waiter.
     */
    private byte[] readCharacteristic(BleConnection connection, BluetoothGattCharacteristic characteristic) {
        ByteArrayWaiter waiter = new ByteArrayWaiter();
        GattJob job = connection.createReadCharacteristicJob((GattCallback) null, (GattJob.Operation) new ConstantOperation(characteristic));
        job.setListener(new CharacteristicReadCallback(this, waiter));
        connection.postJob(job);
        synchronized (waiter) {
            // Starts as null so that an interrupted wait returns null, which getStatus treats the
            // same as a failed read.
            byte[] data = null;
            try {
                while (!waiter.done) {
                    waiter.wait();
                }
                data = waiter.data;
            } catch (InterruptedException e) {
            }
            return data;
        }
    }

    /**
     * Despite the name, this posts a disable-notification job and blocks until
     * ConfigResultCallback marks the waiter done; it backs enableView's confirmed disable path.
     */
    private boolean writeCharacteristicWait(BleConnection connection, BluetoothGattCharacteristic characteristic) {
        BooleanWaiter waiter = new BooleanWaiter();
        GattJob job = connection.createDisableNotificationJob(new ConstantOperation(characteristic));
        job.setListener(new ConfigResultCallback(this, waiter));
        connection.postJob(job);
        synchronized (waiter) {
            boolean success;
            try {
                while (!waiter.done) {
                    waiter.wait();
                }
                success = waiter.success;
            } catch (InterruptedException e) {
                success = false;
            }
            return success;
        }
    }

    public static ObrofenEcgSensor getInstance() {
        return INSTANCE;
    }

    /**
     * Delegates to newSession, so every handler is a new EcgReader with its own parsers and
     * counters.
     */
    @Override
    public SenserTag createHandler(Sensor sensor, SenserListener listener) {
        return newSession(sensor, listener);
    }

    @Override
    public boolean matchesAdvertisement(ScanRecord record) {
        // A device matches when its advertisement lists OBROFEN_SERVICE_B.
        return record.hasServiceUuid(GattNames.ServiceUuids.ECG_SERVICE);
    }

    @Override
    public SenserType getSenserType() {
        return senserType;
    }

    /**
     * The sensor must implement EcgConstants, because the cast fails with ClassCastException for
     * any other Sensor.
     */
    public SenserDriver newSession(Sensor sensor, SenserListener listener) {
        return new EcgReader((EcgConstants) sensor, listener);
    }

    /**
     * Per-connection driver. It owns the two stream parsers and the characteristic handles, and as
     * the GattCallback it receives every notification routed to it.
     */
    private class EcgReader extends BaseSenserDriver implements GattCallback {
        /**
         * Retry count and per-attempt timeout used when enableView turns on the data and record
         * notifications; the status stream gets neither.
         */
        private static final int MAX_ATTEMPTS = 4;
        private static final long TIMEOUT_MS = 250;
        private EcgPacketParser packetParser;
        private RecordStreamParser recordParser;
        private BleConnection connection;
        private BluetoothGattService service;
        private BluetoothGattCharacteristic controlCharacteristic, statusCharacteristic, recordCharacteristic, dataCharacteristic, configCharacteristic, rawCharacteristic;
        /**
         * These counters are handed by reference to the listener's config map in
         * acceptsConnection, so the listener reads live values and is not given copies.
         */
        private final AtomicInteger packetCount = new AtomicInteger(0);
        private final AtomicInteger byteCount = new AtomicInteger(0);
        private final AtomicInteger sampleCount = new AtomicInteger(0);
        private final AtomicInteger errorCount = new AtomicInteger(0);
        private final AtomicInteger errorBytes = new AtomicInteger(0);
        private final AtomicInteger lastValue = new AtomicInteger(0);
        /**
         * Built once per reader, so getSettings returns the same object for the whole session.
         */
        private final EcgSensor controller = new EcgSensorControl();

        private final EcgConstants sensor;
        private final SenserListener listener;


        EcgReader(EcgConstants sensor, SenserListener listener) {
            this.sensor = sensor;
            this.listener = listener;
        }

        // 12-bit value: high nibble of the first byte followed by the second byte
        private int decodeValue(byte[] buf) {
            // Example: buf = {0xA4, 0x3C}; 0xA4 sign-extends, but the 0x0F00 mask keeps only
            // 0x0A00, and OR with 0x3C gives 0x0A3C = 2620. Both buf[0] and buf[1] are read.
            int value = ((buf[0] << 4) & 0x0F00 | (buf[1] & 0xFF));
            return value;
        }

        @Override
        public SenserSettings getSettings() {
            return controller;
        }

        @Override
        public void onCharacteristicRead(BleConnection connection, BluetoothGattCharacteristic characteristic) {
            Log.d(logTag, "characteristicRead(): " + characteristic.getUuid());
        }

        /**
         * Dispatches on the notifying characteristic's UUID. AUTH and RECORD packets feed their
         * parsers, which are then drained; STATUS is parsed directly; DEBUG bytes are passed
         * through. A UUID that matches none of these is ignored and counted nowhere.
         */
        @Override
        public void onValueChanged(BleConnection connection, GattPayload payload) {
            UUID uuid = payload.getCharacteristic().getUuid();
            List<GattPayload.Packet> packets = payload.getRecords();
            // ECG_AUTH is the characteristic acceptsConnection stored as dataCharacteristic, so
            // this branch handles the main sample stream.
            if (GattNames.CharacteristicUuids.ECG_AUTH.equals(uuid)) {
                for (GattPayload.Packet p : packets) {
                    byte[] buf = p.getBytes();
                    byteCount.addAndGet(buf.length);
                    try {
                        // Only packets whose low nibble is 4 update lastValue; the packet still
                        // goes to the parser either way.
                        if ((buf[0] & 0x0F) == 4) {
                            int value = decodeValue(buf);
                            lastValue.set(value);
                        }
                        // A parse failure skips the packetCount increment below, so packetCount
                        // counts only successfully parsed packets while byteCount counts every
                        // byte received.
                        int count = packetParser.parse(buf);
                        if (count > 0) {
                            sampleCount.addAndGet(count);
                        }
                        packetCount.incrementAndGet();
                    } catch (EcgException e) {
                        errorCount.incrementAndGet();
                        errorBytes.addAndGet(buf.length);
                        Log.e(logTag, e.getMessage(), e);
                        Log.d(logTag, "Data packet=[" + ByteUtils.toHexString(buf) + "]");
                    }
                }
                // Drains every block the parser has finished, including blocks completed by
                // earlier notifications, and sends them in one listener call; nothing is sent when
                // no block is ready.
                List<ISenserData> list = new ArrayList<ISenserData>(packets.size());
                EcgSenserData senserData;
                while ((senserData = packetParser.poll()) != null) {
                    list.add(senserData);
                }
                if (!list.isEmpty()) {
                    ISenserData[] array = list.toArray(new ISenserData[list.size()]);
                    listener.onSenserData(sensor, array);
                }
            } else if (GattNames.CharacteristicUuids.ECG_RECORD.equals(uuid)) {
                // Same flow as the sample stream, but through the record parser's onPacket and
                // pollBlock.
                for (GattPayload.Packet p : packets) {
                    byte[] buf = p.getBytes();
                    byteCount.addAndGet(buf.length);
                    try {
                        int count = recordParser.onPacket(buf);
                        if (count > 0) {
                            sampleCount.addAndGet(count);
                        }
                        packetCount.incrementAndGet();
                    } catch (EcgException e) {
                        errorCount.incrementAndGet();
                        errorBytes.addAndGet(buf.length);
                        Log.e(logTag, e.getMessage(), e);
                        Log.d(logTag, "Record packet=[" + ByteUtils.toHexString(buf) + "]");
                    }
                }
                List<ISenserData> list = new ArrayList<ISenserData>(packets.size());
                EcgSenserData senserData;
                while ((senserData = recordParser.pollBlock()) != null) {
                    list.add(senserData);
                }
                if (!list.isEmpty()) {
                    ISenserData[] array = list.toArray(new ISenserData[list.size()]);
                    listener.onSenserData(sensor, array);
                }
            } else if (GattNames.CharacteristicUuids.ECG_STATUS.equals(uuid)) {
                // Only the newest packet in the payload is parsed, so earlier status packets in
                // the same payload are neither delivered nor added to byteCount.
                if (!packets.isEmpty()) {
                    // just pick the last status packet
                    GattPayload.Packet p = packets.get(packets.size() - 1);
                    byte[] buf = p.getBytes();
                    byteCount.addAndGet(buf.length);
                    try {
                        EcgStatus status = EcgStatus.parse(buf);
                        EcgSenserData senserData = new EcgSenserData(16, status);
                        listener.onSenserData(sensor, new ISenserData[]{senserData});
                        // This catch is wider than the others: any Exception from EcgStatus.parse
                        // is counted as an error rather than escaping the callback.
                        packetCount.incrementAndGet();
                    } catch (Exception e) {
                        errorCount.incrementAndGet();
                        errorBytes.addAndGet(buf.length);
                        Log.e(logTag, e.getMessage(), e);
                        Log.d(logTag, "Status packet=[" + ByteUtils.toHexString(buf) + "]");
                    }
                }
            } else if (GattNames.CharacteristicUuids.ECG_DEBUG.equals(uuid)) {
                // Debug packets are not parsed and never touch packetCount or the error counters.
                List<ISenserData> list = new ArrayList<ISenserData>(packets.size());
                for (GattPayload.Packet p : packets) {
                    byte[] buf = p.getBytes();
                    byteCount.addAndGet(buf.length);
                    // The copy gives the listener its own array, separate from the packet's
                    // buffer.
                    EcgSenserData senserData = new EcgSenserData(255, Arrays.copyOf(buf, buf.length));
                    list.add(senserData);
                }
                if (!list.isEmpty()) {
                    ISenserData[] array = list.toArray(new ISenserData[list.size()]);
                    listener.onSenserData(sensor, array);
                }
            }
        }

        /**
         * Must run before start and before any notification arrives, because it creates the
         * parsers that onValueChanged uses and stores the connection that every control method
         * checks.
         */
        @Override
        public boolean acceptsConnection(BleConnection connection) {
            Log.d(logTag, "init()");

            // New parsers are made on each call, so a new connection starts parsing with no
            // leftover state from an earlier one.
            packetParser = new EcgPacketParser();
            recordParser = new RecordStreamParser();

            boolean accept = false;

            // The connection is stored even when the device is rejected, so the control methods'
            // connection checks can still pass afterwards.
            this.connection = connection;
            service = connection.getService(GattNames.ServiceUuids.ECG_SERVICE);
            if (service != null) {
                controlCharacteristic = service.getCharacteristic(GattNames.CharacteristicUuids.ECG_CTRL);
                if (controlCharacteristic != null) {
                    // The field names differ from the UUID names: configCharacteristic holds
                    // ECG_DATA and dataCharacteristic holds ECG_AUTH.
                    configCharacteristic = service.getCharacteristic(GattNames.CharacteristicUuids.ECG_DATA);
                    if (configCharacteristic != null) {
                        dataCharacteristic = service.getCharacteristic(GattNames.CharacteristicUuids.ECG_AUTH);
                        if (dataCharacteristic != null) {
                            recordCharacteristic = service.getCharacteristic(GattNames.CharacteristicUuids.ECG_RECORD);
                            if (recordCharacteristic != null) {
                                statusCharacteristic = service.getCharacteristic(GattNames.CharacteristicUuids.ECG_STATUS);
                                if (statusCharacteristic != null) {
                                    rawCharacteristic = service.getCharacteristic(GattNames.CharacteristicUuids.ECG_DEBUG);
                                    // Accepting requires the control, OBROFEN_ECG_DATA,
                                    // OBROFEN_ECG_AUTH, record and status characteristics; the
                                    // debug characteristic is optional. On rejection, any
                                    // characteristics found before the missing one stay assigned.
                                    accept = true;
                                    // Keys 1 to 5 and 100 map to the counter objects themselves,
                                    // so the listener's map sees every later update.
                                    Map<Integer, Object> map = listener.getConfig();
                                    map.put(1, packetCount);
                                    map.put(2, byteCount);
                                    map.put(3, sampleCount);
                                    map.put(4, errorCount);
                                    map.put(5, errorBytes);
                                    map.put(100, lastValue);
                                }
                            }
                        }
                    }
                }
            }
            return accept;
        }

        /**
         * Forwards the raw bytes to the control characteristic without waiting for the write
         * result and always reports acceptance.
         */
        @Override
        public boolean acceptsPacket(byte[] packet) {
            connection.writeCharacteristic(controlCharacteristic, packet, null);
            return true;
        }

        /**
         * Only the optional debug notifications are switched on here; the data, record and status
         * streams are enabled separately through the settings object's enableView.
         */
        @Override
        public void start() {
            Log.d(logTag, "startReadingSensorData()");

            // Without the data characteristic, the sensor is neither enabled nor reported as
            // started.
            if (dataCharacteristic == null) {
                Log.e(logTag, "startReadingSensorData(): No DATA characteristic found");
            } else {
                if (rawCharacteristic != null) {
                    // enable debug notifications
                    connection.enableNotification(rawCharacteristic, this);
                }

                // Asks the connection to poll signal strength every 3000 ms for the rest of the
                // session.
                connection.setRssiPollInterval(3000L);

                sensor.setEnabled(true);
                listener.onSenserStarted(sensor);
            }
        }

        @Override
        public void onCharacteristicWritten(BleConnection connection, BluetoothGattCharacteristic characteristic) {
            Log.d(logTag, "characteristicWritten(): " + characteristic.getUuid());
        }

        /**
         * Turns off every stream's notifications first, then sends the same opcode-6 frame that
         * setMode builds, with 255 as the mode, and reports the sensor stopped.
         */
        @Override
        public void stop() {
            Log.d(logTag, "stopReadingSensorData()");

            connection.disableNotification(dataCharacteristic);
            connection.disableNotification(recordCharacteristic);
            connection.disableNotification(statusCharacteristic);
            if (rawCharacteristic != null) {
                connection.disableNotification(rawCharacteristic);
            }

            byte[] tmp = ByteUtils.intToLittleEndianBytes(255);
            byte[] stream = new byte[]{6, tmp[0], tmp[1]};
            connection.writeCharacteristic(controlCharacteristic, stream, null);

            sensor.setEnabled(false);
            listener.onSenserStopped(sensor);
        }

        @Override
        public void onNotificationEnabled(BleConnection connection, BluetoothGattCharacteristic characteristic) {
            Log.d(logTag, "notificationEnabled()");
        }

        @Override
        public void onNotificationDisabled(BleConnection connection, BluetoothGattCharacteristic characteristic) {
            Log.d(logTag, "notificationDisabled()");
        }

        /**
         * Each method checks that the connection exists, is connected and has discovered services,
         * and that the needed characteristic exists; otherwise it does nothing and returns null or
         * false. Every command frame starts with an opcode byte: 1 configureService, 3 setTime, 4
         * stop, 5 enableViews, 6 setMode, 7 clearBuffers, 8 setLevel, 9 writeConfig.
         */
        private class EcgSensorControl implements EcgSensor {
            @Override
            public EcgStatus getStatus() {
                EcgStatus status = null;
                if (connection != null && connection.isConnected() && connection.isServicesDiscovered()) {
                    if (statusCharacteristic != null) {
                        // Blocks the caller until the read job finishes; a null result, including
                        // one caused by an interrupt, leaves status null.
                        byte[] buf = readCharacteristic(connection, statusCharacteristic);
                        if (buf != null) {
                            status = EcgStatus.parse(buf);
                        }
                    }
                }
                return status;
            }

            /**
             * Sends a three-byte frame: opcode 6 followed by the first two bytes of the mode's
             * little-endian conversion. Mode bits above those two bytes are not sent.
             */
            @Override
            public void setMode(int mode) {
                if (connection != null && connection.isConnected() && connection.isServicesDiscovered()) {
                    if (controlCharacteristic != null) {
                        byte[] tmp = ByteUtils.intToLittleEndianBytes(mode);
                        byte[] stream = new byte[]{6, tmp[0], tmp[1]};
                        connection.writeCharacteristic(controlCharacteristic, stream, null);
                    }
                }
            }

            /**
             * Builds an 11-byte frame: opcode, then mode and capture each cut to one byte, then
             * vref and vin as little-endian ints.
             */
            @Override
            public void writeConfig(int mode, int capture, int vref, int vin) {
                if (connection != null && connection.isConnected() && connection.isServicesDiscovered()) {
                    if (controlCharacteristic != null) {
                        byte[] cfgData = new byte[11];
                        cfgData[0] = 9;
                        cfgData[1] = (byte) mode;
                        cfgData[2] = (byte) capture;
                        // Offsets 3 and 7 leave four bytes for each int, which fills the 11-byte
                        // frame exactly.
                        ByteUtils.writeLittleEndianInt(vref, cfgData, 3);
                        ByteUtils.writeLittleEndianInt(vin, cfgData, 7);
                        connection.writeCharacteristic(controlCharacteristic, cfgData, null);
                    }
                }
            }

            /**
             * Opcode 5 plus two bytes of capture; offsets decides the frame size.
             */
            @Override
            public void enableViews(int capture, ViewOffsets offsets) {
                if (connection != null && connection.isConnected() && connection.isServicesDiscovered()) {
                    if (controlCharacteristic != null) {
                        byte[] packet;

                        byte[] tmp = ByteUtils.intToLittleEndianBytes(capture);
                        // With no offsets the frame is 3 bytes; otherwise it is 20 bytes, and
                        // offsets writes into it from index 3, leaving 17 bytes for it.
                        if (offsets == null) {
                            packet = new byte[]{5, tmp[0], tmp[1]};
                        } else {
                            packet = new byte[20];
                            packet[0] = 5;
                            packet[1] = tmp[0];
                            packet[2] = tmp[1];
                            offsets.writeTo(packet, 3);
                        }
                        connection.writeCharacteristic(controlCharacteristic, packet, null);
                    }
                }
            }

            /**
             * time is in milliseconds; the frame is opcode 3 plus a four-byte seconds count.
             */
            @Override
            public void setTime(long time) {
                if (connection != null && connection.isConnected() && connection.isServicesDiscovered()) {
                    if (controlCharacteristic != null) {
                        // Seconds since EcgConstants.TIME_BASE, with integer division truncating.
                        // For example, time = TIME_BASE + 90500 gives 90.
                        int timeInSeconds = (int) ((time - EcgConstants.TIME_BASE) / 1000);
                        byte[] startTime = new byte[5];
                        startTime[0] = 3;
                        ByteUtils.writeLittleEndianInt(timeInSeconds, startTime, 1);
                        connection.writeCharacteristic(controlCharacteristic, startTime, null);
                    }
                }
            }

            /**
             * Builds a 20-byte frame: opcode 1, the 16-byte group UUID at indices 1 to 16, then a
             * packed id byte and the left and right values each cut to one byte.
             */
            @Override
            public void configureService(UUID groupId, int orderId, int sensorId, int left, int right) {
                if (connection != null && connection.isConnected() && connection.isServicesDiscovered()) {
                    if (controlCharacteristic != null) {
                        // Inside this method, sensor is the frame array and hides the reader's
                        // sensor field.
                        byte[] sensor = new byte[20];
                        sensor[0] = 1;
                        ByteUtils.writeUuidBigEndian((groupId == null) ? ZERO_UUID : groupId, sensor, 1);
                        // sensorId is shifted into the upper bits and orderId takes bit 0. For
                        // example, sensorId 3 and orderId 1 give 7. orderId must be 0 or 1, or it
                        // overlaps sensorId's bits.
                        sensor[17] = (byte) ((sensorId << 1) | orderId);
                        sensor[18] = (byte) left;
                        sensor[19] = (byte) right;
                        connection.writeCharacteristic(controlCharacteristic, sensor, null);
                    }
                }
            }

            /**
             * stream picks the characteristic, swap true enables and false disables, and confirm
             * chooses between fire-and-forget and blocking until the job reports back.
             */
            @Override
            public boolean enableView(int stream, boolean swap, boolean confirm) {
                boolean success = false;
                if (connection != null && connection.isConnected() && connection.isServicesDiscovered()) {
                    BluetoothGattCharacteristic characteristic;
                    int attempts = 0;
                    long timeout = 0;
                    // 0 selects the AUTH data stream, 1 the record stream and 2 the status stream.
                    // Any other value leaves characteristic null, so the method returns false.
                    switch (stream) {
                        case 0:
                            characteristic = dataCharacteristic;
                            attempts = MAX_ATTEMPTS;
                            timeout = TIMEOUT_MS;
                            break;
                        case 1:
                            characteristic = recordCharacteristic;
                            attempts = MAX_ATTEMPTS;
                            timeout = TIMEOUT_MS;
                            break;
                        // The status stream keeps attempts and timeout at 0.
                        case 2:
                            characteristic = statusCharacteristic;
                            break;
                        default:
                            characteristic = null;
                    }

                    if (characteristic == null) {
                        success = false;
                    } else {
                        // Without confirm, success is true as soon as the request is issued; it
                        // says nothing about whether the device applied it.
                        if (!confirm) {
                            if (swap) {
                                connection.enableNotificationWithRetry(characteristic, null, attempts, timeout);
                            } else {
                                connection.disableNotification(characteristic);
                            }
                            success = true;
                        } else {
                            // The confirmed enable registers EcgReader.this as the notification
                            // listener, so the data flows into onValueChanged; both confirmed
                            // paths block the calling thread.
                            if (swap) {
                                success = writeCharacteristicTimed(connection, EcgReader.this, characteristic, attempts, timeout);
                            } else {
                                success = writeCharacteristicWait(connection, characteristic);
                            }
                        }
                    }
                }
                return success;
            }

            /**
             * Sends the single-byte opcode-4 frame. With confirm, the caller blocks in
             * writeCharacteristic and gets the write result; without it, the result is true once
             * the write is issued.
             */
            @Override
            public boolean stop(boolean confirm) {
                boolean success = false;
                if (connection != null && connection.isConnected() && connection.isServicesDiscovered()) {
                    if (controlCharacteristic != null) {
                        byte[] dataRequest = new byte[]{4};
                        if (!confirm) {
                            connection.writeCharacteristic(controlCharacteristic, dataRequest, null);
                            success = true;
                        } else {
                            success = writeCharacteristic(connection, controlCharacteristic, dataRequest);
                        }
                    }
                }
                return success;
            }

            /**
             * Single-byte opcode-7 frame, sent without waiting for the write result.
             */
            @Override
            public void clearBuffers() {
                if (connection != null && connection.isConnected() && connection.isServicesDiscovered()) {
                    if (controlCharacteristic != null) {
                        byte[] dataRequest = new byte[]{7};
                        connection.writeCharacteristic(controlCharacteristic, dataRequest, null);
                    }
                }
            }

            /**
             * Two-byte frame: opcode 8 and state cut to one byte.
             */
            @Override
            public void setLevel(int state) {
                if (connection != null && connection.isConnected() && connection.isServicesDiscovered()) {
                    if (controlCharacteristic != null) {
                        byte[] cmd = new byte[]{8, (byte) state};
                        connection.writeCharacteristic(controlCharacteristic, cmd, null);
                    }
                }
            }
        }
    }


    /**
     * Monitor and result slot for one blocking GATT call. The fields are package-visible so the
     * job listeners can set success before done, and the private constructor limits creation to
     * the enclosing class.
     */
    static class BooleanWaiter {
        boolean done = false;

        boolean success = false;

        private BooleanWaiter() {
        }
    }

    /**
     * The same hand-off as BooleanWaiter, for a read. data stays null unless the read listener
     * fills it before setting done.
     */
    static class ByteArrayWaiter {
        boolean done = false;

        byte[] data = null;

        private ByteArrayWaiter() {
        }
    }

}
