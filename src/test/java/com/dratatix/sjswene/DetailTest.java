/*
 * Tests the activity, facility, article and special-topic detail screens and the booking,
 * phone-binding, comment, favorite, map and share flows they lead to, all against the in-process
 * back end and on top of AppTest's fresh install. openActivity builds an activity detail screen
 * for a back-end id and blocks until its title is filled, so each step starts from a loaded
 * screen. Screens the app starts are built by hand from their intents, because Robolectric only
 * records starts. Server-side results are checked through later screens, toasts, fresh user-info
 * calls, or the server field, which reads the SMS codes the back end sent.
 */
package com.dratatix.sjswene;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratatix.sjswene.activity.Login.LoginAndRegActivity;
import com.dratatix.sjswene.activity.facility.FacilityDetailActivity;
import com.dratatix.sjswene.activity.home.SpecialListActivity;
import com.dratatix.sjswene.activity.huodong.ActvitiyDetailActivity;
import com.dratatix.sjswene.activity.huodong.ArticleDetailActivity;
import com.dratatix.sjswene.activity.huodong.OrderActivity;
import com.dratatix.sjswene.activity.mine.BindPhoneActivity;
import com.dratatix.sjswene.activity.other.CommentActivity;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static com.dratatix.sjswene.Ui.dialog;
import static com.dratatix.sjswene.Ui.text;
import static com.dratatix.sjswene.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends AppTest {

    /**
     * Backend.start returns the already running server on later calls, so this is the same shared
     * instance. It is used only to read sent codes.
     */
    private final StubServer server = Backend.start();

    /**
     * Builds the detail screen for an id with no countdown extra and waits until the title view
     * has any text, meaning the detail reply has been applied.
     */
    private ActvitiyDetailActivity openActivity(int id) {
        ActvitiyDetailActivity detail = Robolectric.buildActivity(ActvitiyDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        TextView title = detail.findViewById(R.id.activity_detail_title);
        Backend.waitFor(() -> title.getText().length() > 0);
        return detail;
    }

    @Test
    public void activityDetailFillsTheScreenAndHandsItsTextsToThePage() {
        ActvitiyDetailActivity detail = openActivity(101);
        assertEquals("新年音乐会", text(detail, R.id.activity_detail_title));
        assertEquals("成人", text(detail, R.id.activity_detail_crowdName));
        assertEquals("50张", text(detail, R.id.activity_detail_ticketnum));
        assertEquals("立即预订", text(detail, R.id.id_activity_orderbt_tv));
        WebView web = detail.findViewById(R.id.activity_webview);
        // onPageFinished is called by hand for the body page. The screen's last script is expected
        // to call appendnotice with the notice text.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/html/activity_facility_body.html");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("appendnotice"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("请提前十分钟入场"));
    }

    @Test
    public void eachAttendWayDoesItsOwnThing() {
        // Ids 102 to 108 each carry a different way to attend: a notice dialog, a phone call after
        // confirming, an in-app page, a page needing login, a view outside the app, the order
        // screen, and a not-started state.
        Activity notice = openActivity(102);
        notice.findViewById(R.id.id_activity_orderbt_tv).performClick();
        assertEquals("现场领票，先到先得", dialog().getContentView().getText().toString());

        Activity phone = openActivity(103);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        phone.findViewById(R.id.id_activity_orderbt_tv).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("tel:010-55550103", shadowOf(phone).getNextStartedActivity().getDataString());

        Activity page = openActivity(104);
        page.findViewById(R.id.id_activity_orderbt_tv).performClick();
        assertEquals("https://web.culture-portal.example/Enroll/104", Ui.started(page, BrowserActivity.class).getStringExtra("url"));

        // A guest is sent to login. Once logged in, the page URL gains an access_token starting
        // with T. The open happens after a network reply, hence the wait before reading it.
        Activity signed = openActivity(105);
        signed.findViewById(R.id.id_activity_orderbt_tv).performClick();
        assertTrue(Ui.askedToLogIn(signed));
        Backend.logIn("13800000001", "abc12345");
        signed.findViewById(R.id.id_activity_orderbt_tv).performClick();
        Backend.waitFor(() -> shadowOf(signed).peekNextStartedActivity() != null);
        assertTrue(Ui.started(signed, BrowserActivity.class).getStringExtra("url")
                .startsWith("https://web.culture-portal.example/Enroll/105?access_token=T"));

        Activity outside = openActivity(106);
        outside.findViewById(R.id.id_activity_orderbt_tv).performClick();
        Intent view = shadowOf(outside).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://web.culture-portal.example/Visit/106", view.getDataString());

        Activity order = openActivity(107);
        order.findViewById(R.id.id_activity_orderbt_tv).performClick();
        assertFalse(Ui.started(order, OrderActivity.class).getBooleanExtra("isActivity", true));

        // A not-started record shows the not-started label, and a tap starts nothing.
        Activity notYet = openActivity(108);
        assertEquals("未开始", text(notYet, R.id.id_activity_orderbt_tv));
        notYet.findViewById(R.id.id_activity_orderbt_tv).performClick();
        assertNull(shadowOf(notYet).getNextStartedActivity());
    }

    @Test
    public void aSignedInUserBooksAndTheDetailPollsTheTicketsLeft() {
        Backend.logIn("13800000001", "abc12345");
        ActvitiyDetailActivity detail = openActivity(101);
        // The count is read by stripping the unit off the label. For example, 50张 gives 50, so
        // after booking three the label is expected to read 47张.
        int before = Integer.parseInt(text(detail, R.id.activity_detail_ticketnum).replace("张", ""));
        detail.findViewById(R.id.id_activity_orderbt_tv).performClick();
        // The order screen is built from the intent the detail started.
        Activity order = Robolectric.buildActivity(OrderActivity.class, Ui.started(detail, OrderActivity.class)).setup().get();
        Backend.waitFor(() -> text(order, R.id.id_order_phone).equals("13800000001"));
        order.findViewById(R.id.id_order_add).performClick();
        order.findViewById(R.id.id_order_add).performClick();
        order.findViewById(R.id.id_order_add).performClick();
        assertEquals("3", text(order, R.id.id_oerder_num));
        order.findViewById(R.id.id_order_submmit).performClick();
        Backend.waitFor(order::isFinishing);
        assertTrue(Ui.toastShown("预订成功！"));

        // The main looper's clock is pushed 5 s ahead so the detail's ticket polling runs. The
        // wait then lets its reply update the label.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        Backend.waitFor(() -> text(detail, R.id.activity_detail_ticketnum).equals((before - 3) + "张"));
    }

    @Test
    public void aGuestBooksWithAnSmsCodeAndEmptyFieldsAreRefused() {
        Activity detail = openActivity(107);
        detail.findViewById(R.id.id_activity_orderbt_tv).performClick();
        Activity order = Robolectric.buildActivity(OrderActivity.class, Ui.started(detail, OrderActivity.class)).setup().get();
        // An empty submit asks for the phone first and then, with the phone typed, for the code,
        // one field at a time.
        order.findViewById(R.id.id_order_submmit).performClick();
        assertTrue(Ui.toastShown("请输入手机号后操作"));
        type(order, R.id.id_order_phone_et, "13700000001");
        order.findViewById(R.id.id_order_submmit).performClick();
        assertTrue(Ui.toastShown("请输入验证码后操作"));

        // The code button makes the back end send a code. The test reads that code from the server
        // and types it in.
        order.findViewById(R.id.id_order_code_bt).performClick();
        Backend.waitFor(() -> server.sentCode("13700000001") != null);
        type(order, R.id.id_order_code_et, server.sentCode("13700000001"));
        order.findViewById(R.id.id_order_submmit).performClick();
        Backend.waitFor(() -> Ui.toastShown("预订成功！"));
        // A guest booking with a valid code is expected to leave a stored token starting with T.
        assertTrue(LocalizationUtil.getToken().startsWith("T"));
    }

    @Test
    public void aUserWithoutABoundPhoneIsOfferedToBindOne() {
        // This user logs in by name and has no bound phone. Opening the order screen therefore
        // shows a dialog whose positive button leads to binding.
        Backend.logIn("wangwu", "wangwu2024");
        Activity detail = openActivity(107);
        detail.findViewById(R.id.id_activity_orderbt_tv).performClick();
        Activity order = Robolectric.buildActivity(OrderActivity.class, Ui.started(detail, OrderActivity.class)).setup().get();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class, Ui.started(order, BindPhoneActivity.class)).setup().get();
        type(bind, R.id.et_bind_num, "13700000002");
        bind.findViewById(R.id.btn_bind_phone_code).performClick();
        Backend.waitFor(() -> server.sentCode("13700000002") != null);
        type(bind, R.id.et_bind_code, server.sentCode("13700000002"));
        bind.findViewById(R.id.btn_bind_submit).performClick();
        Backend.waitFor(bind::isFinishing);
        // After binding, the stored token is expected to differ from the new access token. A fresh
        // user-info call must show the bound flag 1 and the new number.
        assertNotEquals(LocalizationUtil.getNewAccessToken(), LocalizationUtil.getToken());
        boolean[] bound = {false};
        com.dratatix.sjswene.utils.UserInfoUtil.getUserInfo((ok, code, user) -> bound[0] = ok && user.getIsBindMobile() == 1
                && user.getMobile().equals("13700000002"));
        Backend.waitFor(() -> bound[0]);
    }

    @Test
    public void facilityDetailShowsItselfAndItsDevicesAndAShareTapWithoutOneIsIgnored() {
        Activity facility = Robolectric.buildActivity(FacilityDetailActivity.class, new Intent().putExtra("id", 201)).setup().get();
        Backend.waitFor(() -> text(facility, R.id.facility_detail_title).equals("区图书馆"));
        WebView web = facility.findViewById(R.id.facility_webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/html/index.html");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("showFacilitySubListHandler"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("区图书馆西馆"));

        // Id 299 is loaded and settled, then share is tapped. The test passes as long as the tap
        // throws nothing.
        Activity gone = Robolectric.buildActivity(FacilityDetailActivity.class, new Intent().putExtra("id", 299)).setup().get();
        Backend.settle();
        gone.findViewById(R.id.id_facility_share).performClick();
    }

    @Test
    public void favoritesFollowTheServersState() {
        Activity loggedOut = openActivity(101);
        // Logged out, favoriting asks for login. Logged in, a tap flips the label to 已收藏, a new
        // screen for the same id reads that state back from the server, and a second tap flips it
        // back.
        loggedOut.findViewById(R.id.id_activity_collection).performClick();
        assertTrue(Ui.askedToLogIn(loggedOut));

        Backend.logIn("13800000002", "lisi2024");
        Activity detail = openActivity(101);
        // settle lets the screen's follow-up replies land before the tap.
        Backend.settle();
        detail.findViewById(R.id.id_activity_collection).performClick();
        Backend.waitFor(() -> text(detail, R.id.id_activity_collection_tv).equals("已收藏"));
        Activity again = openActivity(101);
        Backend.waitFor(() -> text(again, R.id.id_activity_collection_tv).equals("已收藏"));
        again.findViewById(R.id.id_activity_collection).performClick();
        Backend.waitFor(() -> text(again, R.id.id_activity_collection_tv).equals("收藏"));

        Activity facility = Robolectric.buildActivity(FacilityDetailActivity.class, new Intent().putExtra("id", 205)).setup().get();
        Backend.waitFor(() -> text(facility, R.id.facility_detail_title).equals("区博物馆"));
        Backend.settle();
        facility.findViewById(R.id.id_facility_collection).performClick();
        Backend.waitFor(() -> text(facility, R.id.id_facility_collection_tv).equals("已收藏"));
    }

    private static void tapMap(Activity screen, int id) {
        // Sends a down and an up at the same point, 50 ms apart, through dispatchTouchEvent. The
        // map view's touch handling sees a real tap, and settle lets posted work run.
        View map = screen.findViewById(id);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        Backend.settle();
    }

    @Test
    public void aMapTapOffersTheInstalledMapAppOrSaysThereIsNone() {
        Activity none = openActivity(101);
        tapMap(none, R.id.activity_map);
        // With no map app installed, the dialog says none was found. After a package is installed
        // under the package name the app checks, the dialog shows the venue, and its positive
        // button starts a route URI whose dname is that venue.
        assertTrue(dialog().getContentView().getText().toString().startsWith("没有找到相关App"));

        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        Activity detail = openActivity(102);
        tapMap(detail, R.id.activity_map);
        assertEquals("古城剧院", dialog().getContentView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertTrue(route.getDataString().startsWith("androidamap://route?"));
        assertEquals("古城剧院", route.getData().getQueryParameter("dname"));
    }

    @Test
    public void aCommentNeedsStarsAndTextAndIsKept() {
        Backend.logIn("13800000001", "abc12345");
        Activity detail = openActivity(102);
        detail.findViewById(R.id.id_activity_comment).performClick();
        Intent open = Ui.started(detail, CommentActivity.class);
        // The comment screen is expected to open with type 3 for this detail.
        assertEquals(3, open.getIntExtra("type", 0));
        Activity comment = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        comment.findViewById(R.id.id_comment_submmit).performClick();
        // An empty submit asks for stars first. Clicking child index 3, the fourth star, picks a
        // rating, after which the text is asked for.
        assertTrue(Ui.toastShown("请选择星级！"));
        ((ViewGroup) comment.findViewById(R.id.id_comment_star_linear)).getChildAt(3).performClick();
        comment.findViewById(R.id.id_comment_submmit).performClick();
        assertTrue(Ui.toastShown("请输入评价内容！"));
        type(comment, R.id.id_comment_edittext, "演出很精彩");
        comment.findViewById(R.id.id_comment_submmit).performClick();
        Backend.waitFor(comment::isFinishing);
        assertTrue(Ui.toastShown("评价成功！"));
    }

    @Test
    public void shareGoesToTheShareSheetAndEarnsTheReward() {
        Backend.logIn("13800000002", "lisi2024");
        // The score is read from the locally stored user before sharing. A fresh fetch afterwards
        // must be exactly 2 higher.
        int before = LocalizationUtil.getUserInfo().getScore();
        Activity detail = openActivity(101);
        detail.findViewById(R.id.id_activity_share).performClick();
        // Picking item 1 of the share list starts a chooser. The send intent wrapped inside it
        // ends with the activity's public URL.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.culture-portal.example/Activitys/Details/101"));
        Backend.waitFor(() -> Ui.toastShown("分享成功，积分+2"));
        boolean[] rewarded = {false};
        com.dratatix.sjswene.utils.UserInfoUtil.getUserInfo((ok, code, user) -> rewarded[0] = ok && user.getScore() == before + 2);
        Backend.waitFor(() -> rewarded[0]);
    }

    @Test
    public void aSpecialTopicListsItsArticlesWhichOpenInDetail() {
        Activity special = Robolectric.buildActivity(SpecialListActivity.class,
                new Intent().putExtra("id", 1).putExtra("title", "冬季文化专题")).setup().get();
        RecyclerView list = special.findViewById(R.id.rv_special_list);
        // Holds until the list shows three articles. Clicking position 1 is expected to open the
        // article with id 311.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        Ui.clickItem(list, 1);
        Intent open = Ui.started(special, ArticleDetailActivity.class);
        assertEquals(311, open.getIntExtra("id", 0));
        Activity article = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get();
        Backend.waitFor(() -> text(article, R.id.toolbar_title).equals("经典京剧《空城计》"));
        WebView web = article.findViewById(R.id.review_webview);
        // The article page's load is finished by hand, and the last script is expected to carry
        // the article body.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/html/index.html");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("经典京剧《空城计》的正文"));
    }
}
