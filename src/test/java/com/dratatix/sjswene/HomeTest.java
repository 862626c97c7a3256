/*
 * Robolectric tests for the home page of MainActivity and the screens it opens: banner, module
 * cards, hot activity and video rows, the column menu, the event calendar, search, large-UI mode
 * and the scan-domain cache. openHome builds MainActivity and waits until the backend feed has
 * filled all four home lists; most tests call it first. Assertions read the intents Robolectric
 * recorded, the text in list cells, and Realm contents. Realm is read through getDefaultInstance,
 * and tests seed or delete rows in it to observe how the screens use the cache.
 */
package com.dratatix.sjswene;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.activity.Login.LoginAndRegActivity;
import com.dratatix.sjswene.activity.discovery.ArticleListActivity;
import com.dratatix.sjswene.activity.home.DigitalResourceActivity;
import com.dratatix.sjswene.activity.home.EventCalendarActivity;
import com.dratatix.sjswene.activity.home.InteractiveListActivity;
import com.dratatix.sjswene.activity.mine.BigUIModelMainActivity;
import com.dratatix.sjswene.activity.search.SearchActivity;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.main.MainActivity;
import com.dratatix.sjswene.realmModel.RealmHomeModel;
import com.dratatix.sjswene.realmModel.RealmScanDomainListModel;
import com.dratatix.sjswene.utils.BigUIModelManager;
import com.dratatix.sjswene.utils.ScanDomainUtil;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    private MainActivity main;
    /**
     * Fields filled by openHome and reused by the test that calls it. A test that builds
     * MainActivity a second time must look them up again.
     */
    private RecyclerView hot;
    private RecyclerView videos;
    private RecyclerView cards;
    private Banner banner;

    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        hot = main.findViewById(R.id.id_home_hotactivity_recyclerview);
        videos = main.findViewById(R.id.id_home_video_recyclerview);
        cards = main.findViewById(R.id.id_home_inter);
        banner = main.findViewById(R.id.banner);
        // 8 hot activities, 4 videos, 4 module cards and 3 banner children are the loaded state.
        // Clicking before then would hit empty or partial lists.
        Backend.waitFor(() -> hot.getAdapter().getItemCount() == 8 && videos.getAdapter().getItemCount() == 4
                && cards.getAdapter().getItemCount() == 4 && banner.getChildCount() == 3);
    }

    /**
     * Hot activities are stored as a JSON string on the first RealmHomeModel. get(0) throws if no
     * row exists yet, so callers either seed one or wait for one.
     */
    private static String cachedHotActivities() {
        RealmHomeModel row = Realm.getDefaultInstance().where(RealmHomeModel.class).findAll().get(0);
        return row.getHotActivityData_str();
    }

    @Test
    public void cachedFeedShowsFirstThenTheServersFeedIsShownAndCached() {
        // Seeds a cached feed with one activity before MainActivity starts.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.createObject(RealmHomeModel.class)
                .setHotActivityData_str("{\"Total\":1,\"Page\":1,\"List\":[{\"Name\":\"缓存中的活动\"}]}"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        hot = main.findViewById(R.id.id_home_hotactivity_recyclerview);
        // Checked immediately after setup, so only the cached entry can be showing at this point.
        assertEquals("缓存中的活动", Ui.text(hot, 0, R.id.cell_title));

        // openHome builds a second MainActivity and rebinds the fields to it, then waits for the
        // backend feed.
        openHome();
        assertEquals("少儿音乐会", Ui.text(hot, 0, R.id.cell_title));
        // The cached JSON is rewritten with the backend list, which contains an entry absent from
        // the seeded cache.
        Backend.waitFor(() -> cachedHotActivities().contains("新年音乐会"));
    }

    @Test
    public void hotActivityMoreReloadsTheListAndTheCache() {
        openHome();
        // Waits for the first load to write the cache row, so that the deletion below clears what
        // the home page wrote.
        Backend.waitFor(() -> Realm.getDefaultInstance().where(RealmHomeModel.class).findAll().size() == 1);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.where(RealmHomeModel.class).findAll().deleteAllFromRealm());
        // The more button reloads hot activities. The cache row reappearing after the deletion
        // shows that the reload writes the cache again, this time containing a different activity.
        main.findViewById(R.id.id_home_hotactivity_more).performClick();
        Backend.waitFor(() -> Realm.getDefaultInstance().where(RealmHomeModel.class).findAll().size() == 1);
        assertTrue(cachedHotActivities().contains("京剧名段欣赏"));
    }

    @Test
    public void bannersAndCardsOpenTheirPages() {
        openHome();
        // The first banner page opens a special page in the browser with sharing enabled.
        banner.performClick();
        Intent page = Ui.started(main, BrowserActivity.class);
        assertEquals("https://web.culture-portal.example/Special/Winter", page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("needshare", false));

        // Advancing the main looper's clock by six seconds lets the banner move on. The next click
        // lands on a page that opens the event calendar.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        banner.performClick();
        Ui.started(main, EventCalendarActivity.class);

        Ui.clickItem(cards, 0);
        Ui.started(main, DigitalResourceActivity.class);
        // The fourth card, unlike the first, needs a logged-in user; none exists yet, so a login
        // prompt appears.
        Ui.clickItem(cards, 3);
        assertTrue(Ui.askedToLogIn(main));
    }

    @Test
    public void allModulesListOpensEachPage() {
        InteractiveListActivity list = Robolectric.buildActivity(InteractiveListActivity.class).setup().get();
        RecyclerView modules = list.findViewById(R.id.interactive_list);
        // The all-modules list holds six entries. Positions 1, 4 and 3 open the calendar, an
        // external catalog page, and a login prompt respectively.
        Backend.waitFor(() -> modules.getAdapter().getItemCount() == 6);
        Ui.clickItem(modules, 1);
        Ui.started(list, EventCalendarActivity.class);
        Ui.clickItem(modules, 4);
        assertEquals("http://catalog.cultureportal.example/lineRead.html",
                Ui.started(list, BrowserActivity.class).getStringExtra("url"));
        Ui.clickItem(modules, 3);
        assertTrue(Ui.askedToLogIn(list));
    }

    @Test
    public void hotItemsOpenInTheBrowserOrAskToLogInFirst() {
        openHome();
        Ui.clickItem(hot, 0);
        Intent activity = Ui.started(main, BrowserActivity.class);
        assertEquals("https://web.culture-portal.example/Activitys/Details/108", activity.getStringExtra("url"));
        assertEquals("少儿音乐会", activity.getStringExtra("title"));

        // Video items open in the browser with sharing on. The second video, like the fourth card,
        // asks for login while no user is logged in.
        Ui.clickItem(videos, 0);
        Intent video = Ui.started(main, BrowserActivity.class);
        assertEquals("新年音乐会精彩回放", video.getStringExtra("title"));
        assertTrue(video.getBooleanExtra("needshare", false));

        Ui.clickItem(videos, 1);
        assertTrue(Ui.askedToLogIn(main));
    }

    @Test
    public void columnMenuOpensItsScreens() {
        openHome();
        ViewGroup menu = main.findViewById(R.id.id_home_culumn);
        // The normal home menu has five entries; large-UI mode rebuilds it with three.
        assertEquals(5, menu.getChildCount());
        menu.getChildAt(0).performClick();
        Ui.started(main, DigitalResourceActivity.class);
        menu.getChildAt(1).performClick();
        Ui.started(main, EventCalendarActivity.class);
        menu.getChildAt(2).performClick();
        assertEquals("http://service-catalog.example/lineRead.html", Ui.started(main, BrowserActivity.class).getStringExtra("url"));
        menu.getChildAt(3).performClick();
        assertTrue(Ui.askedToLogIn(main));
        // After logging in through the test backend, the same fourth entry that asked for login
        // opens the user sign-in list. Its URL ends with a date parameter whose value the test
        // does not fix.
        Backend.logIn("13800000001", "abc12345");
        menu.getChildAt(3).performClick();
        assertTrue(Ui.started(main, BrowserActivity.class).getStringExtra("url")
                .startsWith("https://web.culture-portal.example/User/SignList?date="));
    }

    @Test
    public void digitalResourcesGridOpensAResource() {
        DigitalResourceActivity resources = Robolectric.buildActivity(DigitalResourceActivity.class).setup().get();
        RecyclerView grid = resources.findViewById(R.id.id_recyclerview_resource);
        Backend.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        Ui.clickItem(grid, 2);
        Intent page = Ui.started(resources, BrowserActivity.class);
        assertEquals("数字图书馆", page.getStringExtra("title"));
        // The default passed here is true, so the assertion only passes if the intent carries
        // needshare explicitly set to false.
        assertFalse(page.getBooleanExtra("needshare", true));
    }

    @Test
    public void eventCalendarShowsAWeekMovesByWeeksAndListsADaysActivities() {
        EventCalendarActivity calendar = Robolectric.buildActivity(EventCalendarActivity.class).setup().get();
        RecyclerView week = calendar.findViewById(R.id.id_activity_calendar_date);
        RecyclerView day = calendar.findViewById(R.id.id_activity_calendar_list);
        Backend.waitFor(() -> week.getAdapter().getItemCount() == 7 && day.getAdapter().getItemCount() >= 2);
        Calendar sunday = Calendar.getInstance();
        // DAY_OF_WEEK counts Sunday as 1, so adding 1 - day moves back to this week's Sunday. For
        // a Wednesday (4) this adds -3.
        sunday.add(Calendar.DAY_OF_MONTH, 1 - sunday.get(Calendar.DAY_OF_WEEK));
        assertEquals("日", Ui.text(week, 0, R.id.item_week));
        assertEquals(String.valueOf(sunday.get(Calendar.DAY_OF_MONTH)), Ui.text(week, 0, R.id.item_date));

        // The left arrow shows the previous week. id_itemright_bt shows the next week, so the two
        // clicks return to the current week, and the expected Sunday moves by -7 and then +7.
        calendar.findViewById(R.id.id_calendar_left).performClick();
        sunday.add(Calendar.DAY_OF_MONTH, -7);
        String lastWeek = String.valueOf(sunday.get(Calendar.DAY_OF_MONTH));
        Backend.waitFor(() -> Ui.text(week, 0, R.id.item_date).equals(lastWeek));
        calendar.findViewById(R.id.id_itemright_bt).performClick();
        sunday.add(Calendar.DAY_OF_MONTH, 7);
        String thisWeek = String.valueOf(sunday.get(Calendar.DAY_OF_MONTH));
        Backend.waitFor(() -> Ui.text(week, 0, R.id.item_date).equals(thisWeek));

        // Tapping index 6 selects Saturday. The year-month label follows that day, so if Sunday is
        // 28 March and Saturday is 3 April, the label shows April.
        Ui.clickItem(week, 6);
        Backend.waitFor(() -> week.getAdapter().getItemCount() == 7);
        sunday.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(sunday.getTime()),
                ((TextView) calendar.findViewById(R.id.id_calendar_YM)).getText().toString());
        int rows = day.getAdapter().getItemCount();
        // Taps whichever row has the named exhibition title. If no row matches, nothing is clicked
        // and the Ui.started check after the loop fails.
        for (int i = 0; i < rows; i++) {
            if (Ui.text(day, i, R.id.cell_title).equals("长期展览：区史陈列")) {
                Ui.clickItem(day, i);
            }
        }
        assertEquals("https://web.culture-portal.example/Activitys/Details/106",
                Ui.started(calendar, BrowserActivity.class).getStringExtra("url"));
    }

    @Test
    public void moreVideosListsTheVideoColumn() {
        openHome();
        main.findViewById(R.id.id_home_jcsp_more).performClick();
        Intent more = Ui.started(main, ArticleListActivity.class);
        ArticleListActivity list = Robolectric.buildActivity(ArticleListActivity.class, more).setup().get();
        RecyclerView rows = list.findViewById(R.id.id_wvideo_list);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 5);
        // The fifth and last video in the column opens in the browser under its own title.
        Ui.clickItem(rows, 4);
        assertEquals("合唱团的一天", Ui.started(list, BrowserActivity.class).getStringExtra("title"));
    }

    @Test
    public void searchShowsHotKeysResultsByTabAndKeepsHistory() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup tags = search.findViewById(R.id.tag_group);
        Backend.waitFor(() -> tags.getChildCount() >= 3);
        androidx.appcompat.widget.SearchView field = search.findViewById(R.id.id_searchview);

        // A blank query does not search: the result fragment stays hidden and the history section
        // stays gone.
        field.setQuery("   ", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.getSupportFragmentManager().getFragments().get(0).isHidden());
        assertEquals(View.GONE, search.findViewById(R.id.id_history_search_linear).getVisibility());

        field.setQuery("音乐", true);
        // The result list for the all tab is looked up again on every check because it is absent
        // until the results view exists.
        Backend.waitFor(() -> search.findViewById(R.id.id_searchresult_recyler_all) != null
                && ((RecyclerView) search.findViewById(R.id.id_searchresult_recyler_all)).getAdapter().getItemCount() == 2);
        Ui.clickItem(search.findViewById(R.id.id_searchresult_recyler_all), 0);
        assertEquals("新年音乐会", Ui.started(search, BrowserActivity.class).getStringExtra("title"));

        ((TextView) tags.getChildAt(1)).performClick();
        RecyclerView facilities = search.findViewById(R.id.id_searchresult_recyler_facility);
        Backend.waitFor(() -> facilities.getAdapter().getItemCount() == 1);
        assertEquals("区图书馆", Ui.text(facilities, 0, R.id.cell_title));
        Ui.clickItem(facilities, 0);
        assertEquals("https://web.portal.example/Facilities/Details/201", Ui.started(search, BrowserActivity.class).getStringExtra("url"));

        RecyclerView history = search.findViewById(R.id.id_history_search);
        // Both searches are kept in history, and the most recent keyword, from the tag, is listed
        // first.
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("图书馆", Ui.text(history, 0, R.id.id_history_keyword));
        // Clearing the history hides the whole history section again.
        search.findViewById(R.id.id_clear_history_bt).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.id_history_search_linear).getVisibility());
    }

    @Test
    public void bigUiModeRebuildsTheHomeMenuAndItsCustomerServiceCalls() {
        openHome();
        // Switching to large-UI mode in its own activity rebuilds the menu of the MainActivity
        // that is already open, down to three entries.
        BigUIModelMainActivity mode = Robolectric.buildActivity(BigUIModelMainActivity.class).setup().get();
        mode.findViewById(R.id.id_bigui_bigmodel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BigUIModelManager.isOpenBigUIModel());
        ViewGroup menu = main.findViewById(R.id.id_home_culumn);
        assertEquals(3, menu.getChildCount());

        menu.getChildAt(2).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog asks for CALL_PHONE. The request code is read back so the denial
        // can be delivered to the same request, which should produce the "未获取相关权限！" toast.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int request = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(request, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(Ui.toastShown("未获取相关权限！"));

        // Once the permission is granted, the same confirmation starts an ACTION_CALL intent
        // directly with a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        menu.getChildAt(2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55550100", call.getDataString());
    }

    @Test
    public void scanDomainListIsFetchedAndKept() {
        openHome();
        // Loading the home page also fetches the scan-domain list and keeps it in Realm.
        // ScanDomainUtil then reads back two domains from that stored list.
        Backend.waitFor(() -> Realm.getDefaultInstance().where(RealmScanDomainListModel.class).findAll().size() == 1);
        assertEquals("web.culture-portal.example", ScanDomainUtil.getLocalDomain().get(0).getDomain());
        assertEquals(2, ScanDomainUtil.getLocalDomain().size());
    }
}
