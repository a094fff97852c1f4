/*
 * Shows a web page from the "url" extra full-screen, with only a back button that closes the
 * screen.
 */
package jalnedex.com.huaqiao_user.activity.message;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zhy.autolayout.AutoRelativeLayout;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.utils.WebViewHelper;

public class WebNotTitleActivity extends BaseActivity{
    private ImageView backButton;
    private WebView webView;
    private String url;
    private AutoRelativeLayout rootLayout;

    private void initViews(){
        backButton = (ImageView) findViewById(R.id.iv_head_left);
        webView = (WebView) findViewById(R.id.web_view);
        rootLayout = (AutoRelativeLayout) findViewById(R.id.linear);
        WebViewHelper.setupWebView(this, webView, url);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_not_title_activity);
        // The url must be read before initViews, because that method passes it to
        // WebViewHelper.setupWebView.
        url = getIntent().getStringExtra("url");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The root layout's children are removed before destroy, so the WebView is detached from
        // the view tree first.
        rootLayout.removeAllViews();
        webView.destroy();
    }
}
