/*
 * Provides a WebView screen for a web authorization flow. onCreate sets up the page view with
 * JavaScript enabled and all cookies removed, and a nested WebViewClient reports page finish, load
 * errors and each navigation back to the activity. Subclasses load the start page, call
 * showProgress, and override onConfirmRedirectUrl and onReceivedError. When onConfirmRedirectUrl
 * accepts a URL, the activity finishes without loading it.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.oauth;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;

/**
 * Collaboration OAuth(WEB) Activity
 *
 */

public abstract class BaseOAuthActivity extends SecurityBaseActivity {

    protected WebView     mWebView;
    protected ProgressBar mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Webブラウザを構築
        setContentView(R.layout.oauth_activity);

        mWebView = (WebView) findViewById(R.id.webview_main);
        mWebView.setWebViewClient(new CustomWebViewClient());

        // JavaScriptを有効化
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        CookieManager cm = CookieManager.getInstance();
        // Clearing cookies means an earlier web session's cookies are not sent, so each run starts
        // from a fresh session.
        cm.removeAllCookie();
        mProgress = (ProgressBar)findViewById(R.id.progress_main);
    }

    @Override
    public void refleshView() {

    }

    protected void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        mProgress.setVisibility(View.INVISIBLE);
    }

    protected void loadEmptyPage() {
        mWebView.stopLoading();
        // Stops the current load and replaces the content with an empty HTML document; subclasses
        // use this to hide an error page.
        mWebView.loadData("<html><head></head><body></body></html>", "text/html", null);
    }

    class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The progress bar is hidden when any page finishes, including the blank page from
            // loadEmptyPage.
            hideProgress();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            HmdectLog.d("[WebAPI] onReceivedError errorCode=" + errorCode + " description=" + description);
            BaseOAuthActivity.this.onReceivedError(errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            HmdectLog.d("[WebAPI] shouldOverrideUrlLoading url=" + url);
            boolean result = false;
            // If the subclass accepts the URL, the activity finishes and returning true keeps the
            // WebView from loading it; otherwise the default decision applies.
            if (BaseOAuthActivity.this.onConfirmRedirectUrl(url)) {
                finish();
                result = true;
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }
    }

    /**
     * The default hooks do nothing and accept no URL, so a subclass that overrides neither never
     * closes the screen through a redirect.
     */
    protected void onReceivedError(int errorCode, String description, String failingUrl) {

    }

    protected boolean onConfirmRedirectUrl(String url) {
        return false;
    }
}
