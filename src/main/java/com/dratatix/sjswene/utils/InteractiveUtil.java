/*
 * Opens in-app pages from an action type and a target. An H5 URL goes to BrowserActivity, and a
 * numeric code maps to a native activity or a fixed H5 page. Pages that need the user's token
 * require login first: if the user is not logged in, toLogin runs, and on success the same method
 * is called again. That second call finds the user logged in and syncs the H5 cookie before
 * opening the browser. Token pages open without the share option; other browser pages open with
 * it.
 */
package com.dratatix.sjswene.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dratatix.sjswene.activity.discovery.ArticleListActivity;
import com.dratatix.sjswene.activity.home.DigitalResourceActivity;
import com.dratatix.sjswene.activity.home.EventCalendarActivity;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.imp.LoginResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InteractiveUtil {
    /**
     * @param actionType     1-H5Url, otherwise actionUrl is a native page code
     * @param withTokenParam 0-withoutParam 1-withTokenParam (requires login)
     */
    public static void openInteractivePage(final Activity context,
                                           final int actionType,
                                           final int withTokenParam,
                                           final String actionUrl,
                                           final String title) {
        // Any actionType other than 1 treats actionUrl as a numeric page code.
        if (actionType == 1) {
            if (withTokenParam == 1) {
                if (LocalizationUtil.isLogined()) {
                    LocalizationUtil.syncNewH5Cookie();
                    openBrowser(context, actionUrl, title, false);
                } else {
                    ((BaseAppCompatActivity) context).toLogin(new LoginResult() {
                        @Override
                        public void onResponse(boolean land, String msg) {
                            if (land) {
                                openInteractivePage(context,
                                        actionType,
                                        withTokenParam,
                                        actionUrl,
                                        title);
                            }
                        }
                    });
                }
            } else {
                openBrowser(context, actionUrl, title);
            }
        } else {
            openPageByActionUrl(context, actionUrl);
        }
    }

    /**
     * Sets needShare to true, the value used for pages opened without the token.
     */
    private static void openBrowser(Activity context, String url, String title) {
        openBrowser(context, url, title, true);
    }

    /**
     * The extras use the keys "url", "title" and "needshare"; case 1007 in openPageByActionUrl
     * builds the same extras by hand.
     */
    private static void openBrowser(Activity context, String url, String title, boolean needShare) {
        Intent intent = new Intent(context, BrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("needshare", needShare);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openFeedbackPage(Activity activity) {
        openAuthenticatedH5Page(activity, "https://web.culture-portal.example/Public/Feedback", "意见反馈");
    }

    public static void openSignInPage(Activity activity) {
        // The date parameter is the current year and month: a four-digit year, a dash and a
        // two-digit month, formatted under the CHINA locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        String currentDate = dateFormat.format(new Date());
        String url = "https://web.culture-portal.example/User/SignList?date=" + currentDate;
        openAuthenticatedH5Page(activity, url, "每日签到");
    }

    /**
     * After login the retry re-enters this method instead of opening the page directly, so the
     * cookie sync below still runs once login succeeds.
     */
    private static void openAuthenticatedH5Page(final Activity context, final String url, final String title) {
        if (!LocalizationUtil.isLogined()) {
            ((BaseAppCompatActivity) context).toLogin(new LoginResult() {
                @Override
                public void onResponse(boolean b, String s) {
                    if (b) {
                        openAuthenticatedH5Page(context, url, title);
                    }
                    return;
                }
            });
            return;
        }

        // The cookie is synced before the browser starts, both on the direct path and on the retry
        // after login.
        LocalizationUtil.syncNewH5Cookie();
        openBrowser(context, url, title, false);
    }

    public static void openPageByActionUrl(Activity activity, String actionUrl) {
        // actionUrl must be a decimal integer, otherwise parseInt throws NumberFormatException. A
        // code with no case, such as 1006, returns without opening anything.
        switch (Integer.parseInt(actionUrl)) {
            case 1001:
                activity.startActivity(new Intent(activity, DigitalResourceActivity.class)); //检索
                return;
            case 1002:
                activity.startActivity(new Intent(activity, ArticleListActivity.class)); //文化文章
                return;
            case 1003:
                activity.startActivity(new Intent(activity, EventCalendarActivity.class)); //活动日历
                return;
            case 1004:
                openSignInPage(activity); //签到
                return;
            case 1005:
                openFeedbackPage(activity); //意见反馈
                return;
            case 1007: //服务目录
                // Uses the same extras as openBrowser with needShare set to true, and does no
                // login check.
                Intent intent = new Intent(activity, BrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://catalog.cultureportal.example/lineRead.html");
                bundle.putString("title", "服务目录");
                bundle.putBoolean("needshare", true);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                return;
        }
    }
}
