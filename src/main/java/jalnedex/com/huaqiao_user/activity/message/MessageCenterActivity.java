/*
 * Shows the first level of the message center: it fetches the level-one message list once in
 * onCreate, fills the list view from the handler, and opens a per-type message screen when a row
 * is tapped. Tapping a row also sends a PATCH that sets the row's read status to read, changes the
 * local row, and the adapter redraws when the child screen returns. A broadcast with action "5",
 * received between onCreate and onDestroy, sets every session-type row back to unread. The
 * messages list is shared by the handler, the click listener and the receiver, which all run on
 * the main thread.
 */
package jalnedex.com.huaqiao_user.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.message.adapter.MessageLevelAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.MessageLevelOne;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.OkHttpRequests;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

/**
 * 一级消息中心
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private ListView listView;
    private MessageLevelAdapter adapter;
    /**
     * Backing list owned by this activity and handed to MessageLevelAdapter; it is refilled in
     * place (clear then addAll) so the adapter keeps reading the same list object.
     */
    private List<MessageLevelOne> messages;
    private IntentFilter filter;

    /**
     * Handles the level-one list reply, which loadMessages asks for under code 1; other codes are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // msg.obj is assumed non-null here; an empty body is skipped with no change
                    // and no toast.
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        Type listType = new TypeToken<CommentData<List<MessageLevelOne>>>() {
                        }.getType();
                        Gson gson = new Gson();
                        CommentData<List<MessageLevelOne>> o = gson.fromJson(msg.obj.toString(), listType);
                        List<MessageLevelOne> ls = o.getData();
                        // The list is replaced only when the reply carries at least one item and
                        // reports success; a null or empty data list keeps the current rows and
                        // shows no error, even when the reply is a failure.
                        if ((ls != null) && (ls.size() > 0)) {
                            if (o.isSuccess()) {
                                messages.clear();
                                messages.addAll(ls);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil2.showToastByResource(o.getErrcode(), 1000);
                            }
                        }
                    }
                    break;
            }


        }
    };

    /**
     * 更新消息的已读状态
     *
     * @param id         消息id
     * @param readstatus 已读状态，取值：read/unread
     */
    public void markReadStatus(String id, String readstatus) throws JSONException {
        // The id is appended to the path and the body is a one-field JSON object, e.g. id 42 with
        // "read" sends PATCH .../user/message/42 with {"readStatus":"read"}.
        String url = "http://api.health.example/common/v1/user/message/" + id;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("readStatus", readstatus);
        OkHttpRequests.send(OkHttpRequests.RequestMethod.PATCH, url, null, 0, jsonObject.toString(),
                null);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagecenter_activity);
        initHeadView();
        initAdapter();
        setListeners();
        // loadMessages runs after initAdapter, so messages and adapter exist before any reply
        // reaches the handler.
        loadMessages();

        // The receiver is registered here and unregistered in onDestroy; the two must stay paired,
        // because unregisterReceiver throws for a receiver that was never registered.
        filter = new IntentFilter();
        filter.addAction("5");

        registerReceiver(receiver, filter);
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = new HashMap<>();
                // The row's type goes to the opened screen as the extra "type", which
                // MessageParentActivity and MessageServiceActivity read back with
                // getSerializableExtra.
                map.put("type", messages.get(position).getType());
                switch (messages.get(position).getType()) {
                    case "huihuaxiaoxi": //会话
                        IntentUtils.startActivityForResult(MessageCenterActivity.this,
                                MessageSessionActivity.class, map, 0);
                        break;
                    case "yaoqingxiaoxi": //家庭邀请
                        IntentUtils.startActivityForResult(MessageCenterActivity.this,
                                MessageParentActivity.class, map, 0);
                        break;
                    case "fuwuxiaoxi":
                        IntentUtils.startActivityForResult(MessageCenterActivity.this, MessageServiceActivity.class, map, 0);

                        break;
                    case "tongzhixiaoxi": //通知消息
                        IntentUtils.startActivityForResult(MessageCenterActivity.this, MessageSystemActivity.class, map, 0);
                        break;
                    case "celiangxiaoxi": //测量消息
                        IntentUtils.startActivityForResult(MessageCenterActivity.this, MessageTestActivity.class, map, 0);
                        break;
                    // Both warning types open MessageWarnActivity; a type not listed here opens
                    // nothing, but the row is still marked read below.
                    case "yujingxiaoxi": //预警消息
                        IntentUtils.startActivityForResult(MessageCenterActivity.this, MessageWarnActivity.class, map, 0);
                        break;
                    case "gaojingxiaoxi": //告警消息
                        IntentUtils.startActivityForResult(MessageCenterActivity.this, MessageWarnActivity.class, map, 0);
                        break;
                }
                //更新单条信息的状态
                try {
                    // The server update is sent first, and the local flag changes only if building
                    // the JSON body did not throw; the adapter is not notified here and redraws in
                    // onActivityResult when the child screen closes.
                    markReadStatus(messages.get(position).getId(), "read");
                    messages.get(position).setReadStatus("read");
                } catch (JSONException e) {
                    LogUtils.logException(e);
                }


            }
        });

    }

    private void initAdapter() {
        messages = new ArrayList<>();
        adapter = new MessageLevelAdapter(messages, this);
        listView.setAdapter(adapter);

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
        headView.setTextCenter(R.string.msg_center);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Requests the level-one list newest first (sort DESC); the reply comes back to the handler
     * under code 1.
     */
    private void loadMessages() {

        RequestParams params = new RequestParams("http://api.health.example/common/v1/user/message/level/1");
        params.addBodyParameter("sort", "DESC");
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws after a child screen returns, so rows marked read in the click listener show
        // their new state.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("5")) {
                // Every session-type row is set to unread, with one PATCH and one redraw per
                // matching row; e.g. two session rows send two requests.
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getType().equals("huihuaxiaoxi")) {
                        try {
                            markReadStatus(messages.get(i).getId(), "unread");
                            messages.get(i).setReadStatus("unread");
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            LogUtils.logException(e);
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }


}
