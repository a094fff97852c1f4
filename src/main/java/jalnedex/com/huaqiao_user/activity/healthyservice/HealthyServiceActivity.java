/*
 * Shows the user's latest reading for each vital-sign type as a list. onCreate finds the views and
 * calls initHead, which reads the "userId" extra, sets up the title bar, shows a progress
 * indicator and calls initDataList. initDataList starts a POST for the latest value of each type
 * in sensorTypes when the network is up, then fills the list with six placeholder records (value
 * "0", type "last", no timestamp) and sets the adapter. When the reply reaches handler, it merges
 * the readings into those same objects in place, folding type "20" into the blood-pressure row as
 * its second value. Pending handler messages are cleared in onDestroy.
 */
package jalnedex.com.huaqiao_user.activity.healthyservice;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.HealthyDataAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.HealthyDataHome;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.NetworkUtils;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;

public class HealthyServiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "userId" extra in initHead and sent as a body parameter by requestData, so
     * initHead must run before the request.
     */
    private String userId;


    private ListView listView;
    private HealthyDataAdapter adapter;
    private List<HealthyDataHome> dataList;

    private AppHeadView headView;//标题栏
    /**
     * Seven codes are requested, but only six have rows; "20" has no row of its own and only
     * supplies the blood-pressure row's second value.
     */
    private String[] sensorTypes = new String[]{"17", "18", "21", "20", "23", "22", "24"};

    private void initHead(){
        userId = getIntent().getSerializableExtra("userId").toString();
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        //添加点击事件监听器
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The indicator is hidden in handler, for any message code it receives.
        showProgressRes(R.string.loading_);
        headView.setTextCenter("健康指标");
        // Called only after userId is set, because requestData reads it.
        initDataList();
    }

    private void initViews(){//初始化控件
        listView = (ListView) findViewById(R.id.lv_data);
        headView = (AppHeadView) findViewById(R.id.headview);
    }

    private void initDataList(){
        dataList = new ArrayList<>();
        if(NetworkUtils.isNetworkAvailable(this)) {
            requestData();
        }else{
            ToastUtil2.showNetErrorToast();
        }
        // One placeholder per displayed type makes every row show "0" until the reply arrives or
        // if it never does.
        HealthyDataHome healthyDataHome = new HealthyDataHome();
        healthyDataHome.setValue("0");
        healthyDataHome.setSensorType("17");
        healthyDataHome.setType("last");
        healthyDataHome.setTimestamp(null);


        HealthyDataHome healthyDataHome2 = new HealthyDataHome();
        // Only the blood-pressure placeholder sets value_second, which the merge fills from type
        // "20".
        healthyDataHome2.setValue("0");//血压
        healthyDataHome2.setValue_second("0");
        healthyDataHome2.setSensorType("18");
        healthyDataHome2.setType("last");
        healthyDataHome2.setTimestamp(null);

        HealthyDataHome healthyDataHome3 = new HealthyDataHome();
        healthyDataHome3.setValue("0");
        healthyDataHome3.setSensorType("23");
        healthyDataHome3.setType("last");
        healthyDataHome3.setTimestamp(null);

        HealthyDataHome healthyDataHome4 = new HealthyDataHome();
        healthyDataHome4.setValue("0");
        healthyDataHome4.setSensorType("22");
        healthyDataHome4.setType("last");
        healthyDataHome4.setTimestamp(null);

        HealthyDataHome healthyDataHome5 = new HealthyDataHome();
        healthyDataHome5.setValue("0");
        healthyDataHome5.setSensorType("24");
        healthyDataHome5.setType("last");
        healthyDataHome5.setTimestamp(null);

        HealthyDataHome healthyDataHome6 = new HealthyDataHome();
        healthyDataHome6.setValue("0");
        healthyDataHome6.setSensorType("21");
        healthyDataHome6.setType("last");
        healthyDataHome6.setTimestamp(null);

        // The add order fixes the display order: 17, blood sugar 21, blood pressure 18,
        // temperature 23, oxygen 22, heart rate 24.
        dataList.add(healthyDataHome);
        dataList.add(healthyDataHome6);//血糖
        dataList.add(healthyDataHome2);//血压
        dataList.add(healthyDataHome3);//体温
        dataList.add(healthyDataHome4);//血氧
        dataList.add(healthyDataHome5);//心率

        //生成适配器，数组===>ListView
        adapter = new HealthyDataAdapter(dataList, this);
        listView.setAdapter(adapter);
    }

    private void requestData(){
        String url = "https://api.healthdata.example/jiankang/v1/data/analysis";
        RequestParams params = new RequestParams(url);
        // The body takes the form {"data":[{"sensorType":"17","type":"last"},…]}, with one object
        // per entry of sensorTypes, seven in all.
        JSONObject json1 = null;
        try {
            json1 = new JSONObject();
            JSONArray data = new JSONArray();
            for (int i = 0; i < sensorTypes.length; i++) {
                JSONObject json = new JSONObject();
                json.put("sensorType", sensorTypes[i]);
                json.put("type", "last");
                data.put(json);
            }
            json1.put("data", data);
        } catch (JSONException e) {
        }
        params.addBodyParameter("userId", userId);
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 1, true, json1.toString());
    }

    private WeakActivityHandler handler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The indicator is dismissed before the switch, so it hides on success, on error and
            // on unknown codes alike.
            dismissProgress();
            switch (msg.what) {
                case 1:
                    // Case 1 expects msg.obj to hold the JSON reply text.
                    String strResult = msg.obj.toString();//返回结果
                    if (!TextUtils.isEmpty(strResult)) {
                        //返回数据
                        Type type = new TypeToken<CommentData<List<HealthyDataHome>>>() {}.getType();
                        CommentData<List<HealthyDataHome>> commentData = new Gson().fromJson(strResult, type);
                        // On a failed reply, the error code is turned into a toast, but only while
                        // the activity is not finishing.
                        if (commentData.isSuccess()) {
                            List<HealthyDataHome> dataList1 = commentData.getData();
                            if (dataList1 != null && dataList1.size() > 0){
                                //遍历处理数据，类型20的数值作为血压的第二个值
                                for (int x = 0; x < dataList.size(); x++) {
                                    for (HealthyDataHome healthyDataHomeRemote : dataList1){
                                        if ("18".equals(dataList.get(x).getSensorType())
                                                && "20".equals(healthyDataHomeRemote.getSensorType())){
                                            dataList.get(x).setValue_second(healthyDataHomeRemote.getValue());
                                        } else if (dataList.get(x).getSensorType().equals(healthyDataHomeRemote.getSensorType())) {
                                            dataList.get(x).setValue(healthyDataHomeRemote.getValue());
                                            dataList.get(x).setTimestamp(healthyDataHomeRemote.getTimestamp());//时间
                                            dataList.get(x).setStatus(healthyDataHomeRemote.getStatus());//状态
                                        }
                                    }
                                }
                                // The placeholder objects were changed in place, so only a refresh
                                // is needed rather than a new adapter.
                                adapter.notifyDataSetChanged();//刷新
                            }
                        } else {
                            if (!isFinishing()) {
                                ToastUtil2.showToastByCode(commentData.getErrcode());
                            }
                        }
                    }
                    break;
                // Message code 0 is treated as a network failure.
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // No views are routed here, so every click falls through the default case.
        switch (v.getId()){
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.healthyservice_activity);
        initViews();//绑定控件
        initHead();//头部标题栏
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing all queued messages stops handleMessage from touching the list or showing
        // toasts after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
