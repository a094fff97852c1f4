package com.obrofen.android.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.obrofen.android.util.RingBuffer;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This class represents a single remote BLE device.
 */
public class BleDevice {
    /**
     * Logging identifier.
     */
    static final String TAG = BleDevice.class.getSimpleName();
    /**
     * Number of RSSI results to remember.
     */
    private static final int HISTORY_SIZE = 30;
    /**
     * Characteristics in the Device Information to read.
     */
    private static final UUID[] CHARACTERISTIC_UUIDS =
            {GattNames.CharacteristicUuids.MANUFACTURER_NAME,
            GattNames.CharacteristicUuids.MODEL_NUMBER,
            GattNames.CharacteristicUuids.SERIAL_NUMBER,
            GattNames.CharacteristicUuids.HARDWARE_REVISION,
            GattNames.CharacteristicUuids.FIRMWARE_REVISION,
            GattNames.CharacteristicUuids.SOFTWARE_REVISION,
            GattNames.CharacteristicUuids.REGULATORY_CERT_LIST,
            GattNames.CharacteristicUuids.SYSTEM_ID,
            GattNames.CharacteristicUuids.PNP_ID};

    /**
     * Application context.
     */
    private final Context context;
    /**
     * The Bluetooth device.
     */
    private final BluetoothDevice device;
    /**
     * A Handler for the UI thread.
     */
    private final Handler handler;
    /**
     * Manage listeners to this class.
     */
    final Set<com.obrofen.android.ble.callback.DeviceCallback> listeners = new CopyOnWriteArraySet<com.obrofen.android.ble.callback.DeviceCallback>();
    /** The active BLE connection. */
    BleConnection connection;
    /**
     * The last advertisement.
     */
    private ScanRecord lastAdvertisement = null;
    /**
     * Historical RSSI values.
     */
    private RingBuffer<IntLongPair> history = new RingBuffer<IntLongPair>(IntLongPair.class, HISTORY_SIZE);
    /**
     * The last read RSSI.
     */
    private Integer lastRssi = null;
    /**
     * The last read battery level.
     */
    Integer batteryLevel = null;
    /**
     * Last sequence number.
     */
    private int lastSeq;
    /** Sum of signal strengths for packet sequence. */
    private int signalStrength;
    /** Total sum of signal strengths. */
    private int signalTotal;
    /** Number of found/tested packets. */
    private int packetCount = 1;
    /** History of found packets in sequence. */
    private int packetHistory = 1;
    /** Number of consecutive packets received. */
    private int consecutiveHits = 0;
    /** Number of consecutive packets not received. */
    private int missCount = 0;
    /**
     * The time of last activity, connection state changes, or RSSI update.
     */
    long lastActivityTime;
    /** The device's vendor. */
    private final String vendor;

    /**
     * Construct a new BleDevice with a Bluetooth advertisement.
     *
     * @param context the application context.
     * @param device  the low-level device object.
     */
    public BleDevice(Context context, BluetoothDevice device, ScanRecord scanRecord, int rssi,
                     int seq, int count) {
        // Initial sequence number and signal count come from the first advertisement. A history
        // sample is added and the vendor resolved only when a scan record is given; otherwise the
        // vendor stays "Unknown".
        this.context = context;
        this.device = device;
        this.lastAdvertisement = scanRecord;
        this.lastRssi = rssi;
        // Bound to the main looper, so posted notifications run on the UI thread whatever thread
        // calls notifyDeviceReady.
        handler = new Handler(this.context.getMainLooper());
        String vendor = "Unknown";

        if (scanRecord != null) {
            // The first sample uses the advertisement's timestamp; later samples from updateRssi
            // use System.currentTimeMillis.
            history.add(new IntLongPair(rssi, scanRecord.getTimestamp()));
            vendor = DeviceRegistry.getInstance().resolveVendor(scanRecord);
        }

        lastSeq = seq;
        signalStrength = count;
        this.vendor = vendor;
    }

    /**
     * Perform read operations on all available Device Information Service characteristics.
     */
    final void discoverCharacteristics() {
        // Does nothing until connected and services are discovered, because characteristics can
        // only be looked up after discovery.
        if (isConnected()) {
            if (isReady()) {
                // Only query if we haven't already done so
                if (pendingCharacteristics == null) {
                    // A non-null set marks the query as started, so repeat calls issue no second
                    // round of reads. ConnectionListener.onConnected resets it to null, so each
                    // new connection reads again.
                    pendingCharacteristics = new HashSet<UUID>();
                    BluetoothGattService service = connection.getService(GattNames.ServiceUuids.DEVICE_INFORMATION_SERVICE);

                    if (service != null) {
                        for (UUID characteristicUui : CHARACTERISTIC_UUIDS) {
                            BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUui);

                            if (characteristic != null) {
                                // The UUID is added before its read is issued, so a read that
                                // completes at once still finds it in the set to remove.
                                pendingCharacteristics.add(characteristicUui);
                                connection.readCharacteristic(characteristic,
                                        deviceInfoListener);
                            }
                        }
                    }
                }

                // Empty when the service or every characteristic is absent, or when all reads have
                // already completed. In the last case a repeat call notifies listeners again.
                if (pendingCharacteristics.isEmpty()) {

                    // No Device Information characteristics pending; notify immediately
                   notifyDeviceReady();
                }
            }
        }
    }

    /**
     * Post a runnable to notify listeners that the device information is available.
     */
    final void notifyDeviceReady() {
        // Listeners are called later on the UI thread, not on the thread that finished the reads.
        handler.post(new NotifyListenersTask(this));
    }

    /** Last queried device information. */
    final DeviceInformation deviceInfo = new DeviceInformation();
    /** GATT callback for device info. */
    private final com.obrofen.android.ble.callback.GattCallback deviceInfoListener = new DeviceInfoListener(this);
    /** Characteristics that haven't been read yet. Empty set when all characteristics have been read. */
    Set<UUID> pendingCharacteristics = null;
    /**
     * The time this device was created (typically when it was detected).
     */
    private final long createdTime = System.currentTimeMillis();

    /**
     * Create a notification registration for a service to receive the battery level updates.
     *
     * @param connection the active connection.
     */
    void enableBatteryNotification(BleConnection connection) {
        if (isReady()) {
            BluetoothGattService service = connection.getService(GattNames.ServiceUuids.BATTERY_SERVICE);

            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(GattNames.CharacteristicUuids.BATTERY_LEVEL);

                if (characteristic != null) {
                    Log.d(TAG, "Enabling Battery Notification...");
                    // The read gives a level straight away; the notification delivers later
                    // changes. Both go to the same listener.
                    connection.readCharacteristic(characteristic, batteryListener);
                    connection.enableNotification(characteristic, batteryListener);
                }
            }
        }
    }

    /**
     * GATT callback for battery level information.
     */
    private final com.obrofen.android.ble.callback.GattCallback batteryListener =
            new BatteryListener(this);
    /**
     * GATT callback for connection state changes.
     */
    private final com.obrofen.android.ble.callback.ConnectionCallback connectionListener =
            new ConnectionListener(this);
    /**
     * GATT callback for RSSI updates.
     */
    final com.obrofen.android.ble.callback.RssiCallback rssiListener = new RssiListener(this);

    /**
     * Update the RSSI value and history.
     *
     * @param newRssi the current RSSI value.
     */
    void updateRssi(int newRssi) {
        // History is sized to HISTORY_SIZE (30) samples. lastActivityTime moves with every RSSI
        // update.
        lastRssi = newRssi;

        long now = System.currentTimeMillis();

        // Add sample to history
        IntLongPair sample = new IntLongPair(newRssi, now);
        history.add(sample);
        lastActivityTime = now;

        // While connected, listeners are registered directly on the connection for RSSI, so they
        // are not also called here.
        if (!isConnected()) {
            // Notify all listeners that the RSSI has been updated
            for (com.obrofen.android.ble.callback.DeviceCallback listener : listeners) {
                listener.onRssiUpdated(this, newRssi);
            }
        }
    }

    /**
     * Disconnect from the remote device.
     */
    public void disconnect() {
        // Only an established connection is closed; forceDisconnect also closes one that is still
        // connecting.
        if (isConnected()) {
            connection.disconnect();
        }
    }

    /**
     * Get the active connection to this device.
     *
     * @return the active connection to this device, or {@code null} if it is not connected.
     */
    public BleConnection getConnection() {
        return connection;
    }

    /**
     * Get the application context.
     */
    Context getContext() {
        return context;
    }

    void forceDisconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    void clearListeners() {
        listeners.clear();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    void recordMissedScan(int scanSeq) {
        onAdvertisement(scanSeq, 0, 0, null);
    }

    void notifyBondStateChanged(int state, int prevState) {
        for (com.obrofen.android.ble.callback.DeviceCallback listener :
                listeners) {
            listener.onBondStateChanged(this, state, prevState);
        }
    }

    /**
     * scanSeq is compared with lastSeq as a sequence number; count is added to the signal sums,
     * and a count of 0 means the packet was not received. A repeat of the current sequence only
     * adds to the sums and updates the RSSI and advertisement.
     */
    void onAdvertisement(int scanSeq, int count, int newRssi, ScanRecord scanRecord) {
        if (scanSeq == lastSeq) {
            signalStrength += count;
            signalTotal += count;

            updateRssi(newRssi);

            lastAdvertisement = scanRecord;
        } else {
            // Each new sequence shifts packetHistory left, so bit 0 is always the newest slot and
            // bits older than 32 sequences fall off. Example: history 0b1, lastSeq 7. With scanSeq 8
            // and count 3 the history becomes 0b11 and consecutiveHits rises. With scanSeq 10 and count 2
            // it becomes 0b111 and consecutiveHits resets because of the gap. With scanSeq 11 and count
            // 0 it becomes 0b1110 and missCount is 1.
            ++packetCount;
            packetHistory <<= 1;

            signalStrength = count;
            signalTotal += count;

            // A hit counts as consecutive only when scanSeq is exactly lastSeq + 1.
            if (count > 0 && scanSeq - lastSeq == 1) {
                ++consecutiveHits;
            } else {
                consecutiveHits = 0;
            }

            if (count > 0) {
                lastSeq = scanSeq;
                packetHistory |= 1;
                missCount = 0;

                updateRssi(newRssi);

                lastAdvertisement = scanRecord;
            } else {
                ++missCount;
            }
        }
    }

    /**
     * Make a connection to this device.
     */
    public void connect() {
        connect(null);
    }

    /**
     * Make a connection to this device.
     *
     * @param listener a callback listener to be invoked when the connection state changes.
     */
    public void connect(com.obrofen.android.ble.callback.ConnectionCallback listener) {
        if (!isConnected()) {
            // If a connection is in process, don't post a second callback
            if (connection == null || connection.getConnectionState() != BleConnection.State.CONNECTING) {
                connection = new BleConnection(this, connectionListener);

                if (listener != null) {
                    connection.addConnectionListener(listener);
                }

                // Each DeviceCallback is cast to ConnectionCallback, so a listener that does not
                // implement it throws ClassCastException here.
                for (com.obrofen.android.ble.callback.DeviceCallback deviceListener : listeners) {
                    connection.addConnectionListener((com.obrofen.android.ble.callback.ConnectionCallback)
                            deviceListener);
                }

                connection.connect();
            }
        }
    }

    /**
     * Add a listener for changes to {@link com.obrofen.android.ble.callback.DeviceCallback} state.
     *
     * @param listener the listener to add.
     */
    public void addListener(com.obrofen.android.ble.callback.DeviceCallback listener) {
        // Without a connection, the listener is attached when connect builds one, and for RSSI in
        // ConnectionListener.onServicesDiscovered.
        listeners.add(listener);

        if (connection != null) {
            connection.addConnectionListener(listener);
            connection.addRssiListener(listener);
        }
    }

    /**
     * Get the associated device MAC address.
     *
     * @return the associated device MAC address.
     */
    public String getAddress() {
        return device.getAddress();
    }

    /**
     * Remove a listener for changes to {@link com.obrofen.android.ble.callback.DeviceCallback} state.
     *
     * @param listener the listener to remove.
     */
    public void removeListener(com.obrofen.android.ble.callback.DeviceCallback listener) {
        listeners.remove(listener);

        if (connection != null) {
            connection.removeConnectionListener(listener);
            connection.removeRssiListener(listener);
        }
    }

    /**
     * Get the associated device name.
     *
     * @return the associated device name.
     */
    public String getName() {
        return device.getName();
    }

    /**
     * Get the associated device vendor.
     *
     * @return the associated device vendor.
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * Get the device model name.
     *
     * @return the device model name.
     */
    public String getModelName() {
        ManufacturerData data;

        // "Unknown" when there is no advertisement or it has no manufacturer data. A miss never
        // clears the stored advertisement.
        if (lastAdvertisement != null && ((data = lastAdvertisement.getManufacturerData()) != null)) {
            return data.getName();
        }

        return "Unknown";
    }

    /**
     * Get the time this device was created.
     *
     * @return the time this device was created.
     */
    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * Get whether the connected GATT server is ready to use.
     *
     * @return whether the connected GATT server is ready to use.
     */
    public boolean isReady() {
        return connection != null && connection.isServicesDiscovered();
    }

    /**
     * Returns a summary of whether the device appears to be present or not.
     *
     * @return the {@link ScanState} summarizing whether the device is detected.
     */
    public ScanState getScanState() {
        // Connection takes priority. More than 3 misses in a row reads as UNDETECTED, so a
        // missCount of 3 is still detected. 5 or more consecutive hits reads as reliable.
        return isConnected() ? ScanState.CONNECTED : missCount > 3 ? ScanState.UNDETECTED :
                consecutiveHits >= 5 ? ScanState.DETECTED_RELIABLE :
                        ScanState.DETECTED_UNRELIABLE;
    }

    /**
     * Returns the last read RSSI level.
     *
     * @return the last read RSSI level.
     */
    public Integer getRssi() {
        return lastRssi;
    }

    /**
     * Returns the recent RSSI history for this device.
     *
     * @return the recent RSSI history for this device.
     */
    public IntLongPair[] getRssiHistory() {
        return history.toArray();
    }

    /**
     * Returns the last read battery level for this device.
     *
     * @return the last read battery level for this device.
     */
    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Returns the bonded state of this device.
     *
     * @return {@code true} if the bonded state of this device is {@link BluetoothDevice#BOND_BONDED}, {@code false}
     * otherwise.
     */
    public boolean isBonded() {
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * Initiate bonding, by sending a {@code device.createBond()} message.
     */
    public void createBond() {
        if (!isBonded()) {
            try {
                // Called by reflection. Failures are logged and not rethrown. Does nothing when
                // already bonded.
                Method method = device.getClass().getMethod("createBond");
                method.invoke(device);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Remove bonding, by sending a {@code device.removeBond()} message.
     */
    public void removeBond() {
        if (isBonded()) {
            try {
                // Called by reflection. Failures are logged and not rethrown. Does nothing when
                // not bonded.
                Method method = device.getClass().getMethod("removeBond");
                method.invoke(device);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Returns the connection state of this device.
     *
     * @return the connection state of this device.
     */
    public boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    /**
     * Returns the connecting state of this device.
     *
     * @return the connecting state of this device.
     */
    public boolean isConnecting() {
        return connection != null && connection.getConnectionState() == BleConnection.State.CONNECTING;
    }

    /**
     * Returns the most recent advertisement.
     *
     * @return the most recent advertisement.
     */
    public ScanRecord getLastAdvertisement() {
        return lastAdvertisement;
    }

    /**
     * A count of the total number of packets seen.
     *
     * @return the total number of packets seen.
     */
    public int getPacketCount() {
        return packetCount;
    }

    /**
     * Bits representing the history of packets received.  A bit set to {@code 1} indicates the packet
     * was received; {@code 0} indicates it was not.  The LSB represents the most recent bit.
     *
     * @return the bits representing the history of recently received packets.
     */
    public int getPacketHistory() {
        return packetHistory;
    }

    /**
     * Last known sequence number.
     *
     * @return last known sequence number.
     */
    public int getLastSeq() {
        return lastSeq;
    }

    @Override
    public String toString() {
        return "BleDevice{" +
                "name=" + device.getName() +
                "mac=" + device.getAddress() +
                "vendor='" + vendor + '\'' +
                '}';
    }

    /**
     * Returns the sum of all signal strengths.
     *
     * @return the sum of all signal strengths.
     */
    public int getSignalTotal() {
        return signalTotal;
    }

    /**
     * Returns the sum of all signal strengths in the current sequence.
     *
     * @return the sum of all signal strengths in the current sequence.
     */
    public int getSignalStrength() {
        return signalStrength;
    }

    /**
     * Returns the consecutive number of packets received.
     *
     * @return the consecutive number of packets received.
     */
    public int getConsecutiveHits() {
        return consecutiveHits;
    }

    /**
     * Returns the number of missed packets.
     *
     * @return the number of missed packets.
     */
    public int getMissCount() {
        return missCount;
    }

    /**
     * Return the time of last activity, connection state change, or RSSI update.
     *
     * @return the time of last activity, connection state change, or RSSI update.
     */
    public long getLastActivityTime() {
        return lastActivityTime;
    }
}
