/*
 * Shows one warning record. onCreate reads the "dataId" extra and requestDetail fetches that
 * warning by id; the handler decodes the JSON reply on the main thread and hands it to showDetail.
 * showDetail fills the header texts from the reply and from profile values kept in SharedPrefs,
 * then builds a flat row list for WarnDetailAdapter. initViews must run before the request,
 * because the handler writes to the views it binds.
 */
package jalnedex.com.huaqiao_user.activity.message;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.message.adapter.WarnDetailAdapter;
import jalnedex.com.huaqiao_user.activity.makecenter.MakeCenterActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.MessageWarmDetail;
import jalnedex.com.huaqiao_user.model.MessageWarmDetailChange;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.MListView;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;

/**
 * 预警详情
 */

public class MessageWarmDetailActivity extends BaseActivity{
    private AppHeadView headView;
    private Button btnMake,btnDoctor;
    private TextView warmText,timeText,labelText,nameText,ageText,sexText,contentText;
    private MListView dataList;
    private WarnDetailAdapter adapter;

    /**
     * Dispatches on msg.what. 0 shows the network toast; 1 is the code requestDetail passes to
     * XUtilsHttp, so in that case obj is the raw reply string.
     */
    private WeakActivityHandler handler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                    break;
                case 1:
                    String data = (String) msg.obj;
                    // An empty or null reply is dropped silently, with no rows and no toast.
                    if (!TextUtils.isEmpty(data)) {
                        // The TypeToken keeps the generic CommentData<MessageWarmDetail> type, so
                        // Gson builds the nested detail object rather than a plain map.
                        Type dataType = new TypeToken<CommentData<MessageWarmDetail>>() {
                        }.getType();
                        Gson g = new Gson();
                        CommentData<MessageWarmDetail> objData = g.fromJson(data, dataType);
                        // An unsuccessful envelope is treated as a missing warning: only a toast
                        // is shown and the views keep their layout defaults.
                        if (objData.isSuccess()) {
                            showDetail(objData.getData());
                        } else {
                            ToastUtil2.showToastFor("告警信息不存在", 1000);
                        }
                    }
                    break;
            }
        }
    };

    private  void  initViews(){
        headView = (AppHeadView) findViewById(R.id.headview);
        btnMake= (Button) findViewById(R.id.btn_make);
        btnDoctor= (Button) findViewById(R.id.btn_doctor);
        dataList = (MListView) findViewById(R.id.lv_data);
        warmText= (TextView) findViewById(R.id.tv_warm);
        timeText= (TextView) findViewById(R.id.tv_time);
        labelText= (TextView) findViewById(R.id.textView);
        nameText= (TextView) findViewById(R.id.tv_name);
        ageText= (TextView) findViewById(R.id.tv_age);
        sexText= (TextView) findViewById(R.id.tv_sex);
        contentText= (TextView) findViewById(R.id.tv_content);
        // Only the first and fifth head elements stay visible; the left image is wired to finish()
        // just below.
        headView.setVisibilityHead(android.view.View.VISIBLE, android.view.View.GONE, android.view.View.GONE, android.view.View.GONE, android.view.View.VISIBLE, android.view.View.GONE);
        headView.setImageOnClickListenerLeft(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.msg_warn_detail);

        btnMake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(MessageWarmDetailActivity.this, MakeCenterActivity.class, false);
            }
        });
    }


    /**
     * Builds the list as rows of title, value and type. Two fixed rows give the sensor name and
     * its normal value, then each abnormal record adds a time row and a value row, so three
     * records give 2 + 6 = 8 rows.
     */
    private  void  showDetail(MessageWarmDetail detail){
        warmText.setText("【"+detail.getTitle()+"】");
        // Server timestamps are parsed with a pattern that carries a numeric zone offset and are
        // shown again to minute precision.
        timeText.setText(DateUtils2.formatDate(detail.getTimestamp(),"yyyy-MM-dd'T'HH:mm:ssZ","yyyy-MM-dd HH:mm"));
        // Name, age and sex come from locally stored preferences, not from the reply; an empty age
        // or sex shows 未知.
        nameText.setText("称呼："+SharedPrefs.getString2("name"));
        if(TextUtils.isEmpty(SharedPrefs.getString2("age"))){
            ageText.setText("年龄："+"未知");
        }else {
            ageText.setText("年龄："+SharedPrefs.getString2("age")+"岁");
        }
        if(TextUtils.isEmpty(SharedPrefs.getString2("sex"))){
            sexText.setText("性别："+"未知");
        }else {
            sexText.setText("性别："+SharedPrefs.getString2("sex"));
        }
        List<MessageWarmDetailChange> list = new ArrayList<>();
        MessageWarmDetailChange change = new MessageWarmDetailChange();
        change.setTitle("异常项：");
        change.setValue(detail.getSensor().getSensorName());
        change.setType("");
        MessageWarmDetailChange change2 = new MessageWarmDetailChange();
        change2.setTitle("正常指标值：");
        change2.setValue(detail.getSensor().getNormalValue());
        change2.setType("");
        list.add(change);
        list.add(change2);
        for(MessageWarmDetail.AbnormalRecordsBean c:detail.getAbnormalRecords()){
            MessageWarmDetailChange change1 = new MessageWarmDetailChange();
            change1.setTitle("测量时间：");
            change1.setValue(DateUtils2.formatDate(c.getTimestamp(),"yyyy-MM-dd'T'HH:mm:ssZ","yyyy-MM-dd HH:mm"));
            change1.setType("");
            MessageWarmDetailChange change3 = new MessageWarmDetailChange();
            change3.setTitle("测量数值：");
            // The unit suffix depends on the sensor type code. Type 24 and any unlisted code leave
            // the value row without a value, though the row is still added.
            switch (detail.getSensor().getSensorType()){
                case "17"://心率
                    change3.setValue(c.getValue()+"bpm");
                    break;
                case "18"://血压
                    // A parse failure or a missing second element lands in the empty catch, which
                    // leaves this row's value unset while the row is still listed.
                    try {
                        // A bracketed value holds two numbers. Each is parsed as a float,
                        // formatted with pattern ##0 and shown second first, so [80,120] becomes
                        // 120mmHg/80mmHg; a plain value only gets the unit.
                        if(DateUtils.contains(c.getValue(),"[")){
                            String ss = c.getValue().replace("[","").replace("]","");
                            String[] sss = ss.split(",");
                            int a = Integer.parseInt(DateUtils2.formatNumber(Float.parseFloat(sss[0]),"##0"));
                            int b = Integer.parseInt(DateUtils2.formatNumber(Float.parseFloat(sss[1]),"##0"));
                            change3.setValue(b+"mmHg/"+a+"mmHg");
                        }else {
                            change3.setValue(c.getValue()+"mmHg");
                        }
                    }catch (Exception e){}
                    break;
                case "21"://血糖
                    change3.setValue(c.getValue()+"mmol/L");
                    break;
                case "22"://血氧
                    change3.setValue(c.getValue()+"%");
                    break;
                case "23"://体温
                    change3.setValue(c.getValue()+"℃");
                    break;
                case "24":
                    break;
                default:
                    break;
            }
            // The record's text goes into the value row's type field; the other rows use an empty
            // type.
            change3.setType(c.getText());
            list.add(change1);
            list.add(change3);
        }
        // A new adapter is created on every call, replacing any earlier one.
        adapter = new WarnDetailAdapter(list,this);
        dataList.setAdapter(adapter);

    }

    /**
     * The id is URI-encoded into the path. 1 is the what code the handler decodes, and the other
     * arguments go to XUtilsHttp unchanged.
     */
    private  void  requestDetail(String id){
        String url  = "http://api.health-service.example/jiankang/v1/user/warning/"+Uri.encode(id);
        RequestParams params = new RequestParams(url);
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_warm_detail_activity);
        initViews();
        // The warning id is expected under "dataId"; MessageWarnActivity sets it from the tapped
        // item's URL.
        String id = getIntent().getStringExtra("dataId");
        requestDetail(id);
    }
}
