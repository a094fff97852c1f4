/*
 * Lists subscription items and opens one of them in detail. onCreate finds the header and the list
 * view, then setupList binds an adapter to a list it shares with that adapter, shows a loading
 * indicator and requests the full list once. The handler hides the indicator on any message and
 * parses the reply as CommentData wrapping a list of MakeCenter. On success it appends the items
 * to the shared list and tells the adapter to redraw; otherwise it shows a toast chosen by the
 * error code. Tapping a row starts MakeActivity with that row's id, and the header's right text
 * opens MessageCustomActivity.
 */
package jalnedex.com.huaqiao_user.activity.makecenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import jalnedex.com.huaqiao_user.adapter.MakeCenterAdapter;
import jalnedex.com.huaqiao_user.activity.message.MessageCustomActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.MakeCenter;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class MakeCenterActivity extends BaseActivity implements View.OnClickListener{

    private ListView listView;
    private MakeCenterAdapter adapter;
    /**
     * This is the same instance the adapter reads. It is only appended to, never replaced, so the
     * adapter sees each change after notifyDataSetChanged.
     */
    private List<MakeCenter> makeCenters;
    private List<Map<String, Object>> dataMaps = new ArrayList<>();
    private AppHeadView headView;

    private WeakActivityHandler handler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This runs before the switch, so the indicator shown in setupList is removed for
            // success, for failure and for the ignored what 0 alike.
            dismissProgress();
            switch (msg.what) {
                case 1:
                    Type type = new TypeToken<CommentData<List<MakeCenter>>>() {
                    }.getType();
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        CommentData<List<MakeCenter>> commentData = new Gson().fromJson(msg.obj.toString(), type);
                        if (commentData.isSuccess()) {
                            List<MakeCenter> tempList = commentData.getData();
                            // A null or empty list leaves the current rows in place and skips the
                            // redraw.
                            if(tempList!=null&&tempList.size()>0){
                                // Because items are appended rather than replaced, any further
                                // call to requestList would add the same items again as duplicate
                                // rows.
                                makeCenters.addAll(tempList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil2.showToastByCode(commentData.getErrcode());
                        }
                    }
                    break;
                case 0:
                    break;
            }
        }
    };

    private void setupList(){
        makeCenters = new ArrayList<>();
        adapter = new MakeCenterAdapter(makeCenters,MakeCenterActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = new HashMap<String, Object>();
                // position indexes makeCenters directly because the adapter was built on this
                // list. The id is stored under "id", the key MakeActivity reads from its intent.
                map.put("id", makeCenters.get(position).getId());
                IntentUtils.startActivityWithParams(MakeCenterActivity.this, MakeActivity.class, false,map);
            }
        });
        // The indicator is shown before the request, so the handler's dismissProgress has
        // something to hide.
        showProgressRes(R.string.loading_);
        requestList();
    }

    private void initHeader(){
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(MakeCenterActivity.this, MessageCustomActivity.class, false);
            }
        });
        headView.setTextRight("订制消息");
        headView.setTextCenter("订制中心");
        // The list view is found here, so initHeader has to run before setupList, which attaches
        // the adapter and click listener to it.
        listView = (ListView)findViewById(R.id.lv_make);
    }

    private void requestList() {
        String url = "http://api.health-app.example/jiankang/v1/subscription/";
        RequestParams params = new RequestParams(url);
        // The 1 here selects the handler's case that parses and appends the items.
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_center_activity);
        initHeader();
        // setupList needs the listView assigned in initHeader; swapping these two calls would
        // leave listView null when the adapter is set.
        setupList();
    }
}
