/*
 * Lists the service messages of one type, fetched once when the screen opens and shown through
 * WarnMessageAdapter. The type comes from the starting intent's "type" extra and, together with
 * "2", goes to ImageUrlUtils.buildUrl to form the request URL. The handler appends a successful
 * non-empty reply to messages, or shows a toast for an error code or for code 0. Tapping a row
 * that has a url opens it in WebNotTitleActivity.
 */
package jalnedex.com.huaqiao_user.activity.message;

import android.content.Intent;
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
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.message.adapter.WarnMessageAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.MessageLevelOne;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;

/**
 * 服务消息
 *
 */
public class MessageServiceActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private ListView listView;
    private WarnMessageAdapter adapter;
    /**
     * Owned here and shared with the adapter; the handler only appends to it, so rows would pile
     * up if more replies arrived.
     */
    private List<MessageLevelOne> messages;
    private String type;

    private WeakActivityHandler handler = new WeakActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 200:
                    String response = (String) msg.obj;
                    if (!TextUtils.isEmpty(response)) {
                        Type listType = new TypeToken<CommentData<List<MessageLevelOne>>>() {
                        }.getType();
                        Gson gson = new Gson();
                        CommentData<List<MessageLevelOne>> o = gson.fromJson(
                                response, listType);
                        // A success with a null or empty data list leaves the list unchanged and
                        // shows no toast.
                        if (o.isSuccess()) {
                            List<MessageLevelOne> ls = o.getData();
                            if ((ls != null) && (ls.size() > 0)) {
                                messages.addAll(ls);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil2.showToastByCode(o.getErrcode());
                        }
                    }
                    break;
                case 0:
                    ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_service_activity);

        initHeadView();
        initData();
        setListeners();

    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row with a url shows "查看详情" (WarnMessageAdapter): its page opens full screen.
                if (!TextUtils.isEmpty(messages.get(position).getUrl())) {
                    Intent web = new Intent(MessageServiceActivity.this, WebNotTitleActivity.class);
                    startActivity(web.putExtra("url", messages.get(position).getUrl()));
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // The "type" extra is required: if it is missing, getSerializableExtra returns null and
        // toString throws, as in MessageParentActivity.
        type = intent.getSerializableExtra("type").toString();
        messages = new ArrayList<>();
        adapter = new WarnMessageAdapter(messages, this);
        listView.setAdapter(adapter);

        // The request starts only after messages and adapter exist, so the handler always has a
        // list to append to.
        loadData();
    }

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        listView = (ListView) findViewById(R.id.lv_data);

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.msg_service);
    }

    private void loadData() {
        // The URL is built by ImageUrlUtils from "2" and the type; the reply arrives in the
        // handler under code 200.
        String url = ImageUrlUtils.buildUrl("2", type);
        RequestParams params = new RequestParams(url);

        XUtilsHttp.request2(HttpMethod.GET, handler, params, 200, true, null);
    }

    @Override
    public void onClick(View v) {

    }
}
