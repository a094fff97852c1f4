/*
 * Statement screen that shows a web page in a WebView under a back header. initViews looks up the
 * views and hands the WebView to WebViewHelper with a fixed page address. onDestroy tears the
 * WebView down.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.WebViewHelper;

public class SettingStatementActivity extends BaseActivity {
    private AppHeadView headView;
    private WebView webView;
    private LinearLayout container;

    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        webView = (WebView) findViewById(R.id.web_view);
        container = (LinearLayout)findViewById(R.id.linear);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextCenter("声明");

        WebViewHelper.setupWebView(this, webView, "http://static.vendor.example/eula/about-user.html");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_person_statement_activity);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        container.removeAllViews();
        webView.destroy();
    }
}
