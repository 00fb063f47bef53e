/*
 * Hosts a WebView page named by the launching intent's extras, with a back button, a title bar
 * that follows the loaded page, and an optional share button. initView reads the extras and
 * configures the view. initListener then installs the WebViewClient, exposes JsInteration to page
 * script and loads the url, so the client callbacks also cover the first page. The page title
 * captured in onPageFinished fills in any share title or text the intent left empty. Page script
 * can also set the title, close the activity, open another browser page or share directly.
 */
package com.yy.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.user.R;
import com.yy.user.utils.ShareUtil;

/**
 * 应用内部的浏览器页面
 * intent.putExtra("id", "23");
 * intent.putExtra("url", "http://www.baidu.com");
 * intent.putExtra("shareurl", "http://www.baidu.com");
 * intent.putExtra("sharetext", "xxxxx");
 * intent.putExtra("title", "百度");
 *
 */
public class WebBrowser extends BaseActivity{
    private WebView mWebView;
    private TextView title_back, title_title;
    private TextView title_share;
    private LinearLayout ll_title_share; //分享

    private ProgressBar loadingprogessbar;
    private String webUrl,webUrlShare,webId;
    private String shareTitle, shareText;

    /**
     * The title of the last loaded page; it stays null until a page finishes loading.
     */
    private String mTitleName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        initListener();
    }

    private void initView(){
        mWebView = (WebView) findViewById(R.id.yy_webview);
        // JavaScript must be enabled for the JsInteration calls to reach this activity.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        title_back = (TextView) findViewById(R.id.title_back);
        title_title = (TextView) findViewById(R.id.title_title);
        title_share = (TextView) findViewById(R.id.title_right_menu);
        title_share.setBackgroundResource(R.drawable.share_ico_share);
        ll_title_share = (LinearLayout) findViewById(R.id.title_right_menu_layout);
        loadingprogessbar = (ProgressBar) findViewById(R.id.htmlloadingprogessbar);

        Intent intent = getIntent();
        webUrl = intent.getStringExtra("url");
        webUrlShare = intent.getStringExtra("shareurl");
        webId = intent.getStringExtra("id");
        shareTitle = intent.getStringExtra("title");
        shareText = intent.getStringExtra("sharetext");

        // Only type 1 shows the share button, and a missing extra counts as 0.
        int type=intent.getIntExtra("type",0);//0 没有分享按钮 1 显示分享按钮
        if (type ==1){
            title_share.setVisibility(View.VISIBLE);
            ll_title_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty share fields fall back to the page url and page title. The fallback is
                    // written back into the fields, so later clicks reuse it.
                    if (TextUtils.isEmpty(webUrlShare)) {
                        webUrlShare = webUrl;
                    }
                    if (TextUtils.isEmpty(shareTitle)) {
                        shareTitle = mTitleName;
                    }
                    if (TextUtils.isEmpty(shareText)) {
                        shareText = mTitleName;
                    }
                    ShareUtil.showShare(WebBrowser.this, shareTitle, shareText, webUrlShare);
                }
            });
        }else {
            title_share.setVisibility(View.GONE);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initListener(){
        //设置 WebViewClient 对象
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links are handed to the system as ACTION_VIEW intents, and every other url
                // loads in this same WebView. Returning true tells the WebView that the app has
                // handled the navigation itself.
                if(url.startsWith("tel:")){//拨打电话
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                }else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialog();
                // Kept for the share fallbacks and also shown in the title bar.
                mTitleName = view.getTitle();
                title_title.setText(view.getTitle());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog();
            }
        });
        //返回上一页面
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView.addJavascriptInterface(new JsInteration(), "onedu"); // HTML中调用方式：window.onedu.onShare(标题, 内容, window.location.href)
        // Loaded last so that the client and the script interface are already in place for the
        // first page.
        mWebView.loadUrl(webUrl);
    }

    @Override
    protected void obtainInfo() {

    }

    @Override
    public void retry() {

    }

    @Override
    public void netError() {

    }

    public class JsInteration {

        @JavascriptInterface
        public void onAlert(final String msg){
            showToast( msg);
        }

        @JavascriptInterface
        public void onResult(final int result){
            Log.i("YcWebBrowser","onResult result="+ result);
        }

        @JavascriptInterface
        public void onSetTitle(final String title) {
            // The TextView may only be changed on the UI thread, which is why the update is posted
            // there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    title_title.setText(title);
                }
            });
        }

        @JavascriptInterface
        public void onClose() {
            finish();
        }

        @JavascriptInterface
        public void onOpenWin(String url) {
            // Passes the url to startWebActivity with the fixed arguments "0" and 1.
            startWebActivity(url,"0",1);
        }

        @JavascriptInterface
        public void onShare(String shareTitle,String shareText,String shareUrl) {
            ShareUtil.showShare(WebBrowser.this, shareTitle, shareText, shareUrl);
        }

    }


}
