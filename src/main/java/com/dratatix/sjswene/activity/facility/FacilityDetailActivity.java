/*
 * Shows the detail screen for one facility. It reads an id from the launching intent, then fetches
 * the facility record and its collection state from the server. The results fill the header image,
 * the text fields, an AMap view and an embedded bridge web page. Both requests run on the io
 * scheduler and deliver on the main thread, so the views and aMap built in onCreate must exist
 * before either callback fires. The click handlers on the map and the bottom bar read
 * facilityDetailData, which stays null until the detail request succeeds.
 */
package com.dratatix.sjswene.activity.facility;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dratatix.sjswene.api.CollectionAddApi;
import com.dratatix.sjswene.api.CollectionDelApi;
import com.dratatix.sjswene.api.CollectionStatusApi;
import com.dratatix.sjswene.api.FacilityDetailApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.imp.ShareResult;
import com.dratatix.sjswene.main.MyWebViewClient;
import com.dratatix.sjswene.model.FacilityDetail;
import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.model.UserInfo;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.GPSUtil;
import com.dratatix.sjswene.utils.GeneralUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;
import com.dratatix.sjswene.utils.ShareUtil;
import com.dratatix.sjswene.utils.UserInfoUtil;
import com.umeng.socialize.UMShareAPI;

import java.net.URISyntaxException;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * isLogined and toLogin are not defined here, so they are inherited from BaseAppCompatActivity,
 * along with the hooks that getLayoutId and getCloseImg override.
 */
public class FacilityDetailActivity extends BaseAppCompatActivity {
    private static final String TAG = "FacilityDetailActivity";
    private LinearLayout comment_bt;
    private LinearLayout colletion_bt;
    private TextView collection_tv;
    private ImageView collection_img;
    private LinearLayout share_bt;
    private ImageView headImageView;
    private TextView titleView;
    private TextView facilityTime;
    private TextView facilityAddress;
    private TextView facilityPhone;
    /**
     * Null until the detail response arrives; Retrofit's body() is also null for a non-success
     * HTTP response.
     */
    public FacilityDetail facilityDetailData;
    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    private BridgeWebView bridgeWebView;
    /**
     * Facility id taken from the intent extras; Bundle.getInt yields 0 when the "id" key is
     * absent. It keys the detail, status, add and delete requests.
     */
    private int id;
    /**
     * Shared by getCollectionStatus, addCollection and delCollection, each of which rewrites it
     * before calling updateCollectionStatus. It starts false, so the button shows the uncollected
     * state until a reply comes in.
     */
    private boolean collection_status;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView must be given the host's lifecycle calls; onDestroy frees the map, and release
        // lets go of the share SDK held for this activity.
        mapView.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding resume and pause lets the map resume and suspend its rendering together with
        // the screen.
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
        // The map state saved here is what mapView.onCreate receives back in initView when the
        // activity is recreated.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("设施详情");
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("id");
        // Order matters: the web view, the map and the bottom-bar views are created before the two
        // requests, because their callbacks (UpdateView, updateCollectionStatus) dereference them.
        // The two requests are independent and may finish in either order.
        initBridgeView();
        initView(savedInstanceState);
        initBottomTab();
        getFacilityDetailData();
        getCollectionStatus();
    }

    public void initBridgeView() {
        bridgeWebView = (BridgeWebView) findViewById(R.id.facility_webview);
        bridgeWebView.setDefaultHandler(new DefaultHandler());
        bridgeWebView.setWebChromeClient(new WebChromeClient());
        bridgeWebView.setWebViewClient(new MyWebViewClient(bridgeWebView));
        // Loads the local page whose JavaScript handlers functionInJs and
        // showFacilitySubListHandler are later called from UpdateView.
        bridgeWebView.loadUrl("file:///android_asset/html/index.html");
    }

    public void initView(Bundle savedInstanceState) {
        headImageView = (ImageView) findViewById(R.id.facility_detail_headimg);
        titleView = (TextView) findViewById(R.id.facility_detail_title);
        facilityTime = (TextView) findViewById(R.id.facility_detail_activitytime);
        facilityAddress = (TextView) findViewById(R.id.facility_detail_address);
        facilityPhone = (TextView) findViewById(R.id.facility_detail_phone);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        ViewGroup.LayoutParams linearParams = headImageView.getLayoutParams();
        // For example, a 1080 px wide screen gives a 720 px tall header image.
        linearParams.height = width * 2 / 3;// 头图高度为屏幕宽度的2/3
        headImageView.setLayoutParams(linearParams);

        mapView = (MapView) findViewById(R.id.facility_map);
        // mapView.onCreate must run before getMap; passing the saved bundle restores earlier map
        // state.
        mapView.onCreate(savedInstanceState);
        // aMap is only null here on first set-up. With gestures off the small map stays fixed on
        // the facility, while taps still reach the click listener below.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setScrollGesturesEnabled(false);//关闭地图手势滑动
            mUiSettings.setZoomGesturesEnabled(false);//关闭地图手势缩放
        }
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Picks a dialog by which of the two navigation packages is installed. With
                // neither, a notice is shown. With both, a list lets the user choose. With exactly
                // one, a confirmation shows the address, but only once details have loaded.
                if (!GeneralUtil.isAvilible(FacilityDetailActivity.this, "com.baidu.BaiduMap") && !GeneralUtil.isAvilible(FacilityDetailActivity.this, "com.autonavi.minimap")) {
                    new MaterialDialog.Builder(FacilityDetailActivity.this)
                            .title("提示")
                            .content("没有找到相关App，建议您下载百度地图或高德地图，以便获得更好的体验！")
                            .positiveText("确定")
                            .show();
                } else if (GeneralUtil.isAvilible(FacilityDetailActivity.this, "com.baidu.BaiduMap") && GeneralUtil.isAvilible(FacilityDetailActivity.this, "com.autonavi.minimap")) {
                    new MaterialDialog.Builder(FacilityDetailActivity.this)
                            .title("选择导航方式")
                            .items(R.array.mapitems)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    if (position == 0) {
                                        openGaodeMapToGuide();
                                    } else {
                                        openBaiduMapToGuide();
                                    }
                                }
                            })
                            .show();
                } else if (facilityDetailData != null) {
                    new MaterialDialog.Builder(FacilityDetailActivity.this)
                            .title("开始导航")
                            .content(facilityDetailData.getAddress())
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    // StartMacGuide opens whichever app is present.
                                    StartMacGuide();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });
    }

    private void StartMacGuide() {
        // Checks com.baidu.BaiduMap first. This is only reached when exactly one package is
        // present, so one branch matches.
        if (GeneralUtil.isAvilible(FacilityDetailActivity.this, "com.baidu.BaiduMap")) {
            openBaiduMapToGuide();
        } else if (GeneralUtil.isAvilible(FacilityDetailActivity.this, "com.autonavi.minimap")) {
            openGaodeMapToGuide();
        }
    }

    private void openBaiduMapToGuide() {
        try {
            // Uses the facility's stored lat/lng unconverted as the destination, with the
            // URI-encoded address as its name and transit mode. Intent.getIntent parses the
            // #Intent;...;end suffix into the scheme and target package. A malformed string throws
            // URISyntaxException, which is only printed, and nothing opens.
            Intent intent = Intent.getIntent("intent://map/direction?" +
                    "destination=latlng:" + facilityDetailData.getLat() + "," + facilityDetailData.getLng() + "|name:" + Uri.encode(facilityDetailData.getAddress()) +    //终点
                    "&mode=transit&" +          //导航路线方式
                    "region=北京" +           //导航区域
                    "&src=" + "示例机构|掌上石图" + "#Intent;" +
                    "scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent); //启动调用
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void openGaodeMapToGuide() {
        // Unlike the other route, the coordinates pass through GPSUtil.bd09_To_Gcj02 first.
        // place[0] and place[1] are used as latitude and longitude, the same as the markers
        // UpdateView places on aMap.
        double[] place = GPSUtil.bd09_To_Gcj02(Double.valueOf(facilityDetailData.getLat()), Double.valueOf(facilityDetailData.getLng()));
        try {
            Intent intent = Intent.getIntent("androidamap://route?" +
                    "sourceApplication=" + "掌上石图" +
                    "&sname=" + "我的位置" +
                    "&dlat=" + place[0] +
                    "&dlon=" + place[1] +
                    "&dname=" + Uri.encode(facilityDetailData.getAddress()) +
                    "&dev=" + 0 +
                    "&m=" + 0 +
                    "&t=" + 1);
            startActivity(intent);   //启动调用
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public void initBottomTab() {
        comment_bt = (LinearLayout) findViewById(R.id.id_facility_comment);
        colletion_bt = (LinearLayout) findViewById(R.id.id_facility_collection);
        share_bt = (LinearLayout) findViewById(R.id.id_facility_share);
        collection_img = (ImageView) findViewById(R.id.id_facility_collection_img);
        collection_tv = (TextView) findViewById(R.id.id_facility_collection_tv);

        comment_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until the details load, because the comment screen needs the
                // facility's id and name.
                if (facilityDetailData == null) {
                    return;
                }
                if (isLogined()) {
                    Intent intent = new Intent(FacilityDetailActivity.this, CommentActivity.class);
                    Bundle bundle = new Bundle();
                    // CommentActivity receives the facility id, type 1 and the facility name as
                    // its title.
                    bundle.putInt("id", facilityDetailData.getID());
                    bundle.putInt("type", 1);
                    bundle.putString("title", facilityDetailData.getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // When not logged in, the user logs in first, and the comment screen opens
                    // only if that succeeds; a failed login leaves the user here.
                    toLogin(new LoginResult() {
                        @Override
                        public void onResponse(boolean success, String message) {
                            if (success) {
                                Intent intent2 = new Intent(FacilityDetailActivity.this, CommentActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", facilityDetailData.getID());
                                bundle.putInt("type", 1);
                                bundle.putString("title", facilityDetailData.getName());
                                intent2.putExtras(bundle);
                                startActivity(intent2);
                            }
                        }
                    });
                }
            }
        });
        colletion_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogined()) {
                    // Logged in but no profile stored locally: the profile is fetched first, and
                    // the toggle runs only if that fetch succeeds.
                    if (LocalizationUtil.getUserInfo() == null) {
                        UserInfoUtil.getUserInfo(new UserInfoUtil.Callback() {
                            @Override
                            public void onResponse(boolean success, int code, UserInfo userinfo) {
                                if (success) {
                                    // Toggle: a collected facility is deleted and otherwise added.
                                    // Each call sets collection_status from the server reply
                                    // rather than flipping it here.
                                    if (collection_status) {
                                        delCollection();
                                    } else {
                                        addCollection();
                                    }
                                }
                            }
                        });
                    } else {
                        if (collection_status) {
                            delCollection();
                        } else {
                            addCollection();
                        }
                    }
                } else {
                    // After a fresh login this tap does not toggle. It loads the profile and then
                    // refreshes collection_status, which was not fetched at create time because
                    // getCollectionStatus skips logged-out users. A second tap then changes the
                    // state.
                    toLogin(new LoginResult() {
                        @Override
                        public void onResponse(boolean success, String message) {
                            if (success) {
                                UserInfoUtil.getUserInfo(new UserInfoUtil.Callback() {
                                    @Override
                                    public void onResponse(boolean success, int code, UserInfo userinfo) {
                                        if (success) {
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
        share_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing also waits for the details. The shared page address ends with the
                // facility id, the name is used as both title and text, and the image URL is
                // passed along; the result callback does nothing.
                if (facilityDetailData == null) {
                    return;
                }
                String url = "http://www.culture-portal.example/Facilities/Details/" + facilityDetailData.getID();
                ShareUtil.shareThisPage(FacilityDetailActivity.this, url, facilityDetailData.getName(), facilityDetailData.getName(), facilityDetailData.getImgUrl(), true, 1, facilityDetailData.getID(), "", new ShareResult() {
                    @Override
                    public void onResponse(int code, int postid, String tokenid) {

                    }
                });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so that share screens it started can report
        // back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getCloseImg() {
        return R.mipmap.icon_back;
    }

    public void getFacilityDetailData() {
        // Fetches the record for id off the main thread and delivers it on the main thread, where
        // UpdateView can touch views. Errors are ignored, so the fields stay empty and
        // facilityDetailData stays null.
        RetrofitManager.getInstance().createReq(FacilityDetailApi.class).FacilityDetailReg(id).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<FacilityDetail>>() {
                    @Override
                    public void _onNext(Response<FacilityDetail> facilityDetail) {
                        // Stored before UpdateView runs, because UpdateView and the later click
                        // handlers read only this field.
                        facilityDetailData = facilityDetail.body();
                        UpdateView();
                    }

                    @Override
                    public void _onError(String msg) {

                    }
                });
    }

    public void UpdateView() {
        Glide.with(this).load(facilityDetailData.getImgUrl()).into(headImageView);
        titleView.setText(facilityDetailData.getName());
        facilityTime.setText(facilityDetailData.getOpenTime());
        facilityAddress.setText(facilityDetailData.getAddress());
        facilityPhone.setText(facilityDetailData.getTel());
        // The converted point becomes both the camera centre, at zoom 15 with no tilt or bearing,
        // and the facility's marker.
        double[] place = GPSUtil.bd09_To_Gcj02(facilityDetailData.getLat(), facilityDetailData.getLng());
        LatLng latLng = new LatLng(place[0], place[1]);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15, 0, 0));
        aMap.moveCamera(cameraUpdate);
        aMap.addMarker(new MarkerOptions().position(latLng));

        // The body text goes to the page's functionInJs handler only when it is present; the
        // JavaScript reply is ignored.
        if (facilityDetailData.getBody() != null) {
            bridgeWebView.callHandler("functionInJs", facilityDetailData.getBody(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }
        // Each device in the list gets its own marker after the same conversion. The whole list is
        // then serialised with Gson and sent to showFacilitySubListHandler. A null or empty list
        // adds no markers and sends nothing to the page.
        if (facilityDetailData.getDeviceList() != null && facilityDetailData.getDeviceList().size() > 0) {
            for (int i = 0; i < facilityDetailData.getDeviceList().size(); i++) {
                double[] place2 = GPSUtil.bd09_To_Gcj02(facilityDetailData.getDeviceList().get(i).getLat(), facilityDetailData.getDeviceList().get(i).getLng());
                LatLng latLng2 = new LatLng(place2[0], place2[1]);
                aMap.addMarker(new MarkerOptions().position(latLng2));
            }
            Gson gson3 = new Gson();
            if (facilityDetailData.getDeviceList() != null) {
                bridgeWebView.callHandler("showFacilitySubListHandler", gson3.toJson(facilityDetailData.getDeviceList()), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
        }
    }

    public void getCollectionStatus() {
        // Queried only when logged in and a profile is stored, because the user id comes from that
        // profile. Otherwise the flag and button stay unchanged.
        if (isLogined()) {
            if (LocalizationUtil.getUserInfo() != null) {
                RetrofitManager.getInstance().createReq(CollectionStatusApi.class).StatusReg(LocalizationUtil.getUserInfo().getUserID(), 1, id).
                        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                            @Override
                            public void _onNext(Response<NormalBean> normBean) {
                                // Collected only when both the HTTP code is 200 and the body code
                                // is 1. For example, HTTP 200 with body code 0 sets the flag to
                                // false.
                                if (normBean.code() == 200 && normBean.body().getCode() == 1) {
                                    collection_status = true;
                                } else {
                                    collection_status = false;
                                }
                                updateCollectionStatus();
                            }

                            @Override
                            public void _onError(String msg) {

                            }
                        });
            }
        }
    }

    public void addCollection() {
        // Adding sends the login token rather than the user id. Success (200 and body code 1)
        // marks the facility collected, and any other reply marks it uncollected.
        RetrofitManager.getInstance().createReq(CollectionAddApi.class).addReg(LocalizationUtil.getToken(), 1, id).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> normBean) {
                        if (normBean.code() == 200 && normBean.body().getCode() == 1) {
                            collection_status = true;
                        } else {
                            collection_status = false;
                        }
                        updateCollectionStatus();
                    }

                    @Override
                    public void _onError(String msg) {

                    }
                });
    }

    public void delCollection() {
        RetrofitManager.getInstance().createReq(CollectionDelApi.class).delReg(LocalizationUtil.getToken(), 1, id).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> normBean) {
                        // The reverse of addCollection: success clears the flag, and any other
                        // reply assumes the facility is still collected. In all three requests, a
                        // transport error leaves the flag and the button as they were.
                        if (normBean.code() == 200 && normBean.body().getCode() == 1) {
                            collection_status = false;
                        } else {
                            collection_status = true;
                        }
                        updateCollectionStatus();
                    }

                    @Override
                    public void _onError(String msg) {

                    }
                });
    }

    public void updateCollectionStatus() {
        // The only place the collection button is redrawn; every caller sets collection_status
        // first.
        if (collection_status) {
            collection_img.setImageResource(R.drawable.collection);
            collection_tv.setText("已收藏");
        } else {
            collection_img.setImageResource(R.drawable.un_collection);
            collection_tv.setText("收藏");
        }
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout that holds every view id this activity looks up.
        return R.layout.activity_detailfacility;
    }

}
