/*
 * Shows one message's page in a WebView. The "url" extra of the starting intent is read in
 * onCreate and handed to WebViewHelper once the views are bound, and the web view is torn down in
 * onDestroy.
 */
package jalnedex.com.huaqiao_user.activity.message;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zhy.autolayout.AutoLinearLayout;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.WebViewHelper;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;
    private WebView webView;
    private AutoLinearLayout layout;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_activity);

        // A missing extra leaves url null, and that null is passed on unchanged to
        // WebViewHelper.setupWebView.
        url = getIntent().getStringExtra("url");
        initView();
    }

    private void initView() {

        headView = (AppHeadView) findViewById(R.id.headview);
        webView = (WebView) findViewById(R.id.web_view);
        layout = (AutoLinearLayout) findViewById(R.id.linear);

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headView.setTextCenter(R.string.msg_detail);

        WebViewHelper.setupWebView(this, webView, url);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The container's children are removed before destroy(), so a WebView held in that
        // container is detached from the window first, the order Android expects when tearing down
        // a WebView.
        layout.removeAllViews();
        webView.destroy();
    }
}
