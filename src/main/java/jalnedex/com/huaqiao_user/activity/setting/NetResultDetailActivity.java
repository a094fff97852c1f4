/*
 * Loads one diagnosis by id and shows its doctor, date, prescribed items and an optional follow-up
 * reminder. initData reads the required diagnosisId extra, binds DiseaseRecordAdapter to the items
 * list, shows progress and issues a GET for that id. The reply returns as a message to
 * responseHandler, which dismisses progress and hands successful JSON to handleResponse.
 * handleResponse fills the text views and appends items to the list the adapter already holds.
 * When a follow-up is flagged, it also wires the order text to open InternetDoctorDetailActivity
 * for the same doctor.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.DiseaseRecordAdapter;
import jalnedex.com.huaqiao_user.activity.internet_doctor.InternetDoctorDetailActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.DiagnoseDetail;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.CustomExpandableListView;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class NetResultDetailActivity extends BaseActivity{
    private AppHeadView headView;
    private TextView dateText,projectText;
    private CustomExpandableListView listView;
    /**
     * Handed to the adapter once in initData; later updates change it in place and then notify the
     * adapter.
     */
    private List<DiagnoseDetail.ItemsBean> items;
    private DiseaseRecordAdapter listAdapter;
    private String diagnosisId;
    private TextView tipText,orderText;
    private LinearLayout tipLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_net_result_detial);
        initHeadView();
        initViews();
        initData();
    }

    private void initData() {
        // diagnosisId must be present, because toString is called on the extra without a check;
        // the row click in NetResultActivity passes it.
        diagnosisId = getIntent().getSerializableExtra("diagnosisId").toString();
        items = new ArrayList<>();
        listAdapter = new DiseaseRecordAdapter(this,items);
        listView.setAdapter(listAdapter);
        showProgressRes(R.string.loading_);
        requestDetail();
    }

    private void initViews() {
        listView = (CustomExpandableListView) findViewById(R.id.listview);
        dateText = (TextView) findViewById(R.id.tv_date);
        projectText = (TextView) findViewById(R.id.tv_project);
        tipText = (TextView) findViewById(R.id.tv_tip);
        tipLayout = (LinearLayout) findViewById(R.id.ll_tip);
        orderText = (TextView) findViewById(R.id.tv_order);
    }

    private void handleResponse(String response){
        Type type = new TypeToken<CommentData<DiagnoseDetail>>(){}.getType();
        CommentData<DiagnoseDetail> data = new Gson().fromJson(response,type);
        if(data.isSuccess()){
            final DiagnoseDetail detail = data.getData();
            // The view with the id tv_project shows the doctor's name.
            projectText.setText(detail.getDoctorName());
            // The date is converted only when present, from a timestamp with a T separator and a
            // zone offset to the date plus hours and minutes. With an empty date the view keeps
            // its layout text.
            if(!TextUtils.isEmpty(detail.getDiagnosisDate()))
                dateText.setText(DateUtils2.formatDate(detail.getDiagnosisDate(),"yyyy-MM-dd'T'HH:mm:ssZ","yyyy-MM-dd HH:mm"));

            // Items are appended to the shared list, so the adapter built over that list in
            // initData shows them after the notify call.
            items.addAll(detail.getItems());
            if(listAdapter != null) listAdapter.notifyDataSetChanged();
            // A visit flag of exactly the text 1 turns on the follow-up block; any other value
            // hides it.
            if(detail.getIsVisit().equals("1")){
                tipLayout.setVisibility(View.VISIBLE);
                // Without a visit time the tip text keeps its layout value, but the block and the
                // order button are still shown and active.
                if(!TextUtils.isEmpty(detail.getVisitTime())){
                    tipText.setText("建议您于"+ DateUtils2.formatDate(detail.getVisitTime(),"yyyy-MM-dd'T'HH:mm:ssZ","yyyy-MM-dd") + "前进行复诊（网络问诊）。为了您的健康，请多关心自己");
                }
                orderText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The doctor object carries only the user id taken from the diagnosis. The
                        // target screen also receives the source value is_change_doctor and is
                        // started under request code 1.
                        SearchDoctor doctor = new SearchDoctor();
                        doctor.setUserId(detail.getDoctorUserId());
                        Map<String,Object> map = new HashMap<>();
                        map.put("doctor",doctor);
                        map.put("source","is_change_doctor");
                        IntentUtils.startActivityForResult(NetResultDetailActivity.this,InternetDoctorDetailActivity.class,map,1);
                    }
                });
            }else{
                tipLayout.setVisibility(View.GONE);
            }
        }else{
            // Failures show the server message for 1000 milliseconds and leave every view as laid
            // out.
            ToastUtil2.showToastFor(data.getMessage(),1000);
        }
    }

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("诊断详情");
    }
    private void requestDetail(){
        // The id is appended as the last path segment of the URL, and the 201 code is what the
        // handler's switch treats as a reply.
        RequestParams params = new RequestParams("http://api.hospital.example/wenzhen-api/v1/user/diagnosis/"+diagnosisId);
        XUtilsHttp.request2(HttpMethod.GET,responseHandler,params,201,true,null);
    }

    private Handler responseHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgress();
            switch(msg.what){
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
                case 201:
                    handleResponse(msg.obj.toString());
                    break;
            }
        }
    };
}
