/*
 * Hosts a WebView that loads the URL passed in the arguments under "url", set up through
 * WebViewHelper. The hosting screen can call handleBackPressed so the back key walks the page
 * history before leaving. The layout is inflated once and kept in rootView, and onDestroy empties
 * the surrounding container before destroying the WebView.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.utils.WebViewHelper;

public class WebFragment extends BaseFragment implements View.OnClickListener{

    private View rootView;
    private WebView webView;
    private LinearLayout container;

    private void initViews(){
        webView = (WebView) rootView.findViewById(R.id.web_view);
        container = (LinearLayout)rootView.findViewById(R.id.lienar);
    }


    private void loadUrl(){
        WebViewHelper.setupWebView(getActivity(), webView, getArguments().getString("url"));
    }
    /**
     * 返回键处理
     */
    public boolean handleBackPressed() {
        // Returns true when the WebView used the back press to go back a page, and false when the
        // caller should handle it.
        if (webView.canGoBack()) {// WebView中有返回事件
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.web_fragment, container, false);
        }
        initViews();
        loadUrl();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The container is emptied first so the WebView is detached from the view tree before
        // destroy is called.
        container.removeAllViews();
        webView.destroy();
    }
}
