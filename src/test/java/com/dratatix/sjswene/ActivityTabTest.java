/*
 * Robolectric tests for the activity and facility tabs of MainActivity. They open a tab, sometimes
 * after seeding the Realm cache, and drive the DropDownMenu filters by walking its child views.
 * The helpers rely on DropDownMenu's layout: child 0 is the tab bar, and child 1 is the container
 * whose third child holds one popup per tab, in tab order. Each test then waits until the list
 * shows the row count the stub server's data gives.
 */
package com.dratatix.sjswene;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.activity.Login.LoginAndRegActivity;
import com.dratatix.sjswene.activity.search.SearchActivity;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.main.MainActivity;
import com.dratatix.sjswene.realmModel.RealmActivityAllListModel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityTabTest extends AppTest {

    private MainActivity main;
    private View page;
    private RecyclerView list;

    /**
     * A negative expected skips the wait, so a test can check cached rows before the server
     * answers.
     */
    private void openActivities(int expected) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = Ui.openTab(main, 1);
        list = page.findViewById(R.id.recycle_activity1);
        if (expected >= 0) {
            Backend.waitFor(() -> list.getAdapter().getItemCount() == expected);
        }
    }

    /**
     * Stores one cached list record holding the raw JSON string that the tab reads.
     */
    private void cache(String json) {
        Realm.getDefaultInstance().executeTransaction(realm ->
                realm.createObject(RealmActivityAllListModel.class).setActivityList_str(json));
    }

    /** Taps a tab of the drop-down bar, then the row of its list. */
    private void choose(int tab, int row) {
        ViewGroup menu = page.findViewById(R.id.dropDownMenu_activity);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(tab).performClick();
        // Container child 2 is the popup container, after content (0) and mask (1); its child
        // index equals the tab index.
        ListView options = (ListView) ((ViewGroup) ((ViewGroup) menu.getChildAt(1)).getChildAt(2)).getChildAt(tab);
        Backend.waitFor(() -> options.getAdapter().getCount() > row);
        // Position and id are both set to row.
        options.performItemClick(options, row, row);
    }

    @Test
    public void listShowsTheCacheFirstThenPagesOf30AndLoadMoreAppends() {
        cache("{\"Total\":1,\"Page\":1,\"List\":[{\"Name\":\"缓存中的活动\"}]}");
        openActivities(-1);
        // The cached row shows before the server's first page of 30 replaces it.
        assertEquals("缓存中的活动", Ui.text(list, 0, R.id.cell_title));
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 30);
        ((RefreshLayout) page.findViewById(R.id.refreshLayout_activity1)).autoLoadMore();
        // Loading more adds the remaining 6 rows, giving 36.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 36);
        // The cache must be rewritten with server data.
        Backend.waitFor(() -> Realm.getDefaultInstance().where(RealmActivityAllListModel.class).findAll()
                .get(0).getActivityList_str().contains("社区文化活动第28期"));
    }

    @Test
    public void eachFilterAsksTheServerAgainFromTheFirstPage() {
        openActivities(30);
        ((RefreshLayout) page.findViewById(R.id.refreshLayout_activity1)).autoLoadMore();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 36);

        choose(0, 2);
        // A filter restarts from page one, so the count drops from 36 to 9 instead of adding rows.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 9);
        // The chosen option's text replaces tab 0's label.
        assertEquals("展览", ((TextView) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.dropDownMenu_activity))
                .getChildAt(0)).getChildAt(0)).getText().toString());
        choose(1, 2);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 8);

        ViewGroup menuTabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.dropDownMenu_activity)).getChildAt(0);
        menuTabs.getChildAt(2).performClick();
        // Tab 2 opens a tag panel; rows chosen in two tag lists apply only after confirm.
        Ui.clickItem(page.findViewById(R.id.recycleview_filter_tag1), 3);
        Ui.clickItem(page.findViewById(R.id.recycleview_filter_tag3), 3);
        page.findViewById(R.id.id_filter_button_confirm).performClick();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("长期展览：区史陈列", Ui.text(list, 0, R.id.cell_title));

        menuTabs.getChildAt(2).performClick();
        page.findViewById(R.id.id_filter_button_clear).performClick();
        // Clearing the tags returns to the 8 rows matching the two list filters still set.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 8);
    }

    @Test
    public void anActivityOpensWithItsAddressOrAsksToLogInOrDoesNothing() {
        cache("{\"Total\":2,\"Page\":1,\"List\":[{\"Name\":\"需要登录的活动\",\"Url\":\"https://web.culture-portal.example/a\",\"PreconditionType\":1},{\"Name\":\"没有地址的活动\"}]}");
        openActivities(-1);
        // Row 1 has no address, so tapping it must start nothing.
        Ui.clickItem(list, 1);
        assertNull(shadowOf(main).getNextStartedActivity());
        Ui.clickItem(list, 0);
        // Row 0 has PreconditionType 1 and no one is logged in, so it must ask to log in.
        assertTrue(Ui.askedToLogIn(main));

        // Once server rows replace the cache, row 0 must open BrowserActivity with its url and
        // title.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 30);
        Ui.clickItem(list, 0);
        Intent open = Ui.started(main, BrowserActivity.class);
        assertEquals("https://web.culture-portal.example/Activitys/Details/106", open.getStringExtra("url"));
        assertEquals("长期展览：区史陈列", open.getStringExtra("title"));
    }

    @Test
    public void searchIconOpensSearch() {
        openActivities(-1);
        page.findViewById(R.id.id_itemright_bt).performClick();
        Ui.started(main, SearchActivity.class);
    }

    @Test
    public void facilitiesAreFilteredByTypeAndArea() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = Ui.openTab(main, 2);
        RecyclerView facilities = page.findViewById(R.id.recycle_facility1);
        Backend.waitFor(() -> facilities.getAdapter().getItemCount() == 6);
        ViewGroup menu = page.findViewById(R.id.dropDownMenu);
        ViewGroup tabs = (ViewGroup) menu.getChildAt(0);
        ViewGroup popups = (ViewGroup) ((ViewGroup) menu.getChildAt(1)).getChildAt(2);

        tabs.getChildAt(0).performClick();
        ListView types = (ListView) popups.getChildAt(0);
        // Option 5 in the type list must narrow the six facilities to 2.
        types.performItemClick(types, 5, 5);
        Backend.waitFor(() -> facilities.getAdapter().getItemCount() == 2);
        tabs.getChildAt(1).performClick();
        ListView areas = (ListView) popups.getChildAt(1);
        areas.performItemClick(areas, 3, 3);
        Backend.waitFor(() -> facilities.getAdapter().getItemCount() == 1);
        // Option 3 in the area list leaves 1 facility and puts the area name on tab 1.
        assertTrue(((TextView) tabs.getChildAt(1)).getText().toString().equals("八角"));

        Ui.clickItem(facilities, 0);
        Intent open = Ui.started(main, BrowserActivity.class);
        assertEquals("区图书馆", open.getStringExtra("title"));
        assertEquals("https://web.culture-portal.example/Facilities/Details/201", open.getStringExtra("url"));
    }
}
