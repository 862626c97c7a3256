/*
 * Hosts a JavaScript-bridge WebView page and connects it to native features; the launching intent
 * supplies a url, an optional title and a needshare flag. onCreate reads those extras, initView
 * configures the WebView with its chrome and navigation clients and loads the url once the token
 * refresh calls back, and registHandel installs one JsCallNative handler that dispatches on module
 * and action. Requests that leave the activity (scan, image pick, web file chooser) keep their
 * bridge or chooser callback in a field until onActivityResult routes the result back by request
 * code. Fullscreen video, geolocation prompts and the share menu each keep state in fields that
 * are cleared when their flow ends or a new page starts.
 */
package com.dratatix.sjswene.activity.webview;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.discovery.DramaListActivity;
import com.dratatix.sjswene.activity.discovery.FeiyiListActivity;
import com.dratatix.sjswene.activity.scan.ScanActivity;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.imp.ShareResult;
import com.dratatix.sjswene.main.MyWebViewClient;
import com.dratatix.sjswene.model.H5CallNativeModel;
import com.dratatix.sjswene.model.ImageResultData;
import com.dratatix.sjswene.model.JsBridgeResponse;
import com.dratatix.sjswene.model.ScanResultData;
import com.dratatix.sjswene.model.ShareConfigData;
import com.dratatix.sjswene.newapi.NewApiClient;
import com.dratatix.sjswene.utils.Base64Utils;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.FileUtil;
import com.dratatix.sjswene.utils.PermissionHelper;
import com.dratatix.sjswene.utils.ShareUtil;
import com.dratatix.sjswene.widget.ClipImageActivity;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class BrowserActivity extends BaseAppCompatActivity {

    private static final String TAG = "BrowserActivity";

    /**
     * Title given by the launcher: shown on the toolbar at start, kept while the WebView is on its
     * first history entry, and used as the default share title.
     */
    private String pagetitle;
    /**
     * Start address from the launching intent; loaded only inside the token refresh callback, and
     * passed to ShareUtil as the page address next to the shared link.
     */
    private String url;
    /**
     * When true the share row appears in the menu regardless of menu.setShare; pages opened
     * through web.newWebview always get true.
     */
    private boolean needShare;

    /**
     * Set in initView, then released and set to null in onDestroy.
     */
    public BridgeWebView bridgeWebView;
    private ProgressBar mProgressBar;
    // 关闭按钮，历史栈为空时隐藏
    private ImageButton closeButton;
    // Geolocation related fields
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    /**
     * Held only while the system location permission request is open; onRequestPermissionsResult
     * answers this callback for the stored origin and clears both fields.
     */
    private GeolocationPermissions.Callback mGeolocationCallback;
    private String mGeolocationOrigin;

    // Fullscreen related fields
    private FrameLayout mFullscreenContainer;
    /**
     * Non-null while page video is fullscreen; onShowCustomView refuses a second view while it is
     * set, and the back key and onDestroy use it to leave fullscreen.
     */
    private View mCustomView;
    /**
     * WebView callback that hideCustomView notifies once the fullscreen view has been removed.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * Filled only by the openFileChooser variants, which start their chooser under
     * FILECHOOSER_RESULTCODE.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending answer for onShowFileChooser; onActivityResult answers it at REQUEST_SELECT_FILE,
     * and a newer chooser first answers it with null.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    private final static int FILECHOOSER_RESULTCODE = 2;

    // 图片选择相关
    private static final int REQUEST_CAMERA_IMAGE = 200;
    private static final int REQUEST_ALBUM_IMAGE = 201;
    private static final int REQUEST_CROP_IMAGE = 202;
    /**
     * Bridge callback of the pending media.pickImage request; each success or error path answers
     * it at most once and then clears it.
     */
    private CallBackFunction mPickImageCallback;
    /**
     * Options of the pending pick (sourceType, allowCrop, compress, quality, maxWidth, maxHeight,
     * returnType); read by the get*Param helpers and cleared after every answer.
     */
    private Map<String, Object> mPickImageParams;
    /**
     * Photo target the camera writes into; handleImageFromCamera reads it back after the camera
     * returns.
     */
    private File mTempImageFile;

    // 自定义分享配置（通过 menu.setShare 设置）
    private ShareConfigData mShareConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }


    @Override
    protected void onDestroy() {

        // Leaves fullscreen video first, while the container and its callback still exist.
        hideCustomView();


        if (bridgeWebView != null) {
            // Replaces the page with empty HTML and clears its history; the view is then taken out
            // of its parent before destroy(), and the field is nulled so later checks such as
            // updateCloseButtonVisibility find no view.
            bridgeWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            bridgeWebView.clearHistory();

            ((ViewGroup) bridgeWebView.getParent()).removeView(bridgeWebView);
            bridgeWebView.destroy();
            bridgeWebView = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Removes the toolbar navigation icon each time the activity starts; the layout's own back
        // and close buttons handle navigation instead.
        getToolbar().setNavigationIcon(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry an extras Bundle, otherwise getExtras() is null here; a missing
        // title gives null and a missing needshare gives false.
        url = getIntent().getExtras().getString("url");
        pagetitle = getIntent().getExtras().getString("title");
        needShare = getIntent().getExtras().getBoolean("needshare");

        // The dots item opens showMenuDialog, whose share row depends on needShare and on the
        // page's menu.setShare config.
        setRightItemImg(R.drawable.ic_more_dots, new OnRightItemClickLisener() {
            @Override
            public void onClick(View view) {
                showMenuDialog();
            }
        });

        // A null or empty title leaves the toolbar unchanged until onPageFinished sets the
        // document title.
        if (pagetitle != null && pagetitle.length() > 0) {
            this.setToolBarTitle(pagetitle);
        }

        // initView must run before registHandel, because the handler is registered on the WebView
        // that initView looks up.
        initView();
        registHandel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so the share SDK sees every result, including the ones this method
        // returns on early.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // 处理相机权限被拒绝的情况
        if (data != null && data.getBooleanExtra("camera_permission_denied", false)) {
            if (mScanCallBackFunction != null) {
                JsBridgeResponse response = JsBridgeResponse.permissionDenied("相机权限被拒绝");
                mScanCallBackFunction.onCallBack(new Gson().toJson(response));
                mScanCallBackFunction = null;
            }
            return;
        }

        // 处理扫码结果
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            handleScanResult(scanResult);
            return;
        }

        // 处理图片选择结果
        if (requestCode == REQUEST_CAMERA_IMAGE || requestCode == REQUEST_ALBUM_IMAGE || requestCode == REQUEST_CROP_IMAGE) {
            handleImagePickResult(requestCode, resultCode, data);
            return;
        }

        // parseResult turns the chooser result into the Uri array the page input expects, or null
        // on cancel; the field is cleared so each chooser is answered once.
        if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null) {
                return;
            }
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;
        }
    }


    public void initView() {

        mProgressBar = findViewById(R.id.id_web_progressbar);
        mFullscreenContainer = findViewById(R.id.fl_video_fullscreen);

        // The button and title views are null-checked, so layouts without them still work; the
        // progress bar, fullscreen container and WebView are not checked.
        View navButtons = findViewById(R.id.id_nav_buttons);
        if (navButtons != null) {
            navButtons.setVisibility(View.VISIBLE);
        }

        // Back button: navigate WebView history first, then finish activity
        ImageButton backButton = findViewById(R.id.id_back_bt);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bridgeWebView != null && bridgeWebView.canGoBack()) {
                        bridgeWebView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }

        // 关闭按钮：点击直接关闭页面
        closeButton = findViewById(R.id.id_close_bt);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Set max width for toolbar title (screen width minus enough space for nav buttons)
        TextView titleView = findViewById(R.id.toolbar_title);
        if (titleView != null) {
            // Reserves 140 dp for the nav buttons: on a 1080 px wide screen at density 3 the title
            // may use 1080 - 420 = 660 px.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int maxTitleWidth = screenWidth - (int) (140 * getResources().getDisplayMetrics().density);
            titleView.setMaxWidth(maxTitleWidth);
        }

        // The layout must hold a BridgeWebView under this id; the cast and every settings call
        // below depend on it.
        bridgeWebView = (BridgeWebView) findViewById(R.id.id_webview_browser);

        WebSettings webSettings = bridgeWebView.getSettings();

        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); //自适应屏幕
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(true);
        // JavaScript must be on, since the bridge and every JsCallNative request run through page
        // scripts.
        webSettings.setJavaScriptEnabled(true);
        //加用户标识
        String old = webSettings.getUserAgentString();
        // Pages and servers see the stock agent string with this suffix appended.
        webSettings.setUserAgentString(old + "_Android_sjswene_175_2.7.3");

        // DOM storage lets pages keep localStorage data between loads.
        webSettings.setDomStorageEnabled(true);

        //开启缓存机制
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        //缓存目录设置
        webSettings.setAllowFileAccess(true);


        webSettings.setGeolocationEnabled(true);

        webSettings.setGeolocationDatabasePath(getFilesDir().getPath());

        //兼容模式：HTTPS 页面仅允许加载 HTTP 图片等被动资源
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        //阻止网络图像（图像将从缓存或者资源中加载）
        webSettings.setBlockNetworkImage(false);

        // 确保WebView加载前Token已刷新，避免使用过期Token
        NewApiClient.ensureFreshTokenAsync(() -> {
            if (!isFinishing()) {
                bridgeWebView.loadUrl(url);
            }
        });

        // Downloads are not handled in the WebView; the link is handed to an outside browser
        // through downloadByBrowser.
        bridgeWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.i(TAG, "onDownloadStart: url:" + url);
                Log.i(TAG, "onDownloadStart: userAgent:" + userAgent);
                Log.i(TAG, "onDownloadStart: mimetype:" + mimetype);
                Log.i(TAG, "onDownloadStart: contentLength:" + contentLength);
                // 打开浏览器下载
                downloadByBrowser(url);
            }
        });

        // Chrome client for alerts, load progress, fullscreen video, geolocation and file
        // choosing.
        bridgeWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
                // Shows the page alert natively; returning true marks it handled, and because the
                // dialog can't be cancelled, OK is the only way out, so the result is always
                // confirmed and the page script continues.
                AlertDialog.Builder builder = new AlertDialog.Builder(BrowserActivity.this)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 hides the bar; any lower value shows it again, so a new load after
                // a finished one brings the bar back.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }


            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {//播放网络视频时全屏会被调用的方法
                // A second custom view while one is already shown is refused by telling its own
                // callback that it is hidden.
                super.onShowCustomView(view, callback);
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // The view goes into the fullscreen container above the page and the screen is
                // forced to landscape; hideCustomView undoes each of these steps.
                mCustomView = view;
                mCustomView.setVisibility(View.VISIBLE);
                mCustomViewCallback = callback;
                mFullscreenContainer.addView(mCustomView);
                mFullscreenContainer.setVisibility(View.VISIBLE);
                mFullscreenContainer.bringToFront();
                //切换横屏模式
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {//视频播放退出全屏会被调用的
                super.onHideCustomView();
                hideCustomView();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                if (ActivityCompat.checkSelfPermission(BrowserActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BrowserActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    mGeolocationCallback = callback;
                    mGeolocationOrigin = origin;
                    ActivityCompat.requestPermissions(BrowserActivity.this,
                            new String[]{
                                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                            }, REQUEST_LOCATION_PERMISSION);
                } else {
                    showGeolocationPrompt(origin, callback);
                }
            }

            // The openFileChooser variants carry no @Override; each keeps its callback in
            // mUploadMessage and opens an image-only content chooser under FILECHOOSER_RESULTCODE.
            protected void openFileChooser(ValueCallback valueCallback, String acceptType) {
                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                BrowserActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A chooser still waiting is answered with null first, so its page input is
                // released before the new callback takes the field.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                // createIntent builds the picker from the page's accept settings; if no app can
                // handle it, the field is cleared and false tells the WebView the chooser was not
                // shown.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }

                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                BrowserActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                BrowserActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

            }

        });

        // The page-lifecycle overrides below call super first, keeping MyWebViewClient's handling,
        // and then add this screen's work.
        bridgeWebView.setWebViewClient(
                new MyWebViewClient(bridgeWebView) {

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Share config belongs to one page: it is dropped at every page start, so
                        // a page must call menu.setShare again after each load.
                        super.onPageStarted(view, url, favicon);
                        // 页面开始加载时重置分享配置
                        mShareConfig = null;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        String title = view.getTitle();

                        // On the first history entry a non-empty launch title wins; once the user
                        // has navigated deeper, the document title from getTitle is shown.
                        if (!bridgeWebView.canGoBack() && pagetitle != null && !pagetitle.equals("")) {
                            setToolBarTitle(pagetitle);
                        } else {
                            setToolBarTitle(title);
                        }

                        // 根据历史栈更新关闭按钮可见性
                        updateCloseButtonVisibility();

                        // 日志中去掉 access_token 及其后的内容
                        Log.i(TAG, "onPageFinished: " + (url != null ? url.split("access_token")[0] : null));
                    }

                    @Override
                    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                        // Covers history changes that don't finish a new page load, keeping the
                        // close button in step with canGoBack.
                        super.doUpdateVisitedHistory(view, url, isReload);
                        // URL 变化时同步更新关闭按钮可见性
                        updateCloseButtonVisibility();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // 日志中去掉 access_token 及其后的内容
                        Log.i(TAG, "shouldOverrideUrlLoading: " + (url != null ? url.split("access_token")[0] : null));
                        // Used as the Referer for the payment host only when the WebView has no
                        // current URL.
                        String baseUrl = "https://www.portal.example"; // Fallback URL

                        // 获取 WebView 当前的 URL
                        String currentUrl = view.getUrl();
                        if (currentUrl != null) {
                            // Keeps only scheme and host of the current page; port, path and query
                            // are dropped.
                            Uri uri = Uri.parse(currentUrl);
                            // 提取 scheme + host 作为 Base URL
                            baseUrl = uri.getScheme() + "://" + uri.getHost();
                            Log.d("WebView", "Base URL: " + baseUrl);
                        }

                        try {
                            // These two app schemes go to the system; if no app takes them,
                            // startActivity throws and false lets the WebView try the URL itself.
                            if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);

                                return true;
                            }
                        } catch (Exception e) {

                            return false;
                        }

                        // Payment pages on this host are loaded in this WebView with the current
                        // page's scheme and host as Referer.
                        if (url.contains("https://wx.tenpay.com")) { // 处理微信支付的逻辑 （微信支付打开mweb 的url 需要传referer 用于外部跳转获取相关参数）
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("Referer", baseUrl);
                            view.loadUrl(url, extraHeaders);
                            return true;
                        }

                        // 处理电话拨号并检查权限
                        if (url.startsWith("tel:")) {
                            new RxPermissions(BrowserActivity.this)
                                    .request(Manifest.permission.CALL_PHONE)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean granted) {
                                            if (granted) {
                                                Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                startActivity(callIntent);
                                            } else {
                                                DialogUtil.showShortInCenter("未获取电话权限！");
                                            }
                                        }
                                    });
                            return true;
                        }

                        // Links that are not http or https never load in the WebView: they open in
                        // an app when one resolves them and are otherwise dropped after super sees
                        // them; http and https return false and load here.
                        if (!URLUtil.isNetworkUrl(url)) {
                            if (appInstalledOrNot(url)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            }

                            super.shouldOverrideUrlLoading(view, url);
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
        );
    }

    public void registHandel() {
        // Single bridge entry point: the page sends JSON with module, action and params, and each
        // branch answers through function, either at once or after an activity result.
        bridgeWebView.registerHandler("JsCallNative", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "handler = submitFromWeb, data from web = " + data);

                // Gson fills H5CallNativeModel; module and action are compared with equals on
                // themselves, so both must be present, while params may be null for most actions.
                H5CallNativeModel h5CallNativeModel
                        = new Gson().fromJson(data, H5CallNativeModel.class);

                Log.i(TAG, "handler: " + h5CallNativeModel.getModule());
                Log.i(TAG, "handler: " + h5CallNativeModel.getAction());
                Log.i(TAG, "handler: " + h5CallNativeModel.getParams());

                String module = h5CallNativeModel.getModule();
                String action = h5CallNativeModel.getAction();
                Map params = h5CallNativeModel.getParams();
                if (module.equals("app")) {

                    // version answers with the app's version name and update answers with an empty
                    // string; other app actions get no answer.
                    if (action.equals("version")) {
                        function.onCallBack(AppUtils.getAppVersionName());
                    } else if (action.equals("update")) {
                        function.onCallBack("");
                    }

                } else if (module.equals("spcace")) {

                    // A logged-out user is sent to login and the page gets a plain-text reply; the
                    // list screens open only when logged in.
                    if (!isLogined()) {
                        toLogin(null);
                        function.onCallBack("未登录！");
                        return;
                    }

                    // sevenDaysTimer may come as a JSON number or as text: 7.0 becomes 7 through
                    // intValue, "7" through parseInt, and a missing key or null params gives 0.
                    // Text that is not an integer throws NumberFormatException.
                    Object timerObj = params != null ? params.get("sevenDaysTimer") : null;
                    int sevenDaysTimer = timerObj instanceof Number ? ((Number) timerObj).intValue() : (timerObj != null ? Integer.parseInt(timerObj.toString()) : 0);

                    if (action.equals("dramaList")) {

                        Intent intent = new Intent(BrowserActivity.this, DramaListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("sevenDaysTimer", sevenDaysTimer);
                        intent.putExtras(bundle);
                        BrowserActivity.this.startActivity(intent);

                    } else  if (action.equals("dramaDetail")) {
                        // The detail actions only log a warning; the empty answer below still
                        // reaches the page.
                        Log.w(TAG, "dramaDetail: VideoDetailActivity was deleted. Use URL directly.");

                    } else if (action.equals("feiyiList")) {

                        Intent intent = new Intent(BrowserActivity.this, FeiyiListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("sevenDaysTimer", sevenDaysTimer);
                        intent.putExtras(bundle);
                        BrowserActivity.this.startActivity(intent);

                    } else  if (action.equals("feiyiDetail")) {
                        Log.w(TAG, "feiyiDetail: VideoDetailActivity was deleted. Use URL directly.");
                    }

                    function.onCallBack("");

                } else if (module.equals("web")) {

                    // Opens another instance of this activity for params.url with sharing on; url
                    // is required, title optional.
                    if (action.equals("newWebview")) {
                        String url = params.get("url").toString();
                        String title = params.get("title") != null ? params.get("title").toString() : null;

                        Intent intent = new Intent(BrowserActivity.this, BrowserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("title", title);
                        bundle.putBoolean("needshare", true);
                        intent.putExtras(bundle);
                        BrowserActivity.this.startActivity(intent);

                        function.onCallBack("");

                    } else if (action.equals("closeWebview")) {
                        // 关闭当前WebView页面
                        finish();
                    } else if (action.equals("refreshWebview")) {
                        // 刷新当前WebView页面
                        bridgeWebView.reload();
                    }

                } else if (module.equals("scan")) {

                    // The callback waits in mScanCallBackFunction until onActivityResult gives it
                    // a success, cancel or permission-denied response; a second scan request
                    // before the first returns replaces it.
                    if (action.equals("qrcode")) {
                        // 获取扫码配置参数
                        String title = "扫一扫";
                        String prompt = "";
                        if (params != null) {
                            if (params.get("title") != null) {
                                title = params.get("title").toString();
                            }
                            if (params.get("prompt") != null) {
                                prompt = params.get("prompt").toString();
                            }
                        }

                        // 保存回调函数，扫码完成后使用
                        mScanCallBackFunction = function;

                        // 启动扫码界面
                        startScan(title, prompt);
                    } else {
                        function.onCallBack("参数错误！");
                    }

                } else if (module.equals("menu")) {

                    // Each call starts a fresh config, so fields left out of a later call are
                    // cleared; show takes a Boolean or text, and as text only "true" in any case
                    // counts as true.
                    if (action.equals("setShare")) {
                        // 设置自定义分享配置
                        mShareConfig = new ShareConfigData();
                        if (params != null) {
                            // 是否显示分享 (支持 Boolean 或 String 类型)
                            Object showObj = params.get("show");
                            if (showObj instanceof Boolean) {
                                mShareConfig.setShow((Boolean) showObj);
                            } else if (showObj != null) {
                                mShareConfig.setShow(Boolean.parseBoolean(showObj.toString()));
                            }
                            //  分享标题
                            if (params.get("title") != null) {
                                mShareConfig.setTitle(params.get("title").toString());
                            }
                            //  分享描述
                            if (params.get("desc") != null) {
                                mShareConfig.setDesc(params.get("desc").toString());
                            }
                            //  分享链接
                            if (params.get("link") != null) {
                                mShareConfig.setLink(params.get("link").toString());
                            }
                            //  分享图片
                            if (params.get("imgUrl") != null) {
                                mShareConfig.setImgUrl(params.get("imgUrl").toString());
                            }
                        }
                        // Answers success as JSON whether or not params were given.
                        JsBridgeResponse response = JsBridgeResponse.success(null);
                        function.onCallBack(new Gson().toJson(response));
                    }

                } else if (module.equals("share")) {
                    // 处理分享 panel
                    if (action.equals("showPanel")) {
                        // Defaults are the launch title, the document title, the page link without
                        // its token part and a fixed image; each param present replaces one
                        // default.
                        String shareTitle = pagetitle;
                        String desc = bridgeWebView.getTitle();
                        String link = shareableUrl();
                        String imgUrl = "http://web.share.example/Content/Images/app_share.png";

                        if (params != null) {
                            if (params.get("title") != null) {
                                shareTitle = params.get("title").toString();
                            }
                            if (params.get("desc") != null) {
                                desc = params.get("desc").toString();
                            }
                            if (params.get("link") != null) {
                                link = params.get("link").toString();
                            }
                            if (params.get("imgUrl") != null) {
                                imgUrl = params.get("imgUrl").toString();
                            }
                        }

                        // 返回成功回调
                        JsBridgeResponse response = JsBridgeResponse.success(null);
                        // The page is answered before the share runs; the share outcome arrives
                        // separately through the page's shareResult handler.
                        function.onCallBack(new Gson().toJson(response));

                        // The day goes to ShareUtil as an eight-digit int of year, month and day,
                        // formatted in the device's default time zone.
                        String dateStr = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
                        int date = Integer.parseInt(dateStr);
                        // true, 9 and the day stamp are passed to ShareUtil unchanged; url here is
                        // the launch address, not the shared link.
                        ShareUtil.shareThisPage(BrowserActivity.this, link, shareTitle, desc, imgUrl, true, 9, date, url, new ShareResult() {

                            @Override
                            public void onResponse(int state, int code, String message) {
                                // Call back web with share result message
                                bridgeWebView.callHandler("shareResult", message, new CallBackFunction() {

                                    @Override
                                    public void onCallBack(String data) {
                                    }
                                });

                            }
                        });
                    }
                } else if (module.equals("media")) {
                    // 处理媒体相关操作
                    if (action.equals("pickImage")) {
                        // 选择/拍摄图片
                        mPickImageParams = params;
                        // Params and callback stay for the whole flow through permission, camera
                        // or album, optional crop and processing; a new pickImage replaces any
                        // pick still pending.
                        mPickImageCallback = function;

                        // 根据 sourceType 参数决定弹窗选项
                        String sourceType = "album";
                        // sourceType both lets the user choose, camera goes straight to the camera
                        // path, and any other value or none opens the album.
                        if (params != null && params.get("sourceType") != null) {
                            sourceType = params.get("sourceType").toString();
                        }

                        if ("both".equals(sourceType)) {
                            // 弹窗让用户选择拍照或相册
                            showImageSourceDialog();
                        } else if ("camera".equals(sourceType)) {
                            // 直接拍照
                            showCameraPurposeAndRequestForImage();
                        } else {
                            // 默认从相册选择
                            requestStoragePermissionForImage();
                        }
                    } else {
                        function.onCallBack("参数错误！");
                    }
                } else {
                    // 其他未处理的请求
                    function.onCallBack("参数错误！");
                }
            }

        });
    }

    /**
     * 显示菜单 Dialog
     * 包含：关闭页面、刷新页面、分享（需要分享时显示）
     */
    private void showMenuDialog() {

        // Bottom-sheet dialog that fills the screen width and slides with its own animation.
        Dialog dialog = new Dialog(BrowserActivity.this, R.style.BottomDialogStyle);
        View menuView = LayoutInflater.from(BrowserActivity.this).inflate(R.layout.dialog_webview_menu, null);
        dialog.setContentView(menuView);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // 设置 Dialog 宽度为屏幕宽度
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
        }

        menuView.findViewById(R.id.menu_close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BrowserActivity.this.finish();
            }
        });

        menuView.findViewById(R.id.menu_refresh_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                bridgeWebView.reload();
            }
        });

        View shareLayout = menuView.findViewById(R.id.menu_share_layout);
        // needshare 为 true 显示分享，或者通过 menu.setShare 设置了需要分享
        boolean shouldShare = needShare || (mShareConfig != null && mShareConfig.isShow());
        shareLayout.setVisibility(shouldShare ? View.VISIBLE : View.GONE);
        // The click listener is set even when the row is hidden; a hidden row can't be tapped.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                doShare();
            }
        });

        menuView.findViewById(R.id.menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The page's address without the access_token part and what follows it, as it may be shared.
     */
    private String shareableUrl() {
        // Example: a URL ending in ?id=5&access_token=abc becomes one ending in ?id=5&; a null URL
        // stays null.
        String link = bridgeWebView.getUrl();
        if (link != null && link.indexOf("access_token") != -1) {
            link = link.split("access_token")[0];
        }
        return link;
    }

    /**
     * 执行分享操作
     */
    private void doShare() {
        String link;
        String shareTitle;
        String desc;
        // Fixed default image, replaced only by a configured imgUrl.
        String imgUrl = "http://web.share.example/Content/Images/app_share.png";

        // 如果有通过 menu.setShare 设置的自定义分享配置，优先使用
        if (mShareConfig != null && mShareConfig.isShow()) {
            // With an active config each non-null field overrides one page default; a missing
            // config, or one with show false, uses the page defaults for everything.
            link = mShareConfig.getLink() != null ? mShareConfig.getLink() : shareableUrl();
            shareTitle = mShareConfig.getTitle() != null ? mShareConfig.getTitle() : pagetitle;
            desc = mShareConfig.getDesc() != null ? mShareConfig.getDesc() : bridgeWebView.getTitle();
            if (mShareConfig.getImgUrl() != null) {
                imgUrl = mShareConfig.getImgUrl();
            }
        } else {
            // 使用页面默认的分享参数
            link = shareableUrl();
            shareTitle = pagetitle;
            desc = bridgeWebView.getTitle();
        }

        // Same day stamp and ShareUtil call as share.showPanel; the outcome goes back through the
        // page's shareResult handler.
        String dateStr = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        int date = Integer.parseInt(dateStr);

        ShareUtil.shareThisPage(BrowserActivity.this, link, shareTitle, desc, imgUrl, true, 9, date, url, new ShareResult() {

            @Override
            public void onResponse(int state, int code, String message) {
                // Notify web with share result message
                bridgeWebView.callHandler("shareResult", message, new CallBackFunction() {

                    @Override
                    public void onCallBack(String data) {
                    }
                });

            }
        });
    }

    /**
     * 当前等待扫码结果的回调函数
     */
    private CallBackFunction mScanCallBackFunction;

    /**
     * 启动扫码
     *
     * @param title  扫码界面标题
     * @param prompt 扫码提示文字
     */
    private void startScan(String title, String prompt) {
        // The integrator starts ScanActivity for a result under its own request code, which
        // parseActivityResult in onActivityResult recognises.
        IntentIntegrator integrator = new IntentIntegrator(this);
        // 设置支持的条码格式（默认支持所有格式：二维码、一维码等）
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        // 设置扫码提示语
        integrator.setPrompt(prompt);
        // 设置使用后置摄像头
        integrator.setCameraId(0);
        // 设置扫码成功后是否发出声音
        integrator.setBeepEnabled(true);
        // 设置是否保存截图
        integrator.setBarcodeImageEnabled(false);
        // 使用自定义扫码 Activity
        integrator.setCaptureActivity(ScanActivity.class);
        // 启动扫码界面
        integrator.initiateScan();
    }

    /**
     * 处理扫码结果
     *
     * @param result 扫码结果
     */
    private void handleScanResult(IntentResult result) {
        // Results with no waiting callback are dropped.
        if (mScanCallBackFunction == null) {
            return;
        }

        JsBridgeResponse response;
        // Contents present means success with the text and its format name; null contents mean the
        // user cancelled.
        if (result != null && result.getContents() != null) {
            // 扫码成功
            ScanResultData scanData = new ScanResultData(
                    result.getContents(),
                    result.getFormatName()
            );
            response = JsBridgeResponse.success(scanData);
        } else {
            // 用户取消扫码
            response = JsBridgeResponse.cancel("用户取消扫码");
        }

        // 回调 H5
        mScanCallBackFunction.onCallBack(new Gson().toJson(response));
        // Cleared so the callback is answered only once.
        mScanCallBackFunction = null;
    }

    // ==================== 图片选择相关方法 ====================

    /**
     * 显示图片来源选择弹窗（拍照/相册）
     * 用于 sourceType="both" 的场景
     */
    private void showImageSourceDialog() {
        // Can't be cancelled: the user must pick an item or press Cancel, so the pending pick
        // always gets an answer or moves on.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("选择图片")
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera; item 1 goes to the album.
                        if (which == 0) {
                            // 拍照
                            showCameraPurposeAndRequestForImage();
                        } else {
                            // 从相册选择
                            requestStoragePermissionForImage();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callbackImagePickError(1, "用户取消操作");
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 显示相机用途说明并请求相机权限（用于图片选择）
     */
    private void showCameraPurposeAndRequestForImage() {
        // The purpose dialog comes first and the system prompt appears only after the user agrees;
        // declining answers the pick with code 1.
        PermissionHelper.showPermissionPurposeDialog(
                this,
                PermissionHelper.getCameraPermissionPurposeTitle(),
                PermissionHelper.getCameraPermissionPurposeMessage(),
                new Runnable() {
                    @Override
                    public void run() {
                        // 用户同意后，请求系统权限
                        requestCameraPermissionForImage();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // 用户取消，回调 H5
                        callbackImagePickError(1, "用户取消操作");
                    }
                }
        );
    }

    /**
     * 请求相机权限（用于图片选择）
     */
    private void requestCameraPermissionForImage() {
        // requestEach reports the camera permission: granted opens the camera, a soft denial shows
        // a rationale whose action runs this method again, and a permanent denial points to
        // Settings and answers the pick with code 2.
        new RxPermissions(this)
                .requestEach(Manifest.permission.CAMERA)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted) {
                            // 权限已授予
                            openCameraForImage();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 首次拒绝，建议再次请求
                            PermissionHelper.showPermissionRationaleDialog(
                                    BrowserActivity.this,
                                    "需要相机权限",
                                    PermissionHelper.getCameraPermissionRationale(),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            requestCameraPermissionForImage();
                                        }
                                    }
                            );
                        } else {
                            // 永久拒绝，引导用户去设置
                            PermissionHelper.showGoToSettingsDialog(BrowserActivity.this, "相机");
                            callbackImagePickError(2, PermissionHelper.getCameraPermissionDeniedMessage());
                        }
                    }
                });
    }

    /**
     * 请求存储权限（用于从相册选择图片）
     */
    private void requestStoragePermissionForImage() {
        // From TIRAMISU (API 33) on, the image media permission is needed; older versions need
        // read access to external storage.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;

        new RxPermissions(this)
                .requestEach(permission)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permissionResult) {
                        if (permissionResult.granted) {
                            // 权限已授予
                            openAlbumForImage();
                        } else if (permissionResult.shouldShowRequestPermissionRationale) {
                            // 首次拒绝，建议再次请求
                            PermissionHelper.showPermissionRationaleDialog(
                                    BrowserActivity.this,
                                    "需要存储权限",
                                    PermissionHelper.getStoragePermissionRationale(),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            requestStoragePermissionForImage();
                                        }
                                    }
                            );
                        } else {
                            // 永久拒绝，引导用户去设置
                            PermissionHelper.showGoToSettingsDialog(BrowserActivity.this, "存储");
                            callbackImagePickError(2, PermissionHelper.getStoragePermissionDeniedMessage());
                        }
                    }
                });
    }

    /**
     * 打开相机拍照
     */
    private void openCameraForImage() {
        // The file name carries the current time in milliseconds, so each capture gets a new file
        // in DCIM.
        try {
            // 在 DCIM 目录下创建临时文件
            mTempImageFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/DCIM/"),
                    "temp_image_" + System.currentTimeMillis() + ".jpg");

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // From Android 7 on, a file Uri may not be handed to another app, so the target is
            // shared through the FileProvider at package name + ".fileProvider" with write access;
            // older versions pass the plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", mTempImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempImageFile));
            }

            // Any failure while building the target or starting the camera answers the pick with
            // code 3.
            startActivityForResult(intent, REQUEST_CAMERA_IMAGE);
        } catch (Exception e) {
            android.util.Log.e(TAG, "打开相机失败: " + e.getMessage());
            callbackImagePickError(3, "打开相机失败: " + e.getMessage());
        }
    }

    /**
     * 打开相册选择图片
     */
    private void openAlbumForImage() {
        try {
            // The chooser lets the user pick the gallery app; the chosen image comes back as the
            // data Uri.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_ALBUM_IMAGE);
        } catch (Exception e) {
            android.util.Log.e(TAG, "打开相册失败: " + e.getMessage());
            callbackImagePickError(3, "打开相册失败: " + e.getMessage());
        }
    }

    /**
     * 跳转到自定义裁剪页面
     * @param uri 原始图片 Uri
     */
    private void gotoClipImageActivity(Uri uri) {
        // A null Uri ends the pick with code 3 instead of opening the crop screen.
        if (uri == null) {
            callbackImagePickError(3, "图片URI为空");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClass(this, ClipImageActivity.class);
            intent.setData(uri);
            // The crop result comes back as REQUEST_CROP_IMAGE and passes through
            // handleImagePickResult again.
            startActivityForResult(intent, REQUEST_CROP_IMAGE);
        } catch (Exception e) {
            android.util.Log.e(TAG, "打开裁剪页面失败: " + e.getMessage());
            callbackImagePickError(3, "打开裁剪页面失败: " + e.getMessage());
        }
    }

    /**
     * 处理图片选择结果
     */
    private void handleImagePickResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result at any step counts as a user cancel with code 1, including a crop
        // screen left without finishing.
        if (resultCode != RESULT_OK) {
            callbackImagePickError(1, "用户取消操作");
            return;
        }

        try {
            // Exceptions from any step are answered with code 3.
            switch (requestCode) {
                case REQUEST_CAMERA_IMAGE:
                    handleImageFromCamera();
                    break;
                case REQUEST_ALBUM_IMAGE:
                    handleImageFromAlbum(data);
                    break;
                case REQUEST_CROP_IMAGE:
                    handleCroppedImage(data);
                    break;
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "处理图片失败: " + e.getMessage());
            callbackImagePickError(3, "处理图片失败: " + e.getMessage());
        }
    }

    /**
     * 处理相机拍摄的图片
     */
    private void handleImageFromCamera() {
        // The camera writes into mTempImageFile and returns no Uri, so the file's existence is the
        // success check.
        if (mTempImageFile == null || !mTempImageFile.exists()) {
            callbackImagePickError(3, "拍照失败，文件不存在");
            return;
        }

        // 检查是否需要裁剪
        boolean needCrop = false;
        if (mPickImageParams != null && mPickImageParams.get("allowCrop") != null) {
            // allowCrop is read through its text form, so Boolean true and "true" both turn
            // cropping on; a missing value means no crop.
            needCrop = Boolean.parseBoolean(mPickImageParams.get("allowCrop").toString());
        }

        if (needCrop) {
            // 使用自带裁剪页面
            gotoClipImageActivity(Uri.fromFile(mTempImageFile));
        } else {
            // 直接处理图片
            processAndReturnImage(mTempImageFile.getAbsolutePath());
        }
    }

    /**
     * 处理从相册选择的图片
     */
    private void handleImageFromAlbum(Intent data) {
        // The album returns the chosen image as the intent's data Uri.
        if (data == null || data.getData() == null) {
            callbackImagePickError(3, "未选择图片");
            return;
        }

        Uri imageUri = data.getData();

        // 检查是否需要裁剪
        boolean needCrop = false;
        if (mPickImageParams != null && mPickImageParams.get("allowCrop") != null) {
            needCrop = Boolean.parseBoolean(mPickImageParams.get("allowCrop").toString());
        }

        if (needCrop) {
            // 使用自带裁剪页面
            gotoClipImageActivity(imageUri);
        } else {
            // 直接处理图片
            processAndReturnImageFromUri(imageUri);
        }
    }

    /**
     * 处理裁剪后的图片
     */
    private void handleCroppedImage(Intent data) {
        // ClipImageActivity returns the cropped image as the data Uri.
        if (data == null || data.getData() == null) {
            callbackImagePickError(3, "裁剪失败");
            return;
        }

        processAndReturnImageFromUri(data.getData());
    }

    /**
     * 处理图片并返回给 H5
     */
    private void processAndReturnImage(String imagePath) {
        if (imagePath == null) {
            callbackImagePickError(3, "图片路径为空");
            return;
        }

        try {
            // 解码位图
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap == null) {
                callbackImagePickError(3, "无法读取图片文件");
                return;
            }

            // 获取参数
            boolean compress = getBooleanParam("compress", true);
            int quality = getIntParam("quality", 80);
            int maxWidth = getIntParam("maxWidth", 1920);
            int maxHeight = getIntParam("maxHeight", 1920);
            String returnType = getStringParam("returnType", "base64");

            // 压缩处理
            Bitmap processedBitmap = bitmap;
            if (compress) {
                processedBitmap = compressBitmap(bitmap, maxWidth, maxHeight, quality);
            }

            // 创建返回数据
            ImageResultData resultData = new ImageResultData();
            resultData.setWidth(processedBitmap.getWidth());
            resultData.setHeight(processedBitmap.getHeight());
            resultData.setMimeType("image/jpeg");
            // The path starts as the source file; file output replaces it with the new cache file.
            resultData.setPath(imagePath);

            if ("base64".equals(returnType)) {
                // 返回 base64
                String base64 = Base64Utils.bitmapToBase64(processedBitmap);
                resultData.setImage("data:image/jpeg;base64," + base64);
                resultData.setSize(base64.length());
            } else {
                // 返回文件路径
                File outputFile = new File(getCacheDir(), "temp_processed_" + System.currentTimeMillis() + ".jpg");
                FileUtil.saveBitmapToFile(processedBitmap, outputFile, quality);
                resultData.setPath(outputFile.getAbsolutePath());
                resultData.setSize(outputFile.length());
            }

            // 清理资源
            if (processedBitmap != bitmap) {
                processedBitmap.recycle();
            }
            bitmap.recycle();

            // 返回成功
            callbackImagePickSuccess(resultData);

        } catch (Exception e) {
            android.util.Log.e(TAG, "处理图片失败: " + e.getMessage());
            callbackImagePickError(3, "处理图片失败: " + e.getMessage());
        }
    }

    /**
     * 处理从 Uri 获取的图片
     */
    private void processAndReturnImageFromUri(Uri imageUri) {
        if (imageUri == null) {
            callbackImagePickError(3, "图片Uri为空");
            return;
        }

        try {
            // Loads the whole image through the content resolver; the Uri may come from the album
            // or from the crop screen.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            if (bitmap == null) {
                callbackImagePickError(3, "无法读取图片文件");
                return;
            }

            // 获取参数
            boolean compress = getBooleanParam("compress", true);
            int quality = getIntParam("quality", 80);
            int maxWidth = getIntParam("maxWidth", 1920);
            int maxHeight = getIntParam("maxHeight", 1920);
            String returnType = getStringParam("returnType", "base64");

            // 压缩处理
            Bitmap processedBitmap = bitmap;
            if (compress) {
                processedBitmap = compressBitmap(bitmap, maxWidth, maxHeight, quality);
            }

            // 创建返回数据
            ImageResultData resultData = new ImageResultData();
            resultData.setWidth(processedBitmap.getWidth());
            resultData.setHeight(processedBitmap.getHeight());
            resultData.setMimeType("image/jpeg");

            // 获取图片真实路径，取不到时使用 Uri
            String realPath = FileUtil.getRealFilePathFromUri(getApplicationContext(), imageUri);
            resultData.setPath(realPath != null ? realPath : imageUri.toString());

            if ("base64".equals(returnType)) {
                // 返回 base64
                String base64 = Base64Utils.bitmapToBase64(processedBitmap);
                resultData.setImage("data:image/jpeg;base64," + base64);
                resultData.setSize(base64.length());
            } else {
                // 返回文件路径
                File outputFile = new File(getCacheDir(), "temp_processed_" + System.currentTimeMillis() + ".jpg");
                FileUtil.saveBitmapToFile(processedBitmap, outputFile, quality);
                resultData.setPath(outputFile.getAbsolutePath());
                resultData.setSize(outputFile.length());
            }

            // 清理资源
            if (processedBitmap != bitmap) {
                processedBitmap.recycle();
            }
            bitmap.recycle();

            // 返回成功
            callbackImagePickSuccess(resultData);

        } catch (Exception e) {
            android.util.Log.e(TAG, "处理图片失败: " + e.getMessage());
            callbackImagePickError(3, "处理图片失败: " + e.getMessage());
        }
    }

    /**
     * 压缩位图
     */
    private Bitmap compressBitmap(Bitmap bitmap, int maxWidth, int maxHeight, int quality) {
        // Scales only when a side exceeds its bound, keeping the aspect ratio by using the smaller
        // factor. Example: 4000×3000 with bounds 1920×1920 gives factors 0.48 and 0.64, so 0.48
        // yields 1920×1440. An image inside the bounds is returned unchanged, and quality is not
        // used here.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 计算缩放比例
        float scaleWidth = 1.0f;
        float scaleHeight = 1.0f;

        if (width > maxWidth || height > maxHeight) {
            scaleWidth = (float) maxWidth / width;
            scaleHeight = (float) maxHeight / height;
            float scale = Math.min(scaleWidth, scaleHeight);

            int newWidth = (int) (width * scale);
            int newHeight = (int) (height * scale);

            return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        }

        return bitmap;
    }

    /**
     * 返回图片选择成功结果给 H5
     */
    private void callbackImagePickSuccess(ImageResultData data) {
        // Answers at most once; params are cleared even when no callback is waiting.
        if (mPickImageCallback != null) {
            JsBridgeResponse response = JsBridgeResponse.success(data);
            mPickImageCallback.onCallBack(new Gson().toJson(response));
            mPickImageCallback = null;
        }
        mPickImageParams = null;
    }

    /**
     * 返回图片选择失败结果给 H5
     */
    private void callbackImagePickError(int code, String message) {
        if (mPickImageCallback != null) {
            // Error replies are built by hand with the given code and message and null data.
            JsBridgeResponse response = new JsBridgeResponse<>();
            response.setCode(code);
            response.setMessage(message);
            response.setData(null);
            mPickImageCallback.onCallBack(new Gson().toJson(response));
            mPickImageCallback = null;
        }
        mPickImageParams = null;
    }

    /**
     * 获取 boolean 类型参数
     */
    private boolean getBooleanParam(String key, boolean defaultValue) {
        // A Boolean value is used as it is; anything else is parsed from text, where only "true"
        // in any case gives true.
        if (mPickImageParams != null && mPickImageParams.get(key) != null) {
            Object value = mPickImageParams.get(key);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            return Boolean.parseBoolean(String.valueOf(value));
        }
        return defaultValue;
    }

    /**
     * 获取 int 类型参数
     */
    private int getIntParam(String key, int defaultValue) {
        // Numbers are truncated, so 79.6 gives 79; text that is not a number is logged and gives
        // the default.
        if (mPickImageParams != null && mPickImageParams.get(key) != null) {
            Object value = mPickImageParams.get(key);
            try {
                if (value instanceof Number) {
                    return ((Number) value).intValue();
                }
                return Integer.parseInt(String.valueOf(value));
            } catch (NumberFormatException e) {
                android.util.Log.e(TAG, "解析参数失败: " + key + " = " + value);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * 获取 String 类型参数
     */
    private String getStringParam(String key, String defaultValue) {
        if (mPickImageParams != null && mPickImageParams.get(key) != null) {
            // Any non-null value is turned into text with String.valueOf.
            return String.valueOf(mPickImageParams.get(key));
        }
        return defaultValue;
    }

    /**
     * Allow grants with retain true, so the WebView remembers the choice for this origin; deny
     * passes false for both.
     */
    private void showGeolocationPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("位置权限请求");
        builder.setMessage("网站 " + origin + " 想要获取您的位置信息，是否允许？");
        builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.invoke(origin, true, true);
            }
        });
        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.invoke(origin, false, false);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private boolean appInstalledOrNot(String url) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed = false;
        // The link's scheme names no package: an app is there when one takes the link.
        app_installed = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(packageManager) != null;
        return app_installed;
    }


    /**
     * The link goes out as a browsable view intent, and the system picks the app.
     */
    private void downloadByBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }

    private void hideCustomView() {
        // Nothing to undo when no fullscreen view is shown, so calling this from onDestroy or the
        // back key has no effect then.
        if (mCustomView == null) {
            return;
        }

        mCustomView.setVisibility(View.GONE);
        mFullscreenContainer.removeView(mCustomView);
        mCustomView = null;
        mFullscreenContainer.setVisibility(View.GONE);
        // Callback errors are ignored so the orientation is still reset.
        try {
            mCustomViewCallback.onCustomViewHidden();
        } catch (Exception ignored) {
        }
        //恢复竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape, which fullscreen video forces, hides the status bar; portrait shows it again.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //Hide the status bar
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //Show the status bar
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves fullscreen video first, then steps back in page history, and only after that
        // falls to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCustomView != null) {
                hideCustomView();
                return true;
            }
        }

        if ((keyCode == KeyEvent.KEYCODE_BACK) && bridgeWebView.canGoBack()) {
            bridgeWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 根据 WebView 历史栈状态更新关闭按钮可见性
     * 栈中有页面时显示关闭按钮，栈为空时隐藏
     */
    private void updateCloseButtonVisibility() {
        if (closeButton != null) {
            // Close shows only when there is history to go back through; on the first page the
            // back button already closes.
            boolean canGoBack = bridgeWebView != null && bridgeWebView.canGoBack();
            closeButton.setVisibility(canGoBack ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Handle the result of permission request
     *
     * @param requestCode  The request code
     * @param permissions  The requested permissions
     * @param grantResults The grant results for the corresponding permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The first grant result is fine location, the first of the pair requested in
        // onGeolocationPermissionsShowPrompt.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, now show the geolocation prompt
                if (mGeolocationCallback != null && mGeolocationOrigin != null) {
                    // Same dialog as showGeolocationPrompt, but each button also clears the stored
                    // callback and origin.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("位置权限请求");
                    builder.setMessage("网站 " + mGeolocationOrigin + " 想要获取您的位置信息，是否允许？");
                    builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mGeolocationCallback.invoke(mGeolocationOrigin, true, true);
                            mGeolocationCallback = null;
                            mGeolocationOrigin = null;
                        }
                    });
                    builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mGeolocationCallback.invoke(mGeolocationOrigin, false, false);
                            mGeolocationCallback = null;
                            mGeolocationOrigin = null;
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
                Log.d(TAG, "Location permission granted.");
            } else {
                // Permission denied
                if (mGeolocationCallback != null) {
                    mGeolocationCallback.invoke(mGeolocationOrigin, false, false);
                    mGeolocationCallback = null;
                    mGeolocationOrigin = null;
                }
                Log.d(TAG, "Location permission denied.");
                Toast.makeText(this, "获取位置权限失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
