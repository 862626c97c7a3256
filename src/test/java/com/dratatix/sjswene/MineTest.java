/*
 * Checks the mine tab of MainActivity, the tab at index 4, both logged out and logged in: its
 * header row, the title rows found by row(), and which screen or page URL each tap starts.
 * SettingActivity, DebugActivity and AboutActivity are then built on their own. openMine fills
 * main, page and list, which row() and the assertions read, so it must run first in each tab test.
 * Started screens are read from the shadow's queue by Ui.started and Ui.askedToLogIn, and each
 * takes the intent it checks off that queue.
 */
package com.dratatix.sjswene;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.activity.Login.ForgetPasswordActivity;
import com.dratatix.sjswene.activity.Login.LoginAndRegActivity;
import com.dratatix.sjswene.activity.mine.AboutActivity;
import com.dratatix.sjswene.activity.mine.BigUIModelMainActivity;
import com.dratatix.sjswene.activity.mine.DebugActivity;
import com.dratatix.sjswene.activity.mine.SettingActivity;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.main.MainActivity;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.UserInfoUtil;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTest {

    /**
     * Set by openMine; null in the tests that build the settings or about screen directly.
     */
    private MainActivity main;
    private View page;
    private RecyclerView list;

    /** Opens the mine tab and waits for its rows: the header, the cards and the two built-ins. */
    private void openMine(int rows) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = Ui.openTab(main, 4);
        list = page.findViewById(R.id.recycler_view);
        // Waits for an exact row count, 7 logged out and 8 logged in in these tests, so a changed
        // set of cards makes openMine keep waiting rather than continue.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == rows);
    }

    private int row(String title) {
        // Starts at 1 because row 0 is the header; returns the first row whose title matches, and
        // fails the test naming the title when none does.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            if (Ui.text(list, i, R.id.tv_title).equals(title)) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void loggedOutShowsGuestCardsAndTheHeaderAsksToLogIn() {
        openMine(7);
        assertEquals("点击登录", Ui.text(list, 0, R.id.tv_nickname));
        Ui.clickItem(list, 0);
        // The header tap asks for the login screen for a result; askedToLogIn consumes that
        // request, so the next check sees only the next tap.
        assertTrue(Ui.askedToLogIn(main));
        Ui.clickItem(list, row("我的订单"));
        assertTrue(Ui.askedToLogIn(main));
        Ui.clickItem(list, row("意见反馈"));
        assertTrue(Ui.askedToLogIn(main));
    }

    @Test
    public void loggedInShowsTheUserAndTheirCardsAndTheHeaderOpensTheUserCentre() {
        Backend.logIn("13800000001", "abc12345");
        // A logged-in user has one more row than the guest list.
        openMine(8);
        // The header's name arrives from a later load, so it is waited for rather than read once.
        Backend.waitFor(() -> Ui.text(list, 0, R.id.tv_nickname).equals("张三"));
        Ui.clickItem(list, row("我的积分"));
        assertEquals("https://web.culture-portal.example/User/Score", Ui.started(main, BrowserActivity.class).getStringExtra("url"));
        Ui.clickItem(list, 0);
        assertEquals("https://web.culture-portal.example/User/Center", Ui.started(main, BrowserActivity.class).getStringExtra("url"));
        Ui.clickItem(list, row("意见反馈"));
        String feedback = Ui.started(main, BrowserActivity.class).getStringExtra("url");
        assertEquals("https://web.culture-portal.example/Public/Feedback", feedback);
        // The feedback page gets the session token as a cookie set for its URL before the page
        // opens.
        assertTrue(CookieManager.getInstance().getCookie(feedback).contains("sjsgwh_token="));
    }

    @Test
    public void aRefusedSessionFallsBackToTheGuestCards() {
        Backend.logIn("13800000001", "abc12345");
        // Replaces the stored tokens with ones the server refuses, so opening the tab ends the
        // session and falls back to the 7 guest rows.
        LocalizationUtil.saveNewSession("refused-token", "refused-refresh", 3600);
        openMine(7);
        assertFalse(LocalizationUtil.isLogined());
        assertEquals("点击登录", Ui.text(list, 0, R.id.tv_nickname));
    }

    @Test
    public void itemsOpenPagesModeSwitchAboutAndSettings() {
        openMine(7);
        Ui.clickItem(list, row("文化地图"));
        Intent map = Ui.started(main, BrowserActivity.class);
        assertEquals("https://web.culture-portal.example/Map", map.getStringExtra("url"));
        // The extra defaults to false here, so true proves that the map page asked for sharing.
        assertTrue(map.getBooleanExtra("needshare", false));
        Ui.clickItem(list, row("模式切换"));
        Ui.started(main, BigUIModelMainActivity.class);
        Ui.clickItem(list, row("关于"));
        Ui.started(main, AboutActivity.class);
        // The button at the right of the page header opens settings.
        page.findViewById(R.id.id_itemright_bt).performClick();
        Ui.started(main, SettingActivity.class);
    }

    @Test
    public void settingsLogOutEverywhereKeepAutoplayAndOpenPasswordReset() {
        Backend.logIn("13800000001", "abc12345");
        String token = LocalizationUtil.getNewAccessToken();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchButton autoplay = settings.findViewById(R.id.id_switch_autoplay);
        // Autoplay starts on, and unchecking the switch writes the setting at once.
        assertTrue(autoplay.isChecked());
        autoplay.setChecked(false);
        assertFalse(LocalizationUtil.getAutoPlayStatus());
        // Hidden while the application info lacks the debuggable flag, which the next test sets.
        assertEquals(View.GONE, settings.findViewById(R.id.id_debug_entry).getVisibility());
        settings.findViewById(R.id.id_change_password).performClick();
        Ui.started(settings, ForgetPasswordActivity.class);

        settings.findViewById(R.id.id_setting_loginout_bt).performClick();
        Backend.waitFor(settings::isFinishing);
        assertFalse(LocalizationUtil.isLogined());
        // Puts back the access token from before logout with no refresh token; the server must
        // still refuse it, showing that logout ended the session on the server and not only on the
        // device.
        LocalizationUtil.saveNewSession(token, "", 3600);
        boolean[] refused = {false};
        UserInfoUtil.getUserInfo((ok, code, user) -> refused[0] = !ok);
        Backend.waitFor(() -> refused[0]);
    }

    @Test
    public void aDebuggableBuildShowsTheDebugRowWhosePagesTestTheBridge() {
        // The flag is set on the shared application info before settings is built, so the screen
        // sees it when created.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no login in this test, the change-password row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.id_change_password).getVisibility());
        settings.findViewById(R.id.id_debug_entry).performClick();
        Activity debug = Robolectric.buildActivity(DebugActivity.class, Ui.started(settings, DebugActivity.class)).setup().get();
        debug.findViewById(R.id.id_jsbridge_test).performClick();
        assertEquals("file:///android_asset/html/jsbridge_test.html", Ui.started(debug, BrowserActivity.class).getStringExtra("url"));
    }

    @Test
    public void aboutShowsTheVersionAndHandsArticle596ToThePage() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本：2.7.3", ((TextView) about.findViewById(R.id.id_app_version)).getText().toString());
        about.findViewById(R.id.id_about_privacy).performClick();
        assertEquals("《隐私政策》", Ui.started(about, BrowserActivity.class).getStringExtra("title"));
        WebView web = about.findViewById(R.id.id_about_webview);
        // The web view loads nothing by itself here, so page-finished is called by hand, after
        // which the screen pushes its content in by JavaScript.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/html/index.html");
        Backend.waitFor(() -> shadowOf(web).getLastEvaluatedJavascript().contains("关于我们的正文"));
    }
}
