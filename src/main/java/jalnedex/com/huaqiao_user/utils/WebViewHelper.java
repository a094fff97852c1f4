/*
 * Configures a WebView for one site, loads a start URL and shows a progress dialog while each page
 * loads. setupWebView stores the activity and WebView in static fields that the nested client
 * reads. It must therefore run before any page callback, and a later call points those callbacks
 * at the newer pair. Links to another host are handed to an external viewer once, after which the
 * activity finishes; same-host links load in place.
 */
package jalnedex.com.huaqiao_user.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * 配置WebView并加载页面，外部链接使用浏览器打开
 */
public class WebViewHelper {
    /**
     * Static, so every client instance uses only the most recently set-up activity and WebView.
     */
    private static Activity activity;
    private static WebView webView;
    private static class LoadingWebViewClient extends WebViewClient {

        private ProgressDialog loadingDialog;
        /**
         * Cleared after the first external launch, so further navigations while the activity
         * finishes don't open more viewers.
         */
        private boolean externalLaunchPending = true;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // wait until images load
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
            // Relies on onPageStarted having created loadingDialog before the first finish
            // callback.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A single dialog is created on the first page start and reused for later pages.
            if (loadingDialog != null) loadingDialog.show();
            else
                loadingDialog = ProgressDialog.show(activity, null, "正在加载…");
            loadingDialog.setCancelable(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Toast.makeText(activity, "加载出错！", Toast.LENGTH_LONG).show();
            // Shows the WebView's error description in a dialog as well as in the toast.
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("ERROR");
            alertDialog.setMessage(description);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    return;
                }
            });
            alertDialog.show();
        }

        //如果点击的链接不为本网站链接，则使用浏览器打开
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any other host, including a URL with no host, is never loaded here, because true is
            // returned whether or not a viewer is launched.
            if (!"www.example.com".equals(Uri.parse(url).getHost())) {
                if (externalLaunchPending) {
                    // user clicked a link to a different host
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // start a browser to see the resulting page and close myself
                    activity.startActivity(intent);
                    activity.finish();
                    externalLaunchPending = false;
                }
                return true;
            }
            // Stay within this web view and load the url
            return false;


        }
    }

    public static void setupWebView(Activity activity, WebView webView, String insureUrl) {
        WebViewHelper.webView = webView;
        WebViewHelper.activity = activity;
        WebSettings webSettings = webView.getSettings();
        // On API levels below 19, image loading waits until onPageFinished.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webSettings.setBuiltInZoomControls(true);        // 设置显示缩放按钮
        webSettings.setUseWideViewPort(true);            // 支持缩放
        webSettings.setLoadWithOverviewMode(true);       //自适应屏幕
        webSettings.setJavaScriptEnabled(true);          // 启用JavaScript
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLightTouchEnabled(true);         //启用触摸
        webSettings.setSupportZoom(true);               // 设置出现缩放工具
        // The app cache starts capped at 8 MB (8 * 1024 * 1024 bytes) in a private "cache"
        // directory; onReachedMaxAppCacheSize below raises the cap.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = activity.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation only to origins on the site's host, and the decision is not
                // retained.
                callback.invoke(origin, "www.example.com".equals(Uri.parse(origin).getHost()), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the space requested, e.g. 4 MB needed yields an 8 MB quota.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }
        });
        WebViewHelper.webView.setHapticFeedbackEnabled(false);
        webView.setWebViewClient(new LoadingWebViewClient());
        webView.loadUrl(insureUrl);
    }
}
