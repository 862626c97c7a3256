/*
 * Shows the app's about screen: name, version, links to the user agreement, the privacy policy and
 * an external registration page, plus an embedded bridge web view that displays article text
 * fetched from the server. onCreate wires the click handlers and then starts two independent
 * asynchronous jobs: loading a local HTML shell into the web view and requesting the article. Each
 * job stores its result in a field and then calls injectContentIfReady. That method pushes the
 * article body into the page only after both jobs have finished, whichever comes last.
 */
package com.dratatix.sjswene.activity.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.base.MyApplication;
import com.dratatix.sjswene.main.MyWebViewClient;
import com.dratatix.sjswene.newapi.ArticleDetailData;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.AppConfig;
import com.dratatix.sjswene.utils.HttpResultSubscriber;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * 关于页面
 */
public class AboutActivity extends BaseAppCompatActivity {
    private TextView appname;
    private TextView appversion;
    private RelativeLayout userAgreement;
    private RelativeLayout pricacy;
    private TextView beianCode;
    private BridgeWebView bridgeWebView;
    /**
     * Article body from the server. It stays null until a response with a body arrives, and while
     * it is null injection keeps waiting.
     */
    private String mArticleBody;
    /**
     * Set when the shell page finishes loading. It is read together with mArticleBody to decide
     * when to inject.
     */
    private boolean mIsPageFinished = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("关于");
        appname = (TextView) findViewById(R.id.id_app_name);
        appversion = (TextView) findViewById(R.id.id_app_version);
        userAgreement = (RelativeLayout) findViewById(R.id.id_about_useragreement);
        pricacy = (RelativeLayout) findViewById(R.id.id_about_privacy);
        beianCode = (TextView) findViewById(R.id.id_about_beianCode);
        // Opens a fixed external site with ACTION_VIEW, so the system chooses which app handles
        // it.
        beianCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
                startActivity(intent);
            }
        });
        userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes url, title and needshare as extras to BrowserActivity. Every page-opening
                // handler in this screen uses the same three keys, and needshare is false for
                // these pages.
                Intent intent = new Intent(AboutActivity.this, BrowserActivity.class);
                Bundle bundle = new Bundle();
                String url="https://www.culture-portal.example/Public/Agreement";
                bundle.putString("url", url);
                bundle.putString("title", "《用户协议》");
                bundle.putBoolean("needshare", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        pricacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                // One specific distribution channel gets the privacy page with an extra type query
                // parameter, and every other channel gets the plain page. equals is called on the
                // channel name, so that name must not be null.
                if (AppConfig.getChannelName(AboutActivity.this).equals("vivo")) {
                    url = "https://www.culture-portal.example/Public/Privacy?type=2";
                } else {
                    url = "https://www.culture-portal.example/Public/Privacy";
                }
                Intent intent = new Intent(AboutActivity.this, BrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "《隐私政策》");
                bundle.putBoolean("needshare", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Starts both asynchronous jobs. Their completion order is not fixed, which is why
        // injection goes through injectContentIfReady.
        initBridgeView();
        loadArticleDetail();

        appname.setText(getString(R.string.app_name));
        appversion.setText("版本：" + getAppVersionName());
    }

    public void initBridgeView() {
        bridgeWebView = (BridgeWebView) findViewById(R.id.id_about_webview);
        bridgeWebView.setDefaultHandler(new DefaultHandler());
        bridgeWebView.setWebChromeClient(new WebChromeClient());
        // Calls super first so MyWebViewClient still handles the finished page before the flag is
        // set and an injection is attempted.
        bridgeWebView.setWebViewClient(new MyWebViewClient(bridgeWebView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mIsPageFinished = true;
                injectContentIfReady();
            }
        });
        // Loads the local shell page. Its onPageFinished callback then makes one injection
        // attempt.
        bridgeWebView.loadUrl("file:///android_asset/html/index.html");
    }

    private void loadArticleDetail() {
        // Requests a fixed article id on the IO scheduler and delivers the result on the main
        // thread, so the fields shared with the web view callback are only touched there. A null
        // response or body returns early and leaves the page without content, and errors are only
        // logged.
        NewPublicContentService.getInstance().articleDetails(596)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ArticleDetailData>>() {
                    @Override
                    public void _onNext(Response<ArticleDetailData> response) {
                        if (response == null || response.body() == null) {
                            return;
                        }
                        mArticleBody = response.body().getBody();
                        injectContentIfReady();
                    }

                    @Override
                    public void _onError(String msg) {
                        Log.e("AboutActivity", "Failed to load about details: " + msg);
                    }
                });
    }

    /**
     * Runs from both completion paths and acts only on the second one. Example: if the article
     * arrives first, mArticleBody is set but mIsPageFinished is false, so it returns. When the
     * page then finishes, the flag becomes true and the body is sent to the JavaScript handler
     * functionInJs with no response callback.
     */
    private void injectContentIfReady() {
        if (!mIsPageFinished || mArticleBody == null || bridgeWebView == null) {
            return;
        }
        bridgeWebView.callHandler("functionInJs", mArticleBody, null);
    }

    //获取版本号
    public String getAppVersionName() {
        // An empty string is the fallback for both a missing version name and any exception during
        // the package lookup, so this method always returns a non-null string.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = MyApplication.getContextObject().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(MyApplication.getContextObject().getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }
}
