/*
 * Shows a web page whose address and header title come from the "url" and "title" intent extras,
 * both of which must be present because toString is called on them directly. The header back arrow
 * and the hardware back key both step back through the page history first and close the screen
 * only when there is none. On destroy the container's child views are removed before the WebView
 * is destroyed.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.zhy.autolayout.AutoLinearLayout;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.WebViewHelper;

public class WebActivity extends BaseActivity {

    private AppHeadView headView;
    private WebView webView;
    private String url;
    private String title;
    private AutoLinearLayout linearlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        url = getIntent().getSerializableExtra("url").toString();
        title = getIntent().getSerializableExtra("title").toString();
        initView();
    }

    private void initView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        webView = (WebView) findViewById(R.id.web_view);
        linearlayout=(AutoLinearLayout)findViewById(R.id.linear);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Mirrors onKeyDown so the on-screen arrow and the hardware back key behave the
                // same way.
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });
        headView.setTextCenter(title);
        WebViewHelper.setupWebView(this, webView, url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so the activity is not closed while there is page
        // history to go back through.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are detached from the container before the WebView is destroyed.
        linearlayout.removeAllViews();
        webView.destroy();
    }
}
