/*
 * Drives a wireless ECG device through an SDK that this class reaches only through EventBus
 * events. Button clicks post request events, and @Subscribe handlers receive the SDK's response
 * events on the main thread. Scan results fill a device list, and the one selected row becomes the
 * bind target. A success response (status 1) enables the button for the next step, so the flow
 * runs login, scan, select, bind, then start and stop measurement. A live ECG chart is set up
 * once, and a single tap pauses or resumes it.
 */
package jalnedex.com.huaqiao_user.blueconnect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.obrofen.android.ecgchart.ECGChart;
import com.obrofen.ecg.sdk.LiveEcgChart;
import com.obrofen.ecg.sdk.event.BindDeviceRequestEvent;
import com.obrofen.ecg.sdk.event.BindDeviceResponseEvent;
import com.obrofen.ecg.sdk.event.DfuAvailableEvent;
import com.obrofen.ecg.sdk.event.LoginResponseEvent;
import com.obrofen.ecg.sdk.event.ScanResultEvent;
import com.obrofen.ecg.sdk.event.StartMeasureResponseEvent;
import com.obrofen.ecg.sdk.event.FirmwareUpdateRequestEvent;
import com.obrofen.ecg.sdk.event.LoginRequestEvent;
import com.obrofen.ecg.sdk.event.StartMeasureRequestEvent;
import com.obrofen.ecg.sdk.event.StartScanRequestEvent;
import com.obrofen.ecg.sdk.event.StopMeasureRequestEvent;
import com.obrofen.ecg.sdk.event.StopScanRequestEvent;
import com.obrofen.ecg.sdk.event.UnbindDeviceRequestEvent;
import com.obrofen.ecg.sdk.event.UpdateUserInfoRequestEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import butterknife.Bind;
import butterknife.ButterKnife;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapters.DeviceAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.Device;

/**
 *
 * 顿灵无线心电设备操作类
 *
 *
 */

public class ObroFenEcgActivity extends BaseActivity {
    /**
     * Every action button starts disabled; picking a device row enables bind, the SDK's answers
     * enable the others.
     */
    @Bind(R.id.btn_start_scan) Button startScanButton;
	@Bind(R.id.btn_bind) Button bindButton;
	@Bind(R.id.btn_unbind) Button unbindButton;
	@Bind(R.id.btn_start_measurement) Button startMeasureButton;
	@Bind(R.id.btn_stop_measurement) Button stopMeasureButton;
	@Bind(R.id.btn_firmware_update) Button firmwareUpdateButton;
	@Bind(R.id.lv_device) ListView deviceListView;
	@Bind(R.id.ecg_chart) LiveEcgChart ecgChart;

	List<Device> devices;
	List<String> deviceNames;
	DeviceAdapter deviceAdapter;

	// 当前选中的设备
	Device selectedDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_synwingecg, null);
        setContentView(view);
		// Registration lets the @Subscribe handlers below receive events; onDestroy unregisters to
		// match, so a destroyed activity gets no more callbacks.
		EventBus.getDefault().register(this);
		// Fills the @Bind fields from the inflated view. It must run before the setEnabled calls
		// and initDeviceList, which would otherwise hit null fields.
		ButterKnife.bind(this, view);
		startScanButton.setEnabled(false);
		bindButton.setEnabled(false);
		unbindButton.setEnabled(false);
		startMeasureButton.setEnabled(false);
		stopMeasureButton.setEnabled(false);
		firmwareUpdateButton.setEnabled(false);

		initDeviceList();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		ButterKnife.unbind(this);
	}


	/**
	 * The adapter is given the same devices list that onScanResult appends to, so
	 * notifyDataSetChanged is enough to show new entries. The chart setup runs from here as well.
	 */
	private void initDeviceList() {

		devices = new ArrayList<Device>();
		deviceNames = new ArrayList<String>();

		deviceAdapter = new DeviceAdapter(this);
		deviceAdapter.setItems(devices);
		deviceListView.setAdapter(deviceAdapter);
		deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the row that is already selected returns early, with no redraw and no
				// change to selectedDevice.
				if (devices.get(position).isSelect) {
					return;
				}
				// Keeps exactly one row selected. For example, with A selected, tapping B clears
				// A, marks B, refreshes the list and makes B the device that the bind click sends.
				for (int i = 0; i < devices.size(); i++) {
					devices.get(i).isSelect = false;
				}
				devices.get(position).isSelect = true;
				deviceAdapter.notifyDataSetChanged();
				selectedDevice = devices.get(position);
				bindButton.setEnabled(true);
			}
		});

		initEcgChart();
	}

	/**
	 * Configures how the chart is drawn and installs a gesture listener in which only a single tap
	 * has an effect.
	 */
	private void initEcgChart() {
		// 开启实时心电波形绘制
		ecgChart.setLiveChartEnabled(true);
		// 开启网格线绘制
		ecgChart.setDrawECGScaleEnabled(true);
		// 关闭秒标记线绘制
		ecgChart.setDrawTimeMarkerEnabled(false);
		// 开启波形自适应
		ecgChart.setAutoFitEnabled(true);
		// 禁用折线图描述
		ecgChart.setDescription("");
		// 没有数据时的描述
		ecgChart.setNoDataTextDescription("暂无数据");
		// 禁用图例
		ecgChart.getLegend().setEnabled(false);
		// 隐藏X轴标记
		ecgChart.getXAxis().setDrawLabels(false);
		// 禁用右侧Y轴
		ecgChart.getAxisRight().setEnabled(false);
		// 禁用左侧Y轴的网格线绘制
		ecgChart.getAxisLeft().setDrawGridLines(false);
		// 关闭波形自适应
		ecgChart.setAutoFitEnabled(false);
		// 禁用单击高亮
		ecgChart.setHighlightPerTapEnabled(false);
		// 禁用拖动高亮
		ecgChart.setHighlightPerDragEnabled(false);
		// 注册手势监听
		ecgChart.setGestureListener(new ECGChart.GestureListener() {
			@Override
			public boolean onSingleTapped(MotionEvent e) {
				// 切换实时绘制和定住绘制
				boolean live = !ecgChart.isLiveChartEnabled();
				// Each single tap flips between live drawing and a frozen trace. The toast appears
				// only when the tap pauses drawing.
				ecgChart.setLiveChartEnabled(live);
				if(!live){
					Toast.makeText(ObroFenEcgActivity.this, "波形显示已暂停，再次点击以继续", Toast.LENGTH_LONG).show();
				}
				return true;
			}

			// Double tap and long press report false, and scroll and scale do nothing, so none of
			// them changes the chart here.
			@Override
			public boolean onDoubleTapped(MotionEvent e) {
				return false;
			}

			@Override
			public void onScroll(int i, float distanceX, int i1, float distanceY) {

			}

			@Override
			public void onScale(float scaleX, float scaleY) {

			}

			@Override
			public boolean onLongPress(MotionEvent e) {
				return false;
			}
		});
	}

	// Each scanned device is listed once, by address.
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onScanResult(ScanResultEvent event) {
		for (Device d : devices) {
			// Linear search by address, so each scan result costs one pass over the list.
			if (d.address.equals(event.getAddress())) return;
		}
		Device device = new Device();
		device.address = event.getAddress();
		device.name = event.getName();
		device.vendor = event.getVendor();
		device.deviceTypeId = event.getDeviceTypeId();
		devices.add(device);
		deviceNames.add(device.name);
		deviceAdapter.notifyDataSetChanged();
	}

	// The SDK's answers enable the next step: logged in -> scan; bound -> measure, unbind.
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogin(LoginResponseEvent event) {
		// Only status 1 enables scanning; any other status disables the button again, even after
		// an earlier success.
		startScanButton.setEnabled(event.getStatus() == 1);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBind(BindDeviceResponseEvent event) {
		// Unbind and start-measure share one status check, so both are enabled together or
		// disabled together.
		unbindButton.setEnabled(event.getStatus() == 1);
		startMeasureButton.setEnabled(event.getStatus() == 1);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMeasureStarted(StartMeasureResponseEvent event) {
		// As with bind, a status other than 1 turns stop-measure off.
		stopMeasureButton.setEnabled(event.getStatus() == 1);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDfuAvailable(DfuAvailableEvent event) {
		// Any DfuAvailableEvent enables the update button, whatever it contains, and nothing in
		// this class disables it again.
		firmwareUpdateButton.setEnabled(true);
	}

    /**
     * Routes clicks by view id to one request event each. These cases change no button state
     * themselves; the SDK's responses do that through the handlers above.
     */
    public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login://登陆
			EventBus.getDefault().post(new LoginRequestEvent("002","11223344556677889900000","YOUR_APP_SECRET"));
			break;
        case R.id.btn_user_info://更新用户信息
			EventBus.getDefault().post(new UpdateUserInfoRequestEvent("","",0,new Date(),170,60,1,""));
			break;
		case R.id.btn_start_scan://启动扫描
			EventBus.getDefault().post(new StartScanRequestEvent(10000));
			break;
		case R.id.btn_stop_scan://停止扫描
			EventBus.getDefault().post(new StopScanRequestEvent());
			break;
		case R.id.btn_bind://绑定设备
			// The bind button is enabled only after a row is picked, but this check also stops a
			// bind request from being posted before any selection.
			if (selectedDevice != null) {
				EventBus.getDefault().post(new BindDeviceRequestEvent(selectedDevice.address, "", selectedDevice.name, selectedDevice.vendor, selectedDevice.deviceTypeId));
			}
			break;
		case R.id.btn_unbind://解绑设备
			// Posting unbind leaves unbind and start-measure enabled until a later bind response
			// changes them.
			EventBus.getDefault().post(new UnbindDeviceRequestEvent(""));
			break;
		case R.id.btn_start_measurement://启动测量
			EventBus.getDefault().post(new StartMeasureRequestEvent());
			break;
		case R.id.btn_stop_measurement://停止测量
			EventBus.getDefault().post(new StopMeasureRequestEvent());
			break;
		case R.id.btn_firmware_update://固件升级
			EventBus.getDefault().post(new FirmwareUpdateRequestEvent(""));
			break;
		default:
			break;
		}
	}


}
