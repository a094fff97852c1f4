/*
 * Shows alarm statistics for one sensor type, read from the arguments under "sensor_type".
 * onCreateView builds the list and adapter over warnList, then loadStatistics sends a GET whose
 * reply reaches the handler as message 1 with the body string, or as 0 on network failure. The
 * handler parses the body into CommentData, appends its items to warnList and refreshes the
 * adapter. Tapping a row opens the detail screen with a week, month or year range chosen by row
 * position. loadState records the last outcome and decides in onDestroy which pending messages are
 * cleared.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import jalnedex.com.huaqiao_user.activity.healthyservice.WarnDetailActivity;
import jalnedex.com.huaqiao_user.adapter.HealthyWarmAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.HealthyWarm;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

@SuppressLint("ValidFragment")
public class WarnFragment extends BaseFragment {
    private View rootView;
    private ListView listView;
    private CommentData<List<HealthyWarm>> response;
    private HealthyWarmAdapter adapter;
    private List<HealthyWarm> warnList;
    private String sensorType;
    /**
     * Holds the code of the last handled message: 1 after a reply, 0 before any reply or after a
     * network failure.
     */
    private int loadState = 0;
    /**
     * Receives the results of requests sent through XUtilsHttp.request2; every message dismisses
     * the progress dialog first, whatever its code.
     */
    private WeakActivityHandler handler = new WeakActivityHandler(getActivity()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgress();
            if (msg.what == 1) {//报警数据统计
                loadState = 1;
                String data = (String) msg.obj;
                if (!TextUtils.isEmpty(data)) {
                    // TypeToken keeps the generic element type so Gson builds HealthyWarm objects
                    // instead of plain maps.
                    Type type = new TypeToken<CommentData<List<HealthyWarm>>>() {}.getType();
                    response = new Gson().fromJson(data, type);
                    if (response.isSuccess()) {
                        List<HealthyWarm> list = response.getData();
                        // Items are appended to what is already there rather than replacing it; an
                        // empty list still reaches notifyDataSetChanged below.
                        if (list.size()>0){
                            warnList.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a failed response the server error code picks the toast text.
                        ToastUtil2.showToastByCode(response.getErrcode());
                    }
                }
            } else if (msg.what == 0) {//网络连接失败
                loadState = 0;
            }
        }
    };

    private void loadStatistics(String type){
        String url = "https://api.health.example/jiankang/v1/user/alarm/statistics/type/"+type;
        RequestParams params = new RequestParams(url);
        // Request code 1 tags the reply so the handler routes it to the statistics branch.
        XUtilsHttp.request2(HttpMethod.GET,handler,params,1,true,null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation, so the layout is inflated only once per fragment
        // instance. The list, adapter and request below are still set up again on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.warn_fragment, container, false);
        }
        listView = (ListView)rootView.findViewById(R.id.lv_warn);
        sensorType = getArguments().getString("sensor_type");
        showProgressRes(R.string.loading_);
        response = new CommentData<List<HealthyWarm>>();
        warnList = new ArrayList<>();
        adapter = new HealthyWarmAdapter(warnList,getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String,Object> params = new HashMap<>();
                params.put("sensor_type",sensorType);
                // Row position maps to the range: 0 gives week, 1 month, 2 year, and any other
                // position falls back to week.
                switch (position){
                    case 0://本周
                        params.put("time_type","week");
                        break;
                    case 1://本月
                        params.put("time_type","month");
                        break;
                    case 2://本年
                        params.put("time_type","year");
                        break;
                    default:
                        params.put("time_type","week");
                        break;
                }
                IntentUtils.startActivity(getActivity(), WarnDetailActivity.class,false,params);
            }
        });
        loadStatistics(sensorType);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After a reply, only messages with code 1 are removed; otherwise every pending callback
        // and message is cleared.
        if (loadState!=0){
            handler.removeMessages(loadState);
        }else {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
