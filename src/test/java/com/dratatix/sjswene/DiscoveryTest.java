/*
 * Robolectric tests for the discovery tab of MainActivity and the list and detail screens reached
 * from it. Each test builds activities, triggers clicks, and then checks the intents Robolectric
 * recorded as started, the RecyclerView contents, or the data kept in Realm. ROWS and COUNTS pair
 * each horizontal list on the discovery page with the item count the test backend is expected to
 * supply. waitForRows treats those counts as the signal that loading has finished. openDiscovery
 * must run before row or waitForRows, because both read the main and page fields it sets.
 */
package com.dratatix.sjswene;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.activity.Login.LoginAndRegActivity;
import com.dratatix.sjswene.activity.discovery.ActivityHistoryListActivity;
import com.dratatix.sjswene.activity.discovery.ArticleListActivity;
import com.dratatix.sjswene.activity.discovery.BookDetailActivity;
import com.dratatix.sjswene.activity.discovery.CTeamDetailActivity;
import com.dratatix.sjswene.activity.discovery.CTeamListActivity;
import com.dratatix.sjswene.activity.discovery.CulturalTeamListActivity;
import com.dratatix.sjswene.activity.discovery.DramaListActivity;
import com.dratatix.sjswene.activity.discovery.FeiyiListActivity;
import com.dratatix.sjswene.activity.discovery.GKnowledgeListActivity;
import com.dratatix.sjswene.activity.discovery.RBookListActivity;
import com.dratatix.sjswene.activity.discovery.VideoDetailActivity;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.custom.MyVideoPlayer;
import com.dratatix.sjswene.main.MainActivity;
import com.dratatix.sjswene.realmModel.RealmDiscoveryDataModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoveryTest extends AppTest {

    /**
     * Ids of the eight horizontal lists on the discovery page. Tests refer to them by position, so
     * the order matters: index 0 is the drama row and index 5 is the cultural-team row that
     * openMore pairs with CulturalTeamListActivity.
     */
    private static final int[] ROWS = {R.id.id_discovery_jdxq_recycl, R.id.id_discovery_jcsp_recycl,
            R.id.id_discovery_feiyi_recycl, R.id.id_discovery_qwcz_recycl, R.id.id_discovery_qwzs_recycl,
            R.id.id_discovery_whtd_recycl, R.id.id_discovery_activity_recycl, R.id.id_discovery_tstj_recycl};
    /**
     * Matched to ROWS by index. waitForRows reads COUNTS[i] for every i below ROWS.length, so a
     * shorter array would throw ArrayIndexOutOfBoundsException, and a reordered one would wait for
     * the wrong row.
     */
    private static final int[] COUNTS = {2, 5, 2, 2, 2, 3, 2, 3};

    private MainActivity main;
    /**
     * Root view of the discovery tab, as returned by Ui.openTab. It stays null until openDiscovery
     * runs.
     */
    private View page;

    /**
     * Resolves a list by its position in ROWS. It is searched under page, so calling it before
     * openDiscovery dereferences null.
     */
    private RecyclerView row(int index) {
        return page.findViewById(ROWS[index]);
    }

    /**
     * setup() drives the activity through its creation lifecycle. The page is then switched to tab
     * index 3, and the returned view becomes the page that row() searches.
     */
    private void openDiscovery() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = Ui.openTab(main, 3);
    }

    /**
     * The check passes only when every row has exactly its expected count. A row with more items
     * than expected keeps it false just as a row with fewer does, and a row whose adapter is not
     * yet set throws.
     */
    private void waitForRows() {
        Backend.waitFor(() -> {
            for (int i = 0; i < ROWS.length; i++) {
                if (row(i).getAdapter().getItemCount() != COUNTS[i]) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void rowsShowTheCacheFirstTeamsIncludedThenTheServersAndAreCached() {
        // Seeds the cache with a single team before the activity exists, so the assertion that
        // follows can only pass if the page renders cached data before any backend reply.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.createObject(RealmDiscoveryDataModel.class)
                .setcTeamList_str("{\"Total\":1,\"Page\":1,\"List\":[{\"Name\":\"缓存中的团队\"}]}"));
        openDiscovery();
        // Read straight after setup with no wait, which is what proves the cached entry is shown
        // first.
        assertEquals("缓存中的团队", Ui.text(row(5), 0, R.id.cell_title_dis));
        waitForRows();
        // After the rows reach their backend counts, the cached entry has been replaced by the
        // backend's first team.
        assertEquals("京西合唱团", Ui.text(row(5), 0, R.id.cell_title_dis));
        // get(0) relies on at least one RealmDiscoveryDataModel existing; the row seeded above
        // guarantees that. The wait passes once the stored JSON contains a team name from the
        // backend list.
        Backend.waitFor(() -> Realm.getDefaultInstance().where(RealmDiscoveryDataModel.class).findAll()
                .get(0).getcTeamList_str().contains("古城书画社"));
    }

    @Test
    public void aTapOpensTheItemWithItsShareFlagOrAsksToLogInFirst() {
        openDiscovery();
        waitForRows();
        // The first drama item starts BrowserActivity with the item's title and the share flag set
        // to true.
        Ui.clickItem(row(0), 0);
        Intent drama = Ui.started(main, BrowserActivity.class);
        assertEquals("经典京剧《空城计》", drama.getStringExtra("title"));
        assertTrue(drama.getBooleanExtra("needshare", false));
        // No login happens in this test, so tapping the second drama item produces a login prompt
        // instead of a started page.
        Ui.clickItem(row(0), 1);
        assertTrue(Ui.askedToLogIn(main));
        // The third team item also opens in the browser, titled with that team's name.
        Ui.clickItem(row(5), 2);
        assertEquals("古城书画社", Ui.started(main, BrowserActivity.class).getStringExtra("title"));
    }

    /** Opens the list the "more" button starts, waits for its rows and taps the first. */
    private Activity openMore(int button, Class<? extends Activity> screen, int list, int count) {
        // Robolectric only records the intent the click starts. The list activity is then built by
        // hand from that recorded intent, so it receives the same extras the button supplied.
        page.findViewById(button).performClick();
        Activity more = Robolectric.buildActivity(screen, Ui.started(main, screen)).setup().get();
        RecyclerView rows = more.findViewById(list);
        // count is the number of items the list is expected to get from the backend. Tapping
        // before the list reaches it would hit an empty list.
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == count);
        Ui.clickItem(rows, 0);
        // The return value is discarded; the call only checks that tapping the first row started
        // BrowserActivity.
        Ui.started(more, BrowserActivity.class);
        return more;
    }

    @Test
    public void eachMoreOpensItsListWhichOpensAnItem() {
        openDiscovery();
        openMore(R.id.id_discovery_jdxq_more, DramaListActivity.class, R.id.id_drama_list, 2);
        // The same ArticleListActivity is used for two buttons. Only the intent each button sends
        // makes the lists differ, giving 5 items here and 2 on the next line.
        openMore(R.id.id_discovery_jcsp_more, ArticleListActivity.class, R.id.id_wvideo_list, 5);
        openMore(R.id.id_discovery_qwcz_more, ArticleListActivity.class, R.id.id_wvideo_list, 2);
        openMore(R.id.id_discovery_feiyi_more, FeiyiListActivity.class, R.id.id_drama_list, 2);
        openMore(R.id.id_discovery_qwzs_more, GKnowledgeListActivity.class, R.id.id_gknowledge_list, 2);
        openMore(R.id.id_discovery_whtd_more, CulturalTeamListActivity.class, R.id.id_cteam_list, 3);
        openMore(R.id.id_discovery_activity_more, ActivityHistoryListActivity.class, R.id.rv_activity_list, 2);
        Activity books = openMore(R.id.id_discovery_tstj_more, RBookListActivity.class, R.id.id_rbook_list, 3);
        // The book list screen has a second, hot list. It is read without a further wait after its
        // main list has loaded.
        RecyclerView hot = books.findViewById(R.id.id_rbook_hot_list);
        assertEquals(3, hot.getAdapter().getItemCount());
        assertEquals("《京西文化读本》", Ui.text(hot, 0, R.id.cell_title_dis));
    }

    @Test
    public void bookDetailHandsItsBodyToThePage() {
        // The book id arrives as an int extra, and the detail fields are filled from the backend
        // reply for that id.
        Activity book = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent().putExtra("id", 342)).setup().get();
        TextView title = book.findViewById(R.id.id_booktitle);
        Backend.waitFor(() -> title.getText().length() > 0);
        assertEquals("《京西文化读本》", title.getText().toString());
        assertEquals("作者：李四", ((TextView) book.findViewById(R.id.id_bookauthor)).getText().toString());
        WebView web = book.findViewById(R.id.bookdetail_webview);
        // Robolectric's WebView loads no page, so onPageFinished is invoked by hand. The activity
        // reacts by evaluating JavaScript that carries the book body and a call to functionInJs.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/html/index.html");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("《京西文化读本》的正文"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("functionInJs"));
    }

    @Test
    public void teamListOpensTheTeamsDetail() {
        Activity teams = Robolectric.buildActivity(CTeamListActivity.class).setup().get();
        RecyclerView rows = teams.findViewById(R.id.id_cteam_list);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // Taps the second team. The recorded intent is fed straight into a new
        // CTeamDetailActivity, so the detail title must be that team's name.
        Ui.clickItem(rows, 1);
        Intent open = Ui.started(teams, CTeamDetailActivity.class);
        Activity team = Robolectric.buildActivity(CTeamDetailActivity.class, open).setup().get();
        TextView name = team.findViewById(R.id.id_title);
        Backend.waitFor(() -> name.getText().length() > 0);
        assertEquals("八角舞蹈队", name.getText().toString());
    }

    @Test
    public void videoDetailSetsUpThePlayerSharesAndCountsDown() {
        // Passes a sevenDaysTimer of 5 along with the id and title. The counter label is expected
        // to end on "浏览完成".
        Activity video = Robolectric.buildActivity(VideoDetailActivity.class, new Intent()
                .putExtra("id", 301).putExtra("title", "精彩视频").putExtra("sevenDaysTimer", 5)).setup().get();
        MyVideoPlayer player = video.findViewById(R.id.videoplayer);
        // jzDataSource stays null until the video details arrive, so it serves as the loading
        // signal.
        Backend.waitFor(() -> player.jzDataSource != null);
        assertEquals("https://web.culture-portal.example/media/301.mp4", player.jzDataSource.getCurrentUrl().toString());

        TextView counter = video.findViewById(R.id.id_float_tv);
        Backend.waitFor(() -> counter.getText().toString().equals("浏览完成"));

        // The share button opens a list dialog, and choosing entry 0 starts a chooser. The intent
        // inside the chooser carries the detail link built from id 301, and a success toast
        // follows.
        video.findViewById(R.id.id_itemright_bt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent chooser = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.culture-portal.example/Res/Details/301"));
        assertTrue(Ui.toastShown("微信 分享成功！"));
    }
}
