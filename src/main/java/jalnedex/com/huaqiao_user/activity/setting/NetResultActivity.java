/*
 * Fetches the user's diagnosis list from the consultation service and shows it, opening a detail
 * screen when a row is tapped. initData reads the optional businessId and businessType filters,
 * wires the adapter to the results list and starts a GET request. The reply comes back as a
 * message to responseHandler on the main thread. handleResponse parses the JSON envelope with Gson
 * and appends the entries to the same list the adapter holds, so the rows and the click positions
 * always refer to one list.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import jalnedex.com.huaqiao_user.adapter6.DiagnoseListAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.DiagnoseList;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class NetResultActivity extends BaseActivity {
    private AppHeadView headView;
    private ListView listView;
    /**
     * Shared by the adapter and the item click handler; only handleResponse adds to it.
     */
    private List<DiagnoseList> results;
    private DiagnoseListAdapter listAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_net_result);
        initHeadView();
        initListView();
        initData();
    }
    private String businessId,businessType;
    private void initData() {
        // NetHospitalActivity names no consultation: an empty filter lists all the user's diagnoses.
        businessId = getIntent().hasExtra("businessId") ? getIntent().getSerializableExtra("businessId").toString() : "";
        businessType = getIntent().hasExtra("businessType") ? getIntent().getSerializableExtra("businessType").toString() : "";
        results = new ArrayList<>();
        listAdapter = new DiagnoseListAdapter(this,results);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes results directly, which holds because the adapter was
                // given this same list instance. Only the diagnosisId is passed on, and the detail
                // screen fetches the rest.
                Map<String,Object> map = new HashMap<>();
                map.put("diagnosisId",results.get(position).getDiagnosisId());
                IntentUtils.startActivityWithParams(NetResultActivity.this,NetResultDetailActivity.class,false,map);
            }
        });
        requestResults();
        // The progress dialog is shown after the request starts, but the reply arrives as a
        // Handler message on the main thread. It cannot be handled before this method returns, so
        // dismissProgress still runs after the show.
        showProgressRes(R.string.loading_);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.listview);
    }

    private void handleResponse(String response){
        // The TypeToken keeps the nested generic type, a CommentData wrapping a list of
        // DiagnoseList. Without it Gson would lose that type to erasure and parse the entries as
        // plain maps.
        Type type = new TypeToken<CommentData<List<DiagnoseList>>>(){}.getType();
        CommentData<List<DiagnoseList>> data = new Gson().fromJson(response,type);
        // On failure the server's message is toasted and the list stays as it was.
        if(data.isSuccess()){
            // Entries are appended, not replaced, so each successful reply adds to whatever is
            // already shown.
            results.addAll(data.getData());
            listAdapter.notifyDataSetChanged();
        }else{
            ToastUtil2.showToast(data.getMessage());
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
        headView.setTextCenter("诊断结果");
    }
    private void requestResults(){
        RequestParams params = new RequestParams("https://api.hospital.example/wenzhen-api/v1/user/diagnosis/list");
        params.addBodyParameter("businessId",businessId);
        params.addBodyParameter("businessType",businessType);
        // The 201 passed here is the message code the handler below matches for a reply; a message
        // with code 0 is shown as a network error.
        XUtilsHttp.request2(HttpMethod.GET,responseHandler,params,201,true,null);
    }

    private Handler responseHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Progress is dismissed for every message, whether success, failure or any other code,
            // before the switch picks the action.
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
