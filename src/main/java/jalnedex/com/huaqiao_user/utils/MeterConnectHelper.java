/*
 * Finds a meter over Bluetooth, identifies it and reads its serial number, looks that serial up on
 * the product server, and opens SucceessActivity with the matching product. The constructor starts
 * a five-minute LE scan. onDeviceFound either connects to one fixed meter address over BLE
 * (transfer type TypeTwo) or, for the ECG device type, queries the server with the scanned
 * address. Connection state messages go to detectHandler and GATT events to leConnectedListener,
 * while worker threads send uiHandler what codes that drive progress, dialogs and navigation. The
 * fields meter, serialNumber, transferType and bleMode are shared between those threads and the
 * main thread, and close() tears the connection down.
 */
package jalnedex.com.huaqiao_user.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velveria.pclinklibrary.android.bluetooth.util.BluetoothUtil;
import com.velveria.pclinklibrary.connection.AndroidBluetoothConnection;
import com.velveria.pclinklibrary.connection.PL2303Connection;
import com.velveria.pclinklibrary.connection.util.ConnectionManager;
import com.velveria.pclinklibrary.exceptions.CommunicationTimeoutException;
import com.velveria.pclinklibrary.exceptions.ExceedRetryTimesException;
import com.velveria.pclinklibrary.exceptions.NotConnectSerialPortException;
import com.velveria.pclinklibrary.exceptions.NotSupportMeterException;
import com.velveria.pclinklibrary.meter.AbstractMeter;
import com.velveria.pclinklibrary.meter.util.MeterManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.device.SucceessActivity;
import jalnedex.com.huaqiao_user.blueconnect.PCLinkLibraryDemoActivity;
import jalnedex.com.huaqiao_user.blueconnect.UiUtils;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.ProductModel;

/**
 * Construct on a thread that has a Looper, normally the main thread: detectHandler and uiHandler
 * use the no-argument Handler constructor, which binds to the constructing thread's looper, so
 * their messages run there.
 */
public class MeterConnectHelper {
    private Activity activity;
    /**
     * True when the current meter is reached over BLE; onDeviceFound sets it, and connectMeter and
     * disconnectDevice read it to choose the LE or classic calls.
     */
    private boolean bleMode;
    private AndroidBluetoothConnection bluetoothConnection;
    private BluetoothAdapter bluetoothAdapter;
    private List<BluetoothDevice> devices;
    /**
     * Progress dialog shown by uiHandler; dismissProgress nulls it so the several dismissal paths
     * can run one after another without error.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Once true, scan results and the meter's serial-number lookup are ignored; the constructor
     * starts it as false.
     */
    private boolean cancelled;
    private WeakActivityHandler delayHandler;
    /**
     * Device type the screen is adding; null accepts any product, and the ECG label switches
     * onDeviceFound to a lookup by address.
     */
    private String deviceType;
    private String serialNumber;
    public MeterConnectHelper(Activity activity,String deviceType){
        this.activity=activity;
        this.deviceType=deviceType;
        // delayHandler must exist before initBluetooth, which schedules the scan timeout on it.
        delayHandler=new WeakActivityHandler(activity);
        // Scanning starts during construction, so results can reach onDeviceFound before the
        // caller has done anything else.
        initBluetooth();
        cancelled=false;
    }

    /**
     * Written by the detection thread detectHandler starts, the connect thread and the notify
     * thread. startConnection reconnects only while this is null.
     */
    private AbstractMeter meter = null;
    // Connection state notifications from the bluetooth connection
    private final Handler detectHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only what 1 is handled; its arg1 picks the action, and other values are ignored.
                case 1: {
                    switch (msg.arg1) {
                        case 4: {
                            // Detection sends commands and waits for the replies, so it runs
                            // on its own thread and only posts codes to uiHandler.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The result is stored in the shared meter field, so a
                                        // later startConnection sees it and does not reconnect.
                                        meter = MeterManager.detectConnectedMeter(bluetoothConnection);
                                    } catch (Exception e1) {
                                        uiHandler.sendEmptyMessage(MSG_SHOW_MESSAGE_DIALOG_DEVICE_NOT_SUPPORT);
                                        return;
                                    }
                                    uiHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
                                    // A null result and an exception both end in the same
                                    // device-not-supported dialog.
                                    if (meter == null) {
                                        uiHandler.sendEmptyMessage(MSG_SHOW_MESSAGE_DIALOG_DEVICE_NOT_SUPPORT);
                                    }
                                }
                            }).start();
                            break;
                        }
                        case 6: {
                            // The LE connection is started from uiHandler, on the constructing
                            // thread, using the paired device for the connection's current
                            // address.
                            uiHandler.sendEmptyMessage(MSG_CONNECT_FOR_S);
                            break;
                        }
                    }
                    break;
                }

            }
        }

    };
    /**
     * Runs on the constructing thread; worker threads send it the MSG_ codes below so that dialogs
     * and activity starts happen there.
     */
    private final Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_PROGRESS_CONNECTING_AND_GET_RESULT:
                    progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.connection_meter_and_get_result), true);
                    // Not cancelable, so it stays until dismissProgress runs after a result, an
                    // error or close.
                    progressDialog.setCancelable(false);
                    break;
                case MSG_SHOW_MESSAGE_DIALOG_CONNECT_METER_FAIL:
                    dismissProgress();
                    showMessageDialog(R.string.connect_meter_fail, true);
                    break;
                case MSG_DISMISS_PROGRESS:
                    dismissProgress();
                    break;
                case MSG_DISMISS_PROGRESS_AND_RETURN:{
                    // Navigates back: the PL2303 path opens PCLinkLibraryDemoActivity flagged as
                    // coming from PL2303, and every other transfer type opens the default
                    // activity.
                    dismissProgress();
                    if (FROM_PL2303_TRANSFER_TYPE.equals(transferType)){
                        Bundle bundle=new Bundle();
                        bundle.putBoolean("FromPL2303",true);
                        UiUtils.startActivity(activity, PCLinkLibraryDemoActivity.class,bundle);
                    }else
                        UiUtils.startDefaultActivity(activity);
                    break;
                }
                case MSG_SHOW_MESSAGE_DIALOG_CONNECT_METER_SUCCESS:
                    showMessageDialog(R.string.connect_meter_success, false);
                    break;
                case MSG_SHOW_MESSAGE_DIALOG_NOT_SUPPORT_METER:
                    showMessageDialog(R.string.not_support_meter, true);
                    break;
                case MSG_SHOW_MESSAGE_DIALOG_NOT_CONNECT_SERIAL_PORT:
                    showMessageDialog(R.string.not_connect_serial_port, true);
                    break;
                case MSG_SHOW_MESSAGE_DIALOG_CHECK_BT_FAIL:
                    showMessageDialog(R.string.check_bt_fail, true);
                    break;
                case MSG_SHOW_MESSAGE_DIALOG_DEVICE_NOT_SUPPORT:
                    showMessageDialog(R.string.device_not_support, true);
                    break;
                case MSG_CONNECT_FOR_S:{
                    BluetoothDevice device = BluetoothUtil.getPairedDevice(bluetoothConnection.getConnectedDeviceAddress());
                    bluetoothConnection.LeConnect(activity.getApplicationContext(), device);
                    break;
                }
                // The cancel button only closes this dialog; prog is not kept in a field, so
                // dismissProgress cannot close it.
                case MSG_SHOW_BA: {
                    ProgressDialog prog = new ProgressDialog(activity);
                    prog.setCancelable(false);
                    prog.setMessage("send ba command");
                    prog.setButton(AlertDialog.BUTTON_POSITIVE, "cancel", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    prog.show();

                    break;
                }
            }
        }
    };
    /**
     * what codes for uiHandler; only their distinctness matters, and their order carries no
     * meaning.
     */
    private static final int MSG_SHOW_PROGRESS_CONNECTING_AND_GET_RESULT = 0x01;
    private static final int MSG_SHOW_MESSAGE_DIALOG_CONNECT_METER_FAIL = 0x02;
    private static final int MSG_DISMISS_PROGRESS = 0x03;
    private static final int MSG_DISMISS_PROGRESS_AND_RETURN = 0x04;
    private static final int MSG_SHOW_MESSAGE_DIALOG_CONNECT_METER_SUCCESS = 0x05;
    private static final int MSG_SHOW_MESSAGE_DIALOG_NOT_SUPPORT_METER = 0x09;
    private static final int MSG_SHOW_MESSAGE_DIALOG_NOT_CONNECT_SERIAL_PORT = 0x0A;
    private static final int MSG_SHOW_MESSAGE_DIALOG_CHECK_BT_FAIL = 0x08;
    private static final int MSG_CONNECT_FOR_S = 0x0B;
    private static final int MSG_SHOW_BA = 0x07;
    private static final int MSG_SHOW_MESSAGE_DIALOG_DEVICE_NOT_SUPPORT = 0x0C;

    /**
     * Address of the meter to connect; set by onDeviceFound and read by startConnection,
     * connectMeter and savePairedMeter.
     */
    private String meterAddress;
    private BluetoothAdapter.LeScanCallback scanCallback=new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Scan callbacks may arrive off the main thread, so the result is moved to the UI
            // thread before cancelled is checked and onDeviceFound runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                public void run() {
                    if (!cancelled) {
                        onDeviceFound(device);
                    }
                }
            });
        }
    };

    /**
     * With navigateOnConfirm set, pressing OK leaves for the PL2303 demo screen (flag false) or
     * the default activity, depending on transferType; otherwise OK only closes the dialog.
     */
    private void showMessageDialog(int messageResId, final boolean navigateOnConfirm) {
        new AlertDialog.Builder(activity).setMessage(messageResId).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (navigateOnConfirm){
                    if (FROM_PL2303_TRANSFER_TYPE.equals(transferType)) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("FromPL2303", false);
                        UiUtils.startActivity(MeterConnectHelper.this.activity, PCLinkLibraryDemoActivity.class, bundle);
                    }
                    else{
                        UiUtils.startDefaultActivity(MeterConnectHelper.this.activity);
                    }
                }
            }
        }).show();

    }
    private static final String FROM_PL2303_TRANSFER_TYPE = "PL2303_TRANSFER_TYPE";
    private PL2303Connection serialConnection;
    /**
     * Chooses the path in connectMeter: the PL2303 value, TypeOne, or anything else, where bleMode
     * decides between LE and classic listening; onDeviceFound sets TypeTwo.
     */
    private String transferType;
    private void queryProduct(String serialNumber){
        RequestParams params=new RequestParams( "http://api.example/jiankang/v1/product/serial/"+serialNumber );
        // The reply goes to resultHandler, which treats what 1 as a response body and what 0 as a
        // network failure.
        XUtilsHttp.request2(HttpMethod.GET,resultHandler, params,1,true,null);
    }
    private WeakActivityHandler resultHandler = new WeakActivityHandler(activity){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                Type type = new TypeToken<CommentData<List<ProductModel.ProductBean>>>(){}.getType();
                CommentData<List<ProductModel.ProductBean>> data = new Gson().fromJson(msg.obj.toString(),type);
                if (data.isSuccess()) {
                    if (data.getData().size() > 0) {
                        ProductModel productModel = new ProductModel();
                        // Only the first product of the list is used; later entries are ignored.
                        productModel.setProduct(data.getData().get(0));
                        // The serialNumber field: the meter's serial, or the ECG sensor's address
                        // that onDeviceFound looked up.
                        productModel.setSerialNumber(serialNumber);
                        // With no type chosen (opened from DeviceAddActivity) any product found is taken.
                        if(deviceType == null || deviceType.equals(productModel.getProduct().getName())){
                            // Opens SucceessActivity with the serial and the product, broadcasts
                            // UPDATE, then finishes this activity; a product whose name differs
                            // from deviceType is dropped with no message.
                            Map<String, Object> map = new HashMap<>();
                            map.put("serialNumber", serialNumber);
                            map.put("productModel", productModel);
                            IntentUtils.startActivityWithExtras(activity,SucceessActivity.class,false,map);
                            Intent intent = new Intent("UPDATE");
                            activity.sendBroadcast(intent);
                            activity.finish();
                        }
                    } else {
                        // An empty list means the server knows no product for this serial.
                        ToastUtil2.showToastFor("找不到该产品", 1000);
                    }
                } else {
                    ToastUtil2.showToastByCode(data.getErrcode());
                }
            }else if (msg.what==0){
                ToastUtil2.showNetErrorToast();
            }
        }
    };
    /**
     * Disconnects on a background thread. In BLE mode the listener is cleared first, so
     * leConnectedListener's disconnect handler, which shows the not-supported dialog, is detached
     * before the link drops.
     */
    private void disconnectDevice(final boolean forceDisconnect) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    if (forceDisconnect) {

                    } else {
                    }

                    if (bleMode){
                        bluetoothConnection.setLeConnectedListener(null);
                        bluetoothConnection.LeDisconnect();
                    }else{
                        // Outside BLE mode both the classic and the LE links are closed.
                        bluetoothConnection.disconnect();
                        bluetoothConnection.LeDisconnect();
                    }
                } catch (Exception e) {
                } catch (Throwable e) {
                    throw e;
                }
                Looper.loop();
            }
        }).start();
    }
    /**
     * With no adapter a toast is shown and scanning never starts, leaving bluetoothAdapter null;
     * stopScan checks for that.
     */
    private void initBluetooth(){
        devices=new ArrayList<>();

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            ToastUtil2.showToastByResource(R.string.bluetooth_not_support,0);
            return;
        }
        // Bluetooth is switched on without asking the user if it is off.
        if (!bluetoothAdapter.isEnabled()) bluetoothAdapter.enable();

        scanForDevices(true);
    }

    private void scanForDevices(boolean enable) {
        if (enable) {
            // stop scanning after five minutes
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bluetoothAdapter.stopLeScan(scanCallback);
                }
            }, 5*60*1000);
            bluetoothAdapter.startLeScan(scanCallback);
        }
    }
    private void stopLeScanIfEnabled() {
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }
    /**
     * Runs the connection on a worker thread and reports through uiHandler. It first shows the
     * progress dialog, then takes the PL2303, TypeOne or listen path by transferType and bleMode,
     * and maps each library exception to a dialog code.
     */
    private void connectMeter() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();

                try {
                    uiHandler.sendEmptyMessage(MSG_SHOW_PROGRESS_CONNECTING_AND_GET_RESULT);
                    if (FROM_PL2303_TRANSFER_TYPE.equals(transferType)) {

                        serialConnection.connect();
                        // Polls getState until it reads 3; if 10000 ms pass first, the timeout
                        // exception becomes the connect-fail dialog.
                        long timeout = System.currentTimeMillis();
                        while (serialConnection.getState() != 3) {
                            long ctimeout = System.currentTimeMillis();
                            if (ctimeout - timeout > 10000) {
                                throw new CommunicationTimeoutException();
                            }
                        }
                        try {

                            // Any detection error, and a null result, is turned into
                            // NotSupportMeterException, so both reach the same not-supported
                            // dialog.
                            meter = MeterManager.detectConnectedMeter(serialConnection);
                        } catch (Exception e1) {
                            throw new NotSupportMeterException();
                        }
                        if (meter != null) {

                        } else {
                            throw new NotSupportMeterException();
                        }
                    } else if ("TypeOne".equals(transferType)) {
                        BluetoothDevice device = BluetoothUtil.getPairedDevice(meterAddress);
                        bluetoothConnection.connect(device);
                        long timeout = System.currentTimeMillis();
                        // Same 10-second wait as the PL2303 path, but with a 500 ms sleep between
                        // checks, so about twenty checks run before the timeout.
                        while (bluetoothConnection.getState() != 3) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                            }
                            long ctimeout = System.currentTimeMillis();
                            if (ctimeout - timeout > 10000) {

                                throw new CommunicationTimeoutException();
                            }
                        }

                        try {
                            meter = MeterManager.detectConnectedMeter(bluetoothConnection);
                        } catch (Exception e1) {
                            throw new NotSupportMeterException();
                        }
                        if (meter != null) {

                        } else {
                            throw new NotSupportMeterException();
                        }
                    } else if (bleMode) {
                        // BLE path: the address is saved as the paired meter and the listener is
                        // attached before LeListen, so connection events reach
                        // leConnectedListener; listening starts only when the state reads 0.
                        savePairedMeter();
                        bluetoothConnection.setLeConnectedListener(leConnectedListener);
                        if (bluetoothConnection.getState() == 0) {
                            bluetoothConnection.LeListen();
                        }

                    } else {
                        if (bluetoothConnection.getState() == 0) {
                            bluetoothConnection.listen();
                        }
                    }
                }  catch (CommunicationTimeoutException e) {

                    uiHandler.sendEmptyMessage(MSG_SHOW_MESSAGE_DIALOG_CONNECT_METER_FAIL);
                } catch (NotSupportMeterException e) {

                    uiHandler.sendEmptyMessage(MSG_SHOW_MESSAGE_DIALOG_NOT_SUPPORT_METER);
                } catch (NotConnectSerialPortException e) {

                    uiHandler.sendEmptyMessage(MSG_SHOW_MESSAGE_DIALOG_NOT_CONNECT_SERIAL_PORT);
                } catch (ExceedRetryTimesException e) {

                    // Retry exhaustion is reported as a serial-port problem on the PL2303 path and
                    // as an unsupported meter otherwise.
                    if (FROM_PL2303_TRANSFER_TYPE.equals(transferType)) {
                        uiHandler.sendEmptyMessage(MSG_SHOW_MESSAGE_DIALOG_NOT_CONNECT_SERIAL_PORT);
                    } else {

                        uiHandler.sendEmptyMessage(MSG_SHOW_MESSAGE_DIALOG_NOT_SUPPORT_METER);
                    }
                } finally {

                    // Only the TypeOne and PL2303 paths finish their work in this thread, so only
                    // they close the progress dialog here; on the listen paths it stays open until
                    // detection or the notify handler dismisses it.
                    if ("TypeOne".equals(transferType) || FROM_PL2303_TRANSFER_TYPE.equals(transferType)) {
                        uiHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
                    }
                }
                Looper.loop();
            }

        }).start();
    }
    /**
     * Registers meterAddress as the single paired BLE meter, under key index 0 with a count of 1.
     */
    private void savePairedMeter() {
        Map<String, String> pairedList = new HashMap<>();
        pairedList.put("BLE_PAIRED_METER_ADDR_" + 0, meterAddress);
        bluetoothConnection.updatePairedList(pairedList, 1);
    }

    private AndroidBluetoothConnection.LeConnectedListener leConnectedListener = new AndroidBluetoothConnection.LeConnectedListener() {
        @SuppressLint("NewApi")
        @Override
        public void onDescriptorWrite_Complete(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Once the descriptor write completes, the device is reported to the connection as
            // LE-connected.
            bluetoothConnection.LeConnected(gatt.getDevice());
        }

        @Override
        public void onConnectionStateChange_Disconnect(BluetoothGatt gatt, int status, int newState) {
            // Any disconnect while the listener is attached ends the session with the
            // not-supported dialog, which navigates away on OK.
            bluetoothConnection.LeDisconnect();

            showMessageDialog(R.string.device_not_support, true);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

        }

        @Override
        public void onCharacteristicChanged_Notify(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Meter detection and serial reading run on a new thread, and the serial goes to
            // queryProduct unless cancelled is set. Any failure, including a null meter, becomes a
            // not-supported or serial-port dialog.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    try {
                        meter = MeterManager.detectConnectedMeter(bluetoothConnection);
                        serialNumber=meter.getSerialNumberRecord().getSerialNumber();
                        if(!cancelled) {
                         queryProduct(serialNumber);
                        }
                    } catch (Exception e) {

                        if (FROM_PL2303_TRANSFER_TYPE.equals(transferType)) {
                            uiHandler.sendEmptyMessage(MSG_SHOW_MESSAGE_DIALOG_NOT_CONNECT_SERIAL_PORT);
                        } else {
                            uiHandler.sendEmptyMessage(MSG_SHOW_MESSAGE_DIALOG_NOT_SUPPORT_METER);
                        }
                    }
                    // Back on the UI thread the progress dialog is closed, and a null meter posts
                    // the not-supported dialog.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            if (meter != null){

                            } else {
                                uiHandler.sendEmptyMessage(MSG_SHOW_MESSAGE_DIALOG_NOT_SUPPORT_METER);
                            }
                        }
                    });
                }
            }).start();
        }
    };
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Decides whether to connect. The PL2303 path does nothing here; an empty meterAddress
     * connects only if the device has BLE; an empty transferType shows a failure dialog; otherwise
     * it connects only when no meter has been detected yet. A null meterAddress or transferType
     * falls through to that last branch.
     */
    private void startConnection() {
        if (FROM_PL2303_TRANSFER_TYPE.equals(transferType)) {
        } else if ("".equals(meterAddress)) {
            if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {

                createConnection();
                connectMeter();
            } else { // No BLE

                showMessageDialog(R.string.pair_meter_first, true);
            }
        } else if ("".equals(transferType)) {

            showMessageDialog(R.string.meter_trans_type_fail, true);
        } else {
            if (meter == null) {
                createConnection();
                connectMeter();
            } else {

            }
        }
    }

    /**
     * Creates the shared connection once and routes its state messages to detectHandler; if
     * creation throws, bluetoothConnection stays null.
     */
    private void createConnection() {
        if (bluetoothConnection == null) {
            try {
                bluetoothConnection = ConnectionManager.createAndroidBluetoothConnection(detectHandler);
                boolean canScanV3KNV =false;
                bluetoothConnection.canScanV3KNV(canScanV3KNV);
            } catch (Exception e) {
            }
        }
    }
    /**
     * Checks for a missing or disabled adapter before stopping the scan, so it can be called even
     * when the constructor found no Bluetooth.
     */
    public void  stopScan(){
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }
    /**
     * Only one fixed address is treated as the meter: it is saved to preferences as a BLE TypeTwo
     * pairing, the fields are set to match, and the connection starts before scanning stops. For
     * any other address, the ECG device type looks the address up as a serial number, and other
     * types get a not-supported toast.
     */
    public void onDeviceFound(BluetoothDevice device){
        String address = device.getAddress();
        if ("C0:26:DF:00:38:D6".equals(address)) {
            SharedPreferences sosp = activity.getSharedPreferences(
                    "com.velveria.pclinklibrary.demo", Context.MODE_PRIVATE);
            sosp.edit().putString("PAIR_METER_MAC_ADDRESS", address).commit();
            sosp.edit().putString("BT_TRANSFER_TYPE", "TypeTwo")
                    .putBoolean("BLE_MODE", true).putBoolean("KNV_MODE", false).commit();

            meterAddress = address;
            transferType = "TypeTwo";
            bleMode = true;


            startConnection();
            stopLeScanIfEnabled();
        } else {
            if ("心电图仪".equals(deviceType)){
                serialNumber = address;
                queryProduct(address);
            }else {
                Toast.makeText(activity, R.string.device_not_support, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Disconnecting runs on its own thread, so close returns before the link is down.
     */
    public void close(){
        disconnectDevice(true);
        dismissProgress();
    }
}
