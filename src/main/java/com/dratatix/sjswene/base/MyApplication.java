/*
 * Application setup: multidex installation before onCreate, a static application context for code
 * without one, and deferred third-party initialization. onCreate always pre-initializes analytics
 * but runs initSdk only when AppConfig reports this is not the first entry, so on a first launch
 * initSdk has to be called later. initSdk configures pull-to-refresh defaults, the utility
 * library, Realm, analytics, share platforms and crash reporting, and returns at once once it has
 * completed.
 */
package com.dratatix.sjswene.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.Utils;
import com.dratatix.sjswene.newapi.NewApiClient;
import com.dratatix.sjswene.utils.AppConfig;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    /**
     * Set in onCreate; before that getContextObject returns null and isDebug returns false.
     */
    private static Context context;
    /**
     * Becomes true only after every step of initSdk has finished, so a call that throws midway
     * leaves it false and a later call runs all steps again.
     */
    public  static boolean isSdkInitialized = false;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        //UMENG 预初始化，无Umeng隐私权限申请，不采集设备信息
        UMConfigure.preInit(this, null, null);

        if(!AppConfig.isFirstEnterApp()) {//不是第一次进
            initSdk();//可以初始化 友盟和其他第三方库
        }

        if (isDebug()){
            // 用webview调试模式 打开这个方法
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * synchronized plus the flag check means concurrent callers run setup once: the second waits,
     * then returns at the check.
     */
    public synchronized void initSdk(){//友盟同意授权协议后，正式调用init SDK 以及其他第三库
        if (isSdkInitialized) {
            return;
        }

        // A token refresh is started only for a logged-in user; it runs asynchronously and passes
        // no callback.
        if (LocalizationUtil.isLogined()) {
            NewApiClient.ensureFreshTokenAsync(null);
        }

        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {

                // Each refresh layout without its own header gets a 50 dp classic header with a
                // 2.5 drag rate and no over-scroll bounce.
                layout.setHeaderHeight(50);
                layout.setHeaderMaxDragRate(2.5f);
                layout.setEnableOverScrollBounce(false);
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);//指定为经典Header，默认是 贝塞尔雷达Header
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.setFooterHeight(60);
                layout.setHeaderMaxDragRate(3); //设置最大下拉倍率
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });

        Utils.init(MyApplication.this);
        // 初始化 Realm 框架
        Realm.init(this);
        // 设置 Realm 数据库配置
        RealmConfiguration configuration = new RealmConfiguration.Builder().
                schemaVersion(2).
                deleteRealmIfMigrationNeeded().
                build();

        // Data uses schema version 2; when the stored schema needs a migration, the database file
        // is deleted and recreated, so local data is lost rather than migrated.
        Realm.setDefaultConfiguration(configuration);

        //参数1 是上下文，参数2 是appKEy，参数3是渠道方，参数4是设备类型 1 手机 ，参数5是消息加密设置密钥
        UMConfigure.init(this, null, null, 1, "");
        MobclickAgent.setScenarioType(MyApplication.this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // 开启 DATE_TRACKING 调试模式
        MobclickAgent.setDebugMode( true );

        // Analytics logging is turned on only for debuggable builds, as WebView content debugging
        // is in onCreate.
        if (isDebug()){
            UMConfigure.setLogEnabled(true);
        }

        //初始化分享
        initShareKey();

        // appId是bugly控制台中注册应用的appId
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        isSdkInitialized = true;
    }
    /**
     每个平台分别调用，才能使用对应平台的功能
     */
    public void initShareKey(){
        // Each share platform gets its own keys, and each file-sharing setup is given the app's
        // file-provider authority.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");//微信
        PlatformConfig.setWXFileProvider("com.dratatix.sjswene.fileprovider");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY"); //QQ
        PlatformConfig.setQQFileProvider("com.dratatix.sjswene.fileprovider");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");//新浪
        PlatformConfig.setSinaFileProvider("com.dratatix.sjswene.fileprovider");
    }

    public static Context getContextObject(){
        return context;
    }
    /**
     * 判断是否为 debug模式
     * @return  boolean false 为release true debug
     */
    public static boolean isDebug() {
        boolean isDebug = false;
        // The debuggable flag comes from the installed application info; if context is still null,
        // the exception is swallowed and false is returned.
        try {
            isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return isDebug;
    }
}
