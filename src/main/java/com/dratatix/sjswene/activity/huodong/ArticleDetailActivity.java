/*
 * Shows one article inside a JavaScript-bridge web view. onCreate reads the article id from the
 * intent and loads a local HTML page from the app assets, then requests the article. The reply
 * sets the toolbar title and hands the article body to the page's functionInJs handler. The page
 * itself always comes from the assets; the article only supplies its text through the bridge.
 */
package com.dratatix.sjswene.activity.huodong;

import android.os.Bundle;
import android.webkit.WebChromeClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.api.ArticleDetailApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.main.MyWebViewClient;
import com.dratatix.sjswene.model.ArticleDetail;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.RetrofitManager;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class ArticleDetailActivity extends BaseAppCompatActivity {
    private static final String TAG = "ActivityReviewDetailAct";
    private int id;//文章ID
    private BridgeWebView bridgeWebView;

    @Override
    protected int getCloseImg() {
        return R.mipmap.icon_back;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_reviewactivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Requires an int extra under "id"; SpecialListActivity supplies it from the tapped row.
        id = bundle.getInt("id");
        initBridgeView();
        getDetailData();
    }

    public void initBridgeView() {
        bridgeWebView = (BridgeWebView) findViewById(R.id.review_webview);
        // The default handler receives messages the page sends without naming a registered
        // handler.
        bridgeWebView.setDefaultHandler(new DefaultHandler());
        bridgeWebView.setWebChromeClient(new WebChromeClient());
        bridgeWebView.setWebViewClient(new MyWebViewClient(bridgeWebView));
        // Asset page that receives the article body. Its load is started before getDetailData, so
        // the page and the request proceed side by side.
        bridgeWebView.loadUrl("file:///android_asset/html/index.html");
    }

    public void getDetailData() {
            RetrofitManager.getInstance().createReq(ArticleDetailApi.class)
                    .ArticleDetailReg(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResultSubscriber<Response<ArticleDetail>>() {
                        @Override
                        public void _onNext(final Response<ArticleDetail> response) {
                            // Nothing is shown when the response has no body.
                            if (response.body() == null) {
                                return;
                            }
                            setToolBarTitle(response.body().getTitle());
                            if (response.body().getBody() != null) {
                                // The body text, not a URL, is passed as the handler argument and
                                // the callback result is ignored. An article with no body only
                                // updates the title.
                                bridgeWebView.callHandler("functionInJs", response.body().getBody(), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                    }
                                });
                            }
                        }

                        @Override
                        public void _onError(String error) {

                        }
                    });

    }

}
