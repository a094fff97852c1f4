/*
 * Looks up a product by serial number and, on a match, opens SucceessActivity with that product.
 * The serial comes either from typing into serialInput and tapping the header's right text, or
 * from a scanNum extra, in which case the query starts at once. Queries go through
 * XUtilsHttp.request2 with resultHandler, which receives what 1 with the response body or what 0
 * on a network failure. A non-empty scanNumber marks the scan-launched mode: on each failure, and
 * on return from the success screen, the activity finishes with result code 103 for its caller.
 */
package jalnedex.com.huaqiao_user.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.ProductModel;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.NetworkUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class DeviceActivity extends BaseActivity {

	private AppHeadView headView;
	private EditText serialInput, numberInput, channelInput;
	private ImageView deleteButton;
	/**
	 * Stays empty unless the screen was launched with a scanNum extra; when it is non-empty, the
	 * failure paths finish the screen with result 103.
	 */
	private String scanNumber = "";

	/**
	 * This must run after initViews, because it writes the scanned number into serialInput, which
	 * the query reads.
	 */
	private void loadScanNumber() {
		try {
			// getSerializableExtra gives null when the extra is absent, and TextUtils.isEmpty
			// treats that as empty, so manual entry skips the automatic query.
			scanNumber = (String) getIntent().getSerializableExtra("scanNum");
			if (!TextUtils.isEmpty(scanNumber)) {
				serialInput.setText(scanNumber);
				queryProduct();
			}
		} catch (Exception e) {
			
		}
	}

	private void initHeadView() {
		headView = (AppHeadView) findViewById(R.id.headview);
		headView.setVisibilityHead(AppHeadView.VISIBLE,
				AppHeadView.GONE, AppHeadView.GONE,
				AppHeadView.GONE, AppHeadView.VISIBLE,
				AppHeadView.VISIBLE);
		headView.setImageOnClickListenerLeft(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headView.setTextRight("确定");
		headView.setTextOnClickListenerRight(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The network check is made only on this tap. The automatic query from
					// loadScanNumber is sent without it, and its failure comes back as what 0.
					if (NetworkUtils.isNetworkConnected(DeviceActivity.this)) {
						queryProduct();
					} else {
						ToastUtil2.showNetErrorToast() ;
					}
				} catch (Exception e) {
				}
			}
		});
		headView.setTextCenter("序列号");
	}

	private void initViews() {
		serialInput = (EditText) findViewById(R.id.et_text);
		deleteButton = (ImageView) findViewById(R.id.iv_delete);
		numberInput = (EditText) findViewById(R.id.et_number);
		channelInput = (EditText) findViewById(R.id.et_channel) ;
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				serialInput.setText("");
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any reply from the child screen, whatever its code, ends a scan-launched session with
		// 103. A manual session stays open for another lookup.
		if (!TextUtils.isEmpty(scanNumber)) {
			setResult(103);
			finish();
		}
	}

	private void queryProduct() {
		showProgressRes(R.string.loading_) ;
		RequestParams params = new RequestParams(
				"http://api.health.example/jiankang/v1/product/serial/" + serialInput.getText().toString());
		XUtilsHttp.request2(HttpMethod.GET, resultHandler, params, 1, true,
				null);
	}

	private WeakActivityHandler resultHandler = new WeakActivityHandler(
			DeviceActivity.this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed first, so the loading dialog from queryProduct closes on every outcome.
			dismissProgress() ;
			if (msg.what == 1) {

				@SuppressWarnings("unchecked")
				Type type = new TypeToken<CommentData<List<ProductModel.ProductBean>>>() {
				}.getType();
				CommentData<List<ProductModel.ProductBean>> data = new Gson()
						.fromJson(msg.obj.toString(), type);
				if (data.isSuccess()) {
					// Only the first product in the list is used, and an empty list is treated as
					// not found.
					if (data.getData().size() > 0) {
						ProductModel productModel = new ProductModel() ;
						productModel.setProduct(data.getData().get(0));
						productModel.setSerialNumber(serialInput.getText().toString()) ;
						Map<String, Object> map = new HashMap<>();
						map.put("productModel", productModel);
						// Request code 200; the reply arrives in onActivityResult, which closes a
						// scan-launched session.
						IntentUtils.startActivityForResult(DeviceActivity.this,
								SucceessActivity.class, map, 200);
					} else {
						if (!TextUtils.isEmpty(scanNumber)) {
							setResult(103);
							finish();
						}
						ToastUtil2.showToastFor("找不到该产品" ,1000);
					}
				} else {
					ToastUtil2.showToastByCode(data.getErrcode()) ;
					if (!TextUtils.isEmpty(scanNumber)) {
						setResult(103);
						finish();
					}
				}
			} else if (msg.what == 0) {
				if (!TextUtils.isEmpty(scanNumber)) {
					setResult(103);
					finish();
				}
				if (!isClosing()) {
					ToastUtil2.showNetErrorToast() ;

				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_device_activity);
		initHeadView();
		initViews();
		// Called last because it fills serialInput and may start a query that reads it.
		loadScanNumber();
	}
}
