/*
 * Offers four ways to add a device, and onClick routes each tap: scan a QR code, type a serial,
 * search by Bluetooth, or pick from TypesActivity. onActivityResult then branches on request 201
 * for the scanner, request 1 for the system Bluetooth-enable prompt, and result 103 from
 * DeviceActivity. A scan result containing "http" opens WebActivity on that text. Any other
 * scanned text is passed to DeviceActivity as scanNum with request code 200, so the serial is
 * queried at once.
 */
package jalnedex.com.huaqiao_user.activity.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.setting.WebActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class DeviceAddActivity extends BaseActivity implements
		View.OnClickListener {

	private AppHeadView headView;
	private RelativeLayout numberLayout, blueLayout, scanLayout, selectLayout;

	private void initViews() {
		numberLayout = (RelativeLayout) findViewById(R.id.relative_number);
		blueLayout = (RelativeLayout) findViewById(R.id.relative_blue);
		scanLayout = (RelativeLayout) findViewById(R.id.relative_scan);
		selectLayout = (RelativeLayout) findViewById(R.id.relative_select);
		blueLayout.setOnClickListener(this);
		numberLayout.setOnClickListener(this);
		scanLayout.setOnClickListener(this);
		selectLayout.setOnClickListener(this);
	}

	private void initHeadView() {
		headView = (AppHeadView) findViewById(R.id.headview);
		headView.setVisibilityHead(AppHeadView.VISIBLE,
				AppHeadView.GONE, AppHeadView.GONE,
				AppHeadView.GONE, AppHeadView.VISIBLE,
				AppHeadView.GONE);
		headView.setImageOnClickListenerLeft(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headView.setTextCenter(R.string.device_choose_add);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_add_activity);
		initHeadView();
		initViews();
	}

	private void openBluetooth() {
		// getAdapter returns null on hardware without Bluetooth, and the check just below handles
		// that case.
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(getApplicationContext(), R.string.bluetooth_not_support, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!mBluetoothAdapter.isEnabled()) {
			Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// Request code 1; if the user agrees to turn Bluetooth on, onActivityResult opens the
			// scan screen.
			startActivityForResult(mIntent, 1);
		} else {
			IntentUtils.startActivity(this,
					BlueToothActivity.class, false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 201) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				// The branches treat result_type 1 as a decoded string and result_type 2 as a
				// decode failure.
				if (bundle.getInt("result_type") == 1) {
					String url = bundle.getString("result_string");
					// An empty decoded string shows a failure toast and opens nothing.
					if (url.equals("")) {
						Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Text such as a web link containing http goes to the web screen. Plain
						// text such as a serial goes to DeviceActivity, which queries it
						// immediately.
						if (DateUtils.contains(url, "http")) {
							Map<String, Object> map = new HashMap<>();
							map.put("url", url);
							map.put("title", "搜索结果");
							IntentUtils.startActivityWithMap(this,
									WebActivity.class, false, map);
						} else {
							Map<String, Object> map = new HashMap<>();
							map.put("scanNum", url);
							IntentUtils.startActivityForResult(this,
									DeviceActivity.class, map, 200);
						}
					}
				} else if (bundle.getInt("result_type") == 2) {
					Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
				}
			}
		}else if (requestCode==1&&resultCode==RESULT_OK) {
            IntentUtils.startActivity(this,
					BlueToothActivity.class, false);
        } else if (resultCode == 103){
			// DeviceActivity returns 103 when a scanned serial finds nothing, and also when a scan
			// session ends after its success screen.
			ToastUtil2.showToastFor("查询不到该设备",1000) ;
         }else {
			// Every other outcome lands here, including a declined Bluetooth prompt for request 1
			// and a request 200 reply with any code other than 103.
			Toast.makeText(getApplicationContext(), R.string.bluetooth_please_open,Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		switch (v.getId()) {
		case R.id.relative_scan:
			// 扫码
			intent = new Intent(DeviceAddActivity.this, CaptureActivity.class);
			// Request code 201 is matched in onActivityResult, which reads the scanner's result
			// bundle.
			startActivityForResult(intent, 201);
			break;
		case R.id.relative_number:
			IntentUtils.startActivity(this, DeviceActivity.class, false);
			break;
		case R.id.relative_blue:
			openBluetooth();
			break;
		case R.id.relative_select:
			IntentUtils.startActivity(this, TypesActivity.class, false);
			break;
		default:
			break;
		}
	}
}
