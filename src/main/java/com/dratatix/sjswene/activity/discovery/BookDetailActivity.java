/*
 * Shows one book's details: it reads the integer "id" extra, binds the cover image and three text
 * views, loads a bundled HTML page into a bridge web view, and then requests the article detail
 * for that id through Retrofit. The request runs on the IO scheduler and its result arrives on the
 * main thread. There the cover, title, author and holding fields are filled, and the HTML body is
 * passed into the page through the "functionInJs" JavaScript handler. onCreate must call initView
 * and initBridgeView before getData, because the response callback writes to the fields those two
 * methods assign.
 */
package com.dratatix.sjswene.activity.discovery;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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

import java.net.HttpURLConnection;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class BookDetailActivity extends BaseAppCompatActivity {
    private static final String TAG = "BookDetailActivity";
    /**
     * Item id taken from the launching Intent and sent as the only request parameter.
     */
    private int id;
    private ImageView bookImg;
    private TextView title;
    private TextView author;
    private TextView address;
    private BridgeWebView bridgeWebView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bookdetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // getExtras() is assumed non-null; if the "id" key is absent, Bundle.getInt returns 0 and
        // the request is sent for id 0.
        id = extras.getInt("id");
        setToolBarTitle("图书详情");
        initView();
        initBridgeView();
        getData();
    }

    public void initView(){
        bookImg = (ImageView)findViewById(R.id.id_book_img);
        title = (TextView)findViewById(R.id.id_booktitle);
        author = (TextView)findViewById(R.id.id_bookauthor);
        address = (TextView)findViewById(R.id.id_bookaddress);
        }

    public void initBridgeView(){
        bridgeWebView = (BridgeWebView) findViewById(R.id.bookdetail_webview);
        // DefaultHandler receives messages that the page sends without naming a registered Java
        // handler.
        bridgeWebView.setDefaultHandler(new DefaultHandler());
        bridgeWebView.setWebChromeClient(new WebChromeClient());
        bridgeWebView.setWebViewClient(new MyWebViewClient(bridgeWebView));
        // The page loads from app assets and stays empty until getData pushes the article body
        // into it.
        bridgeWebView.loadUrl("file:///android_asset/html/index.html");
    }

    public void  getData(){
        RetrofitManager.getInstance().createReq(ArticleDetailApi.class)
                .ArticleDetailReg(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ArticleDetail>>() {
                    @Override
                    public void _onNext(Response<ArticleDetail> articleDetail) {
                        // Only an HTTP 200 fills the views; any other code leaves them as laid
                        // out, and body() would be null for a non-2xx reply anyway.
                        if(articleDetail.code() == HttpURLConnection.HTTP_OK) {
                            Glide.with(BookDetailActivity.this).load(articleDetail.body().getImgUrl()).into(bookImg);
                            title.setText(articleDetail.body().getTitle());
                            author.setText("作者："+articleDetail.body().getAuthor());
                            address.setText("馆藏："+articleDetail.body().getComeForm());
                            // The text fields are set even when the body is null; only the push
                            // into the page is skipped.
                            if (articleDetail.body().getBody() != null)
                                bridgeWebView.callHandler("functionInJs", articleDetail.body().getBody(), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {

                                    }
                                });
                        }
                    }

                    @Override
                    public void _onError(String msg) {
                        // Failures are only logged, so the screen keeps its empty views and no
                        // retry happens.
                        Log.i(TAG, "_onError: ");
                    }

                });
    }

}
