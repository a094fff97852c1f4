/*
 * Shows the patient details carried in a serialized BindCard extra and, when the user confirms,
 * posts the card's medical card id to the bind-confirm endpoint. The reply comes back on mHandler:
 * what 1 is parsed by dataFormat and what 0 shows a network error toast. A successful bind opens
 * SuccessActivity for a result with request code 1. When that screen returns result code 1, this
 * activity passes result 1 to its own caller and closes, so the whole bind chain closes together.
 * initView must run before initData, because initData fills the views that initView looks up.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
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
import jalnedex.com.huaqiao_user.model.BindCard;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 确认绑定界面
 */
public class ParticularInformationActivity extends AppCompatActivity {

    private AppHeadView      headView;
    private TextView         mTvSure, mTvIdCard, mTvName, mTvTime, mTvPhone;
    private BindCard         mBindCard;
    private EditText         mEdtAddress;
    /**
     * Main-thread handler for XUtilsHttp.request2 callbacks: what 0 is a network failure, and what
     * 1 is the tag that sure() passes, with the raw response text in obj.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                ToastUtil2.showNetErrorToast();
                break;

            case 1:
                dataFormat(msg.obj.toString());
                break;
            default:
                break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_particular_information);
        initHead();
        initView();
        initData();
    }

    private void initHead() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headView.setTextCenter("详细信息确认");
    }

    private void initView() {
        mTvSure = (TextView) findViewById(R.id.tv_particular_sure);
        mTvIdCard = (TextView) findViewById(R.id.tv_particular_idcard);
        mTvName = (TextView) findViewById(R.id.tv_particular_name);
        mTvTime = (TextView) findViewById(R.id.tv_particular_time);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mEdtAddress = (EditText) findViewById(R.id.edt_address);
    }

    private void initData() {
        // Reads the card stored under the "BindCard" key; every getInfo() call below depends on
        // the caller having put this extra.
        mBindCard = (BindCard) this.getIntent().getSerializableExtra("BindCard");
        mTvIdCard.setText(mBindCard.getInfo().getSocialSecurityNumber());
        mTvName.setText(mBindCard.getInfo().getName());
        mTvTime.setText(mBindCard.getInfo().getBirthdate());
        mTvPhone.setText(mBindCard.getInfo().getPhone());
        mEdtAddress.setText(mBindCard.getInfo().getAddress());
        mTvSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sure();
            }
        });

    }

    /**
     * 确认绑定诊疗卡
     */
    private void sure() {
        RequestParams params = new RequestParams("http://api.clinic.example/wenzhen-api/v1/medicalCard/bind/confirm");
        params.addBodyParameter("id", mBindCard.getMedicalCardId());
        // Tag 1 sends the reply to the dataFormat branch of mHandler.
        XUtilsHttp.request2(HttpMethod.POST, mHandler, params, 1, true, null);
    }

    private void dataFormat(String result) {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
        // CommentData<BindCard> rather than a raw type.
        Type type = new TypeToken<CommentData<BindCard>>() {}.getType();
        CommentData<BindCard> commentData = new Gson().fromJson(result, type);
        if (commentData.isSuccess()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", "绑定成功");
            map.put("content", "成功绑定您的诊疗卡号！");
            // Request code 1 lets onActivityResult react when the success page closes.
            IntentUtils.startForResult(ParticularInformationActivity.this, SuccessActivity.class, map, 1);
        } else {
            ToastUtil2.showToastFor(commentData.getMessage(), 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is forwarded; any other result, such as RESULT_CANCELED (0) from a
        // plain back press, leaves this screen open.
        if (resultCode == 1) {
            this.setResult(1);
            this.finish();
        }
    }
}
