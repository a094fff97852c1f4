/*
 * Drives periodic Bluetooth LE scanning through a Handler. Each regular scan runs for a short
 * window, then stopScan merges the advertisements gathered per address into the shared
 * DeviceRegistry, marks registered devices not heard in that window as missed, and notifies the
 * registered ScanCallbacks. MSG_START and MSG_STOP messages chain the cycle, so every start
 * schedules the next one. A custom scan with its own filter and callback can take over the radio.
 * While it runs, customScan is set and scanning stays true, which blocks regular starts until
 * CustomScan.stop resumes them. start and stop gate the whole cycle through the started flag.
 */
package com.obrofen.android.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obrofen.android.ble.callback.ScanCallback;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Scanner implementation.
 */
class BleScanner implements Handler.Callback {

    static final String TAG = BleScanner.class.getSimpleName();


    /**
     * Message codes handled in handleMessage. MSG_START and MSG_STOP are always removed together
     * whenever the cycle is rescheduled or paused.
     */
    private static final int MSG_START = 1;
    private static final int MSG_STOP = 2;
    private static final int MSG_DEVICE_UPDATE = 3;

    /**
     * Used as the stop delay, so a default scan keeps the radio on for 600 ms. With SCAN_PERIOD_MS
     * as the restart delay, a default cycle scans from 0 to 600 ms and starts again at 6000 ms.
     */
    private static final long PAUSE_MS = 600L;

    private static final long SCAN_PERIOD_MS = 6000L;

    /**
     * True between start() and stop(). startScan does nothing while it is false, which ends the
     * cycle.
     */
    private boolean started = false;

    /**
     * True while any LE scan is active, regular or custom, so startScan refuses to start a second
     * one.
     */
    private boolean scanning = false;

    /**
     * While set, stopScan skips the per-device onDeviceFound calls. stopScan clears it at the end
     * of each window.
     */
    volatile boolean extended = false;

    final Context context;

    private final BleManager manager;

    private CustomScan customScan = null;

    private BluetoothAdapter adapter;

    final DeviceRegistry registry;

    final RecordFilter filter;

    // counting the number of scan invocations
    int scanCount = 0;

    // transient pool of devices discovered during scan
    final Map<String, DeviceEntry> devices = new ConcurrentSkipListMap<>();

    /**
     * Built with the Handler(Callback) constructor, so it binds to the Looper of the thread that
     * creates the scanner. Every scheduled start, stop and device update runs on that thread.
     */
    final Handler handler = new Handler(this);

    /**
     * Held in a set, so adding the same callback twice has no effect and addCallback returns
     * false.
     */
    private final Set<ScanCallback> callbacks = new HashSet<>();

    /**
     * Kept as one instance because stopLeScan must receive the same callback object that
     * startLeScan was given.
     */
    private final BluetoothAdapter.LeScanCallback leScanCallback;


    BleScanner(BleManager manager, RecordFilter filter) {
        this.leScanCallback = new RegularScanCallback(this);
        this.manager = manager;
        // The registry is a shared singleton, so devices registered here are visible to every user
        // of DeviceRegistry.
        this.registry = DeviceRegistry.getInstance();
        this.context = this.manager.getContext();
        this.adapter = this.manager.getBluetoothAdapter();
        this.filter = filter;
    }

    /**
     * timeout is the delay to the next MSG_START and pause is the delay to MSG_STOP, so pause is
     * how long this scan runs. The pool is cleared and scanCount raised before the radio starts,
     * so entries and sequence numbers belong to this window. If startLeScan fails, scanning still
     * stays true until MSG_STOP arrives.
     */
    private void startScan(long timeout, long pause) {
        if (! started || scanning || adapter == null)
            return;
        Log.d(TAG, "Start Scan");
        // schedule the next scan start and the stop of this scan
        handler.sendEmptyMessageDelayed(MSG_START, timeout);
        handler.sendEmptyMessageDelayed(MSG_STOP, pause);
        devices.clear();
        scanning = true;
        scanCount ++;
        if (adapter.startLeScan(leScanCallback)) {
            for(ScanCallback cb : callbacks)
                cb.onScanStarted();
        } else {
            Log.d(TAG, "!!!!startLeScan() Failed.");
        }
    }

    private void startDefaultScan() {
        startScan(SCAN_PERIOD_MS, PAUSE_MS);
    }

    /**
     * process scan results and notify listeners
     */
    private void stopScan() {
        if (! scanning)
            return;
        Log.d(TAG, "Stop Scan");
        scanning = false;
        adapter.stopLeScan(leScanCallback);
        // Each pooled entry is merged into its registered BleDevice, which is created on first
        // sight. onAdvertisement runs for new devices too, with this window's scanCount,
        // advertisement count and last RSSI.
        for(DeviceEntry dent : devices.values()) {
            BleDevice device = registry.getDevice(dent.device.getAddress());
            if (device == null) {
                device = new BleDevice(context, dent.device, dent.record, dent.rssi, scanCount, dent.count);
                registry.registerDevice(device);
            }
            device.onAdvertisement(scanCount, dent.count, dent.rssi, dent.record);
            if (!extended)
                for(ScanCallback cb : callbacks) {
                    cb.onDeviceFound(device, true);
                }
        }
        // record RSSI even if no advertisement was received in this scan
        for(BleDevice device : registry) {
            if (device.getLastSeq() != scanCount)
                device.recordMissedScan(scanCount);
        }
        for(ScanCallback cb : callbacks)
            cb.onScanStopped();
        // Reset here so that an extended window suppresses found-events only once.
        extended = false;
    }

    /**
     * When a custom scan is running, only the flag is set, and CustomScan.stop starts the default
     * cycle afterwards.
     */
    public void start() {
        if (!started) {
            started = true;
            if (customScan == null) {
                startDefaultScan();
            }
        }
    }

    /**
     * Cancels the pending cycle and makes the current or next window last pause ms, with the
     * following regular start at pause + 6000 ms. For example, pause 2000 stops at 2000 ms and
     * restarts at 8000 ms. Found-events for that window are suppressed through extended.
     */
    public void startExtendedScan2(long pause) {
        Log.d(TAG, "startExtendedScan()");
        handler.removeMessages(MSG_START);
        handler.removeMessages(MSG_STOP);
        extended = true;
        if (scanning && customScan == null) {
            Log.d(TAG, "startExtendedScan(): extending existing scan");
            handler.sendEmptyMessageDelayed(MSG_STOP, pause);
            handler.sendEmptyMessageDelayed(MSG_START, pause + SCAN_PERIOD_MS);
        } else {
            Log.d(TAG, "startExtendedScan(): starting new extended scan");
            startScan(pause + SCAN_PERIOD_MS, pause);
        }
    }

    public boolean addCallback(ScanCallback cb) {
        return callbacks.add(cb);
    }

    public boolean startCustomScan(RecordFilter filter, ScanCallback callback, long timeout) {
        // only one custom scan may run at a time
        if (customScan != null) {
            return false;
        }
        CustomScan scan = new CustomScan(filter, callback, timeout);
        return scan.start();
    }

    public void stop() {
        if (started) {
            started = false;
            // A running custom scan is left alone. With started now false, its later stop no
            // longer restarts the regular cycle.
            if (customScan == null) {
                handler.removeMessages(MSG_START);
                handler.removeMessages(MSG_STOP);
                stopScan();
            }
        }
    }

    public boolean removeCallback(ScanCallback cb) {
        return callbacks.remove(cb);
    }

    public boolean isRunning() {
        return started;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void stopCustomScan() {
        if (customScan != null) {
            customScan.stop();
        }
    }

    /**
     * Ends the regular cycle first, so the custom scan's stop cannot resume it.
     */
    public void stopAll() {
        stop();
        stopCustomScan();
    }

    /**
     * Runs on the handler's thread and always returns true, telling Handler the message was
     * consumed. MSG_DEVICE_UPDATE carries a device address in obj and reports the device with
     * started false, unlike the true passed from stopScan.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case MSG_START: {
                startDefaultScan();
                break;
            }
            case MSG_STOP: {
                stopScan();
                break;
            }
            case MSG_DEVICE_UPDATE: {
                BleDevice device = registry.getDevice((String)msg.obj);
                if (device != null)
                    for (ScanCallback cb : callbacks)
                        cb.onDeviceFound(device, false);
                break;
            }

        }
        return true;
    }

    /**
     * Scan with its own filter and callback that replaces the regular cycle while active. It
     * reports each accepted advertisement as it arrives, instead of once per window.
     */
    class CustomScan implements BluetoothAdapter.LeScanCallback {

        private final RecordFilter filter;
        final ScanCallback callback;
        private final long durationMs;
        /**
         * Posted for durationMs after start and removed in stop, so it cannot run after the scan
         * has ended.
         */
        private final Runnable timeoutTask = new StopScanTask(this);

        private CustomScan(RecordFilter filter, ScanCallback callback, long durationMs) {
            this.filter = filter;
            this.callback = callback;
            this.durationMs = durationMs;
        }

        public boolean start() {
            Log.d(TAG, "Start Custom Scan");
            customScan = this;
            boolean started = false;
            if (adapter != null) {
                // pause current regular scan
                handler.removeMessages(MSG_START);
                handler.removeMessages(MSG_STOP);
                if (scanning)
                    adapter.stopLeScan(leScanCallback);
                // scanning stays true for the custom scan, which keeps startScan from restarting
                // the cycle.
                scanning = true;
                started = adapter.startLeScan(this);
                if (started) {
                    callback.onScanStarted();
                    // A duration of zero or less posts no timeout, so the scan runs until
                    // stopCustomScan.
                    if (durationMs > 0) {
                        handler.postDelayed(timeoutTask, durationMs);
                    }
                } else {
                    // On failure the custom state is cleared and the default cycle resumes, which
                    // starts only if start() was called.
                    Log.d(TAG, "Custom Scan: !!!!startLeScan() Failed.");
                    scanning = false;
                    customScan = null;
                    startDefaultScan();
                }
            }
            return started;
        }

        public void stop() {
            Log.d(TAG, "Stop Custom Scan");
            handler.removeCallbacks(timeoutTask);
            // customScan still refers to this scan here, since it is cleared only below.
            adapter.stopLeScan(customScan);
            scanning = false;
            customScan = null;
            callback.onScanStopped();
            startDefaultScan(); // resume regular scan
        }

        /**
         * A new address is parsed and registered even when the filter then rejects it, so its
         * later advertisements take the known-device path. A known device reuses its last parsed
         * record when the bytes match and is re-parsed only when they differ. Only accepted
         * advertisements are reported, through a task posted to the handler thread, and scanCount
         * is not raised. Any exception is logged and dropped so that it does not escape the
         * Bluetooth callback.
         */
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.d(TAG, "Custom Scan: " + device.getName() + "[" + device.getAddress() + "] rssi:" + rssi);

            try {
                ScanRecord record;
                BleDevice bleDevice = registry.getDevice(device.getAddress());
                if (bleDevice == null) {
                    Log.d(TAG, "Parsing " + device.getName() + "[" + device.getAddress() + "]");
                    record = new ScanRecord(device, scanRecord);
                    bleDevice = new BleDevice(context, device, record, rssi, scanCount, 1);
                    registry.registerDevice(bleDevice);
                    if (filter != null && !filter.accept(record))
                        return;
                } else {
                    record = bleDevice.getLastAdvertisement();
                    if (!Arrays.equals(scanRecord, record.getBytes())) {
                        Log.d(TAG, "Adv. Changed. Parsing " + device.getName() + "[" + device.getAddress() + "]");
                        record = new ScanRecord(device, scanRecord);
                    }
                    if (filter != null && !filter.accept(record))
                        return;
                    bleDevice.onAdvertisement(scanCount, 1, rssi, record);
                }
                handler.post(new NotifyTask(this, bleDevice));
            } catch (Exception ex) {
                Log.e(TAG, "Custom Scan: Exception", ex);
            }
        }
    }

    /**
     * Per-address accumulator for one regular scan window. update replaces the record and RSSI
     * with the latest ones, and count tallies the advertisements, starting at 1 on first sight.
     */
    class DeviceEntry {
        BluetoothDevice device;
        ScanRecord record;
        int rssi;
        int count;

        DeviceEntry(BluetoothDevice device, ScanRecord record, int rssi) {
            this.device = device;
            this.record = record;
            this.rssi = rssi;
            this.count = 1;
        }

        void update(ScanRecord record, int rssi) {
            this.record = record;
            this.rssi = rssi;
            this.count ++;
        }
    }

}
