/*
 * Shows one line of text about the saved meter pairing, read from the same preferences file the
 * communication screen uses.
 */
package jalnedex.com.huaqiao_user.blueconnect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;

/**
 * The meter library's start screen, where MeterConnectHelper returns after a connection attempt
 * (extra "FromPL2303": whether it came back from the USB-serial path). Shows the meter paired in
 * the "com.velveria.pclinklibrary.demo" preferences and how it is reached, or asks to pair first.
 */
public class PCLinkLibraryDemoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        setContentView(text);
        SharedPreferences prefs = getSharedPreferences(PCLinkLibraryCommuTestActivity.PREFS, Context.MODE_PRIVATE);
        String address = prefs.getString("PAIR_METER_MAC_ADDRESS", "");
        // The FromPL2303 extra wins over any saved address, and otherwise an empty address asks to
        // pair first. A saved pairing shows the address, two spaces and the transfer type, with
        // two spaces and BLE appended when BLE_MODE is true.
        if (getIntent().getBooleanExtra("FromPL2303", false)) {
            text.setText("PL2303");
        } else if ("".equals(address)) {
            text.setText(R.string.pair_meter_first);
        } else {
            text.setText(address + "  " + prefs.getString("BT_TRANSFER_TYPE", "")
                    + (prefs.getBoolean("BLE_MODE", false) ? "  BLE" : ""));
        }
    }
}
