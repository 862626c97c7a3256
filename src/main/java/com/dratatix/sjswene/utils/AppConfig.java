/*
 * Holds app-wide constants, namely collection type codes, share links and preference keys. It also
 * has small helpers that read runtime state: whether the installed package is debuggable, the
 * analytics channel name, and a first-launch flag kept in shared preferences.
 */
package com.dratatix.sjswene.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.blankj.utilcode.util.SPUtils;
import com.dratatix.sjswene.base.MyApplication;
import com.umeng.analytics.AnalyticsConfig;

public class AppConfig {

    /**
     * This is a compile-time constant and does not depend on isApkInDebug, which reads the
     * package's debuggable flag at runtime.
     */
    static public final boolean DEBUG = true;

    //收藏标识
    public static final int TYPE_FACILITY = 1;  //公共服务设施
    public static final int TYPE_ACTIVITY = 3;  //活动培训
    public static final int TYPE_ARTICLE = 6;  //文章
    public static final int TYPE_h5 = 9;//h5页面


    //分享链接
    public static final String ServiceCatalog = "http://catalog.culture-portal.example/lineRead.html";


    public static final String THUMBURL="http://web.culture-portal.example/Content/Images/app_share.png";

    public static final String AUTO_PLAY="AutoPlay";

    public  static  final String SearchHistory="SearchHistory";
    public static final String UserInfo="UserInfo";
    /**
     * The value ends with a space, so text appended to it stays separated from it by one space.
     */
    public static final String Authorization="Authorization ";
    public static final String FIRST_OPEN="first_open";

    /**
     * 是否是调试模式
     */

    static public boolean isApkInDebug() {
        // Any exception while fetching the application info yields false instead of being thrown
        // to the caller.
        boolean debug = false;
        try {
            ApplicationInfo info = MyApplication.getContextObject().getApplicationInfo();
            debug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            debug = false;
        }
        return debug;
    }

    /**
     * 当前app渠道名
     */
    static public String getChannelName(Context context) {
        String channel = AnalyticsConfig.getChannel(context);
        return channel;
    }


    /**
     * The flag reads as true until saveAppNotFirstState writes false, and it keeps that value
     * across launches.
     */
    private static final String SP_PRIVACY_IS_FIRST_ENTER_APP = "SP_PRIVACY_IS_FIRST_ENTER_APP";
    public static boolean isFirstEnterApp() {
        return SPUtils.getInstance().getBoolean(SP_PRIVACY_IS_FIRST_ENTER_APP, true);
    }
    public static void saveAppNotFirstState() {
        SPUtils.getInstance().put(SP_PRIVACY_IS_FIRST_ENTER_APP, false);
    }
}
