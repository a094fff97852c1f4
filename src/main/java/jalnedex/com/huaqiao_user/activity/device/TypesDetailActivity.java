/*
 * Shows the products of one category, fetches a chosen product's details and sends the user to the
 * matching setup flow: QR scan, WiFi setup, Bluetooth pairing or the blood-pressure screen. The
 * category string arrives as an extra and is URL-encoded into a list request (message 1). A tap on
 * a row requests that product (message 201), and both replies return through messageHandler, which
 * also dismisses the progress dialog. Two child screens report back through onActivityResult: the
 * QR scanner under request 202 and the system Bluetooth-enable prompt under request 1.
 * bluetoothDeviceName carries the device name across that prompt, and on destroy an
 * UnbindDeviceRequestEvent is posted on the default EventBus.
 */
package jalnedex.com.huaqiao_user.activity.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrofen.ecg.sdk.event.UnbindDeviceRequestEvent;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapters.ProductCategoryAdapter;
import jalnedex.com.huaqiao_user.activity.setting.WebActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.ProductCategory;
import jalnedex.com.huaqiao_user.model.ProductInfo;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 设备类型详情
 */
public class TypesDetailActivity extends BaseActivity {
    private ListView listView;
    private AppHeadView headView;
    private List<ProductCategory> categoryList;
    private ProductCategoryAdapter adapter;
    /**
     * Category name from the "category" extra, used both as the title and as the last path segment
     * of the list request.
     */
    private String category = "";
    /**
     * Set only when Bluetooth must first be enabled, so the device name is still known when the
     * enable prompt returns.
     */
    private String bluetoothDeviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_typesdetail_activity);
        EventBus.getDefault().unregister(this);
        findViews();
        init();
    }

    private void init() {
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // toString() throws if the extra is missing, so this screen requires it.
        category = getIntent().getSerializableExtra("category").toString();
        headView.setTextCenter(category);
        categoryList = new ArrayList<>();
        adapter = new ProductCategoryAdapter(TypesDetailActivity.this, categoryList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes categoryList, the same list the adapter displays.
                requestProductDetail(categoryList.get(position).getProductId());
            }
        });
        try {
            // UTF-8 is always supported by Java, so the empty catch is not expected to run.
            requestCategoryProducts();
        } catch (UnsupportedEncodingException e) {
        }
    }

    private void requestCategoryProducts() throws UnsupportedEncodingException {
        // Form-style encoding: non-ASCII characters become %XX escapes of their UTF-8 bytes, and
        // spaces become "+".
        String url = "http://api.service.example/jiankang/v1/product/category/" + URLEncoder.encode(category, "utf-8");
        RequestParams params = new RequestParams(url);
        XUtilsHttp.request2(HttpMethod.GET, messageHandler, params, 1, true, null);
    }

    private void requestProductDetail(String identify) {
        showProgressRes(R.string.loading_up);
        // identify is appended as is, unlike the encoded category.
        String url = "http://api.service.example/jiankang/v1/product/" + identify;
        RequestParams params = new RequestParams(url);
        XUtilsHttp.request2(HttpMethod.GET, messageHandler, params,201, true, null);
    }

    private WeakActivityHandler messageHandler = new WeakActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                    break;
                case 201:
                    handleProductDetail(msg.obj.toString());
                    break;
                case 1:
                    // Any failure while parsing the list shows "暂无数据" instead of crashing.
                    try {
                        handleCategoryList(msg.obj.toString());
                    } catch (Exception e) {
                        ToastUtil2.showToastFor("暂无数据", 1000);
                    }
                    break;
            }
            // Runs after every message, including list replies for which no progress dialog was
            // shown.
            dismissProgress();
        }
    };

    private void handleProductDetail(String response) {
        if (!TextUtils.isEmpty(response)) {
            Type type = new TypeToken<CommentData<ProductInfo>>() {
            }.getType();
            CommentData<ProductInfo> commentData = new Gson().fromJson(response, type);
            if (commentData.isSuccess()) {
                ProductInfo productInfo = commentData.getData();
                ProductInfo.BindBean software = productInfo.getBind();

                if (software != null) {
                    // With bind info, the protocol type chooses the flow. An empty string opens
                    // the QR scanner (result 202), "wifi" opens WiFiSettingActivity, and "ble" or
                    // any other value does nothing.
                    switch (software.getProtocol().getType()) {
                        case "":
                            Intent intent = new Intent(this, CaptureActivity.class);
                            startActivityForResult(intent, 202);
                            break;
                        case "wifi":
                            //WIFI连接
                            IntentUtils.start(this, WiFiSettingActivity.class, false);
                            break;
                        case "ble":
                            //蓝牙
                            break;
                        default:
                            break;
                    }
                } else if ("TD-4279 血糖仪".equals(productInfo.getName()) || "心电图仪".equals(productInfo.getName())) {
                    openBluetooth(productInfo.getName());
                } else if ("血压计".equals(productInfo.getCategory())) {
                    IntentUtils.start(this, DeviceActivity.class, false);
                }
            } else {
                ToastUtil2.showToastByCode(commentData.getErrcode());
            }
        }
    }

    /**
     * 打开蓝牙模式
     *
     * @param deviceName 设备名字
     */
    private void openBluetooth(String deviceName) {
        //获取本地蓝牙适配器
        final BluetoothAdapter mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // A null adapter means the device has no Bluetooth.
        if (mBluetoothAdapter == null) {
            Toast.makeText(getApplicationContext(), R.string.bluetooth_not_support, Toast.LENGTH_SHORT).show();
            return;
        }
        //如果本地蓝牙没有开启，则开启
        if (!mBluetoothAdapter.isEnabled()) {
            //我们通过startActivityForResult()方法发起的Intent将会在onActivityResult()回调方法中获取用户的选择，比如用户单击了Yes开启，
            //那么将会收到RESULT_OK的结果，
            //如果RESULT_CANCELED则代表用户不愿意开启蓝牙
            bluetoothDeviceName = deviceName;
            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The user's answer returns to onActivityResult under request code 1.
            startActivityForResult(mIntent, 1);
        } else {
            Map<String, Object> extras = new HashMap<>();
            extras.put("deviceName", deviceName);
            IntentUtils.start(this, BlueToothActivity.class, false, extras);
        }
    }

    private void handleCategoryList(String response) {
        // An empty reply is ignored. On success the list is replaced rather than appended and the
        // adapter refreshed; on failure the server's message is shown.
        if (!TextUtils.isEmpty(response)) {
            Type type = new TypeToken<CommentData<List<ProductCategory>>>() {
            }.getType();
            CommentData<List<ProductCategory>> commentData = new Gson().fromJson(response, type);
            if (commentData.isSuccess()) {
                categoryList.clear();
                categoryList.addAll(commentData.getData());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil2.showToast(commentData.getMessage());
            }
        }
    }

    private void findViews() {
        listView = (ListView) findViewById(R.id.listview);
        headView = (AppHeadView) findViewById(R.id.headview);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 202) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries a decoded string in result_string, and 2 is handled as a
                // failed decode.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (result.equals("")) {
                        Toast.makeText(TypesDetailActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Text containing "http" opens in WebActivity with the title "搜索结果"; any
                        // other text goes to ScanNoneActivity as "data".
                        if (DateUtils.contains(result, "http")) {
                            Map<String, Object> extras = new HashMap<>();
                            extras.put("url", result);
                            extras.put("title", "搜索结果");
                            IntentUtils.start(TypesDetailActivity.this, WebActivity.class, false, extras);
                        } else {
                            Map<String, Object> extras = new HashMap<>();
                            extras.put("data", result);
                            IntentUtils.start(TypesDetailActivity.this, ScanNoneActivity.class, false, extras);
                        }

                    }
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(TypesDetailActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            //蓝牙--
            Map<String, Object> extras = new HashMap<>();
            // The enable prompt was accepted, so the flow continues to BlueToothActivity with the
            // name stored before the prompt.
            extras.put("deviceName", bluetoothDeviceName);
            IntentUtils.start(TypesDetailActivity.this, BlueToothActivity.class, false, extras);
        } else {
            // Reached when the enable prompt is refused, and for any request code other than 202
            // and 1.
            Toast.makeText(getApplicationContext(), R.string.bluetooth_please_open, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy with an empty string argument.
        EventBus.getDefault().post(new UnbindDeviceRequestEvent(""));
    }
}
