/*
 * Shows an existing medical card for a hospital, lets the user edit phone and address, and
 * confirms binding the card. onCreate finds the views, then loadData fills them from the "data"
 * RegisterCard and "hospital" extras and wires the clear and confirm clicks. Confirming shows a
 * progress dialog and posts the card id with the edited phone and address. The handler hands the
 * reply to handleBindResponse, which opens a success page or shows the server message. Result code
 * 1 from the success page closes this page with result 1.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.login.SuccessActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.Hospital;
import jalnedex.com.huaqiao_user.model.RegisterCard;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

//已注册页面
public class HavedRegistActivity extends BaseActivity {
    private AppHeadView headView;
    private TextView hospitalText;
    private TextView cardNumberText;
    private TextView nameText;
    private TextView idCardText;
    private EditText phoneInput;
    private EditText addressInput;
    private TextView sureButton;
    private ImageView clearPhoneButton;
    private ImageView clearAddressButton;

    private Hospital hospital;
    /**
     * Holds the card passed in; its medical card id is the key confirmBind sends.
     */
    private RegisterCard registerCard;
    private void loadData() {

        // Both extras must be present, since the following lines dereference them.
        registerCard=(RegisterCard)this.getIntent().getSerializableExtra("data");
        hospital=(Hospital) getIntent().getSerializableExtra("hospital");
        hospitalText.setText(hospital.getHospitalName());
        cardNumberText.setText(registerCard.getCardNumber());
        nameText.setText(registerCard.getInfo().getName());
        idCardText.setText(registerCard.getInfo().getSocialSecurityNumber());
        // Phone and address are prefilled from the existing card but stay editable; the field
        // contents at click time are what confirmBind sends.
        phoneInput.setText(registerCard.getInfo().getPhone());
        addressInput.setText(registerCard.getInfo().getAddress());
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opened here is closed by the handler once the bind reply or
                // a network error arrives.
                showProgressText("绑定中…");
                confirmBind();
            }
        });

        clearPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText("");
            }
        });

        clearAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressInput.setText("");
            }
        });
    }

    private void initViews() {
        sureButton= (TextView)findViewById(R.id.tv_haved_sure);

        hospitalText= (TextView) findViewById(R.id.tv_haved_hospital);
        cardNumberText= (TextView) findViewById(R.id.tv_haved_treatcard);
        nameText= (TextView) findViewById(R.id.tv_haved_name);
        idCardText= (TextView) findViewById(R.id.tv_haved_idcard);
        phoneInput= (EditText) findViewById(R.id.edt_phone);
        addressInput= (EditText) findViewById(R.id.edt_address);
        clearPhoneButton= (ImageView) findViewById(R.id.iv_haved_delete1);
        clearAddressButton= (ImageView) findViewById(R.id.iv_haved_delete2);

    }
    /**
     * Case 200 matches the code confirmBind passes to XUtilsHttp.request2, and 0 is treated as a
     * network error.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 网络错误
                    ToastUtil2.showNetErrorToast();
                    dismissProgress();
                    break;
                case 200:
                    handleBindResponse(msg.obj.toString());
                    dismissProgress();
                    break;
                default:
                    break;
            }
        }
    };

    private void handleBindResponse(String response) {

        // Parsed as a raw CommentData, since only the success flag and the message are read.
        Type type = new TypeToken<CommentData>() {
        }.getType();
        CommentData commentData = new Gson().fromJson(response, type);
        if (commentData.isSuccess()) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", "绑定成功");
            map.put("content","成功绑定您的诊疗卡号！");
            // Request code 1 routes the success page's result to onActivityResult.
            IntentUtils.startForResult(this, SuccessActivity.class, map, 1);


        }else {
            ToastUtil2.showToastFor(commentData.getMessage(),1000);
            // On failure the progress dialog is dismissed here and again by the handler after this
            // method returns.
            dismissProgress();
        }
    }

    //头部初始化
    private void initHeadView() {

        headView = (AppHeadView)findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE,View.GONE,View.GONE,
                View.GONE,View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HavedRegistActivity.this.finish();
            }
        });
        headView.setTextCenter("信息确认");

    }

    private void confirmBind(){
        RequestParams params=new RequestParams("https://api.clinic.example/wenzhen-api/v1/medicalCard/bind/confirm");
        // The values go as form body parameters instead of a JSON string, so the last argument to
        // request2 is null.
        params.addBodyParameter("id",registerCard.getMedicalCardId());
        params.addBodyParameter("phone",phoneInput.getText().toString());
        params.addBodyParameter("address",addressInput.getText().toString());
        XUtilsHttp.request2(HttpMethod.POST,handler,params,200,true,null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing 1 back lets FillInformationActivity, which opens this page, close as well.
        if(resultCode==1){
            setResult(1);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haved_regist);
        initHeadView();
        initViews();
        // loadData writes into views found by initViews, so this order must stay.
        loadData();
    }
}
