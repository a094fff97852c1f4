/*
 * Reads the stored measurements from a Bluetooth LE meter whose address was saved earlier, then
 * lists them one line each. onCreate either hands an ECG device to another screen or builds the
 * layout and, if an address is saved, calls connect. The connection reports a found device through
 * stateHandler, which opens the LE link, and the listener's descriptor-write callback starts
 * readRecords on a worker thread. That thread detects the meter, reads every record of the current
 * user, and posts the lines and a status back to the main thread.
 */
package jalnedex.com.huaqiao_user.blueconnect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velveria.pclinklibrary.android.bluetooth.util.BluetoothUtil;
import com.velveria.pclinklibrary.connection.AndroidBluetoothConnection;
import com.velveria.pclinklibrary.connection.util.ConnectionManager;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.User;
import com.velveria.pclinklibrary.meter.AbstractMeter;
import com.velveria.pclinklibrary.meter.record.AbstractRecord;
import com.velveria.pclinklibrary.meter.record.BloodGlucoseRecord;
import com.velveria.pclinklibrary.meter.record.BloodPressureRecord;
import com.velveria.pclinklibrary.meter.util.MeterManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;

/**
 * A bound device opened from MydeviceActivity (extras deviceId, channel, name, type, image).
 * Connects over LE to the meter paired when it was bound (the address MeterConnectHelper saved in
 * the "com.velveria.pclinklibrary.demo" preferences), detects it, reads every stored record of the
 * current user and lists them. An ECG device goes on to ObroFenEcgActivity.
 */
public class PCLinkLibraryCommuTestActivity extends BaseActivity {
    public static final String PREFS = "com.velveria.pclinklibrary.demo";

    private TextView statusText;
    private ArrayAdapter<String> recordAdapter;
    private final List<String> records = new ArrayList<>();
    private AndroidBluetoothConnection connection;
    private String address;
    private boolean reading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An ECG device (sensor type "24") is run by the ECG SDK's screen, not the meter library.
        if ("24".equals(getIntent().getStringExtra("type"))) {
            UiUtils.startActivity(this, ObroFenEcgActivity.class, getIntent().getExtras());
            // Returns before any layout is set or connection made, so connection stays null and
            // onDestroy skips the disconnect.
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        String name = getIntent().getStringExtra("name");
        title.setText(name != null ? name : getIntent().getStringExtra("type"));
        statusText = new TextView(this);
        ListView list = new ListView(this);
        recordAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, records);
        list.setAdapter(recordAdapter);
        root.addView(title);
        root.addView(statusText);
        // Height 0 with weight 1 lets the record list take all the height left under the two text
        // lines.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        address = getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("PAIR_METER_MAC_ADDRESS", "");
        // When no address is saved (the read falls back to its empty default) or the device has no
        // Bluetooth adapter, the screen stops here with the pair-first message and opens no
        // connection.
        if ("".equals(address) || BluetoothAdapter.getDefaultAdapter() == null) {
            statusText.setText(R.string.pair_meter_first);
            return;
        }
        statusText.setText(R.string.connection_meter_and_get_result);
        connect();
    }

    private void connect() {
        // stateHandler is a field set when the activity is constructed, so it already exists when
        // connect runs from onCreate.
        connection = ConnectionManager.createAndroidBluetoothConnection(stateHandler);
        connection.setLeConnectedListener(new AndroidBluetoothConnection.LeConnectedListener() {
            @Override
            public void onDescriptorWrite_Complete(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                // Descriptor-write completion is taken as the link being ready: the connection is
                // told which device is connected, then the one-time record read starts.
                connection.LeConnected(gatt.getDevice());
                readRecords();
            }

            @Override
            public void onConnectionStateChange_Disconnect(BluetoothGatt gatt, int status, int newState) {
                connection.LeDisconnect();
                // A drop before reading began counts as a failed connection; once reading has
                // started, the worker thread reports the outcome instead.
                if (!reading) statusText.setText(R.string.connect_meter_fail);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            }

            @Override
            public void onCharacteristicChanged_Notify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            }
        });
        // The saved address is passed as a single paired entry (count 1) before LeListen starts,
        // so the paired list is in place when listening begins.
        connection.updatePairedList(Collections.singletonMap("BLE_PAIRED_METER_ADDR_0", address), 1);
        connection.LeListen();
    }

    // State 6: the paired meter showed up in the LE scan.
    private final Handler stateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only a found-device state message opens the link, and only after connect has set
            // connection; the device is looked up by the saved address.
            if (msg.what == 1 && msg.arg1 == AndroidBluetoothConnection.STATE_LE_DEVICE_FOUND && connection != null) {
                BluetoothDevice device = BluetoothUtil.getPairedDevice(address);
                connection.LeConnect(getApplicationContext(), device);
            }
        }
    };

    private void readRecords() {
        // The flag is never cleared, so at most one read runs per screen even if the descriptor
        // callback fires again.
        if (reading) return;
        reading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> lines = new ArrayList<>();
                // 0 means success; any other value is a string resource id shown instead of the
                // record count.
                int message = 0;
                try {
                    AbstractMeter meter = MeterManager.detectConnectedMeter(connection);
                    if (meter == null) {
                        message = R.string.not_support_meter;
                    } else {
                        // Records are read by index 0 to count-1 for the current user; a count of
                        // 0 gives an empty list.
                        int count = meter.getStorageNumberAndNewestIndex(User.CurrentUser).getStorageNumber();
                        for (int i = 0; i < count; i++) {
                            lines.add(describe(meter.getStorageDataRecord(i, User.CurrentUser)));
                        }
                    }
                } catch (RuntimeException e) {
                    // A runtime failure partway keeps the lines read so far, and they are still
                    // listed under the failure message.
                    message = R.string.connect_meter_fail;
                }
                final int shown = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shown != 0) {
                            statusText.setText(shown);
                        } else {
                            statusText.setText(lines.size() + "");
                        }
                        // records backs recordAdapter, so it is replaced only here on the main
                        // thread, before the adapter is told to refresh.
                        records.clear();
                        records.addAll(lines);
                        recordAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private static String describe(AbstractRecord record) {
        // A new SimpleDateFormat per call, as that class is not thread-safe and this runs on the
        // reading thread. A pressure record with systolic 120, diastolic 80 and pulse 72 gives the
        // time, then "120/80 mmHg  72"; any other record type falls back to its toString.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        if (record instanceof BloodGlucoseRecord) {
            BloodGlucoseRecord bg = (BloodGlucoseRecord) record;
            return format.format(bg.getMeasureTime()) + "  " + bg.getGlucoseValue() + " mg/dL";
        }
        if (record instanceof BloodPressureRecord) {
            BloodPressureRecord bp = (BloodPressureRecord) record;
            return format.format(bp.getMeasureTime()) + "  " + bp.getSystolicValue() + "/"
                    + bp.getDiastolicValue() + " mmHg  " + bp.getPulseValue();
        }
        return String.valueOf(record);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connection is null when onCreate returned early; the listener is cleared before
        // disconnecting so no callback reaches this closed screen.
        if (connection != null) {
            connection.setLeConnectedListener(null);
            connection.LeDisconnect();
        }
    }
}
