/*
 * A form for inviting a family member. The relationship is chosen from six fixed options with a
 * picker and shown in relationText. The phone number is typed into a numeric field. The right head
 * text checks that both are non-empty and that the number passes DateUtils2.isPhoneNumber.
 * submitInvitation then POSTs a JSON body with phone and relationship using message code 1. The
 * handler shows a toast and finishes on success, shows an error-code toast on failure, and shows a
 * network-error toast for code 0.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.a.c_2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.CustomHeaderAndFooterPicker;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 添加家庭成员
 */

public class HomeAddActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;
    private TextView relationText;
    private EditText phoneEdit;

    /**
     * These are shown in the picker in this order. The chosen string itself is what is sent as the
     * relationship.
     */
    private final String[] relations = new String[]{"祖辈", "父母", "夫妻",
            "子女", "兄弟姐妹", "孙辈"};

    /**
     * Sets the numeric input class. This limits the keyboard but does not check length or format;
     * the submit click does that.
     */
    private void initPhoneInput() {
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);// 设置对应类型输入框
    }

    private void initViews() {
        relationText = (TextView) findViewById(R.id.tv_choose_relation);
        phoneEdit = (EditText) findViewById(R.id.et_phone);

        relationText.setOnClickListener(this);
    }

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emptiness check runs first. A blank phone therefore gets the "please enter
                // complete information" toast rather than the wrong-phone message, and no request
                // is made.
                if (TextUtils.isEmpty(phoneEdit.getText().toString()) ||
                        TextUtils.isEmpty(relationText.getText().toString())) {
                    ToastUtil2.showToastFor("请输入完整信息", 1000);
                    return;
                }
                if (DateUtils2.isPhoneNumber(phoneEdit.getText().toString())) {
                    submitInvitation();
                } else {
                    ToastUtil2.showToastByResource(R.string.login_phone_wrong, 1000);
                }
            }
        });
        headView.setTextRight("立即邀请");
        headView.setTextCenter(R.string.set_add_family);
    }

    /**
     * Only codes 0 and 1 are handled. This screen shows no progress indicator, so nothing needs
     * dismissing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 异常
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:// 获取数据
                    Type type = new TypeToken<CommentData>() {
                    }.getType();
                    CommentData data = new Gson().fromJson(msg.obj.toString(), type);
                    // On success the toast is shown and the screen closes. The caller gets no
                    // result code from here.
                    if (data.isSuccess()) {
                        ToastUtil2.showToastFor("邀请信息已发送...", 1000);
                        finish();
                    } else {
                        ToastUtil2.showToastByCode(data.getErrcode());
                    }
                    break;
            }
        }
    };

    /**
     * If building the JSON throws, the error is only logged. No request is sent and the user sees
     * no toast.
     */
    private void submitInvitation() {
        try {
            RequestParams params = new RequestParams("https://api.clinic.example/passport/v1/family/application");
            JSONObject object = new JSONObject();
            object.put("phone", phoneEdit.getText());
            object.put("relationship", relationText.getText());
            // The JSON string is passed as the request body. The code 1 matches the handler's case
            // 1.
            XUtilsHttp.request2(HttpMethod.POST, handler, params, 1, true, object.toString());
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_relation:
                // No initial index is set on this picker. Each pick replaces relationText, which
                // the submit check reads.
                CustomHeaderAndFooterPicker picker = new CustomHeaderAndFooterPicker(HomeAddActivity.this, relations);
                picker.setOnOptionPickListener(new c_2.a_2() {
                    @Override
                    public void a(String item) {
                        relationText.setText(item);
                    }
                });
                picker.show();
                break;

            default:
                break;
        }
    }

    /**
     * initPhoneInput must follow initViews, because phoneEdit is assigned there and would still be
     * null before.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_home_add_activity);
        initHeadView();
        initViews();
        initPhoneInput();
    }
}
