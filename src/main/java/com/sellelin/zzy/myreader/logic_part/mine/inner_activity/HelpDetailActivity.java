/*
 * Shows one help topic's HTML text, received in the "data" extra, in a WebView with the back
 * button closing the screen. initView reads the extra and setListener loads it, so setListener
 * depends on initView having run first.
 */
package com.sellelin.zzy.myreader.logic_part.mine.inner_activity;

import android.annotation.SuppressLint;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseActivity;

public class HelpDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_about_us)
    WebView webAboutUs;

    /**
     * Empty until initView replaces it; getStringExtra gives null when the extra is absent.
     */
    private String data = "";

    @Override
    protected int bindLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        tvTitle.setText("帮助详情");

        // Must run before setListener, which loads this value into the WebView.
        data = getIntent().getStringExtra("data");
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void setListener() {
        WebSettings webSettings = webAboutUs.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Single-column layout fits text to the screen width, so long lines wrap instead of
        // scrolling sideways.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);

        // 允许混合内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webAboutUs.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // Loads the string as UTF-8 HTML with no base URL, so the HTML itself is rendered and no
        // page is fetched.
        webAboutUs.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    @Override
    protected void doBusiness() {

    }

    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
