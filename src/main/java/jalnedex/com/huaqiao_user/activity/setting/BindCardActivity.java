/*
 * Collects a hospital choice, a card number, a name and an ID number, checks them, and POSTs them
 * as JSON to the card bind-init endpoint. The reply reaches the handler on the UI thread and is
 * parsed as CommentData<BindCard>. Depending on the card status, it shows a toast or opens
 * ParticularInformationActivity. The hospital is set only through onActivityResult with result
 * code 100. A result code of 1 from any child screen is passed up, and this screen closes.
 * checkInput must pass before bindCard runs, because bindCard reads the chosen hospital.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.BindCard;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.Hospital;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IdCardValidator;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 类名：绑定诊疗卡
 */

public class BindCardActivity  extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    /**
     * Null until a hospital is picked on the selection screen; checkInput refuses to submit while
     * it is null.
     */
    private Hospital hospital;
    private EditText treatEdit;
    private EditText nameEdit;
    private EditText cardEdit;
    private TextView hospitalText;
    private TextView addText;
    private TextView registText;
    private TextView nextText;
    private TextView forgetText;
    private TextView agreeText;
    private CheckBox agreeCheck;


    /**
     * Created while the activity is constructed on the main thread, so replies are handled on the
     * UI thread where toasts and activity starts are allowed; what 0 is a network failure and what
     * 1 carries the reply text in msg.obj.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: //网络错误
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:  //正确返回数据
                    handleBindResult(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initHeadView and initView look up their views.
        setContentView(R.layout.activity_bind_card);
        initHeadView();
        initView();
        initData();
    }

    private void initView() {
        treatEdit= (EditText) findViewById(R.id.et_bind_treat);
        nameEdit= (EditText) findViewById(R.id.et_bind_name);
        cardEdit= (EditText) findViewById(R.id.et_bind_card);
        hospitalText= (TextView) findViewById(R.id.tv_bind_hospital);
        addText= (TextView) findViewById(R.id.tv_bind_add);
        forgetText= (TextView) findViewById(R.id.tv_bind_forget);
        agreeText= (TextView) findViewById(R.id.tv_agree);
        registText= (TextView) findViewById(R.id.tv_bind_regist);
        nextText= (TextView) findViewById(R.id.tv_bind_next);
        agreeCheck= (CheckBox) findViewById(R.id.cb_bind);

        // Only the text views get click listeners; onClick dispatches on their ids, and the edit
        // fields are read only when the next button triggers checkInput.
        hospitalText.setOnClickListener(this);
        addText.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        registText.setOnClickListener(this);
        nextText.setOnClickListener(this);
        agreeText.setOnClickListener(this);
    }

    private void initData(){

    }

    /**
     *  处理返回的信息
     * @param msg
     */
    private void handleBindResult(String msg) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build the
        // BindCard inside CommentData instead of a plain map.
        Type type = new TypeToken<CommentData<BindCard>>(){}.getType();
        CommentData<BindCard> result = new Gson().fromJson(msg, type);
        // A reply that is not successful gets the "information does not match" toast whatever its
        // data holds.
        if (result.isSuccess()) {
            // Statuses are tested in order, and any status other than the three named ones falls
            // through to the same "card not found" toast as not_found.
            if ("not_found".equals(result.getData().getStatus())) {
                ToastUtil2.showToastFor("找不到该诊疗卡", 1000);
                return;
            }
            if ("exists".equals(result.getData().getStatus())) {
                    // An existing card goes to the details screen with request code 1; when that
                    // screen returns result 1, onActivityResult closes this screen too. The cast
                    // requires BindCard to be Serializable.
                    Intent i0 = new Intent(this, ParticularInformationActivity.class);
                    i0.putExtra("BindCard", (Serializable) result.getData());
                    startActivityForResult(i0, 1);
                 return;
            }
            if ("bind_by_other".equals(result.getData().getStatus())) {
                ToastUtil2.showToastFor("诊疗卡已被绑定",1000);
                return;
            }
            ToastUtil2.showToastFor("找不到该诊疗卡",1000);
        }else {
            ToastUtil2.showToastFor("信息不匹配",1000);
        }
    }


    private void initHeadView(){
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE,View.GONE,View.GONE,View.GONE,View.VISIBLE,View.VISIBLE);
        // The left header image closes the screen without setting a result.
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("绑定诊疗卡");
    }


    /**
     * 验证输入基本信息是否正确
     */
    private void checkInput() {
        // Checks run in order: hospital chosen and all three fields filled, agreement ticked, then ID number length
        // and format. bindCard runs only if every check passes.
        if (hospital == null || TextUtils.isEmpty(treatEdit.getText()) || TextUtils.isEmpty(nameEdit.getText())
                || TextUtils.isEmpty(cardEdit.getText())){
            ToastUtil2.showToastFor("请输入完整信息",1);
            return;
        }

        if (!agreeCheck.isChecked()){
            ToastUtil2.showToastFor("请先勾选同意隐私协议",1);
            return;
        }

        // `name` holds the ID-number field's text, not the person's name.
        IdCardValidator idCardValidator =new IdCardValidator();
        String name = cardEdit.getText().toString();
        // Only lengths 15 and 18 go on to format checks; for example, 17 characters get the
        // length-error toast and 18 characters go to isValid18Digit.
        if(name.length()==15 || name.length()==18){
            // The initial true is always overwritten, because the enclosing test ensures one of
            // the two length branches runs.
            boolean valid = true;
                if(name.length()==15){
                    valid = idCardValidator.isValid15Digit(name);
                }
                if(name.length()==18){
                    valid = idCardValidator.isValid18Digit(name);
                }
            if (!valid) {
                ToastUtil2.showToastFor("身份证号格式错误，请重新输入",0);
                return;
            }

        }else {
            ToastUtil2.showToastFor("身份证号长度错误，请重新输入",0);
            return;
        }
        bindCard();

    }


    /****  绑定诊疗卡   *******/
    private void bindCard(){
        // No body is set on the params here; the JSON string is handed to request2 separately
        // below.
        RequestParams params = new RequestParams("https://api.clinic.example/wenzhen-api/v1/medicalCard/bind/init");
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // Field values are sent exactly as typed, with no trimming, and the ID number goes
            // under socialSecurityNumber.
            obj.put("hospitalId", hospital.getId());
            obj.put("cardNumber", treatEdit.getText().toString());
            obj.put("name",nameEdit.getText().toString());
            obj.put("socialSecurityNumber",cardEdit.getText().toString());
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        // The reply or failure comes back through handler; the reply is handled by
        // handleBindResult.
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 1, true, obj.toString());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branches on resultCode, not requestCode. 100 comes back from hospital selection,
        // and 1 means a child finished a bind or registration.
        if (resultCode==100){
            // A new selection replaces any earlier hospital, and its name is shown in the hospital
            // field.
            hospital= (Hospital) data.getSerializableExtra("hospital");
            hospitalText.setText(hospital.getHospitalName());
        }else if (resultCode==1){
            // Passes result 1 on to whatever started this screen, then closes it.
            setResult(1);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // All three TreatCardRegistActivity launches differ only in the "data" extra
            // ("select", "forget" or "regist"). Only "select" uses request code 100, but the
            // result handling above checks result codes.
            case R.id.tv_bind_hospital:
                Intent intent=new Intent(BindCardActivity.this, TreatCardRegistActivity.class);
                intent.putExtra("data","select");
                startActivityForResult(intent,100);
                break;
            case R.id.tv_bind_forget:
                Intent intent2=new Intent(BindCardActivity.this, TreatCardRegistActivity.class);
                intent2.putExtra("data","forget");
                startActivityForResult(intent2,1);
                break;
            case R.id.tv_agree:
                // The web screen gets its url and title through a map handed to IntentUtils, with
                // request code 1.
                Map<String,Object> agreeMap = new HashMap<String, Object>();
                agreeMap.put("url", getString(R.string.web_card_url));
                agreeMap.put("title","隐私协议");
                IntentUtils.startActivityForResult(BindCardActivity.this, WebActivity.class, agreeMap,1);
                break;
            case R.id.tv_bind_regist:
                Intent intent3=new Intent(BindCardActivity.this, TreatCardRegistActivity.class);
                intent3.putExtra("data","regist");
                startActivityForResult(intent3,1);
                break;
            case R.id.tv_bind_next:
                // The next button never calls bindCard directly; checkInput decides whether the
                // request is sent.
                checkInput();
                break;
            default:
                break;
        }

    }


}
