/*
 * Shows one event's detail screen, loaded by the integer "id" extra, and wires its booking, map
 * navigation, comment, favourite and share actions. onCreate sets up the JS-bridge web view, the
 * views and map, and the bottom tab, then fires two network requests: the detail and the favourite
 * state. When the detail arrives it is stored in activityDetailDate, and UpdateView fills the
 * header, times, ticket panel, map marker and HTML sections, then UpdateOrderState styles and
 * labels the booking button. Click handlers read activityDetailDate, so most of them do nothing
 * until the detail has loaded. For attend-way group 5 a handler re-fetches the detail every 5
 * seconds until the screen is destroyed.
 */
package com.dratatix.sjswene.activity.huodong;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.other.CommentActivity;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.api.ActivityDetailApi;
import com.dratatix.sjswene.api.CollectionAddApi;
import com.dratatix.sjswene.api.CollectionDelApi;
import com.dratatix.sjswene.api.CollectionStatusApi;
import com.dratatix.sjswene.api.GetAccessTokenApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.imp.ShareResult;
import com.dratatix.sjswene.main.MyWebViewClient;
import com.dratatix.sjswene.model.ActivityDetail;
import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.model.UserInfo;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DateUtil;
import com.dratatix.sjswene.utils.GPSUtil;
import com.dratatix.sjswene.utils.GeneralUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;
import com.dratatix.sjswene.utils.ShareUtil;
import com.dratatix.sjswene.utils.UserInfoUtil;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.UMShareAPI;

import java.net.URISyntaxException;

import retrofit2.Response;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ActvitiyDetailActivity extends BaseAppCompatActivity {

    private static final String TAG = "ActvitiyDetailActivity" ;
    /**
     * Set from the optional "ismall" extra; when true the toolbar title is switched to the
     * exchange-detail wording instead of the event-detail one.
     */
    private boolean         ismall;
    private ImageView       headImageView;
    private TextView        titleView;
    private LinearLayout orderTimeGroup;
    private TextView orderTime;
    private TextView        crowdName;
    private TextView        contentsName;
    private TextView        activityTime;
    private TextView        activityAddress;
    private TextView        activityPhone;

    private TextView        sellStartTime;//开始预定时间
    private TextView        remaining;
    private TextView        ticketNum;
    private TextView        ticketTotalNum;//总票数

    private TextView        order_bt;//预约按钮
    private ImageView       collection_img;//收藏图片
    private TextView        collection_tv;//收藏文本
    private LinearLayout colletion_bt;
    private LinearLayout share_bt;
    private LinearLayout comment_bt;
    private LinearLayout order_pan;
    /**
     * Event id from the launch extras; used for the detail request, the favourite status, add and
     * delete requests.
     */
    private int id;
    /**
     * Whether the current user has favourited this event; written only by the three favourite
     * request callbacks and read by the favourite button to decide between add and delete.
     */
    private boolean collection_status;

    private MapView mapView;
    private AMap aMap;
    private BridgeWebView bridgeWebView;
    private UiSettings mUiSettings;
    /**
     * Latest detail response body, null until the first successful request; each poll replaces it.
     */
    public ActivityDetail activityDetailDate ;
    /**
     * Main-thread handler that runs the 5-second polling runnable.
     */
    final Handler mHandler = new Handler();
    /**
     * Polling task created at most once by UpdateOrderState; it re-posts itself, so it runs until
     * it is removed in onDestroy.
     */
    Runnable pollRunnable;

    @Override
    protected void onDestroy() {
        // The map view needs each lifecycle call forwarded, which is why onDestroy, onResume,
        // onPause and onSaveInstanceState all pass through to mapView.
        super.onDestroy();
        mapView.onDestroy();
        UMShareAPI.get(this).release();
        // Stops the self-reposting poll so no further detail requests or view updates are
        // scheduled after the activity is gone.
        mHandler.removeCallbacks(pollRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map keep its own state across recreation; the same bundle comes back to
        // mapView.onCreate in initView.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        // The extras bundle and its "id" key are expected; getInt gives 0 when the key is absent.
        id = bundle.getInt("id");
        if(bundle.containsKey("ismall"))
            ismall = bundle.getBoolean("ismall");

        // The optional "sevenDaysTimer" extra is passed with the fixed value 3 and the event id to
        // the countdown widget.
        if(bundle.containsKey("sevenDaysTimer")){
            sevenDaysTimer = bundle.getInt("sevenDaysTimer");
            showCountDownWidget(sevenDaysTimer,3,id);
        }
        setToolBarTitle("活动详情");
        if( ismall ) {
            setToolBarTitle("兑换详情");
        }
        // Order matters: the views and aMap must exist before getActivityDetailData, because its
        // callback runs UpdateView, which writes to them, and the HTML page must already be
        // loading so the bridge handlers used by UpdateView can be called.
        initBridgeView();
        initView(savedInstanceState);
        initBottomTab();
        getActivityDetailData();
        // Returns without a request when the user is not logged in or no cached user info exists.
        getCollectionStatus(); //获取活动当前收藏状态
    }

    /**
     * Asks for external-storage write permission one result at a time; each of the three outcomes
     * (granted, rationale needed, denied) is only logged.
     */
    private void requestPermissions() {
        new RxPermissions(this)
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE )
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if( permission.granted )
                            Log.i( TAG, "call: " );
                        else if( permission.shouldShowRequestPermissionRationale )
                            Log.i( TAG, "call: " );
                        else
                            Log.i( TAG, "call: " );
                    }
                });
    }

    /**
     * Hosts the event's rich text inside a bundled HTML page that UpdateView later fills through
     * the named bridge handlers.
     */
    public void initBridgeView(){
        bridgeWebView = (BridgeWebView)findViewById(R.id.activity_webview);
        bridgeWebView.setDefaultHandler(new DefaultHandler());
        bridgeWebView.setWebChromeClient(new WebChromeClient());
        bridgeWebView.setWebViewClient(new MyWebViewClient( bridgeWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Any scheme containing "http" (so both http and https) opens in BrowserActivity
                // with sharing on instead of navigating inside this web view; other schemes fall
                // through to MyWebViewClient.
                if( request.getUrl().getScheme().contains("http")) {
                    Intent intent = new Intent(ActvitiyDetailActivity.this, BrowserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", request.getUrl().toString());
                    bundle.putBoolean("needshare", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        bridgeWebView.loadUrl("file:///android_asset/html/activity_facility_body.html");
    }

    /**
     * Binds the views, attaches the booking-button logic and sizes the header image, then sets up
     * a static map whose tap starts navigation in an installed maps app.
     */
    public void initView(Bundle savedInstanceState) {
        headImageView = (ImageView)this.findViewById( R.id.activity_detail_headimg );
        titleView = (TextView)this.findViewById( R.id.activity_detail_title );
        orderTimeGroup = (LinearLayout) this.findViewById(R.id.activity_detail_ordertime_group);
        orderTime = (TextView) this.findViewById( R.id.activity_detail_ordertime);
        crowdName = (TextView)this.findViewById( R.id.activity_detail_crowdName );
        contentsName = (TextView)this.findViewById( R.id.activity_detail_contentsName );
        activityTime = (TextView)this.findViewById( R.id.activity_detail_activitytime );
        activityAddress = (TextView)this.findViewById( R.id.activity_detail_address );
        activityPhone = (TextView)this.findViewById(R.id.activity_detail_phone );
        sellStartTime = (TextView)this.findViewById( R.id.actviity_detail_sellstarttime );
        remaining  = (TextView)this.findViewById( R.id.activity_static_yupiao );
        ticketNum = (TextView)this.findViewById( R.id.activity_detail_ticketnum );
        ticketTotalNum = (TextView) this.findViewById( R.id.activity_static_totalnum);
        order_bt = (TextView)this.findViewById( R.id.id_activity_orderbt_tv );
        collection_img = (ImageView)this.findViewById( R.id.id_activity_collection_img );
        collection_tv = (TextView)this.findViewById( R.id.id_activity_collection_tv );
        order_pan = (LinearLayout) findViewById(R.id.order_pan);

        order_bt.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick( View v ) {
                // Taps before the detail has loaded are ignored; the hundreds digit of the
                // attend-way code picks the action, e.g. 372 / 100 = 3 selects the network case.
                if( activityDetailDate != null ) {
                    int attendway = activityDetailDate.getAttendWay();
                    switch( attendway / 100){
                        case 0:
                            break;
                        case 1:/* 无 */
                        {
                            // Shows the action text from the detail as a plain message with a
                            // single button.
                            new MaterialDialog.Builder(ActvitiyDetailActivity.this)
                                    .title( "提示" )
                                    .content( activityDetailDate.getActionUrl() )
                                    .positiveText( "ok" )
                                    .show();
                            break;
                        }
                        case 2:/* 电话 */
                        {
                            new MaterialDialog.Builder(ActvitiyDetailActivity.this)
                                    .title( "电话预约" )
                                    .content( activityDetailDate.getActionUrl() )
                                    .positiveText( "开始拨打" )
                                    .negativeText( "取消" )
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            Log.i(TAG, "onClick: " );
                                            // The call permission is asked for only when the user
                                            // confirms, and the number dialled is the action text
                                            // prefixed with "tel:".
                                            new RxPermissions(ActvitiyDetailActivity.this)
                                                    .requestEach(Manifest.permission.CALL_PHONE)
                                                    .subscribe(new Action1<Permission>() {
                                                        @Override
                                                        public void call(Permission permission) {
                                                            if( permission.granted ) {
                                                                // Rechecks the permission right before starting
                                                                // ACTION_CALL, which starts a call directly rather
                                                                // than opening the dialer.
                                                                if(ActivityCompat.checkSelfPermission( ActvitiyDetailActivity.this, Manifest.permission.CALL_PHONE)
                                                                        == PackageManager.PERMISSION_GRANTED ) {
                                                                    Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + activityDetailDate.getActionUrl()));
                                                                    startActivity(intent);
                                                                }
                                                                Log.i(TAG, "call: " );
                                                            }
                                                            else if( permission.shouldShowRequestPermissionRationale )
                                                                Log.i( TAG, "call: " );
                                                            else
                                                                Log.i( TAG, "call: " );
                                                        }
                                                    });
                                        }
                                    })
                                    .show();

                            break;
                        }
                        case 3:/* 网络 */
                        {
                            final String actionUrl_str  = activityDetailDate.getActionUrl();
                            // An empty or missing action URL makes the button do nothing in this
                            // case.
                            if (actionUrl_str == null || actionUrl_str.length() == 0)
                                return;
                            // Codes 350 to 399 need a logged-in user and a fresh access token
                            // appended to the URL; codes 300 to 349 open the URL as it stands.
                            // Example: 372 takes the token path, 320 opens the URL directly.
                            if( attendway >= 350 ) {
                                if( !isLogined() ){
                                    // When not logged in, only the login flow is started; the
                                    // login callback does nothing, so the user has to tap again
                                    // afterwards.
                                    toLogin(new LoginResult() {
                                        @Override
                                        public void onResponse(boolean success, String content) {

                                        }
                                    });
                                    return;
                                }else {
                                    RetrofitManager.getInstance()
                                            .createReq(GetAccessTokenApi.class)
                                            .AccessTokenReg(LocalizationUtil.getToken())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                                                @Override
                                                public void _onNext(Response<NormalBean> normalBeanResponse) {
                                                    // Only a 200 response opens the page; the token is
                                                    // the body content and is added as an "access_token"
                                                    // query parameter through Uri.Builder, so existing
                                                    // query parameters are kept.
                                                    if (normalBeanResponse.code() == 200) {
                                                        Uri.Builder builder = Uri.parse(actionUrl_str).buildUpon();
                                                        builder.appendQueryParameter("access_token", normalBeanResponse.body().getContent());
                                                        String temp_url = builder.build().toString();


                                                        Intent intent = new Intent(ActvitiyDetailActivity.this, BrowserActivity.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("url", temp_url);
                                                        bundle.putBoolean("needshare", false);
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                    }
                                                }

                                                @Override
                                                public void _onError(String errorMsg) {
                                                    Log.i(TAG, "_onError: ");
                                                }
                                            });
                                }
                            }else{
                                // Opens the action URL in the in-app browser with the event name
                                // as title and sharing turned off.
                                Intent intent = new Intent( ActvitiyDetailActivity.this,BrowserActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("url",activityDetailDate.getActionUrl() );
                                bundle.putString("title",activityDetailDate.getName() );
                                bundle.putBoolean("needshare",false );
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                            break;
                        }
                        case 4:/* 网址 */
                        {
                            // Hands the action URL to whatever external app handles ACTION_VIEW
                            // for it, not to the in-app browser.
                            Intent intent= new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(activityDetailDate.getActionUrl());
                            intent.setData(content_url);
                            startActivity(intent);

                            break;
                        }
                        case 5:/* 提交 */
                        {
                            // The code treats 0 as "now inside the sell window"; booking opens
                            // only then and only while tickets remain, otherwise the tap does
                            // nothing.
                            int nowWithInValidity = DateUtil.WhetherNowWithInTheValidityPeriod(activityDetailDate.getSellStartTime(),activityDetailDate.getSellEndTime());
                            if( nowWithInValidity == 0 && activityDetailDate.getTicketNumber() > 0 ) {
                                // The whole detail goes to OrderActivity as a JSON string, with
                                // isActivity true here and false in the next case.
                                Gson gson = new Gson();
                                Intent intent = new Intent(ActvitiyDetailActivity.this, OrderActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", activityDetailDate.getID());
                                bundle.putBoolean("isActivity", true);
                                bundle.putString("detail", gson.toJson(activityDetailDate));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                            break;
                        }
                        case 6:/* 提交 */
                        {
                            // Unlike case 5, this opens the order screen with no sell-window or
                            // ticket check.
                            Gson gson = new Gson();
                            Intent intent = new Intent(ActvitiyDetailActivity.this, OrderActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", activityDetailDate.getID());
                            bundle.putBoolean("isActivity", false);
                            bundle.putString("detail", gson.toJson(activityDetailDate));
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Header height is two thirds of the screen width, e.g. 1080 px wide gives 720 px.
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        ViewGroup.LayoutParams params = headImageView.getLayoutParams();
        params.height = screenWidth*2/3;
        headImageView.setLayoutParams( params);
        /* 初始化地图控件的引用 */
        mapView = (MapView) findViewById(R.id.activity_map);
        // Must run before getMap, and receives the state saved by onSaveInstanceState.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            // Scroll and zoom are turned off, so the map acts as a fixed preview of the location
            // and taps are used only to start navigation.
            mUiSettings.setScrollGesturesEnabled(false);
            mUiSettings.setZoomGesturesEnabled(false);
        }
        //点击地图时根据已安装的地图App进行导航
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //没有安装百度地图和高德地图时，提示用户下载一个
                if( !GeneralUtil.isAvilible(ActvitiyDetailActivity.this,"com.baidu.BaiduMap") &&
                        !GeneralUtil.isAvilible(ActvitiyDetailActivity.this,"com.autonavi.minimap")){
                    new MaterialDialog.Builder(ActvitiyDetailActivity.this)
                            .title( "提示" )
                            .content("没有找到相关App，建议您下载百度地图或高德地图，以便获得更好的体验！")
                            .positiveText("确定")
                            .show();
                }else if(GeneralUtil.isAvilible(ActvitiyDetailActivity.this,"com.baidu.BaiduMap") &&
                        GeneralUtil.isAvilible(ActvitiyDetailActivity.this,"com.autonavi.minimap") ){
                    new MaterialDialog.Builder(ActvitiyDetailActivity.this)
                            .title( "选择导航方式" )
                            .items(R.array.mapitems)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    // Item 0 of the mapitems array starts Gaode; any other item
                                    // starts Baidu.
                                    if(which == 0 ) {
                                        openGaodeMapToGuide(); //在高德地图上导航
                                    }else{
                                        openBaiduMapToGuide(); //在百度地图上导航
                                    }
                                }
                            })
                            .show();
                }else if( activityDetailDate != null ){
                    new MaterialDialog.Builder(ActvitiyDetailActivity.this)
                            .title( "开始导航" )
                            .content(activityDetailDate.getAddress())
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    StartMacGuide(); //开始导航
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Called only when exactly one of the two apps is installed; Baidu is checked first, so it is
     * preferred if both are present.
     */
    private void StartMacGuide() {
        if( GeneralUtil.isAvilible(ActvitiyDetailActivity.this,"com.baidu.BaiduMap") ){
            openBaiduMapToGuide(); // 在百度地图上导航
        }else if( GeneralUtil.isAvilible(ActvitiyDetailActivity.this,"com.autonavi.minimap")){
            openGaodeMapToGuide();
        }
    }

    //打开百度地图进行导航
    private void openBaiduMapToGuide(){
        Intent intent;
        try {
            // The stored coordinates go to Baidu unconverted, because the code treats them as
            // BD-09, which is Baidu's own system. The address is URI-encoded after "name:".
            intent = Intent.getIntent("intent://map/direction?" +
                    "destination=latlng:"+activityDetailDate.getLat()+","+activityDetailDate.getLng()+"|name:"+Uri.encode(activityDetailDate.getAddress())+
                    "&mode=transit&" +
                    "region=北京&src=样例出版|文化助手" +
                    "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent); //启动调用
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void openGaodeMapToGuide() {
        //先将数据进行转换。
        double[] desc = GPSUtil.bd09_To_Gcj02( Double.valueOf(activityDetailDate.getLat()) , Double.valueOf(activityDetailDate.getLng()) );
        Intent intent ;
        try {
            // The destination name is URI-encoded so spaces and Chinese text survive inside the
            // query string.
            intent = Intent.getIntent("androidamap://route?" +
                    "sourceApplication=文化助手" +
                    "&sname=我的位置" +
                    "&dlat="+desc[0]+
                    "&dlon="+desc[1]+
                    "&dname="+Uri.encode(activityDetailDate.getAddress())+
                    "&dev=0" +
                    "&m=0" +
                    "&t=1");
            startActivity(intent); //启动调用
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the comment, favourite and share buttons of the bottom bar.
     */
    public void initBottomTab(){
        comment_bt = (LinearLayout) this.findViewById( R.id.id_activity_comment );
        colletion_bt = (LinearLayout) this.findViewById( R.id.id_activity_collection );
        share_bt = (LinearLayout) this.findViewById( R.id.id_activity_share );
        comment_bt.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if( activityDetailDate == null )
                    return;
                // A logged-in user goes straight to the comment screen; otherwise the same screen
                // is opened only after a successful login.
                if (isLogined() ) {
                    Intent intent = new Intent(ActvitiyDetailActivity.this, CommentActivity.class);
                    Bundle bundle = new Bundle();
                    // This needs the detail response to have arrived; earlier taps do nothing.
                    bundle.putInt("id", activityDetailDate.getID());
                    // The fixed type code 3 is the same one the favourite requests and the share
                    // call pass for this screen.
                    bundle.putInt("type", 3);
                    bundle.putString("title",activityDetailDate.getName());

                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    toLogin( new LoginResult() {
                        @Override
                        public void onResponse( boolean success, String content ) {
                            if( success ) {
                                Intent intent = new Intent(ActvitiyDetailActivity.this, CommentActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", activityDetailDate.getID());
                                bundle.putInt("type", 3);
                                bundle.putString("title",activityDetailDate.getName());

                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        });
        colletion_bt.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick( View v ) {
                // The toggle needs cached user info; when it is missing the info is fetched first
                // and the toggle runs only if that fetch succeeds.
                if( isLogined() ) {
                    if( LocalizationUtil.getUserInfo() == null){
                        UserInfoUtil.getUserInfo(new UserInfoUtil.Callback() {
                            @Override
                            public void onResponse(boolean success, int code, UserInfo userInfo_) {
                                if( success ) {
                                    if( collection_status )
                                        delCollection();
                                    else
                                        addCollection();
                                }
                            }
                        });
                    }else {
                        if (collection_status)
                            delCollection();
                        else
                            addCollection();
                    }
                }else {
                    // After a fresh login this fetches the user info and then only refreshes the
                    // favourite state, without toggling it, so a second tap is needed to change
                    // it.
                    toLogin(new LoginResult() {
                        @Override
                        public void onResponse(boolean success, String content) {
                            if (success) {
                                UserInfoUtil.getUserInfo( new UserInfoUtil.Callback() {
                                    @Override
                                    public void onResponse( boolean success_, int code, UserInfo userInfo_ ) {
                                        if( success_ ){
                                            getCollectionStatus();
                                        }
                                    }
                                });
                            } else {
                                Log.i(TAG, "onResponse: ");
                            }
                        }
                    });
                }
            }
        });
        share_bt.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick( View view ) {
                // Sharing waits for the detail; the shared page link is built from the event id,
                // with the name used as both title and text and the detail image as thumbnail.
                if( activityDetailDate != null ){
                    String uri = "http://www.culture-portal.example/Activitys/Details/" + activityDetailDate.getID();
                    ShareUtil.shareThisPage( ActvitiyDetailActivity.this, uri , activityDetailDate.getName() ,activityDetailDate.getName(),
                            activityDetailDate.getImgUrl(),true , 3 ,activityDetailDate.getID(),"" ,new ShareResult() {
                                @Override
                                public void onResponse(int platform, final int eCode, String text) {}
                            } );
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can finish login or share flows that it started
        // in other apps.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data );
    }

    /**
     *  获取活动详情数据
     */

    public void getActivityDetailData(){
        // The request runs on the io scheduler and its callback on the main thread, so UpdateView
        // can touch views directly; a null body or an error leaves the current state unchanged.
        RetrofitManager.getInstance()
                .createReq(ActivityDetailApi.class)
                .ActivityDetailReg( id )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ActivityDetail>>() {
                    @Override
                    public void _onNext(Response<ActivityDetail> activityDetailResponse) {
                        if( activityDetailResponse.body() == null )
                            return;
                        activityDetailDate = activityDetailResponse.body();
                        UpdateView();
                    }

                    @Override
                    public void _onError(String errorMsg) {
                    }
                });
    }

    /**
     * Set once the polling task has been scheduled, so that later refreshes, which also reach
     * UpdateOrderState, do not start more pollers.
     */
    private boolean firstFinish;
    /**
     * Fills every detail view from activityDetailDate and runs on each successful load, including
     * each poll.
     */
    public void UpdateView(){
        Glide.with( this ).load( activityDetailDate.getImgUrl() ).into( headImageView );
        titleView.setText( activityDetailDate.getName() );

        // Sale flag 1 shows the booking window with a note appended on a new line.
        if( activityDetailDate.getIsSell() == 1 ) {
            orderTimeGroup.setVisibility(View.VISIBLE);
            String time = DateUtil.MergeTime(activityDetailDate.getSellStartTime(), activityDetailDate.getSellEndTime());
            time += "\n（预订后仅可在本时段内取消）";
            SpannableString ss = new SpannableString(time);
            // The note plus its line break is 15 characters, so the red span runs from the line
            // break up to, but not including, the final closing parenthesis.
            ss.setSpan(new ForegroundColorSpan(Color.RED), time.length() - 15, time.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            orderTime.setText(ss);
        }
        else
            orderTimeGroup.setVisibility(View.GONE);

        crowdName.setText( activityDetailDate.getCrowdName() );
        contentsName.setText( activityDetailDate.getContentsName() );
        activityTime.setText( DateUtil.MergeTime( activityDetailDate.getStartTime() , activityDetailDate.getEndTime() ) );
        activityAddress.setText( activityDetailDate.getAddress() );
        activityPhone.setText( activityDetailDate.getTel() );

        // Sale flags 1 and 2 both show the ticket panel; the remaining count uses the detail's
        // unit when present and falls back to the default unit.
        if(( activityDetailDate.getIsSell() == 1 ) || (activityDetailDate.getIsSell() == 2) ) {
            order_pan.setVisibility(View.VISIBLE);
            sellStartTime.setText(
                    DateUtil.StringDateToString(
                            activityDetailDate.getSellStartTime()
                    )
                            + " 开始预订");
            remaining.setVisibility(View.VISIBLE);
            String unit = "张";
            if( activityDetailDate.getUnit() != null )
                unit = activityDetailDate.getUnit();
            ticketNum.setText( activityDetailDate.getTicketNumber() + unit );
        }else{
            remaining.setVisibility( View.GONE );
        }

        // Runs after the ticket views are filled because its case 5 may hide or clear them again.
        UpdateOrderState();

        // The stored coordinates are converted to GCJ-02 before being shown on this map; the
        // camera is centred there at zoom 15 with no tilt or bearing, and a marker is added.
        double desc[] = GPSUtil.bd09_To_Gcj02(activityDetailDate.getLat() , activityDetailDate.getLng());
        LatLng latLng = new LatLng( desc[0] , desc[1] );
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newCameraPosition( new CameraPosition(latLng , 15f , 0f , 0f));
        aMap.moveCamera( cameraUpdate );
        aMap.addMarker( new MarkerOptions().position( latLng ) );


        // Each non-null HTML section goes to the bundled page through its own bridge handler, and
        // the replies are ignored.
        if( activityDetailDate.getDigest() != null ) {
            bridgeWebView.callHandler("appendsummary", activityDetailDate.getDigest(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }
        if( activityDetailDate.getBody() != null ) {
            bridgeWebView.callHandler("appendbody", activityDetailDate.getBody(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }
        if( activityDetailDate.getNotice() != null ) {
            bridgeWebView.callHandler("appendnotice", activityDetailDate.getNotice(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }
    }

    /**
     * Styles the booking button by attend-way group and sets its label; the label is the
     * join-model text except in group 5, where it is computed from the sell and event windows.
     */
    public void UpdateOrderState(){
        String state = activityDetailDate.getJoinModel();
        if( activityDetailDate != null ){
            int attendway = activityDetailDate.getAttendWay();
            switch( attendway / 100){
                case 0:
                    break;
                case 1:
                    order_bt.setTextColor( getResources().getColor( R.color.colorWhite ) );
                    order_bt.setBackgroundColor( getResources().getColor( R.color.colorPrimary ) );
                    break;
                case 2:/* 电话 */
                    order_bt.setTextColor( getResources().getColor( R.color.colorWhite ) );
                    order_bt.setBackgroundColor( getResources().getColor(R.color.colorOrderButtonYello  ) );
                    break;
                case 3:/* 网络 */
                    order_bt.setTextColor( getResources().getColor( R.color.colorWhite ) );
                    order_bt.setBackgroundColor( getResources().getColor(R.color.colorOrderButtonYello  ) );
                    break;
                case 4: /*网址*/{
                    order_bt.setTextColor( getResources().getColor( R.color.colorWhite ) );
                    order_bt.setBackgroundColor( getResources().getColor( R.color.colorOrderButtonYello ) );
                    break;
                }
                case 5:/* 提交 */{
                    // 每 5 秒轮询一次活动详情
                    if( !firstFinish ){
                         pollRunnable = new Runnable(){
                            @Override
                            public void run() {
                                getActivityDetailData();
                                Log.i(TAG, "UpdateOrderState: 轮训");
                                mHandler.postDelayed(this,5000);
                            }
                        };
                         mHandler.postDelayed(pollRunnable,5000);
                         firstFinish = true;
                    }
                    // The code reads -1 as before the window, 0 as inside it and 1 as after it,
                    // for both the sell window and the event window.
                    int nowWithInValiditySellTime = DateUtil.WhetherNowWithInTheValidityPeriod(activityDetailDate.getSellStartTime(),activityDetailDate.getSellEndTime());
                    int nowWithInValidityActivityTime = DateUtil.WhetherNowWithInTheValidityPeriod(activityDetailDate.getStartTime(),activityDetailDate.getEndTime());
                    if( nowWithInValiditySellTime == -1){
                        remaining.setVisibility(View.GONE);
                        ticketNum.setText( "" );
                        state = "未开始";
                    }else if( nowWithInValiditySellTime == 0 ) {
                        // Inside the sell window, remaining tickets give the red "book now"
                        // button; zero remaining gives a grey "full" label and hides the count.
                        if( activityDetailDate.getTicketNumber() > 0 ){
                            order_bt.setTextColor( getResources().getColor( R.color.colorWhite ) );
                            order_bt.setBackgroundColor( getResources().getColor( R.color.colorLightRed ) );
                            state = "立即预订";
                        }else{
                            order_bt.setTextColor( getResources().getColor( R.color.colorWhite ) );
                            order_bt.setBackgroundColor( getResources().getColor( R.color.colorOrderButtonGray ) );
                            remaining.setVisibility(View.GONE);
                            ticketNum.setText( "" );
                            state = "名额已满";
                        }
                    } else if( nowWithInValiditySellTime == 1 ) {
                        state = "预订结束";
                        // After the sell window, the label says booking ended, or fully ended if
                        // the event window has also passed; the ticket panel is hidden either way.
                        if( nowWithInValidityActivityTime == 1 )
                            state = "已结束";
                        order_pan.setVisibility( View.GONE );
                    }
                    if( activityDetailDate.getIsSell() == 1 ){
                        ticketTotalNum.setVisibility( View.VISIBLE );
                        // The total is sold plus remaining, e.g. 30 sold and 20 left shows
                        // "总:50张".
                        int totalNum = activityDetailDate.getSellNumber() + activityDetailDate.getTicketNumber() ;
                        ticketTotalNum.setText("总:" + totalNum + "张");
                    }
                    break;
                }
                case 6:/* 提交 */{
                    order_bt.setTextColor( getResources().getColor( R.color.colorWhite ) );
                    order_bt.setBackgroundColor( getResources().getColor( R.color.colorLightRed ) );
                    break;
                }
                default:
                    break;
            }
        }
        // Runs for every group, so groups other than 5 show the join-model text unchanged.
        order_bt.setText( state );
    }

    public void getCollectionStatus(){
        if( !isLogined() || LocalizationUtil.getUserInfo() == null )
            return;
        RetrofitManager.getInstance()
                .createReq(CollectionStatusApi.class)
                .StatusReg( LocalizationUtil.getUserInfo().getUserID() , 3 , id )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> response) {
                        // The item counts as favourited only for an HTTP 200 with body code 1;
                        // every other reply shows it as not favourited.
                        if( response.code() == 200 ) {
                            NormalBean normalBean = response.body();
                            if( normalBean.getCode() == 1 )
                                collection_status = true;
                            else
                                collection_status = false;
                        }
                        else
                            collection_status = false;
                        updateCollectionStatus();
                    }

                    @Override
                    public void _onError(String errorMsg) {

                    }
                });
    }

    public void addCollection(){
        RetrofitManager.getInstance()
                .createReq(CollectionAddApi.class)
                .addReg( LocalizationUtil.getToken() , 3 , id )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> response) {
                        // Adding succeeds only on HTTP 200 with body code 1; any other reply
                        // leaves the icon showing not favourited.
                        if( response.code() == 200 ) {
                            NormalBean normalBean = response.body();
                            if( normalBean.getCode() == 1 )
                                collection_status = true;
                            else
                                collection_status = false;
                        }
                        else
                            collection_status = false;
                        updateCollectionStatus();
                    }

                    @Override
                    public void _onError(String errorMsg) {

                    }
                });
    }

    public void delCollection(){
        RetrofitManager.getInstance()
                .createReq(CollectionDelApi.class)
                .delReg( LocalizationUtil.getToken() , 3 , id )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> response) {
                        // Inverse of the add request: only HTTP 200 with body code 1 clears the
                        // flag, and any other reply keeps the item shown as favourited.
                        if( response.code() == 200 ) {
                            NormalBean normalBean = response.body();
                            if( normalBean.getCode() == 1 )
                                collection_status = false;
                            else
                                collection_status = true;
                        }else
                            collection_status = true;
                        updateCollectionStatus();
                    }

                    @Override
                    public void _onError(String errorMsg) {
                    }
                });
    }

    /**
     * Sets the favourite icon and label from collection_status; called after each of the three
     * favourite requests.
     */
    public void updateCollectionStatus(){
        if( collection_status ){
            collection_img.setImageResource( R.drawable.collection );
            collection_tv.setText("已收藏");
        }
        else {
            collection_img.setImageResource( R.drawable.un_collection );
            collection_tv.setText("收藏");
        }
    }

    @Override
    protected int getCloseImg() {
        return R.mipmap.icon_back;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detailactivity;
    }
}
