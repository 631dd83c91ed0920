/*
 * Loads the address passed in the "url" extra into a WebView with JavaScript on. A progress bar
 * shows loading, and the page title becomes the screen title. A missing or empty address shows a
 * toast and finishes before any WebView setup. Back walks through the WebView's history before
 * leaving the screen.
 */
package com.evsanix.kaicheba.idrivestudent.activity.found;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;

/**
 * html网页用于显示,从推荐轮播点击进入
 */
public class HtmlActivity extends BaseActivity {
    private WebView contentWv;
    private ProgressBar bar;
    private String url;
    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitleText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides. Any lower value shows it again, so loading a later page inside
            // the same WebView brings the bar back.
            if (newProgress == 100) {
                bar.setVisibility(View.GONE);
            } else {
                if (View.GONE == bar.getVisibility()) {
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(newProgress);
            }
        }

    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.html);
        setLeftBack();
        contentWv = (WebView) findViewById(R.id.banner_d_content_webview);
        bar = (ProgressBar) findViewById(R.id.banner_d_progress_progressbar);

        url = getIntent().getStringExtra("url");
        // Matches the 0 to 100 range that WebChromeClient reports in onProgressChanged.
        bar.setMax(100);
        if (TextUtils.isEmpty(url)) {
            showToast("内容缺失");
            finish();
            return;
        }
        WebSettings setting = contentWv.getSettings();
        // Together with overview mode, the page uses a wide viewport and is zoomed out to fit the
        // screen width.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        contentWv.setWebViewClient(new WebViewClient());
        contentWv.setWebChromeClient(webChromeClient);
        contentWv.loadUrl(url);

    }

    @Override
    public void onBackPressed() {
        if(contentWv.canGoBack()){
            contentWv.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initAction() {

    }
}
