/*
 * Drives BrowserActivity and the screens it hands work to through Robolectric, with each test
 * starting from AppTest's fresh install against the in-process back end. No page is ever rendered.
 * Instead, the tests fetch the shadow WebView's client, chrome client, download listener and
 * NativeBridge JavaScript interface, and call them as a page or the system would. Bridge calls go
 * through js, which sends a JsCallNative message under a new callback id and pumps the main looper
 * with Backend.waitFor until the last evaluated script mentions that id. answer then reads the
 * reply out of that script. Screens the app opens are checked by taking started intents off the
 * shadow activity, so each test reads them in the order the app starts them.
 */
package com.dratatix.sjswene;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebView;
import android.widget.TextView;

import com.dratatix.sjswene.activity.Login.LoginAndRegActivity;
import com.dratatix.sjswene.activity.discovery.DramaListActivity;
import com.dratatix.sjswene.activity.huodong.ActvitiyDetailActivity;
import com.dratatix.sjswene.activity.scan.PCLoginActivity;
import com.dratatix.sjswene.activity.scan.SignActivity;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.main.MainActivity;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.ScanDomainUtil;
import com.dratatix.sjswene.utils.UserInfoUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.zxing.client.android.Intents;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


import static com.dratatix.sjswene.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-app web pages, their menu and JS bridge, scanning, the browse countdown, PC login and check-in. */
public class BrowserTest extends AppTest {

    /**
     * Base page URL for most tests. The PDF, /201 and ?from=app URLs are built by appending to it,
     * so assertions compare against the same prefix.
     */
    private static final String MAP = "https://web.culture-portal.example/Map";

    /**
     * Builds a BrowserActivity and runs it through setup (created, started, resumed and visible)
     * with the url, title and needshare extras. Tests end it by clicking its back, close or menu
     * buttons.
     */
    private static BrowserActivity open(String url, String title, boolean share) {
        Intent intent = new Intent().putExtra("url", url).putExtra("title", title).putExtra("needshare", share);
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static WebView web(Activity browser) {
        return browser.findViewById(R.id.id_webview_browser);
    }

    /**
     * Counter behind the callback ids that js hands out. It is incremented before use, so ids
     * never repeat while the counter lives.
     */
    private static int calls;

    /** Calls "JsCallNative" as the page does and returns the handler's answer. */
    private static String js(Activity browser, String module, String action, String params) throws Exception {
        // With calls at 0 the first id is cb_1. The message is built by plain concatenation, so
        // module and action must hold no quotes, and params must already be JSON text, such as {}
        // or an object literal.
        String id = "cb_" + (++calls);
        ((BridgeWebView.PageSide) shadowOf(web(browser)).getJavascriptInterface("NativeBridge")).send("JsCallNative",
                "{\"module\":\"" + module + "\",\"action\":\"" + action + "\",\"params\":" + params + "}", id);
        // Done once the last script evaluated on the WebView contains this id, meaning the native
        // side has called back for this request. String.valueOf turns a missing script into
        // "null", so the check doesn't throw before any script ran. Only the latest script is
        // checked.
        Backend.waitFor(() -> String.valueOf(shadowOf(web(browser)).getLastEvaluatedJavascript()).contains(id));
        return answer(web(browser));
    }

    /** The text the last script handed to the page (the second argument of its call). */
    private static String answer(WebView web) throws Exception {
        // Takes the text between the first '(' and the last ')' and parses it as a JSON array of
        // the call's arguments. For a script x("cb_1","2.7.3") this gives ["cb_1","2.7.3"] and
        // returns 2.7.3. An object argument comes back as its JSON text, which callers parse
        // again.
        String js = shadowOf(web).getLastEvaluatedJavascript();
        return new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]").getString(1);
    }

    /**
     * Opens the menu dialog with the toolbar's right button and returns the root view of the
     * newest dialog's content. Tests call it again after each action instead of keeping the view.
     */
    private static View menu(Activity browser) {
        browser.findViewById(R.id.id_itemright_bt).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.menu_share_layout).getRootView();
    }

    @Test
    public void aPageLoadsWithItsTitleAndBackGoesThroughItsHistory() {
        BrowserActivity browser = open(MAP, "文化地图", false);
        WebView web = web(browser);
        assertEquals(MAP, shadowOf(web).getLastLoadedUrl());
        assertEquals("文化地图", text(browser, R.id.toolbar_title));
        // canGoBack decides what back does: with history, the WebView steps back once and the
        // screen stays; without history, the same button finishes the screen.
        shadowOf(web).setCanGoBack(true);
        browser.findViewById(R.id.id_back_bt).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(browser.isFinishing());
        shadowOf(web).setCanGoBack(false);
        browser.findViewById(R.id.id_back_bt).performClick();
        assertTrue(browser.isFinishing());
        // A second, fresh screen is used to show the close button finishing it.
        BrowserActivity closed = open(MAP, "文化地图", false);
        closed.findViewById(R.id.id_close_bt).performClick();
        assertTrue(closed.isFinishing());
    }

    /**
     * Calls shouldOverrideUrlLoading as if the page had navigated to the URL. The boolean result
     * is ignored; only the intent started, if any, is checked.
     */
    private static void follow(BrowserActivity browser, String url) {
        shadowOf(web(browser)).getWebViewClient().shouldOverrideUrlLoading(web(browser), url);
    }

    @Test
    public void linksForOtherAppsLeaveAndThePageGetsPositionAndFiles() {
        BrowserActivity browser = open(MAP, "文化地图", false);
        // A link in another app's scheme leaves the app as a started activity that carries the URL
        // unchanged as its data.
        follow(browser, "weixin://dl/business/?t=abc");
        assertEquals("weixin://dl/business/?t=abc", shadowOf(browser).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        follow(browser, "tel:010-55501234");
        assertEquals("tel:010-55501234", shadowOf(browser).getNextStartedActivity().getDataString());
        // A download is expected to leave the app as a view of the file's URL.
        shadowOf(web(browser)).getDownloadListener().onDownloadStart(MAP + "/guide.pdf", "", "", "application/pdf", 1);
        assertEquals(MAP + "/guide.pdf", shadowOf(browser).getNextStartedActivity().getDataString());
        // With nothing registered to resolve this scheme, nothing starts. Once a ResolveInfo is
        // added for that exact VIEW intent, the same link is passed on, so the outcome depends on
        // the package manager finding a handler.
        follow(browser, "culturemap://poi/201");
        assertNull(shadowOf(browser).getNextStartedActivity());
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "example.culturemap";
        app.activityInfo.name = "example.culturemap.Main";
        shadowOf(browser.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("culturemap://poi/201")), app);
        follow(browser, "culturemap://poi/201");
        assertEquals("culturemap://poi/201", shadowOf(browser).getNextStartedActivity().getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean[] allowed = {false};
        // With location granted, the prompt shows an alert. Its positive button is expected to
        // call back with allow true; settle lets any posted callback run before the check.
        shadowOf(web(browser)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://web.culture-portal.example",
                (origin, allow, retain) -> allowed[0] = allow);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertTrue(allowed[0]);

        // onShowFileChooser must return true and start a GET_CONTENT intent for a result. The file
        // callback is empty because no file is delivered here.
        assertTrue(shadowOf(web(browser)).getWebChromeClient().onShowFileChooser(web(browser), chosen -> { }, new FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        }));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(browser).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void theMenuRefreshesClosesAndSharesWhenThePageAsksAndThePageHearsTheResult() throws Exception {
        Backend.logIn("13800000001", "abc12345");
        BrowserActivity browser = open(MAP, "文化地图", false);
        // The share row stays hidden until the page asks for sharing. Refresh reloads the WebView
        // exactly once.
        assertEquals(View.GONE, menu(browser).findViewById(R.id.menu_share_layout).getVisibility());
        menu(browser).findViewById(R.id.menu_refresh_layout).performClick();
        assertEquals(1, shadowOf(web(browser)).getReloadInvocations());

        // The page turns sharing on through menu/setShare with a title and link. The reply's code
        // must be 0.
        assertEquals(0, new JSONObject(js(browser, "menu", "setShare",
                "{\"show\":true,\"title\":\"地图分享\",\"link\":\"" + MAP + "?from=app\"}")).getInt("code"));
        View share = menu(browser).findViewById(R.id.menu_share_layout);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // Picking item 1 of the share list starts a chooser. The send intent wrapped inside it
        // carries text ending in the link the page gave.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent send = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(MAP + "?from=app"));
        WebView web = web(browser);
        // onPageFinished is called by hand. The test then waits for a script mentioning
        // shareResult, expects its second argument to be the page URL, and waits for the reward
        // toast.
        shadowOf(web).getWebViewClient().onPageFinished(web, MAP);
        Backend.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("shareResult"));
        assertEquals(MAP, answer(web));
        Backend.waitFor(() -> Ui.toastShown("分享成功，积分+2"));

        menu(browser).findViewById(R.id.menu_close_layout).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void theBridgeAnswersVersionOpensPagesAndListsAndRefusesUnknownCalls() throws Exception {
        BrowserActivity browser = open(MAP, "文化地图", false);
        // Plain-text replies: version returns the app's version, while calendar/open and
        // scan/barcode with empty params both get the parameter-error text.
        assertEquals("2.7.3", js(browser, "app", "version", "{}"));
        assertEquals("参数错误！", js(browser, "calendar", "open", "{}"));
        assertEquals("参数错误！", js(browser, "scan", "barcode", "{}"));

        // newWebview opens another BrowserActivity with needshare true, even though this screen
        // was opened with it false.
        js(browser, "web", "newWebview", "{\"url\":\"" + MAP + "/201\",\"title\":\"区图书馆\"}");
        Intent opened = Ui.started(browser, BrowserActivity.class);
        assertEquals(MAP + "/201", opened.getStringExtra("url"));
        assertTrue(opened.getBooleanExtra("needshare", false));

        // The module name spcace is used as it stands. Logged out, the call is answered with the
        // not-logged-in text and login is requested. After logging in, the same call opens the
        // drama list with the string "30" turned into the int 30.
        assertEquals("未登录！", js(browser, "spcace", "dramaList", "{\"sevenDaysTimer\":\"30\"}"));
        assertTrue(Ui.askedToLogIn(browser));
        Backend.logIn("13800000001", "abc12345");
        js(browser, "spcace", "dramaList", "{\"sevenDaysTimer\":\"30\"}");
        assertEquals(30, Ui.started(browser, DramaListActivity.class).getIntExtra("sevenDaysTimer", 0));

        assertEquals(0, new JSONObject(js(browser, "share", "showPanel", "{\"title\":\"地图\",\"link\":\"" + MAP + "\"}")).getInt("code"));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent send = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(MAP));

        BridgeWebView.PageSide page = (BridgeWebView.PageSide) shadowOf(web(browser)).getJavascriptInterface("NativeBridge");
        // refreshWebview and closeWebview are sent with an empty callback id, so there is no reply
        // to wait for. The waits watch for their effects instead: one reload, then finishing.
        page.send("JsCallNative", "{\"module\":\"web\",\"action\":\"refreshWebview\",\"params\":{}}", "");
        Backend.waitFor(() -> shadowOf(web(browser)).getReloadInvocations() == 1);
        page.send("JsCallNative", "{\"module\":\"web\",\"action\":\"closeWebview\",\"params\":{}}", "");
        Backend.waitFor(browser::isFinishing);
    }

    /**
     * Takes the next activity started for a result, checks that it is the scan screen, and returns
     * the given code and data to the browser as the scanner would. The intent is consumed, so each
     * scan request is answered before the next one.
     */
    private static void scanned(BrowserActivity browser, int result, Intent data) {
        Intent scan = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals("com.dratatix.sjswene.activity.scan.ScanActivity", scan.getComponent().getClassName());
        shadowOf(browser).receiveResult(scan, result, data);
    }

    @Test
    public void thePageScansAndHearsTheTextTheCancelOrTheRefusedCamera() throws Exception {
        BrowserActivity browser = open(MAP, "文化地图", false);
        WebView web = web(browser);
        BridgeWebView.PageSide page = (BridgeWebView.PageSide) shadowOf(web).getJavascriptInterface("NativeBridge");
        String call = "{\"module\":\"scan\",\"action\":\"qrcode\",\"params\":{\"title\":\"扫一扫\"}}";

        // Each request has its own callback id. answer reads only the latest script, though, so
        // each reply is checked before the next request is sent.
        page.send("JsCallNative", call, "scan_1");
        // settle lets the bridge start the scan screen before scanned looks for it.
        Backend.settle();
        scanned(browser, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "TICKET-42").putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        JSONObject data = new JSONObject(answer(web)).getJSONObject("data");
        assertEquals("TICKET-42", data.getString("text"));
        assertEquals("QR_CODE", data.getString("format"));

        page.send("JsCallNative", call, "scan_2");
        Backend.settle();
        // Cancel without data reports the user-cancel message. Cancel with
        // camera_permission_denied set reports code 2 instead.
        scanned(browser, Activity.RESULT_CANCELED, null);
        assertEquals("用户取消扫码", new JSONObject(answer(web)).getString("message"));

        page.send("JsCallNative", call, "scan_3");
        Backend.settle();
        scanned(browser, Activity.RESULT_CANCELED, new Intent().putExtra("camera_permission_denied", true));
        assertEquals(2, new JSONObject(answer(web)).getInt("code"));
    }

    @Test
    public void aPickedImageIsCroppedScaledAndReturnedAsBase64() throws Exception {
        BrowserActivity browser = open(MAP, "文化地图", false);
        // The image-read permission differs by API level: READ_MEDIA_IMAGES from 33 on,
        // READ_EXTERNAL_STORAGE below that. The grant follows the SDK the test runs under.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
        ((BridgeWebView.PageSide) shadowOf(web(browser)).getJavascriptInterface("NativeBridge")).send("JsCallNative",
                "{\"module\":\"media\",\"action\":\"pickImage\",\"params\":{\"allowCrop\":true,\"maxWidth\":50,\"maxHeight\":50}}", "pick_1");
        Backend.settle();
        Intent pick = shadowOf(browser).getNextStartedActivityForResult().intent;
        // The pick request is answered through Ui.pickAndCrop. With maxWidth and maxHeight both 50
        // and cropping on, the reply reports 50 by 50 and a JPEG data URL.
        Ui.pickAndCrop(browser, pick);
        Backend.waitFor(() -> String.valueOf(shadowOf(web(browser)).getLastEvaluatedJavascript()).contains("pick_1"));
        JSONObject data = new JSONObject(answer(web(browser))).getJSONObject("data");
        assertEquals(50, data.getInt("width"));
        assertEquals(50, data.getInt("height"));
        assertTrue(data.getString("image").startsWith("data:image/jpeg;base64,"));
    }

    @Test
    public void theBrowseCountdownEndsWithItsRewardAndLeavingEarlyEarnsNone() {
        Backend.logIn("13800000001", "abc12345");
        // -1 marks "no reply yet". The wait holds until the user-info callback stores a score of 0
        // or more.
        int[] before = {-1};
        UserInfoUtil.getUserInfo((ok, code, user) -> before[0] = user.getScore());
        Backend.waitFor(() -> before[0] >= 0);
        // The first visit, with sevenDaysTimer 1, is destroyed straight after setup and is left
        // for 2.5 s of real time. The second visit, with 2, runs until the counter reads done. A
        // score exactly one higher shows that only the finished visit was rewarded.
        Robolectric.buildActivity(ActvitiyDetailActivity.class,
                new Intent().putExtra("id", 101).putExtra("sevenDaysTimer", 1)).setup().pause().stop().destroy();
        long left = System.currentTimeMillis();
        Backend.waitFor(() -> System.currentTimeMillis() > left + 2500);
        Activity detail = Robolectric.buildActivity(ActvitiyDetailActivity.class,
                new Intent().putExtra("id", 101).putExtra("sevenDaysTimer", 2)).setup().get();
        TextView counter = detail.findViewById(R.id.id_float_tv);
        Backend.waitFor(() -> counter.getText().toString().startsWith("浏览计时"));
        Backend.waitFor(() -> counter.getText().toString().equals("浏览完成"));
        Backend.settle();
        int[] after = {-1};
        UserInfoUtil.getUserInfo((ok, code, user) -> after[0] = user.getScore());
        Backend.waitFor(() -> after[0] >= 0);
        assertEquals(before[0] + 1, after[0]);
    }

    /** Taps the home tab's scan button and hands in what the scanner read. */
    private static void homeScan(MainActivity main, String contents) {
        // The scan button starts the scanner for a result. After Ui.started checks for the scan
        // screen, the result is delivered with only the scanned text and no format.
        main.findViewById(R.id.id_scan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        Ui.started(main, com.dratatix.sjswene.activity.scan.ScanActivity.class);
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
    }

    @Test
    public void aHomeScanOfAListedDomainOpensItWithThatDomainsLoginAndShare() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Holds until the back end's scan domain list has loaded. The test relies on it holding
        // exactly two entries.
        Backend.waitFor(() -> ScanDomainUtil.getLocalDomain().size() == 2);
        // One scan is off the list, one is on the activity domain and one is on the web domain.
        // Logged out, the three scans together start only a login request and a page for the
        // activity-domain URL with sharing off; nothing else is queued.
        String[] scans = {"https://elsewhere.example/page", "https://activity.culture-portal.example/Enroll/104",
                "https://web.culture-portal.example/Special/Winter"};
        for (String contents : scans) {
            homeScan(main, contents);
        }
        Ui.started(main, LoginAndRegActivity.class);
        Intent open = Ui.started(main, BrowserActivity.class);
        assertEquals(scans[1], open.getStringExtra("url"));
        assertFalse(open.getBooleanExtra("needshare", true));
        assertNull(shadowOf(main).getNextStartedActivity());

        Backend.logIn("13800000001", "abc12345");
        // Once logged in, the web-domain scan opens with that domain's title and sharing on.
        homeScan(main, scans[2]);
        open = Ui.started(main, BrowserActivity.class);
        assertEquals("文化门户", open.getStringExtra("title"));
        assertTrue(open.getBooleanExtra("needshare", false));
    }

    @Test
    public void aPcLoginIsConfirmedOnceForTheLoggedInUser() {
        Backend.logIn("13800000001", "abc12345");
        // The token extra names the PC session. The content line fills only after the back end
        // answers for it, hence the wait.
        Activity confirm = Robolectric.buildActivity(PCLoginActivity.class, new Intent().putExtra("token", "pc-7f3a")).setup().get();
        Backend.waitFor(() -> text(confirm, R.id.id_pclogin_content).equals("您正在登录文化门户网站（Windows · Chrome）"));
        confirm.findViewById(R.id.id_pclogin).performClick();
        Backend.waitFor(() -> Ui.toastShown("授权成功！"));
        assertTrue(confirm.isFinishing());

        // The same token is refused a second time: the failure toast shows, the content stays
        // empty, and cancel just finishes the screen.
        Activity again = Robolectric.buildActivity(PCLoginActivity.class, new Intent().putExtra("token", "pc-7f3a")).setup().get();
        again.findViewById(R.id.id_pclogin).performClick();
        Backend.waitFor(() -> Ui.toastShown("授权失败！"));
        assertEquals("", text(again, R.id.id_pclogin_content));
        again.findViewById(R.id.id_pclogin_cancel).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void checkInShowsTheEventAndAnUnknownCodeShowsTheError() {
        Activity sign = Robolectric.buildActivity(SignActivity.class, new Intent().putExtra("token", "sign-101")).setup().get();
        // The event's name, organizer and place are filled from the token's lookup, each with its
        // label prefix.
        Backend.waitFor(() -> text(sign, R.id.id_sign_activityname).equals("活动名称：新年音乐会"));
        assertEquals("主办：区文化馆", text(sign, R.id.id_sign_activityorganizer));
        assertEquals("地点：八角文化中心剧场", text(sign, R.id.id_sign_activityaddress));
        // The success toast and finishing are asserted straight after the click, with no wait.
        sign.findViewById(R.id.id_sign_bt).performClick();
        assertTrue(Ui.toastShown("签到成功"));
        assertTrue(sign.isFinishing());

        // An unknown token gives the fetch-failure toast and leaves the check-in button disabled.
        Activity unknown = Robolectric.buildActivity(SignActivity.class, new Intent().putExtra("token", "sign-999")).setup().get();
        Backend.waitFor(() -> Ui.toastShown("数据获取失败 请重试！"));
        assertFalse(unknown.findViewById(R.id.id_sign_bt).isEnabled());
    }
}
