/*
 * Process-wide singleton that owns the Bluetooth adapter, the device registry and one scanner, and
 * forwards scan requests to that scanner. init must run once before anything else. It stores the
 * application context, creates the message handler, and registers receivers for adapter-state and
 * bond-state broadcasts. It creates the scanner only when an adapter exists and LE is supported,
 * so on other hardware scanner stays null and the guarded scan methods return false or do nothing.
 */
package com.obrofen.android.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.obrofen.android.ble.callback.ScanCallback;

public class BleManager {

    static final String TAG = BleManager.class.getSimpleName();
    private static final BleManager INSTANCE = new BleManager();
    private static final int MODE_PASSIVE = 1;
    private static final int MODE_ACTIVE = 2;

    private BluetoothAdapter bluetoothAdapter = null;
    BleScanner scanner;
    DeviceRegistry gattProvider;
    private Context context;
    Handler handler;
    Boolean leSupported = null;
    /**
     * Created with the instance. init later wraps it in a Handler.
     */
    private final Handler.Callback handlerCallback = new ManagerMessageHandler(this);

    private BleManager() {}

    public static BleManager getInstance() {
        return INSTANCE;
    }

    final boolean initAdapter() {
        // Needs context, so it only works once init has stored it. It returns false when there is
        // no BluetoothManager or no adapter.
        final BluetoothManager bluetoothManager = (BluetoothManager)this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            this.bluetoothAdapter = bluetoothManager.getAdapter();
        }
        return bluetoothAdapter != null;
    }

    /**
     * Unlike the other scan methods, this calls scanner without a null check, so init must have
     * created a scanner.
     */
    public void setScanTimeout(long timeout){
        scanner.startExtendedScan2(timeout);
    }

    public void init(Context context) {
        if (this.context != null)
            throw new IllegalStateException("BleManager already initialized");

        // Keeping the application context stops the singleton from holding on to a shorter-lived
        // context.
        this.context = context.getApplicationContext();
        // Handler(Callback) binds to the calling thread's Looper, so init must run on a thread
        // that has one.
        this.handler = new Handler(this.handlerCallback);

        AdapterStateReceiver adapterReceiver = new AdapterStateReceiver(this);
        this.context.registerReceiver(adapterReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        this.gattProvider = DeviceRegistry.getInstance();
        BondStateReceiver bondReceiver = new BondStateReceiver(this);
        this.context.registerReceiver(bondReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));

        // Short-circuit evaluation: the LE feature check runs only after an adapter was found.
        if (initAdapter() && isBleSupported()) {
            this.scanner = new BleScanner(this, null);
        } else {
            this.scanner = null;
        }
    }

    public boolean connect(ScanCallback callback) {
        return scanner != null && scanner.addCallback(callback);
    }

    public boolean connectWithFilter(RecordFilter filter, ScanCallback callback, long timeout) {
        return scanner != null && scanner.startCustomScan(filter, callback, timeout);
    }

    public boolean isInitialized(){
        return context != null;
    }

    public boolean disconnect(ScanCallback callback) {
        return scanner != null && scanner.removeCallback(callback);
    }

    public void startScan() {
        if (scanner != null)
            scanner.start();
    }

    public void stopScan() {
        if (scanner != null)
            scanner.stop();
    }

    public boolean isScanning() {
        return scanner != null && scanner.isRunning();
    }

    public void resetScan() {
        // stopAll is called only while the scanner reports running or scanning.
        if (scanner != null && (scanner.isRunning() || scanner.isScanning()))
          scanner.stopAll();
    }

    public boolean isBleSupported() {
        // Reads context, so calling this before init fails.
        return this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBluetoothEnabled(){
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    BluetoothAdapter getBluetoothAdapter() {
        return this.bluetoothAdapter;
    }

    Context getContext(){
        return context;
    }

}
