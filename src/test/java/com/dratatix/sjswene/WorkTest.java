/*
 * Each test logs in as an account whose server data fixes the counts it expects. It then builds
 * the order, workbench, inspection or audit screens directly, often from the intent an earlier
 * screen started, and waits for their lists to load. The helpers share no state: page and details
 * wait for loaded content, inspect opens an event's holder list, tapRow and rowText build fresh
 * rows from a ListView's adapter, and scan answers the scanner request with the given contents.
 * Confirmations go through Ui.dialog, which idles the main looper and returns the latest
 * MaterialDialog, so its positive button is pressed right after the tap that opened it.
 */
package com.dratatix.sjswene;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.dratatix.sjswene.activity.mine.ActivitysListActivity;
import com.dratatix.sjswene.activity.mine.AddGuestActivity;
import com.dratatix.sjswene.activity.mine.InforAuditActivity;
import com.dratatix.sjswene.activity.mine.InspectTicketActivity;
import com.dratatix.sjswene.activity.mine.WorkbenchActivity;
import com.dratatix.sjswene.activity.mine.infoaudit.AuditActivityDetailActivity;
import com.dratatix.sjswene.activity.mine.infoaudit.AuditInfoDetailActivity;
import com.dratatix.sjswene.activity.mine.order.MyOrderActivity;
import com.dratatix.sjswene.activity.mine.order.OrderDetailsActivity;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.dratatix.sjswene.Ui.dialog;
import static com.dratatix.sjswene.Ui.text;
import static com.dratatix.sjswene.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, and the staff's workbench: ticket inspection and content audit. */
public class WorkTest extends AppTest {

    /**
     * Reaches the page as the pager's child at the index, which matches the page index only while
     * pages were added in order; then waits for an exact row count.
     */
    private static RecyclerView page(Activity screen, int pager, int index, int rows) {
        RecyclerView list = ((ViewPager) screen.findViewById(pager)).getChildAt(index).findViewById(R.id.id_general_recyclerview);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static Activity details(long orderId) {
        // Builds the details screen with the order id and TYPE true rather than from a started
        // intent, so any order can be reopened at will.
        Intent intent = new Intent().putExtra("OrderID", orderId).putExtra("TYPE", true);
        Activity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        // The order code text is filled only after the order loads, so an empty text means the
        // screen is not ready yet.
        Backend.waitFor(() -> !text(details, R.id.tv_code_details).isEmpty());
        return details;
    }

    @Test
    public void myOrdersListCurrentAndPastOrdersAndOpenTheirDetailsAndAddresses() {
        Backend.logIn("13800000009", "qianyi2024");
        Activity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // This account has two current orders and two past orders.
        RecyclerView current = page(orders, R.id.viewpager_myorder, 0, 2);
        assertEquals("周末合唱团排练", Ui.text(current, 0, R.id.item_myorder_activitysname));
        assertEquals("2", Ui.text(current, 1, R.id.item_myorder_peoplenumber));
        RecyclerView history = page(orders, R.id.viewpager_myorder, 1, 2);
        assertEquals("10031676", Ui.text(history, 0, R.id.item_myorder_code));

        Ui.clickItem(current, 1);
        Intent open = Ui.started(orders, OrderDetailsActivity.class);
        // The row at position 1 opens order 1, read back from the intent as a long.
        assertEquals(1L, open.getLongExtra("OrderID", 0));
        Activity details = details(1);
        assertEquals("新年音乐会", text(details, R.id.tv_activityName_details));
        // The loaded order shows its QR block with an image already set in it.
        assertEquals(View.VISIBLE, details.findViewById(R.id.id_order_qrcode_view).getVisibility());
        assertNotNull(((ImageView) details.findViewById(R.id.iv_qr_details)).getDrawable());

        // The first row's first button opens seat selection; the start is not immediate, so the
        // queue is peeked until it fills, without consuming the intent.
        current.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_myorder_button_one).performClick();
        Backend.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        String url = Ui.started(orders, BrowserActivity.class).getStringExtra("url");
        // The seat page URL carries the access token as a query parameter.
        assertTrue(url.startsWith("https://web.culture-portal.example/Seat/Select/2?access_token=T"));
        current.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_myorder_button_two).performClick();
        // The second button asks for confirmation before cancelling anything.
        assertEquals("确认取消订单？", dialog().getContentView().getText().toString());
    }

    @Test
    public void aRefundedTicketAndACancelledOrderLeaveTheCurrentOrders() {
        Backend.logIn("13800000005", "sunqi2024");
        // Order 8 of this account has two tickets; refunding the first one confirms, shows a toast
        // and closes the details screen.
        Activity details = details(8);
        RecyclerView tickets = details.findViewById(R.id.rv_ticketList_details);
        Backend.waitFor(() -> tickets.getAdapter().getItemCount() == 2);
        tickets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_order_details_state).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Backend.waitFor(() -> Ui.toastShown("退票成功！"));
        assertTrue(details.isFinishing());
        // Reopened, the order still lists both tickets but marks the first as refunded.
        Activity again = details(8);
        RecyclerView left = again.findViewById(R.id.rv_ticketList_details);
        Backend.waitFor(() -> left.getAdapter().getItemCount() == 2);
        assertEquals("（已退票）", Ui.text(left, 0, R.id.tv_ticket_details_state));

        Activity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Only one current order remains for this account, and its first button is a cancel
        // button; confirming it empties the list.
        RecyclerView current = page(orders, R.id.viewpager_myorder, 0, 1);
        assertEquals("取消订单", Ui.text(current, 0, R.id.item_myorder_button_one));
        current.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_myorder_button_one).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Backend.waitFor(() -> Ui.toastShown("订单已取消"));
        Backend.waitFor(() -> current.getAdapter().getItemCount() == 0);
    }

    @Test
    public void theWorkbenchOpensTicketCheckAndAuditAndAsksToUpgradeForTheRest() {
        Backend.logIn("13800000001", "abc12345");
        Activity workbench = Robolectric.buildActivity(WorkbenchActivity.class).setup().get();
        RecyclerView tools = workbench.findViewById(R.id.id_recyclerview_workbench);
        // This account sees two tools, and the screen warns by toast that the rest need an
        // upgraded app.
        Backend.waitFor(() -> tools.getAdapter().getItemCount() == 2);
        assertTrue(Ui.toastShown("查看完整功能需要升级App！"));
        Ui.clickItem(tools, 0);
        // Tool 0 opens the event list for ticket inspection, and tool 1 opens the audit screen.
        Ui.started(workbench, ActivitysListActivity.class);
        Ui.clickItem(tools, 1);
        Ui.started(workbench, InforAuditActivity.class);
    }

    /** The inspection screen of the event, its holders loaded. */
    private static InspectTicketActivity inspect(String eventTimeId) {
        // The event id travels as a string extra.
        InspectTicketActivity inspect = Robolectric.buildActivity(InspectTicketActivity.class,
                new Intent().putExtra("eventTimeId", eventTimeId)).setup().get();
        ListView list = inspect.findViewById(R.id.rv_inspect_ticket);
        // The adapter is set only once data arrives, so it is checked for null before its count is
        // read.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return inspect;
    }

    private static void tapRow(ListView list, int position) {
        // getView with no recycled view builds a fresh row, and performItemClick hands it to the
        // list's item listener without any layout.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static String rowText(ListView list, int position, int id) {
        // Reads from a freshly built row, so it works for positions that are not on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void inspectionSearchesHoldersAndChecksATicketOnce() {
        Backend.logIn("13800000001", "abc12345");
        Activity events = Robolectric.buildActivity(ActivitysListActivity.class).setup().get();
        RecyclerView list = events.findViewById(R.id.rv_activity_list);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        Ui.clickItem(list, 0);
        Intent open = Ui.started(events, InspectTicketActivity.class);
        // The first event's time id is passed on as the string 101.
        assertEquals("101", open.getStringExtra("eventTimeId"));

        InspectTicketActivity inspect = inspect("101");
        ListView holders = inspect.findViewById(R.id.rv_inspect_ticket);
        SearchView search = inspect.findViewById(R.id.id_inspect_ticket_searchview);
        // Filters without submitting the query; the filtered count is ready at once.
        search.setQuery("13800000002", false);
        assertEquals(1, holders.getAdapter().getCount());
        // The holder has 3 tickets, and checking them admits 3 people, as the dialog then reports.
        assertEquals("3张", rowText(holders, 0, R.id.id_search_number));
        tapRow(holders, 0);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Backend.waitFor(() -> dialog().getContentView() != null && "验票成功，3人入场".equals(dialog().getContentView().getText().toString()));
        // The list reloads after a check, so on every poll the query is cleared and set again to
        // filter the reloaded data, until the holder shows as checked.
        Backend.waitFor(() -> {
            search.setQuery("", false);
            search.setQuery("13800000002", false);
            return holders.getAdapter().getCount() == 1 && rowText(holders, 0, R.id.id_search_state).equals("已验票");
        });
        // Tapping a holder who is already checked only shows a toast instead of asking again.
        tapRow(holders, 0);
        assertTrue(Ui.toastShown("已验票"));
    }

    private static void scan(Activity inspect, String contents) {
        // The button starts the scanner for a result; the contents are delivered back under the
        // zxing scan-result extra, as a scanner would deliver them.
        inspect.findViewById(R.id.btn_scanning).performClick();
        Intent scan = shadowOf(inspect).getNextStartedActivityForResult().intent;
        shadowOf(inspect).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
    }

    @Test
    public void aScannedTicketIsCheckedOnlyWhenItIsOfThisEvent() {
        Backend.logIn("13800000001", "abc12345");
        InspectTicketActivity inspect = inspect("101");
        // A code that does not start with OrderDetailsActivity.URL is rejected outright.
        scan(inspect, "https://elsewhere.example/ticket?Code=10063353");
        assertTrue(Ui.toastShown("错误的二维码"));
        // The right prefix with a ticket from another event is rejected as not belonging to this
        // one.
        scan(inspect, OrderDetailsActivity.URL + "10055433");
        assertTrue(Ui.toastShown("不属于当前活动"));
        // A ticket of this event asks for confirmation, after which one person is admitted.
        scan(inspect, OrderDetailsActivity.URL + "10047514");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Backend.waitFor(() -> dialog().getContentView() != null && "验票成功，1人入场".equals(dialog().getContentView().getText().toString()));
    }

    @Test
    public void anAddedGuestJoinsTheInspectionList() {
        Backend.logIn("13800000001", "abc12345");
        InspectTicketActivity inspect = inspect("108");
        ListView holders = inspect.findViewById(R.id.rv_inspect_ticket);
        // Counted after loading, so the new guest must add exactly one row.
        int before = holders.getAdapter().getCount();
        inspect.findViewById(R.id.id_itemright_bt).performClick();
        // The add button starts AddGuestActivity for a result, and that screen is built here from
        // the same intent.
        Intent add = shadowOf(inspect).getNextStartedActivityForResult().intent;
        Activity guest = Robolectric.buildActivity(AddGuestActivity.class, add).setup().get();
        type(guest, R.id.add_guest_name, "嘉宾甲");
        type(guest, R.id.add_guest_phone, "13900000001");
        type(guest, R.id.add_guest_remark, "特邀");
        guest.findViewById(R.id.add_guest_bt).performClick();
        Backend.waitFor(guest::isFinishing);
        // Only the guest screen's result code is passed back, with no data, so the inspection
        // screen must pick up the new guest on its own.
        shadowOf(inspect).receiveResult(add, shadowOf(guest).getResultCode(), null);
        Backend.waitFor(() -> holders.getAdapter().getCount() == before + 1);
        // The new guest appears as the last row, at the index equal to the old count.
        assertEquals("13900000001", rowText(holders, before, R.id.id_search_phone));
    }

    @Test
    public void anAuditedActivityLeavesTheQueueWithTheRemarkInItsLog() {
        Backend.logIn("13800000001", "abc12345");
        Activity audit = Robolectric.buildActivity(InforAuditActivity.class).setup().get();
        // The activities page is the pager's first child.
        RecyclerView activities = ((ViewPager) audit.findViewById(R.id.viewpager_inforaudit)).getChildAt(0).findViewById(R.id.id_audit_activity_recyler);
        Backend.waitFor(() -> activities.getAdapter().getItemCount() == 3);
        assertEquals("待审核", Ui.text(activities, 0, R.id.id_audit_activity_firststate_result));
        Ui.clickItem(activities, 0);
        Intent open = Ui.started(audit, AuditActivityDetailActivity.class);
        // The first queued activity opens with the int id 701.
        assertEquals(701, open.getIntExtra("id", 0));

        Activity detail = Robolectric.buildActivity(AuditActivityDetailActivity.class, open).setup().get();
        RecyclerView log = detail.findViewById(R.id.id_audit_record_recy);
        Backend.waitFor(() -> log.getAdapter().getItemCount() == 1);
        assertEquals("社区新春联欢会", text(detail, R.id.title_result));
        WebView web = detail.findViewById(R.id.audit_activity_webview);
        // The content is injected by JavaScript once the page finishes loading, which is triggered
        // here by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/html/index.html");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("社区新春联欢会的详细内容"));
        // Rejects the activity with a remark and confirms, after which the detail screen closes.
        detail.findViewById(R.id.id_audit_radio_unpass).performClick();
        type(detail, R.id.id_audit_suggestion, "时间冲突");
        detail.findViewById(R.id.id_submmit_bt).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Backend.waitFor(detail::isFinishing);

        Activity again = Robolectric.buildActivity(AuditActivityDetailActivity.class, open).setup().get();
        RecyclerView logs = again.findViewById(R.id.id_audit_record_recy);
        // The log grows from one entry to two, with the newest first carrying the remark, and the
        // decision controls are hidden once the item has been audited.
        Backend.waitFor(() -> logs.getAdapter().getItemCount() == 2);
        assertEquals("时间冲突", Ui.text(logs, 0, R.id.id_status));
        assertEquals(View.GONE, again.findViewById(R.id.id_audit_unstatus_linearlayout).getVisibility());
    }

    @Test
    public void anArticleWithMediaPlaysInThePlayerAndCanBeApproved() {
        Backend.logIn("13800000001", "abc12345");
        // Article 711 has media, so the video player shows and the image is hidden; submitting
        // with the default choice and confirming shows a success toast.
        Activity detail = Robolectric.buildActivity(AuditInfoDetailActivity.class, new Intent().putExtra("id", 711)).setup().get();
        Backend.waitFor(() -> text(detail, R.id.title_result).equals("太平鼓传承人访谈"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.videoplayer_audit).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.id_audit_info_detail_img).getVisibility());
        detail.findViewById(R.id.id_submmit_bt).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Backend.waitFor(() -> Ui.toastShown("提交成功"));

        // Article 712 has no media, so the player stays hidden.
        Activity plain = Robolectric.buildActivity(AuditInfoDetailActivity.class, new Intent().putExtra("id", 712)).setup().get();
        Backend.waitFor(() -> text(plain, R.id.title_result).equals("社区读书会纪实"));
        assertEquals(View.GONE, plain.findViewById(R.id.videoplayer_audit).getVisibility());
    }
}
