/*
 * Runs the Bluetooth scan screen. onCreate inflates the layout, sets up the header, finds the
 * progress bar and then builds a MeterConnectHelper for the device name passed in the launching
 * intent. That helper is the only long-lived state: onDestroy stops its scan and closes it.
 */
package jalnedex.com.huaqiao_user.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.MeterConnectHelper;

public class BlueToothActivity extends BaseActivity {
	private ProgressBar progressBar;
	private AppHeadView headView;
	/**
	 * Created once in initConnection and null until then, which is why onDestroy checks it before
	 * use.
	 */
	private MeterConnectHelper blueConnector;
	private String deviceName;

	private void initConnection() {
		// Both the determinate and indeterminate drawables are set to the same resource, so the
		// bar looks alike in either mode.
		progressBar.setIndeterminate(false);
		progressBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.progress));
		progressBar.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.progress)) ;
		progressBar.setMinimumHeight(20) ;
		try {
			// A missing extra leaves deviceName null; an extra of the wrong type throws
			// ClassCastException, which is caught here, and the helper is still built with a null
			// name.
			deviceName = (String) getIntent().getSerializableExtra("deviceName");
		}catch (Exception e){

		}
		blueConnector = new MeterConnectHelper(this,deviceName) ;

	}

	private void findProgressBar() {
		progressBar = (ProgressBar) findViewById(R.id.pb_search);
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
		headView.setTextCenter(R.string.bluetooth_scan) ;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_bluetooth_activity);
		initHeadView() ;
		findProgressBar() ;
		// Must follow findProgressBar, because initConnection styles progressBar and would get a
		// null reference otherwise.
		initConnection();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (blueConnector != null) {
			blueConnector.stopScan();
			// Closed here, not on stop: the helper is built once and must still work when the
			// screen comes back.
			blueConnector.close();
		}
	}


}
