/*
 * Displays a web page in a WebView under a title bar, taking the URL and title from the launching
 * intent that newIntent builds. onCreate runs initArgs, which shows a loading dialog, reads the
 * extras and adds a scheme, then initView, which installs a client that keeps every navigation
 * inside this view, and only then configures settings and loads the URL. The client closes the
 * dialog when a page finishes or fails, and the back icon steps back through history before
 * closing the screen.
 */
package com.beltabex.tingting.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltabex.tingting.R;
import com.beltabex.tingting.base.BaseActivity;

public class WebViewMainActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String title;
    private String url;
    private String from;
    private WebView webView;
    private ProgressDialog dialog;

    /**
     * These defaults are overwritten in initArgs with the page title and the normalized URL.
     */
    private String shareTitle = "城泊通";
    private String shareContent = "让车主享受自由、舒适的停车体验。倡导智能、高效、便捷、自由的全新停车服务。";
    private String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.hrbct.autoparking";


    /**
     * Sets only "url" and "title"; for intents built here the "from" extra read in initArgs is
     * null.
     */
    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewMainActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        ButterKnife.bind(this);


        // The order matters: initArgs must normalize url before loadUrl, and initView must assign
        // webView before its settings are read.
        initArgs();
        initView();

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//支持wideViewPort，Webview才会去解析<meta>标签中的viewport设置；
        webSettings.setLoadWithOverviewMode(true);
        // 加载url
        webView.loadUrl(url);


    }

    //  内部加载，获得跳转页面数据
    public void initArgs() {
        // 正在加载 对话框
        dialog = new ProgressDialog(this);
        dialog.setMessage("努力加载中..");
        dialog.show();
        // 通过意图获取跳转信息
        from = getIntent().getStringExtra("from");
        // A "url" extra is required; if it is missing, the startsWith check below throws
        // NullPointerException.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        // 处理 路由 前缀
        if (!url.startsWith("http://") & !url.startsWith("https://")) {
            // 路由前缀补全
            url = "http://" + url;
        }
        shareUrl = url;
        shareTitle = title;
        shareContent = url;
    }

    public void initView() {
        webView = (WebView) findViewById(R.id.webview);
        //  重写 浏览器 跳转事件
        webView.setWebViewClient(new MyWebViewClient());
    }


    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        // Steps back through pages opened inside the view before it closes the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            WebViewMainActivity.this.finish();
        }
    }


    //  内部加载，浏览器跳转
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 页面跳转,本地加载
            webView.loadUrl(url);

            // Returning true after loading into the same view keeps links from opening an outside
            // browser.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Settings are applied again after each page has loaded.
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setUseWideViewPort(true);
            super.onPageFinished(view, url);
            // 等待对话框 消失
            dialog.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("WebViewMainActivity", "url --> " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Closes the loading dialog so a failed load does not leave it on screen, then shows a
            // network toast.
            dialog.dismiss();
            Toast.makeText(WebViewMainActivity.this, "网络不好哦，亲", Toast.LENGTH_SHORT).show();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
