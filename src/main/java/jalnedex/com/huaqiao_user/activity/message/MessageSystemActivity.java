/*
 * Shows a paged list of system messages and opens a detail screen for a tapped row. requestList
 * sends the current page with a page size of 20. messageHandler appends each page to messages,
 * mirrors it into filteredMessages and redraws the adapter. Pull-to-refresh clears everything and
 * starts again from page 1, and load-more advances the page counter. A request failure steps the
 * counter back so the same page is asked for again.
 */
package jalnedex.com.huaqiao_user.activity.message;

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
import jalnedex.com.huaqiao_user.message.adapter.WarnMessageAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.MessageLevelOne;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class MessageSystemActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;

    private RefreshLayout refreshLayout;
    private ListView listView;
    /**
     * The list the adapter shows; the click listener reads rows from it by position.
     */
    private List<MessageLevelOne> messages;
    /**
     * Refilled with a copy of messages after every page that has rows.
     */
    private List<MessageLevelOne> filteredMessages;
    private WarnMessageAdapter adapter;
    private String type;
    /**
     * The next page to request, starting at 1; it moves up on load-more, down on failure and back
     * to 1 on refresh.
     */
    private int page = 1;
    private WeakActivityHandler messageHandler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                    // Undoes the increment from loadNextPage, so after a failed load of page 3 the
                    // next load asks for page 3 again; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    break;
                // 200 is the request code passed to request2 in requestList.
                case 200:
                    String data3 = (String) msg.obj;

                    // An empty body skips the whole block, so the spinners are not stopped on that
                    // path.
                    if (!TextUtils.isEmpty(data3)) {
                        Type type = new TypeToken<CommentData<List<MessageLevelOne>>>() {
                        }.getType();
                        CommentData<List<MessageLevelOne>> comment = new Gson().fromJson(data3, type);

                        if (comment.isSuccess()) {
                            List<MessageLevelOne> levelTwos = comment.getData();
                            if (levelTwos != null && levelTwos.size() > 0) {
                                if (messages.size() == 0) {
                                    messages.clear();
                                }
                                // Pages are appended, so after pages 1 and 2 of 20 rows each the
                                // list holds 40 rows.
                                messages.addAll(comment.getData());
                                filteredMessages.clear();
                                filteredMessages.addAll(messages);
                                adapter.notifyDataSetChanged();

                                //判断数据是否全部加载完
                                if (comment.getData().size() < 20) {
                                    refreshLayout.setNoData(true);
                                }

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_warn_activity);
        initViews();
        initAdapter();
        bindListeners();
    }

    @Override
    public void onClick(View v) {

    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = messages.get(position).getUrl();

                if (!TextUtils.isEmpty(url)) {
                    // Warning links open the warning detail, everything else the web detail
                    if (DateUtils.contains(url, "comeaphonejiankang://data/yujing?id=")) {
                        Map<String, Object> maps = new HashMap<>();
                        maps.put("dataId", url.replace("comeaphonejiankang://data/yujing?id=", ""));
                        IntentUtils.openActivity(MessageSystemActivity.this, MessageWarmDetailActivity.class, false, maps);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("url", url);
                        IntentUtils.openActivity(MessageSystemActivity.this, MessageDetailActivity.class, false, map);
                    }
                }

            }
        });
    }

    private void initAdapter() {
        // Throws NullPointerException if the activity was started without a "type" extra.
        type = getIntent().getSerializableExtra("type").toString();
        messages = new ArrayList<>();
        filteredMessages = new ArrayList<>();
        adapter = new WarnMessageAdapter(messages, this);
        listView.setAdapter(adapter);
        requestList();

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
        headView.setTextCenter(R.string.msg_system);

        refreshLayout.setColorScheme(R.color.color_blue,
                R.color.color_blue,
                R.color.color_blue,
                R.color.color_blue);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both listeners post with delay 0 so the request starts on a later pass of the
                // main loop, not inside the layout's callback.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadFromStart();
                    }
                }, 0);
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, 0);
            }
        });
    }

    private void loadNextPage() {
        page++;
        requestList();
    }

    private void reloadFromStart() {
        page = 1;
        // The rows are cleared and redrawn before the request, so the list is empty until page 1
        // arrives.
        messages.clear();
        filteredMessages.clear();
        adapter.notifyDataSetChanged();
        // Re-enables load-more after a short page had switched it off.
        refreshLayout.setNoData(false);
        requestList();
    }

    private void requestList() {
        String url = ImageUrlUtils.buildUrl("2", type);
        RequestParams params = new RequestParams(url);
        // Sends the field page, so loadNextPage must raise it before calling this method.
        params.addBodyParameter("page_index", String.valueOf(page));
        params.addBodyParameter("page_size", String.valueOf(20));
        XUtilsHttp.request2(HttpMethod.GET, messageHandler, params, 200, true, null);
    }

}
