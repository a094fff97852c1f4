/*
 * Shows one news item, loaded by the id extra, and lets the user collect or uncollect it and open
 * its comments. requestDetail fetches the item, and onDetailLoaded fills the views and sets
 * collected from the server. Tapping the collect bar sends a POST or a DELETE depending on
 * collected; onCollectResult then sets the new state and redraws through updateCollectView.
 * collectChanged records whether the last successful action removed the item, and the header back
 * button then returns result 200 so the collect list fetches again. Coming back from the comment
 * screen (request code 2) reloads the detail so the comment count is current.
 */
package jalnedex.com.huaqiao_user.activity.info;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ImageLoaderUtils;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.InfoDetail;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class InfoDetailActivity extends BaseActivity implements View.OnClickListener {

    private View rootView;
    private String newsId = "";

    private LinearLayout collectLayout;
    private LinearLayout commentLayout;
    private TextView shareView;
    private TextView commentCountView;//显示评论数量
    private TextView collectView;
    private TextView titleView;
    private TextView timeView;
    private TextView sourceView;
    private TextView contentView;
    private ImageView bannerView;
    /**
     * Mirrors the server's collected flag and decides whether a tap adds or removes.
     */
    private boolean collected = false;
    private AppHeadView headView;
    /**
     * True after a successful removal, false after a successful add. It is read only when leaving
     * through the header button.
     */
    private boolean collectChanged = false;


    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Unlike the list screens, the progress dialog is dismissed after the message is
            // handled, for every code.
            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    //数据返回
                    onDetailLoaded(msg.obj.toString());
                    break;
                case 202:
                    // 202 is the POST from collectNews and 203 the DELETE from cancelCollect; the
                    // boolean tells onCollectResult which of them succeeded.
                    onCollectResult(msg.obj.toString(), true);
                    break;
                case 203:
                    onCollectResult(msg.obj.toString(), false);
                    break;
            }
            dismissProgress();
        }
    };

    private void initData() {
        shareView.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);

    }

    /**
     * 点击收藏添加/取消收藏...返回消息
     * @param data
     * @param cancel
     */
    private void onCollectResult(String data, boolean cancel) {
        // Only success and message are read, so the raw CommentData type is enough. true comes
        // from the add request and leaves the item collected; false comes from the removal and
        // leaves it uncollected with collectChanged set. E.g. remove, then add again:
        // collectChanged goes true, then false, so the back button reports no change.
        Type type = new TypeToken<CommentData>() {
        }.getType();
        CommentData result = new Gson().fromJson(data, type);
        if (result.isSuccess()) {
            if (cancel) {
                collected = true;
                collectChanged = false;

            } else {
                collected = false;
                collectChanged = true;
            }
            updateCollectView();

        } else {
            ToastUtil2.showToastFor(result.getMessage(), 1000);
        }

    }

    private void initView() {

        newsId = getIntent().getSerializableExtra("id").toString();
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 200 makes the collect list reload from page 1.
                if(collectChanged)
                    setResult(200);
                finish();
            }
        });
        headView.setTextCenter("资讯详情页");
        requestDetail();
    }

    /**
     * 解析资讯详情并显示
     * @param data 返回的json数据
     */
    private void onDetailLoaded(String data) {
        Type type = new TypeToken<CommentData<InfoDetail>>() {
        }.getType();
        CommentData<InfoDetail> result = new Gson().fromJson(data, type);
        if (result.isSuccess()) {
            InfoDetail infoDetail = result.getData();
            titleView.setText(infoDetail.getTitle());

            // The time is shown only when createTime is present. Its date part, parsed with the
            // given pattern, is compared with today's date: a match shows only HH:mm, anything
            // else shows the date.
            if (!TextUtils.isEmpty(infoDetail.getCreateTime())) {
                if (DateUtils2.convertDateFormat(infoDetail.getCreateTime(),
                        "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd").equals(
                        DateUtils2.formatDate(new Date(System.currentTimeMillis()),
                                "yyyy-MM-dd"))) {
                    timeView.setText(DateUtils2.convertDateFormat(infoDetail.getCreateTime(),
                            "yyyy-MM-dd'T'HH:mm:ssZ", "HH:mm"));
                } else {
                    timeView.setText(DateUtils2.convertDateFormat(infoDetail.getCreateTime(),
                            "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd"));
                }


            }
            sourceView.setText("来源：" + infoDetail.getReleaseName());
            contentView.setText(infoDetail.getContent());


            ImageLoaderUtils.displayImage(infoDetail.getBanner(), bannerView, R.mipmap.icon_fail_big, false);

            // Counts above 99 are capped in the label: 150 shows as 99+, 42 shows as 42.
            if (infoDetail.getCommentCount() > 99) {
                commentCountView.setText("99+评论");
            } else {
                commentCountView.setText(infoDetail.getCommentCount() + "评论");
            }

            // Draws the same states as updateCollectView and also sets collected from the server.
            // setBounds is needed because setCompoundDrawables uses the bounds the drawable
            // already has.
            if (infoDetail.isCollect()) {
                collectView.setText("取消收藏");
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_collect_cancel);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                collectView.setCompoundDrawables(drawable, null, null, null);
                collected = true;
            } else {
                collectView.setText("收藏");
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_collect);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                collectView.setCompoundDrawables(drawable, null, null, null);
                collected = false;
            }

        } else {
            ToastUtil2.showToastFor(result.getMessage(), 1000);
        }
    }

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);

        shareView = (TextView) findViewById(R.id.tv_share);
        commentCountView = (TextView) findViewById(R.id.tv_comment);
        collectView = (TextView) findViewById(R.id.tv_collect);

        titleView = (TextView) findViewById(R.id.tv_title_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        sourceView = (TextView) findViewById(R.id.tv_come_from);
        contentView = (TextView) findViewById(R.id.tv_content);

        bannerView = (ImageView) findViewById(R.id.iv_image);
    }


    /**
     * 点击收藏 添加收藏
     */
    private void collectNews() {
        showProgress(R.string.loading_, false);
        // Adding and removing use the same URL; only the HTTP method and the response code (202
        // against 203) differ.
        RequestParams params = new RequestParams(ImageUrlUtils.getCollectUrl(newsId));
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 202, true, null);
    }

    /**
     * 点击收藏 取消收藏
     */
    private void cancelCollect() {
        showProgress(R.string.loading_, false);
        RequestParams params = new RequestParams(ImageUrlUtils.getCollectUrl(newsId));
        XUtilsHttp.request2(HttpMethod.DELETE, handler, params, 203, true, null);
    }

    /**
     * 请求资讯详情
     */
    private void requestDetail() {
        // Called on start and again whenever the comment screen returns.
        showProgress(R.string.loading_, false);
        RequestParams params = new RequestParams("http://api.clinic.example/wenzhen-api/v1/news/" + newsId);
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    private void updateCollectView() {
        if (collected) {
            collectView.setText("取消收藏");
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_collect_cancel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectView.setCompoundDrawables(drawable, null, null, null);
        } else {
            collectView.setText("收藏");
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_collect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the comment screen opened from onClick. Its result code is ignored,
        // and the detail is always fetched again.
        if(requestCode == 2)
            requestDetail();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_share:
                ToastUtil2.showToastFor("有待开发。", 1000);
                break;
            case R.id.ll_comment:
                //评论页面
                Map<String, Object> map = new HashMap<>();
                map.put("id", newsId);
                IntentUtils.openActivity(this, InfoCommentActivity.class, map, 2);
                break;
            case R.id.ll_collect:
                //收藏按钮
                if (collected) {
                    cancelCollect();
                } else {
                    collectNews();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.info_detail_activity, null);
        setContentView(rootView);
        findViews();
        initView();
        initData();
    }
}
