/*
 * Shows the device a user is about to bind, with an editable name and a picture, and completes the
 * binding against the server. Product data comes from the launching intent as a serializable
 * ProductModel. When the screen is opened from a scan link, the data instead comes from a server
 * lookup by whiteId, possibly after a round-trip through login. Tapping the header's right text
 * first posts the binding, and when that succeeds it renames the new binding to the text in the
 * name field. Every reply returns through messageHandler, keyed by the code given to each request.
 * The fields productId, serialNumber, channelId and bindId are filled by the earlier steps and
 * read by the later ones.
 */
package jalnedex.com.huaqiao_user.activity.device;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.a.c_2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ImageLoaderUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.login.LoginActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.DeviceBindResult;
import jalnedex.com.huaqiao_user.model.DeviceResetName;
import jalnedex.com.huaqiao_user.model.ProductModel;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.CustomHeaderAndFooterPicker;
import jalnedex.com.huaqiao_user.utils.ActivityCollector;
import jalnedex.com.huaqiao_user.utils.NetworkUtils;
import jalnedex.com.huaqiao_user.utils.OkHttpRequests;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;

/**
 * 设备绑定－－添加你的设备
 */
public class SucceessActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit;
    private LinearLayout channelLayout;
    private TextView channelText;
    private ImageView deviceImage;
    private AppHeadView headView;
    /**
     * Default channel, kept when the product lists no channels; otherwise it is replaced by the
     * product's first channel before binding.
     */
    private String channelId = "d9c652ed-b906-4604-871c-b1a0ba7c0ea2";
    private String productId;
    private String serialNumber;
    /**
     * Records which path filled the product data: "BLUETOOTH", "SCAN" or "SERIALIZABLE".
     */
    private String source;
    private String whiteId;

    /**
     * Empty until the bind POST succeeds. The header action tests it to choose between binding and
     * renaming, so a tap after a failed rename does not bind a second time.
     */
    private String bindId;   //绑定Id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_succees_activity);
        initHeadView();
        bindViews();
        initFromIntent();
    }

    /**
     * Three paths are chained by exceptions, so any throw in one path moves control to the next.
     */
    private void initFromIntent() {
        // First path: it needs both a "serialNumber" extra and a "productModel" extra. A missing
        // serialNumber makes toString() throw, which jumps to the catch. The product's own serial
        // then overwrites the extra's value.
        try {
            productId ="1212-efde-1523-785feabcd123";
            serialNumber=getIntent().getSerializableExtra("serialNumber").toString();
            source="BLUETOOTH";

            ProductModel productModel =(ProductModel) getIntent().getSerializableExtra("productModel");
            nameEdit.setText(productModel.getProduct().getCategory());
            serialNumber=productModel.getSerialNumber();

            List<ProductModel.ProductBean.ChannelsBean> channels=productModel.getProduct().getChannels();
            // Only the first channel is used; a null or empty list keeps the default channelId.
            if(channels!=null&&channels.size()>0) {
                ProductModel.ProductBean.ChannelsBean channelData=channels.get(0);
                channelId=channelData.getChannelId();
            }

            ImageLoaderUtils.displayImage(productModel.getProduct().getThumbnailUrl(),deviceImage,R.mipmap.icon_fail_big,true);

            productId=productModel.getProduct().getProductId();

        }catch (Exception e){
            try {
                // Without a stored token the user is sent to login with request code 200, and
                // onActivityResult resumes the scan lookup afterwards.
                if (TextUtils.isEmpty(SharedPrefs.getString2("token"))) {
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("isScan", "1");
                    IntentUtils.start(this, LoginActivity.class, extras, 200);
                } else {
                    // getData() is null for an intent without a URI, so this line throws and
                    // control falls to the last path.
                    whiteId = getIntent().getData().getQueryParameter("whiteId");
                    source="SCAN";
                    requestProductByCode(whiteId);
                }
            } catch (Exception r) {
                // Last path: it repeats the first path's extraction without the serialNumber extra
                // and relies on the productModel extra being present.
                ProductModel productModel =(ProductModel) getIntent().getSerializableExtra("productModel");
                nameEdit.setText(productModel.getProduct().getCategory());
                serialNumber=productModel.getSerialNumber();

                List<ProductModel.ProductBean.ChannelsBean> channels=productModel.getProduct().getChannels();
                if(channels!=null&&channels.size()>0) {
                    ProductModel.ProductBean.ChannelsBean channelData=channels.get(0);
                    channelId=channelData.getChannelId();
                }

                ImageLoaderUtils.displayImage(productModel.getProduct().getThumbnailUrl(),deviceImage,R.mipmap.icon_fail_big,true);

                productId=productModel.getProduct().getProductId();
                source="SERIALIZABLE";
            }
        }
    }
    /**
     * 修改设备呢称
     */
    private void renameDevice(String name,String bindId,String channelId) {
        // Without a bindId or channel there is nothing to rename, so it returns silently with no
        // toast.
        if (TextUtils.isEmpty(bindId)||TextUtils.isEmpty(channelId)){
            return;
        }
        String url = ImageUrlUtils.buildBindUrl(bindId,channelId);
        JSONObject renameObj = new JSONObject();
        try {
            // If put fails, the request still goes out with an empty JSON object as its body.
            renameObj.put("name", name);
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        // The PATCH reply comes back to messageHandler as what 1.
        OkHttpRequests.send(OkHttpRequests.RequestMethod.PATCH, url, messageHandler, 1, renameObj.toString(), null);
    }

    private void bindViews() {
        nameEdit = (EditText) findViewById(R.id.et_edit);
        channelLayout = (LinearLayout) findViewById(R.id.linear_chennel);
        deviceImage = (ImageView) findViewById(R.id.iv_device);
        channelText = (TextView) findViewById(R.id.tv_channel);
        // The label starts as "用户一" and changes only through the picker in onClick.
        channelText.setText("用户一");
    }

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(
                View.VISIBLE,
                View.GONE,
                View.GONE,
                View.GONE,
                View.VISIBLE,
                View.VISIBLE
        );
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextRight(R.string.success);
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty serial number is reported with the network-error toast rather than its
                // own message.
                if (TextUtils.isEmpty(serialNumber)) {
                    ToastUtil2.showNetErrorToast();
                } else {
                    if (NetworkUtils.isNetworkAvailable(SucceessActivity.this)) {
                        // The first tap binds; once bindId is set, later taps only rename.
                        if (TextUtils.isEmpty(bindId)) {
                            bindNewDevice();
                        } else {
                            // This path passes the fixed channel id literal, not the channelId
                            // field that the bind request used.
                            renameDevice(nameEdit.getText().toString(), bindId,"d9c652ed-b906-4604-871c-b1a0ba7c0ea2");
                        }
                    } else {
                        ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                    }
                }
            }
        });

        headView.setTextCenter(R.string.device_bind_success);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 is the login started from initFromIntent. resultCode is not checked, so any
        // return from login retries the lookup when a whiteId can be found.
        if (requestCode == 200) {
            Uri uri = getIntent().getData();
            // Reads whiteId from the launching intent's URI when the earlier attempt never stored
            // it.
            if (TextUtils.isEmpty(whiteId) && uri != null) {
                whiteId = uri.getQueryParameter("whiteId");
                source = "SCAN";
            }
            if (!TextUtils.isEmpty(whiteId)) {
                requestProductByCode(whiteId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_chennel:

                // A choice only relabels channelText; channelId is untouched, so the bind request
                // keeps its channel.
                CustomHeaderAndFooterPicker picker = new CustomHeaderAndFooterPicker(this, new String[]{"用户一(已绑定)", "用户二", "用户三"});
                picker.setTextColor(getResources().getColor(R.color.main_color));
                picker.setOnOptionPickListener(new c_2.a_2() {
                    @Override
                    public void a(String option) {
                        channelText.setText(option);
                    }
                });
                picker.show();
                break;
        }

    }

    private WeakActivityHandler messageHandler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Branches follow the codes passed to the requests: 1 is rename, 201 is bind, 202 is
            // product lookup, and 0 is treated as a failed request.
            switch (msg.what) {
                case 0:
                    dismissProgress();
                    if (!isClosing()) {
                        ToastUtil2.showNetErrorToast();
                    }
                    break;
                case 1:
                    if (msg.obj != null) {
                        String response = msg.obj.toString();
                        Type type = new TypeToken<CommentData<DeviceResetName>>() {
                        }.getType();
                        CommentData<DeviceResetName> commentData = new Gson().fromJson(response, type);
                        boolean success = commentData.isSuccess();
                        if (success) {
                            // On rename success it broadcasts "UPDATE", closes the Bluetooth and
                            // add-device screens by class name, opens MydeviceActivity and shows
                            // "绑定成功".
                            Intent intent=new Intent("UPDATE");
                            sendBroadcast(intent);
                            ActivityCollector.finishByClassName(BlueToothActivity.class.getName());
                            ActivityCollector.finishByClassName(DeviceAddActivity.class.getName());
                            IntentUtils.start(SucceessActivity.this, MydeviceActivity.class, true);
                            ToastUtil2.showToastFor("绑定成功", 1000);
                        } else {
                            if (!isClosing()) {
                                ToastUtil2.showToastByCode(commentData.getErrcode());
                            }
                        }
                    }
                break;
                //绑定成功
                case 201:
                    // Bind reply: it stores the new binding id, then renames at once with the
                    // current name text and the stored channelId, so success here leads on to case
                    // 1.
                    String response4 = msg.obj.toString();
                    Type type4 = new TypeToken<CommentData<DeviceBindResult>>() {}.getType();
                    CommentData<DeviceBindResult> commentData4 = new Gson().fromJson(response4, type4);
                    if (commentData4.isSuccess()) {
                        bindId = commentData4.getData().getId();
                        renameDevice(nameEdit.getText().toString(),bindId,channelId);
                    } else {
                        if (!isClosing()) {
                            ToastUtil2.showToastByCode(commentData4.getErrcode());
                        }
                    }
                    break;
                case 202:
                    handleProductResponse(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Fills the same fields as initFromIntent, using the server's ProductModel and a different
     * fallback image. The progress dialog is dismissed on success and on failure.
     */
    private void handleProductResponse(String response) {
        Type type = new TypeToken<CommentData<ProductModel>>() {}.getType();
        CommentData<ProductModel> commentData = new Gson().fromJson(response, type);
        if (commentData.isSuccess()){
            nameEdit.setText(commentData.getData().getProduct().getCategory());
            serialNumber=commentData.getData().getSerialNumber();

            ImageLoaderUtils.displayImage(commentData.getData().getProduct().getThumbnailUrl(),
                    deviceImage, R.drawable.bg_bloodpress,true);

            productId=commentData.getData().getProduct().getProductId();

            List<ProductModel.ProductBean.ChannelsBean> channels=commentData.getData().getProduct().getChannels();
            if(channels!=null&&channels.size()>0) {
                ProductModel.ProductBean.ChannelsBean channelData=channels.get(0);
                channelId=channelData.getChannelId();
            }


        } else {
            if (!isClosing()) {
                ToastUtil2.showToastByCode(commentData.getErrcode());
            }
        }
        dismissProgress();
    }



    private void requestProductByCode(String whiteId) {
        showProgressRes(R.string.loading_up);
        // whiteId is URI-encoded into the path. The reply arrives as 202, and the progress shown
        // here is dismissed in handleProductResponse or in case 0.
        RequestParams params = new RequestParams("http://api.service.example/jiankang/v1/product/qrCode/" + Uri.encode(whiteId));
        XUtilsHttp.request2(HttpMethod.GET, messageHandler, params,202, true, null);
    }

    /**
     * Posts product_id, serial_number and channel from the state filled earlier, and the reply
     * arrives as 201. No progress dialog is shown for this call.
     */
    private void bindNewDevice() {
        JSONObject params = new JSONObject();
        try {

            params.put("product_id", productId);
            params.put("serial_number", serialNumber);
            params.put("channel", channelId);
            RequestParams requestParams = new RequestParams("http://api.service.example/jiankang/v1/user/device");
            XUtilsHttp.request2(HttpMethod.POST, messageHandler, requestParams,201, true, params.toString());
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
    }
}
