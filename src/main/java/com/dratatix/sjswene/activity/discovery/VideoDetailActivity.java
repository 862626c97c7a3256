/*
 * Video detail screen: it reads an id and an optional title from the Intent, sets up the JZ video
 * player and a share button, loads a bundled HTML page into a bridge web view, and fetches the
 * article detail for the id. The response sets the player's source and poster, may start playback,
 * and passes the whole detail as JSON into the page. The web view's chrome client hosts HTML5
 * fullscreen video in the mLayout frame and switches orientation, and onConfigurationChanged sets
 * the window fullscreen flags to match. The request's Subscription is kept so onDestroy can cancel
 * it, onPause releases all players, and back presses go to Jzvd first.
 */
package com.dratatix.sjswene.activity.discovery;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.api.ArticleDetailApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.custom.MyVideoPlayer;
import com.dratatix.sjswene.imp.ShareResult;
import com.dratatix.sjswene.main.MyWebViewClient;
import com.dratatix.sjswene.model.ArticleDetail;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DateUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;
import com.dratatix.sjswene.utils.ShareUtil;

import java.net.HttpURLConnection;

import retrofit2.Response;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class VideoDetailActivity extends BaseAppCompatActivity {
    private static final String TAG = "VideoDetailActivity";
    private BridgeWebView bridgeWebView;
    private int id;
    /**
     * Title from the Intent, possibly null; used for the toolbar and passed to the share call
     * after Sharetitle.
     */
    String title;
    /**
     * Starts as the Intent title and is replaced by the server title in updateView, so a share
     * made after the response uses the server's title.
     */
    String Sharetitle;
    private MyVideoPlayer myVideoPlayer;
    private FrameLayout mLayout;
    /**
     * Non-null exactly while a web fullscreen view is hosted in mLayout; it also tells
     * onShowCustomView and onHideCustomView whether one is active.
     */
    private View mCustomView;
    /**
     * Kept so the WebView can be told when its fullscreen view is dismissed.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Held so onDestroy can cancel a request that is still running.
     */
    private Subscription detailSubscription;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_videodetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        id = extras.getInt("id");
        title = extras.getString("title");
        if(title!=null){
            setToolBarTitle(title);
        }
        Sharetitle = title;
        initView();
        initBridgeView();
        getHotVideoData();
        Bundle bundle = getIntent().getExtras();
        // The countdown widget is shown only when the launching Intent carries this extra; its
        // value, 6 and the id are passed on.
        if (bundle.containsKey("sevenDaysTimer")) {
            sevenDaysTimer = bundle.getInt("sevenDaysTimer");
            showCountDownWidget(sevenDaysTimer, 6, id);
        }
    }

    public void initView(){
        mLayout = (FrameLayout) findViewById(R.id.fl_video);
        myVideoPlayer = (MyVideoPlayer) findViewById(R.id.videoplayer);
        // Static field, so the landscape fullscreen setting applies to every Jzvd player in the
        // process, not only this one.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // A 16:9 ratio matches the 16:9 placeholder used for the poster.
        myVideoPlayer.widthRatio = 16;
        myVideoPlayer.heightRatio = 9;
        //给myVideoPlayer预加载图片
        Glide.with(this).load(Integer.valueOf(R.drawable.img_placeholder16_9)).into(myVideoPlayer.posterImageView);
        //设置分享按钮
        setRightItemImg(R.drawable.share, new BaseAppCompatActivity.OnRightItemClickLisener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: ");
                String url = "http://www.culture-portal.example/Res/Details/" + id;
                if(url.indexOf("access_token") != -1) {
                    String[] tempStr = url.split("access_token");
                    url = tempStr[0];
                }
                // The share result is ignored; the 6 and the id passed here are the same values
                // given to the countdown widget.
                ShareUtil.shareThisPage(VideoDetailActivity.this, url,Sharetitle, title,
                        "http://web.culture-portal.example/Content/Images/app_share.png", true , 6 , id, "", new ShareResult() {
                            @Override
                            public void onResponse(int State, int Type, String msg) {

                            }
                        });
            }
        });
    }

    public void initBridgeView(){
        bridgeWebView =(BridgeWebView) findViewById(R.id.video_webview);
        bridgeWebView.setDefaultHandler(new DefaultHandler());
        bridgeWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one fullscreen view is hosted at a time; a second request is declined at
                // once through its own callback.
                super.onShowCustomView(view, callback);//允许全屏播放
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mCustomView.setVisibility(View.VISIBLE);
                mCustomViewCallback = callback;
                // The view is added to the frame and brought in front of the page, then landscape
                // is requested for fullscreen playback.
                mLayout.addView(mCustomView);
                mLayout.setVisibility(View.VISIBLE);
                mLayout.bringToFront();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // A hide without a matching show does nothing.
                if (mCustomView == null)
                    return;
                mCustomView.setVisibility(View.GONE);
                mLayout.removeView(mCustomView);
                mCustomView = null;
                mLayout.setVisibility(View.GONE);
                // Any exception from the callback is swallowed, so portrait is still restored on
                // the next line.
                try {
                    mCustomViewCallback.onCustomViewHidden();
                } catch (Exception e) {
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        bridgeWebView.setWebViewClient(new MyWebViewClient(bridgeWebView));
        bridgeWebView.loadUrl("file:///android_asset/html/videodetail.html");
    }
    public void getHotVideoData(){
        detailSubscription = RetrofitManager.getInstance().createReq(ArticleDetailApi.class)
                .ArticleDetailReg(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ArticleDetail>>() {
                    @Override
                    public void _onNext(Response<ArticleDetail> articleDetailResponse) {
                        // Only an HTTP 200 reaches updateView; other codes leave the player
                        // without a source.
                        if(articleDetailResponse.code() == HttpURLConnection.HTTP_OK) {
                            updateView(articleDetailResponse.body());
                        }
                    }

                    @Override
                    public void _onError(String msg) {

                    }
                });
    }
    public void updateView(ArticleDetail articleDetail) {
        Sharetitle = articleDetail.getTitle();
        // The media URL becomes the player's source; the screen mode 0 below is normal, not
        // fullscreen.
        JZDataSource jzDataSource = new JZDataSource(articleDetail.getMediaUrl());
        // 0: normal (non-fullscreen) screen mode
        myVideoPlayer.setUp(jzDataSource,0);
        RequestOptions options = RequestOptions.centerCropTransform()
                .placeholder(R.drawable.img_placeholder16_9)
                .error(R.drawable.img_placeholder16_9)
                .priority(Priority.HIGH);
        Glide.with(this).load(articleDetail.getImgUrl()).apply(options).into(myVideoPlayer.posterImageView);
        // When the stored autoplay setting is on, clicking the start button starts playback the
        // same way a user tap would.
        if (LocalizationUtil.getAutoPlayStatus()) {
            myVideoPlayer.startButton.performClick();
        }
        Gson gson= new Gson();
        // addTime is rewritten in place through DateUtil before serialising, so the page receives
        // the converted date string.
        articleDetail.setAddTime(DateUtil.StringDateToString(articleDetail.getAddTime()));
        if (articleDetail != null)
                bridgeWebView.callHandler("functionInJs", gson.toJson(articleDetail), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait change the flags; any other orientation leaves the window as
        // it is.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {//横屏
                // The force-not-fullscreen flag is cleared before FLAG_FULLSCREEN is added, and
                // portrait reverses both, so the two flags are never set together.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//显示全屏
            }
            break;
            case Configuration.ORIENTATION_PORTRAIT: {//竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//显示状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when it used the press itself, for example to leave
        // fullscreen, and the activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every Jzvd player is released whenever this screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        // Cancelling a request still in flight keeps its callback from touching views after
        // destruction; the check skips one already finished.
        if (detailSubscription != null && !detailSubscription.isUnsubscribed()) {
            detailSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
