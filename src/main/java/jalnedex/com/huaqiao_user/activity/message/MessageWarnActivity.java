/*
 * Lists warning or alert messages twenty per page, with pull-to-refresh and load-more. onCreate
 * binds the views, then initData reads the message type, attaches the adapter to dataList and
 * requests page 1. The handler appends each decoded page, and item taps parse the item URL to open
 * MessageWarmDetailActivity. pageIndex is shared state: loadNextPage raises it before requesting,
 * refreshData resets it to 1 and clears the lists, and a failed reply rolls it back one page.
 */
package jalnedex.com.huaqiao_user.activity.message;

import android.content.Intent;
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
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.message.adapter.WarnMessageAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.MessageLevelOne;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;

public class MessageWarnActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView head;
    private ListView listView;
    /**
     * dataList backs the adapter; dataCache is refilled with a copy of it after each non-empty
     * successful page.
     */
    private List<MessageLevelOne> dataList,dataCache;
    /**
     * 1-based page number, sent as page_index.
     */
    private int pageIndex = 1;
    private  String messageType;
    private WarnMessageAdapter adapter;
    private RefreshLayout refreshLayout;
    private WeakActivityHandler handler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                    // A failed load-more steps back, so the next load asks for the same page
                    // again; the index is never taken below 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    // Both indicators are stopped so the user can pull or scroll again.
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    break;
                case 200:
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        Type dataType = new TypeToken<CommentData<List<MessageLevelOne>>>() {
                        }.getType();
                        Gson g = new Gson();
                        CommentData<List<MessageLevelOne>> objData = g.fromJson(result, dataType);
                        if (objData.isSuccess()) {
                            // A null or empty page adds nothing and leaves the end flag as it was.
                            if(objData.getData()!=null&&objData.getData().size()>0){
                                if(dataList.size()==0){
                                    dataList.clear();
                                }
                                dataList.addAll(objData.getData());
                                dataCache.clear();
                                dataCache.addAll(dataList);
                                adapter.notifyDataSetChanged();

                                // A page with fewer than the 20 requested marks the end through
                                // setNoData(true), which refreshData clears. A full page of
                                // exactly 20 leaves loading open, and the next empty page then
                                // adds nothing.
                                if(objData.getData().size()<20){
                                    refreshLayout.setNoData(true);
                                }

                            }
                        } else {
                            // Error codes from the envelope are turned into a toast by ToastUtil2.
                            ToastUtil2.showToastByCode(objData.getErrcode());
                        }
                        // The indicators stop only for a non-empty reply string; an empty one
                        // leaves them running.
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                    }
                    break;
            }
        }
    };

    private  void  initItemClick(){
        listView.setOnItemClickListener(  new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = dataList.get(position).getUrl();
                if(!TextUtils.isEmpty(url)){
                    String dataId  = "";
                    Uri uri = Uri.parse(url);
                    String  authority  = uri.getAuthority();
                    if(authority.equals("data")){
                        switch (uri.getLastPathSegment()){
                            case "yujing":
                                dataId = uri.getQueryParameter("id");
                                Intent intent1 = new Intent(MessageWarnActivity.this,
                                        MessageWarmDetailActivity.class);
                                intent1.putExtra("dataId",dataId);
                                startActivity(intent1);
                                break;
                            case "analysis":
                                dataId = uri.getQueryParameter("userId");
                                Intent intent = new Intent(MessageWarnActivity.this,
                                        MessageWarmDetailActivity.class);
                                intent.putExtra("dataId",dataId);
                                startActivity(intent);
                                break;
                        }
                    }

                }
            }
        });
    }


    private void initData() {
        // The launching Intent must carry a "type" extra. "gaojingxiaoxi" and "yujingxiaoxi" set
        // their own titles, and any other value keeps the title set in initViews.
        messageType = getIntent().getSerializableExtra("type").toString();
        dataList = new ArrayList<>();
        dataCache = new ArrayList<>();
        // The adapter holds this same list instance, so later code changes dataList in place
        // instead of replacing it.
        adapter = new WarnMessageAdapter(dataList,this);
        listView.setAdapter(adapter);
        if(messageType.equals("gaojingxiaoxi")){
            head.setTextCenter("告警消息");
        }else if(messageType.equals("yujingxiaoxi")){
            head.setTextCenter("预警消息");
        }
        // This runs after initViews, which must have bound head and listView first.
        requestData();
    }


    private void initViews() {
        head = (AppHeadView)findViewById(R.id.headview);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        listView = (ListView) findViewById(R.id.lv_data);
        head.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        head.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head.setTextCenter(R.string.msg_warn);
        refreshLayout.setColorScheme(R.color.color_blue
                , R.color.color_blue, R.color.color_blue,
                R.color.color_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting with zero delay runs the reload on a later pass of the message queue
                // rather than inside the listener callback.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                },0);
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
                },0);
            }
        });
    }


    /**
     * 加载多一页数据
     */
    private void loadNextPage() {
        // Incremented before the request; the handler's failure branch undoes it.
        pageIndex++;
        requestData();

    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Clearing before the request leaves the screen empty until page 1 arrives, and the
        // handler then appends to an empty list.
        pageIndex = 1;
        dataList.clear();
        dataCache.clear();
        adapter.notifyDataSetChanged();
        // Re-enables load-more after an earlier short page set the end flag.
        refreshLayout.setNoData(false);
        requestData();
    }

    /**
     * 请求消息分页
     */
    private void requestData() {
        // The URL is built by ImageUrlUtils from "2" and the message type. Paging is sent as
        // page_index and page_size, and 200 is the what code the handler decodes.
        String url= ImageUrlUtils.buildUrl("2",messageType);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("page_index", String.valueOf(pageIndex));
        params.addBodyParameter("page_size", String.valueOf(20));
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 200, true, null);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_warn_activity);
        initViews();
        initData();
        initItemClick();
    }

    @Override
    public void onClick(View v) {

    }

}
