/*
 * Shows one kind of chat conversation list and opens the chat screen for a tapped row. onCreate
 * builds the views, then the adapter, which reads the "type" extra and sends the first request,
 * then the click listener, and finally registers a broadcast receiver that shares the adapter.
 * loadData asks for the whole list in a single page. The reply arrives in messageHandler, which
 * replaces the shared messages list and redraws the adapter. Swipe-to-refresh reruns the same
 * request, and tapping a row stores ids in shared preferences before ChatActivity starts.
 */
package jalnedex.com.huaqiao_user.activity.message;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import jalnedex.com.huaqiao_user.message.adapter.DoctorConversationAdapter;
import jalnedex.com.huaqiao_user.chat.ui.ChatActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.MessageLevelOne;
import jalnedex.com.huaqiao_user.receiver.UpdateConversationReceiver;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.ActivityCollector;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class MessageSessionActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;
    private RefreshLayout refreshLayout;
    private ListView listView;
    private DoctorConversationAdapter adapter;
    /**
     * Backing list handed to the adapter; the handler and the click listener both index into it,
     * so row positions match indexes here.
     */
    private List<MessageLevelOne> messages;
    private String type;
    private int page = 1;
    /**
     * Receives the HTTP outcome: what 0 means the request failed, and what 1 is the request code
     * passed to request2 in loadData, with the body in msg.obj.
     */
    private WeakActivityHandler messageHandler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    break;
                case 1:
                    String data7 = (String) msg.obj;

                    // An empty body skips the whole block, including the calls that stop the
                    // refresh and load spinners.
                    if (!TextUtils.isEmpty(data7)) {
                        Type type = new TypeToken<CommentData<List<MessageLevelOne>>>() {
                        }.getType();
                        CommentData<List<MessageLevelOne>> comment = new Gson().fromJson(data7, type);

                        if (comment.isSuccess()) {
                            List<MessageLevelOne> levelTwos = comment.getData();
                            // A successful reply with no rows leaves the old rows on screen
                            // instead of clearing them.
                            if (levelTwos != null && levelTwos.size() > 0) {
                                // Replaced rather than appended because loadData fetches every row
                                // in one request.
                                messages.clear();
                                messages.addAll(levelTwos);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil2.showToastByCode(comment.getErrcode());
                        }
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                    }
                    break;
            }
        }
    };
    private IntentFilter conversationFilter;
    private UpdateConversationReceiver conversationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_warn_activity);
        initViews();
        initAdapter();
        bindListeners();
        // The action string and the receiver tag are the same "5" that the row click sends as
        // "chat".
        conversationFilter = new IntentFilter("5");
        conversationReceiver = new UpdateConversationReceiver("5", adapter);
        // Registered after initAdapter because the receiver is built with the adapter, which must
        // already exist; onDestroy removes it again.
        registerReceiver(conversationReceiver, conversationFilter);

        // Closes any ChatActivity held by ActivityCollector when this list opens.
        ActivityCollector.finishByClassName(ChatActivity.class.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.unregisterReceiver(this, conversationReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String id = intent.getStringExtra("userId");
        String chat = intent.getStringExtra("chat");
        // Without chat target the activity is restarted with the new intent
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(chat)) {
            finish();
            startActivity(intent);
        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws the rows on return, so changes made to the shared list while the screen was
            // hidden are shown.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", messages.get(position).getGroupId());
                map.put("chat", "5");
                map.put("name", messages.get(position).getDoctorName());
                // Written before the chat screen is opened, together with the follow id below.
                SharedPrefs.putString2("doctorUserId", extractDoctorId(position));
                // A null url stores a null followId. getQueryParameter returns null when there is no
                // id parameter.
                String followUrl = messages.get(position).getUrl();
                SharedPrefs.putString2("followId", followUrl == null ? null : Uri.parse(followUrl).getQueryParameter("id"));
                IntentUtils.openActivity(MessageSessionActivity.this, ChatActivity.class, false, map);
            }
        });
    }

    // The doctor's id is the seventh path segment of the image url
    private String extractDoctorId(int position) {
        return messages.get(position).getImage().split("/")[6];
    }

    private void initAdapter() {
        messages = new ArrayList<>();
        // Throws NullPointerException if the activity was started without a "type" extra.
        type = getIntent().getSerializableExtra("type").toString();
        adapter = new DoctorConversationAdapter(messages, this);
        listView.setAdapter(adapter);
        loadData();
    }

    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        listView = (ListView) findViewById(R.id.lv_data);

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.msg_chat);

        refreshLayout.setColorScheme(R.color.color_blue,
                R.color.color_blue,
                R.color.color_blue,
                R.color.color_blue);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting with delay 0 runs the reload on a later pass of the main loop instead of
                // inside the refresh callback.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetAndReload();
                    }
                }, 0);
            }
        });
    }

    private void resetAndReload() {
        // loadData always asks for page 1 whatever this value is.
        page = 1;
        refreshLayout.setNoData(false);
        loadData();
    }

    private void loadData() {
        String url = ImageUrlUtils.buildUrl("2", type);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("page_index", "1");
        // Integer.MAX_VALUE as page size asks for every conversation in one response, so there is
        // no load-more paging here.
        params.addBodyParameter("page_size", String.valueOf(Integer.MAX_VALUE));
        XUtilsHttp.request2(HttpMethod.GET, messageHandler, params, 1, true, null);
    }

}
