/*
 * Collects a patient's name, ID card number, phone and address for the hospital handed over by the
 * previous screen, and registers a medical card by posting them as JSON. A click on the confirm
 * view runs checkInput, which checks the ID length and format before calling submitRegister.
 * submitRegister repeats those checks, adds a phone check, derives birthday and gender from the ID
 * number and sends the request. The handler receives the network result and handleRegisterResponse
 * routes on the returned card status to a success page, an already-registered page or a toast. A
 * result code of 1 from a page started here closes this one too, passing 1 back.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.Hospital;
import jalnedex.com.huaqiao_user.model.RegisterCard;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.IdCardValidator;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

//填写信息页面
public class FillInformationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "hospital" intent extra; its name is shown and forwarded, and its id goes into
     * the request body.
     */
    private Hospital hospital;
    private AppHeadView headView;
    private TextView hospitalText;
    private TextView sureButton;
    private CheckBox agreeCheckBox;
    /**
     * Found by the same id as sureButton, so the background and clickability changes in onClick
     * act on one view.
     */
    private TextView sureTextView;
    private EditText nameInput;
    private EditText idCardInput;
    private EditText phoneInput;
    private EditText addressInput;

    //加载由上个页面填写好的数据
    private void loadHospital() {
        // A missing "hospital" extra makes the next line throw, so the caller must always supply
        // it.
        hospital=(Hospital) getIntent().getSerializableExtra("hospital");
        hospitalText.setText(hospital.getHospitalName());
    }

    //初始化各UI组件
    private void initViews() {
        hospitalText= (TextView) findViewById(R.id.tv_information_hospital);
        sureButton= (TextView) findViewById(R.id.tv_information_sure);
        agreeCheckBox= (CheckBox) findViewById(R.id.cb_information);
        sureTextView= (TextView) findViewById(R.id.tv_information_sure);
        nameInput= (EditText) findViewById(R.id.et_information_name);
        idCardInput= (EditText) findViewById(R.id.et_information_idcard);
        phoneInput= (EditText) findViewById(R.id.et_information_phone);
        addressInput= (EditText) findViewById(R.id.et_information_address);

        sureButton.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);
    }

    /**
     * Case 1 matches the code submitRegister passes to XUtilsHttp.request2, and 0 is treated as a
     * network error; both close the progress dialog opened before the request.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 网络错误
                    ToastUtil2.showNetErrorToast();
                    dismissProgress();
                    break;
                case 1:
                    handleRegisterResponse(msg.obj.toString());
                    dismissProgress();
                    break;
                default:
                    break;
            }
        }
    };


    private void handleRegisterResponse(String response) {

        Type type = new TypeToken<CommentData<RegisterCard>>(){}.getType();
        CommentData<RegisterCard> registerCardCommentData = new Gson().fromJson(response, type);
        // isSuccess is the outcome of the response envelope; the card status inside it then picks
        // one of three reactions, and any other status does nothing visible.
        if (registerCardCommentData.isSuccess()) {
            if (registerCardCommentData.getData().getStatus().equals("success")) {
                RegisterCard registerCard = registerCardCommentData.getData();
                // The extras are the hospital name, the patient name, the card number from the
                // response and the ID number; request code 1 routes its result to
                // onActivityResult.
                Intent intent = new Intent(this, RegistSucceedActivity.class);
                intent.putExtra("hospital", hospital.getHospitalName());
                intent.putExtra("name", registerCard.getInfo().getName());
                intent.putExtra("treatcard", registerCard.getCardNumber());//response 里有返回
                intent.putExtra("idcard", registerCard.getInfo().getSocialSecurityNumber());
                startActivityForResult(intent, 1);
            } else if (registerCardCommentData.getData().getStatus().equals("exists")) {
                // The whole RegisterCard goes under "data" and the Hospital under "hospital", the
                // two extras HavedRegistActivity reads in loadData.
                Map<String, Object> map = new HashMap<>();
                map.put("data",registerCardCommentData.getData());
                map.put("hospital",hospital);
                IntentUtils.startForResult(this, HavedRegistActivity.class, map,1);
            }else if(registerCardCommentData.getData().getStatus().equals("bind_by_other")){
                ToastUtil2.showToastFor("诊疗卡已被绑定",1000);
            }

        }else{
            ToastUtil2.showToastFor(registerCardCommentData.getMessage(),1000);
        }
    }

    //初始化头部
    private void initHeadView() {

        headView = (AppHeadView)findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE,View.GONE,View.GONE,
                View.GONE,View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FillInformationActivity.this.finish();
            }

        });
        headView.setTextCenter("填写信息");
    }

    //检查格式
    private void checkInput() {
        if(TextUtils.isEmpty(nameInput.getText())||TextUtils.isEmpty(idCardInput.getText())||
                TextUtils.isEmpty(phoneInput.getText())||TextUtils.isEmpty(addressInput.getText())){
            Toast.makeText(this,"请输入完整信息",Toast.LENGTH_LONG).show();
        }
        else{
            IdCardValidator idCardValidator=new IdCardValidator();
            String idcard=idCardInput.getText().toString();
            // Only 15- or 18-character numbers go on; for example a 17-digit entry stops here with
            // the length toast.
            if(idcard.length() != 15 && idcard.length()!=18){
                ToastUtil2.showToastFor("身份证号长度错误，请重新输入", 0);
            }
            else{
                boolean valid=true;

                // Each length uses its own validator method; valid starts as true, but one branch
                // always overwrites it because the length here is already 15 or 18.
                if(idcard.length() == 15){
                    valid=idCardValidator.isValid15(idcard);
                }else if(idcard.length()==18){
                    valid=idCardValidator.isValid18(idcard);
                }
                if (!valid) {
                    ToastUtil2.showToastFor("身份证号格式错误，请重新输入", 0);
                }
                else{
                    // submitRegister repeats the empty and length checks and also applies
                    // DateUtils2.isValidIdCard, so an entry must pass both validators and the
                    // phone check before anything is sent.
                    submitRegister();
                }
            }
        }


    }


    //提交注册
    private void submitRegister() {
        String idcard = idCardInput.getText().toString();
        if(TextUtils.isEmpty(idcard)||TextUtils.isEmpty(nameInput.getText().toString())||
                TextUtils.isEmpty(phoneInput.getText().toString())||TextUtils.isEmpty(addressInput.getText().toString()))
        {
            //收集信息 没输完
            ToastUtil2.showToastFor("请完善信息", 0);
            return;
        }

        if (idcard.length() != 15 && idcard.length()!=18) {
            ToastUtil2.showToastFor("身份证号长度错误，请重新输入", 0);
            return;
        }
        if (!DateUtils2.isValidIdCard(idcard)) {
            ToastUtil2.showToastFor("身份证号格式错误，请重新输入", 1000);
            return;
        }
        // 验证手机号
        if (!DateUtils2.isValidPhone(phoneInput.getText().toString())) {
            ToastUtil2.showToastByResource(R.string.login_phone_wrong, 1000);
            return;
        }

        // The progress dialog is closed only by the handler, when the reply or a network error
        // arrives.
        showProgressText("注册中...");

        String birthday ;
        // An 18-digit number holds yyyyMMdd at indices 6 to 13; a 15-digit one holds only yyMMdd
        // at 6 to 11, so "19" is prefixed, e.g. 850312 becomes 19850312 and then 1985-03-12.
        if(idcard.length()==18){
            birthday = DateUtils2.formatDate(idcard.substring(6,14), "yyyyMMdd", "yyyy-MM-dd");
        }
        else{
            birthday = DateUtils2.formatDate("19" + idcard.substring(6,12), "yyyyMMdd", "yyyy-MM-dd");
        }

        RequestParams params = new RequestParams("https://api.clinic.example/wenzhen-api/v1/medicalCard/");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("name", nameInput.getText().toString());
            jsonObject.put("birthdate", birthday);
            jsonObject.put("socialSecurityNumber", idCardInput.getText().toString());
            jsonObject.put("phone", phoneInput.getText().toString());

            // 性别位：18位取第17位，15位取最后一位
            int gen=Integer.parseInt(idcard.length()==18 ? idcard.substring(16,17) : idcard.substring(14,15));
            // An odd digit gives 男 and an even one 女; for example an 18-digit number with 3 at
            // index 16 gives 3 % 2 = 1, so 男.
            if(0==(gen%2))
                jsonObject.put("gender","女");
            else
                jsonObject.put("gender","男");
            jsonObject.put("address",addressInput.getText().toString());
            // The hospital id ties the new card to the hospital chosen on the previous screen.
            jsonObject.put("hospitalId",hospital.getId());
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        // The JSON is sent as a string body with what code 1, so the handler's case 1 receives the
        // reply.
        XUtilsHttp.request2(HttpMethod.POST,handler,params,1,true,jsonObject.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A page started here that finishes with result code 1 makes this page pass 1 back and
        // close, so the registration pages unwind together; other codes leave it open.
        if(resultCode==1){
            setResult(1);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cb_information://勾选或取消协议
                // The checked state is read after the click has toggled it, so this branch runs
                // when the box was just unchecked: the confirm view is grayed and made
                // unclickable, and the privacy agreement page opens with request code 1.
                if(!agreeCheckBox.isChecked()){
                    sureButton.setBackgroundResource(R.drawable.em_btn_gray_selector);
                    sureTextView.setClickable(false);
                    Map<String,Object> map=new HashMap<>();
                    map.put("url",getString(R.string.web_card_url));
                    map.put("title","隐私协议");
                    IntentUtils.startForResult(this, WebActivity.class,map,1);

                }else{
                    // Checking the box restores the main-color background and makes the confirm
                    // view clickable again.
                    sureButton.setBackgroundResource(R.drawable.shape_maincolor_round);
                    sureTextView.setClickable(true);
                }
                break;
            case R.id.tv_information_sure://下一步
                checkInput();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header is set up first, and initViews must run before loadHospital, which writes
        // into hospitalText.
        setContentView(R.layout.activity_fill_information);
        initHeadView();
        initViews();
        loadHospital();
    }
}
