/*
 * Shows one culture team's detail: it reads the integer "id" extra, sizes the header image from
 * the screen width, loads a bundled HTML page into a bridge web view, and requests the team detail
 * for that id. The request runs on the IO scheduler and is observed on the main thread. A 200
 * response sets the header image and team name and pushes the HTML body into the page through
 * "functionInJs". initView and initBridgeView run before getData so the callback finds its views
 * assigned.
 */
package com.dratatix.sjswene.activity.discovery;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.api.CTeamDetailApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.main.MyWebViewClient;
import com.dratatix.sjswene.model.CTeamDetail;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.RetrofitManager;

import java.net.HttpURLConnection;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class CTeamDetailActivity extends BaseAppCompatActivity {

    private static final String TAG = "CTeamDetailActivity";
    /**
     * Team id from the Intent; Bundle.getInt yields 0 if the extra is missing.
     */
    private int id;
    private BridgeWebView bridgeWebView;
    private ImageView headImg;
    private TextView title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cteamdetail;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        id = extras.getInt("id");
        setToolBarTitle("文化团队");
        initView();
        initBridgeView();
        getData();
    }
    public void initView(){
        headImg = (ImageView)findViewById(R.id.id_head_img);
        title = (TextView)findViewById(R.id.id_title);
        //设置图片框宽高比
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the current display size in pixels; only the width is used for sizing.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        ViewGroup.LayoutParams layoutParams = headImg.getLayoutParams();
        // Height is two thirds of the screen width, giving a 3:2 box; multiplying before dividing
        // keeps integer precision, e.g. 1080 * 2 / 3 = 720, while 1081 gives 2162 / 3 = 720 after
        // truncation.
        layoutParams.height  = (screenWidth * 2) / 3;
        // The params object is set back on the view so the new height takes effect at the next
        // layout.
        headImg.setLayoutParams(layoutParams);
    }

    public void initBridgeView(){
        bridgeWebView = (BridgeWebView) findViewById(R.id.cteam_webview);
        bridgeWebView.setDefaultHandler(new DefaultHandler());
        bridgeWebView.setWebChromeClient(new WebChromeClient());
        bridgeWebView.setWebViewClient(new MyWebViewClient(bridgeWebView));
        // The page is empty until getData pushes the team body into it.
        bridgeWebView.loadUrl("file:///android_asset/html/index.html");
    }

    public void getData(){
        RetrofitManager.getInstance().createReq(CTeamDetailApi.class)
                .GetDetailReg(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<CTeamDetail>>() {
                    @Override
                    public void _onNext(Response<CTeamDetail> cteamDetailResponse) {
                        // Only HTTP 200 updates the screen; other codes leave the placeholders,
                        // since body() is null for non-2xx replies.
                        if(cteamDetailResponse.code() == HttpURLConnection.HTTP_OK) {
                            Glide.with(CTeamDetailActivity.this).load(cteamDetailResponse.body().getImgUrl()).into(headImg);
                            title.setText(cteamDetailResponse.body().getTeamName());
                            // A team without a body still gets its image and name; only the page
                            // push is skipped.
                            if (cteamDetailResponse.body().getBody() != null)
                                bridgeWebView.callHandler("functionInJs", cteamDetailResponse.body().getBody(), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {

                                    }
                                });
                        }
                    }
                    @Override
                    public void _onError(String msg) {

                    }
                });
    }

}
