/*
 * Lists the comments of one news item, named by the id extra, with paging, pull-to-refresh, liking
 * and posting new comments or replies. Every network call goes through XUtilsHttp.request2 and
 * returns to handler under a code that picks the parser: 1 for the comment list, 201 and 202 for
 * like results, 203 for a posted comment and 0 for a failed request. Paging state is held in
 * pageIndex, loadingMore and commentsSnapshot. The reply target is held in replyIndex, which
 * showReplyBox sets and a successful post clears. After a post, page 1 is reloaded so the new
 * comment appears in the server's order.
 */
package jalnedex.com.huaqiao_user.activity.info;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter3.InfoCommentAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.InfoComment;
import jalnedex.com.huaqiao_user.model.InfoZan;
import jalnedex.com.huaqiao_user.model.PostComment;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.UserInfoChecker;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class InfoCommentActivity extends BaseActivity {

    private View rootView;

    private ListView listView;

    private InfoCommentAdapter adapter;
    private List<InfoComment> comments;
    private NotDataView noDataView;

    private List<InfoComment> commentsSnapshot;
    private RefreshLayout refreshLayout;
    private int pageIndex = 1;
    /**
     * True only while a load-more request is outstanding, so that a failure knows to roll
     * pageIndex back.
     */
    private boolean loadingMore = false;
    private AppHeadView headView;
    private EditText infoEdit;//没用 弹出的编辑界面在下面定义的contentEdit
    private EditText contentEdit;
    private TextView sendButton;
    private String newsId;
    /**
     * Index into comments of the comment being replied to, or -1 for a top-level comment.
     */
    private int replyIndex = -1;

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgress();
            switch (msg.what) {
                case 0:
                    // Only a failed load-more rolls pageIndex back. A failed refresh, like or post
                    // leaves it unchanged.
                    if (loadingMore) {
                        loadingMore = false;
                        pageIndex--;
                    }
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    //数据返回
                    onCommentsLoaded(msg.obj.toString());
                    break;
                case 201:
                    onZanAdded(msg.obj.toString());
                    break;
                case 202:
                    onZanRemoved(msg.obj.toString());
                    break;
                case 203:
                    onCommentPosted(msg.obj.toString());
                    break;
            }
        }
    };

    private void initData() {

    }

    private void initView() {
        showProgress(R.string.loading_, false);
        // The id extra is required: if it is absent, getSerializableExtra returns null and
        // toString throws.
        newsId = getIntent().getSerializableExtra("id").toString();
        // Created before the first request so onCommentsLoaded can test it.
        commentsSnapshot = new ArrayList<>();
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("评论");

        comments = new ArrayList<>();

        adapter = new InfoCommentAdapter(comments, this);
        listView.setAdapter(adapter);


        noDataView.setDataText(getResources().getString(R.string.no_data_info_comment));
        noDataView.setImageVisity(View.VISIBLE);
        listView.setEmptyView(noDataView);

        refreshLayout.setColorScheme(R.color.color_blue,
                R.color.color_blue,
                R.color.color_blue,
                R.color.color_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadFirstPage();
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


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without a message of its own when UserInfoChecker rejects the profile.
                if (!UserInfoChecker.isProfileComplete(InfoCommentActivity.this)) {
                    return;
                }
                // Only empty text is rejected here. Text made only of spaces passes
                // TextUtils.isEmpty and is sent.
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    ToastUtil2.showToastFor("请输入评论内容", 1000);
                } else
                    sendComment(contentEdit.getText().toString());

            }
        });

        requestComments();

    }

    /**
     * 回复评论
     *
     * @param content
     */
    private void sendComment(String content) {
        showProgress(R.string.loading_up, false);
        // Posts to the same URL the list is read from. When there is a reply target, the id of
        // that row is added as commentsId. replyIndex must still point at the same row, so the
        // list must not have been reloaded since showReplyBox.
        RequestParams params = new RequestParams(ImageUrlUtils.getCommentsUrl(newsId));
        params.addBodyParameter("content", content);
        if (replyIndex != -1) {
            params.addBodyParameter("commentsId", comments.get(replyIndex).getId());
        }
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 203, true, null);
    }


    /**
     * Every response clears loadingMore. An empty snapshot means page 1 and replaces comments;
     * otherwise the items are appended. An empty page is ignored, so a refresh that returns no
     * comments leaves the old rows on screen. Fewer than 20 rows marks the last page: 20 rows
     * keeps load-more on, 5 rows turns it off.
     */
    private void onCommentsLoaded(String data) {
        Type type = new TypeToken<CommentData<List<InfoComment>>>() {
        }.getType();
        CommentData<List<InfoComment>> result = new Gson().fromJson(data, type);
        loadingMore = false;
        if (result.isSuccess()) {
            if (result.getData().size() != 0) {
                if (commentsSnapshot.size() == 0) {
                    comments.clear();
                }
                comments.addAll(result.getData());
                // The snapshot is rebuilt from the whole list, so later pages append until
                // reloadFirstPage empties it.
                commentsSnapshot.clear();
                commentsSnapshot.addAll(comments);
                adapter.notifyDataSetChanged();
                if (result.getData().size() < 20) {
                    refreshLayout.setNoData(true);
                }
            }

        } else {
            ToastUtil2.showToastFor(result.getMessage(), 1000);
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    /**
     * 点赞返回
     *
     * @param data
     */
    private void onZanAdded(String data) {
        Type type = new TypeToken<CommentData<InfoZan>>() {
        }.getType();
        CommentData<InfoZan> result = new Gson().fromJson(data, type);
        if (result.isSuccess()) {
            // The row is taken from adapter.getClickedPosition() when the response arrives, not
            // from the position passed to requestZan, so the two must still agree. The server's
            // count replaces the local one instead of adding 1 to it.
            int count = result.getData().getZanCount();
            comments.get(adapter.getClickedPosition()).setZanCount(count);
            comments.get(adapter.getClickedPosition()).setZan(true);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil2.showToastFor(result.getMessage(), 1000);
        }

    }

    /**
     * 取消赞返回
     *
     * @param data
     */
    private void onZanRemoved(String data) {
        Type type = new TypeToken<CommentData<InfoZan>>() {
        }.getType();
        CommentData<InfoZan> result = new Gson().fromJson(data, type);

        // Mirrors onZanAdded but clears the liked flag, again on the adapter's clicked row.
        if (result.isSuccess()) {
            int count = result.getData().getZanCount();
            comments.get(adapter.getClickedPosition()).setZanCount(count);
            comments.get(adapter.getClickedPosition()).setZan(false);
            adapter.notifyDataSetChanged();

        } else {
            ToastUtil2.showToastFor(result.getMessage(), 1000);
        }


    }

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        infoEdit = (EditText) findViewById(R.id.edt_info);
        listView = (ListView) findViewById(R.id.lv_data);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        sendButton = (TextView) findViewById(R.id.tv_send);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        noDataView = (NotDataView) findViewById(R.id.no_data_view);
    }


    /**
     * 回复评论返回
     *
     * @param data
     */
    private void onCommentPosted(String data) {
        Type type = new TypeToken<CommentData<PostComment>>() {
        }.getType();
        CommentData<PostComment> result = new Gson().fromJson(data, type);
        if (result.isSuccess()) {
            // Clears the input and the reply target and hides the keyboard, then reloads from page
            // 1 so the new comment is fetched.
            contentEdit.setText("");
            replyIndex = -1;
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            reloadFirstPage();
        } else {
            ToastUtil2.showToastFor(result.getMessage(), 1000);
        }

    }

    /**
     * Advances the page and marks a load-more so that handler can undo the step on failure.
     */
    private void loadNextPage() {
        pageIndex++;
        loadingMore = true;
        requestComments();
    }

    /**
     * 刷新数据请求
     */
    private void reloadFirstPage() {
        pageIndex = 1;
        loadingMore = false;
        commentsSnapshot.clear();
        // Turns load-more back on after an earlier short page turned it off.
        refreshLayout.setNoData(false);
        requestComments();
    }

    /**
     * 获取评论列表请求
     */
    private void requestComments() {
        RequestParams params = new RequestParams(ImageUrlUtils.getCommentsUrl(newsId));
        params.addBodyParameter("page_index", String.valueOf(pageIndex));
        // 20 must match the last-page threshold in onCommentsLoaded.
        params.addBodyParameter("page_size", String.valueOf(20));
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    /**
     * 点赞请求
     */
    public void requestZan(int position) {
        showProgress(R.string.loading_up, false);
        // Likes the comment at position. The response returns as 201, and onZanAdded applies it to
        // the adapter's clicked row.
        RequestParams params = new RequestParams(ImageUrlUtils.getCommentZanUrl(newsId, comments.get(position).getId()));
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 201, true, null);
    }


    /**
     * 点击回复弹出式键盘输入框
     */
    public void showReplyBox(int position, String hint) {
        // Focus is enabled and requested before showSoftInput, which acts on the focused input.
        // The given position becomes replyIndex, and hint is shown in the empty input.
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) contentEdit
                .getContext().getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(contentEdit, 0);
        replyIndex = position;
        contentEdit.setHint(hint);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.info_comment_activity, null);
        setContentView(rootView);
        findViews();
        initView();
        initData();

    }

}
