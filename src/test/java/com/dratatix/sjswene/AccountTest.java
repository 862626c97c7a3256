/*
 * Robolectric tests that drive the account screens against a stub back end. Each test logs in
 * through Backend when it needs a user, builds a screen with open, performs clicks and text entry,
 * then checks text, toasts, started intents and what the server now stores. Server state is read
 * back through serverUser, a fresh profile request, so a test proves a change was saved and not
 * only shown. The server field gives tests the verification codes the stub sent, so they can type
 * the real code or one that surely differs.
 */
package com.dratatix.sjswene;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratatix.sjswene.activity.facility.FacilityDetailActivity;
import com.dratatix.sjswene.activity.home.SignInActivity;
import com.dratatix.sjswene.activity.huodong.ActvitiyDetailActivity;
import com.dratatix.sjswene.activity.mine.BindPhoneActivity;
import com.dratatix.sjswene.activity.mine.FavoriteActivity;
import com.dratatix.sjswene.activity.mine.IntegralMallActivity;
import com.dratatix.sjswene.activity.mine.IntegralRuleActivity;
import com.dratatix.sjswene.activity.mine.MyScoreActivity;
import com.dratatix.sjswene.activity.mine.RealNameActivity;
import com.dratatix.sjswene.activity.mine.feedback.FeedbackActivity;
import com.dratatix.sjswene.activity.mine.feedback.FeedbackListActivity;
import com.dratatix.sjswene.activity.mine.feedback.FeedbackMyListActivity;
import com.dratatix.sjswene.activity.mine.feedback.FeedbackSubmitActivity;
import com.dratatix.sjswene.activity.mine.usercenter.CancelAccountActivity;
import com.dratatix.sjswene.activity.mine.usercenter.ChangePasswordActivity;
import com.dratatix.sjswene.activity.mine.usercenter.SetEmailActivity;
import com.dratatix.sjswene.activity.mine.usercenter.UserCenterActivity;
import com.dratatix.sjswene.main.MainActivity;
import com.dratatix.sjswene.model.UserInfo;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.LoginUtil;
import com.dratatix.sjswene.utils.UserInfoUtil;
import com.dratatix.stubserver.StubServer;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.dratatix.sjswene.Ui.dialog;
import static com.dratatix.sjswene.Ui.text;
import static com.dratatix.sjswene.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens Android starts by Intent: user centre, favorites, points, real name, feedback. */
public class AccountTest extends AppTest {

    /**
     * sentCode on this server returns the code the stub sent to a given email address or phone
     * number.
     */
    private final StubServer server = Backend.start();

    /**
     * setup takes the activity through create, start and resume; screens that need the starting
     * Intent are built with buildActivity(class, intent) instead.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * The one-element array is a holder the callback lambda can write to; the wait ends only once
     * a non-null profile has arrived.
     */
    private static UserInfo serverUser() {
        UserInfo[] user = {null};
        UserInfoUtil.getUserInfo((ok, code, info) -> user[0] = info);
        Backend.waitFor(() -> user[0] != null);
        return user[0];
    }

    /**
     * The wait needs exactly rows items, so any other count, higher or lower, does not satisfy it.
     */
    private static RecyclerView list(Activity screen, int id, int rows) {
        RecyclerView list = screen.findViewById(id);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void userCentreSavesNicknameSexAndBirthdayOnTheServer() {
        Backend.logIn("13800000005", "sunqi2024");
        UserCenterActivity centre = open(UserCenterActivity.class);
        Backend.waitFor(() -> text(centre, R.id.tv_name_user).equals("孙七"));
        assertEquals("13800000005", text(centre, R.id.tv_phone_user));
        // An unset birthday shows as an empty string.
        assertEquals("", text(centre, R.id.tv_birthday_user));
        centre.findViewById(R.id.rl_phone_user).performClick();
        // With a phone already bound, tapping the phone row must start no screen.
        assertNull(shadowOf(centre).getNextStartedActivity());

        centre.findViewById(R.id.rl_name_user).performClick();
        // Confirming the name dialog without editing must leave the server's nickname as it was;
        // settle lets that request finish before the check.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Backend.settle();
        assertEquals("孙七", serverUser().getNickName());
        centre.findViewById(R.id.rl_name_user).performClick();
        dialog().getInputEditText().setText("小孙");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Backend.waitFor(() -> text(centre, R.id.tv_name_user).equals("小孙"));

        centre.findViewById(R.id.rl_gender_user).performClick();
        // Item 1 is the second choice in the gender list, which the screen shows as 女.
        Ui.clickItem(dialog().getRecyclerView(), 1);
        Backend.waitFor(() -> text(centre, R.id.tv_gender_user).equals("女"));

        centre.findViewById(R.id.rl_birthday_user).performClick();
        MaterialDialog date = dialog();
        ((DatePicker) date.getCustomView().findViewById(R.id.datePicker)).updateDate(2001, 2, 5);
        date.getActionButton(DialogAction.POSITIVE).performClick();
        Backend.waitFor(() -> text(centre, R.id.tv_birthday_user).equals("2001-03-05"));

        // A second screen loads from the server, so all three edits must have been saved.
        UserCenterActivity again = open(UserCenterActivity.class);
        Backend.waitFor(() -> text(again, R.id.tv_name_user).equals("小孙") && text(again, R.id.tv_gender_user).equals("女")
                && text(again, R.id.tv_birthday_user).equals("2001-03-05"));
    }

    @Test
    public void aPickedAndCroppedAvatarIsUploaded() throws Exception {
        Backend.logIn("13800000005", "sunqi2024");
        UserCenterActivity centre = open(UserCenterActivity.class);
        // Granted before the tap so the avatar flow has storage read permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        centre.findViewById(R.id.rl_head_portrait).performClick();
        // Item 1 of the avatar dialog must start an ACTION_CHOOSER intent for a result.
        Ui.clickItem(dialog().getRecyclerView(), 1);
        Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // pickAndCrop answers the chooser and the crop step; the upload then must end in the
        // success toast.
        Ui.pickAndCrop(centre, pick);
        Backend.waitFor(() -> Ui.toastShown("修改成功！"));
        // The server's face path must now name the uploaded file.
        assertTrue(serverUser().getFace().contains("User/Face/5.png"));
    }

    @Test
    public void emailChangesOnlyWithTheCodeSentToIt() {
        Backend.logIn("13800000005", "sunqi2024");
        SetEmailActivity email = open(SetEmailActivity.class);
        type(email, R.id.et_email, "sunqi@mail.example");
        email.findViewById(R.id.btn_email_code).performClick();
        Backend.waitFor(() -> Ui.toastShown("验证码发送成功！"));
        String code = server.sentCode("sunqi@mail.example");
        // Chooses a code that surely differs from the sent one: ones if the sent code is all
        // zeros, zeros otherwise.
        type(email, R.id.et_email_code, code.equals("000000") ? "111111" : "000000");
        email.findViewById(R.id.btn_email_submit).performClick();
        Backend.waitFor(() -> Ui.toastShown("验证码错误！"));
        // A rejected code must leave the screen open for another try.
        assertFalse(email.isFinishing());
        type(email, R.id.et_email_code, code);
        email.findViewById(R.id.btn_email_submit).performClick();
        // The right code finishes the screen and the server stores the new address.
        Backend.waitFor(email::isFinishing);
        assertEquals("sunqi@mail.example", serverUser().getEmail());
    }

    @Test
    public void anUnboundPhoneRowOpensBindingAndWeChatIsNotInstalled() {
        Backend.logIn("zhengshi", "zhengshi2024");
        UserCenterActivity centre = open(UserCenterActivity.class);
        Backend.waitFor(() -> text(centre, R.id.tv_name_user).equals("郑十"));
        // An account without a phone shows 未绑定, and tapping the row must start BindPhoneActivity.
        assertEquals("未绑定", text(centre, R.id.tv_phone_user));
        centre.findViewById(R.id.rl_phone_user).performClick();
        Ui.started(centre, BindPhoneActivity.class);
        centre.findViewById(R.id.rl_wx_user).performClick();
        // The binding row shows a not-installed toast, since the package is absent on the test
        // device; the toast is checked at once, without waiting.
        assertTrue(Ui.toastShown("未安装微信！"));
    }

    @Test
    public void aCancelledAccountIsLoggedOutAndGoneFromTheServer() {
        Backend.logIn("13800000007", "wujiu2024");
        CancelAccountActivity cancel = open(CancelAccountActivity.class);
        // The bound phone loads from the server before the cancel button is used.
        Backend.waitFor(() -> text(cancel, R.id.id_cancel_bindPhone).equals("13800000007"));
        cancel.findViewById(R.id.id_cancel_account_bt).performClick();
        // Confirms the AlertDialog; success must start MainActivity and clear the local login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> shadowOf(cancel).peekNextStartedActivity() != null);
        Ui.started(cancel, MainActivity.class);
        assertFalse(LocalizationUtil.isLogined());
        String[] answer = {null};
        // Logging in again with the old password must fail with a message starting 用户不存在, proving
        // the server removed the account.
        LoginUtil.Login("13800000007", "wujiu2024", "", "", (ok, code, user, message) -> answer[0] = message);
        Backend.waitFor(() -> answer[0] != null);
        assertTrue(answer[0].startsWith("用户不存在"));
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldOne() {
        Backend.logIn("13800000006", "zhouba2024");
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        // A wrong old password must give the 修改失败 toast and keep the screen open.
        type(change, R.id.id_old_pass, "wrong-pass");
        type(change, R.id.id_new_pass, "zhouba2025");
        change.findViewById(R.id.id_changepass_submmit).performClick();
        Backend.waitFor(() -> Ui.toastShown("修改失败"));
        assertFalse(change.isFinishing());
        type(change, R.id.id_old_pass, "zhouba2024");
        change.findViewById(R.id.id_changepass_submmit).performClick();
        Backend.waitFor(change::isFinishing);
        // Logging out and back in with the new password proves the server changed it.
        LocalizationUtil.loginOut();
        Backend.logIn("13800000006", "zhouba2025");
        assertTrue(LocalizationUtil.isLogined());
    }

    @Test
    public void favoritesListActivitiesAndFacilitiesAndOpenTheirDetails() {
        Backend.logIn("13800000001", "abc12345");
        FavoriteActivity favorites = open(FavoriteActivity.class);
        // ViewPager child 0 is the activities page and child 1 the facilities page.
        androidx.viewpager.widget.ViewPager pager = favorites.findViewById(R.id.viewpager_favorite);
        RecyclerView activities = pager.getChildAt(0).findViewById(R.id.id_general_recyclerview);
        Backend.waitFor(() -> activities.getAdapter().getItemCount() == 2);
        assertEquals("京剧名段欣赏", Ui.text(activities, 0, R.id.cell_title));
        // The detail line joins start and end times with 至.
        assertEquals("2026-12-19 14:00:00 至 2026-12-19 16:00:00", Ui.text(activities, 0, R.id.cell_detail));
        Ui.clickItem(activities, 1);
        // getIntExtra defaults to 0, so a missing id extra would fail the check rather than pass.
        assertEquals(103, Ui.started(favorites, ActvitiyDetailActivity.class).getIntExtra("id", 0));

        RecyclerView facilities = pager.getChildAt(1).findViewById(R.id.id_general_recyclerview);
        Backend.waitFor(() -> facilities.getAdapter().getItemCount() == 2);
        assertEquals("古城大街3号", Ui.text(facilities, 1, R.id.cell_detail));
        Ui.clickItem(facilities, 0);
        // Facility row 0 must open FacilityDetailActivity with id 201.
        assertEquals(201, Ui.started(favorites, FacilityDetailActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void signingInOnceADayAddsPointsToTheCalendarAndTheRecord() {
        Backend.logIn("13800000002", "lisi2024");
        SignInActivity sign = open(SignInActivity.class);
        Backend.waitFor(() -> text(sign, R.id.id_wd_jifen).startsWith("我的积分："));
        // The label starts with the five characters 我的积分：, so substring(5) leaves only the number.
        int before = Integer.parseInt(text(sign, R.id.id_wd_jifen).substring(5));
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()), text(sign, R.id.id_calendar_mouth));
        sign.findViewById(R.id.id_last_month).performClick();
        // Moving to the previous month must change the header away from the current month.
        assertFalse(new SimpleDateFormat("yyyy年MM月").format(new Date()).equals(text(sign, R.id.id_calendar_mouth)));

        sign.findViewById(R.id.id_qd_bt).performClick();
        Backend.waitFor(() -> Ui.toastShown("签到成功，积分+5"));
        // Signing in adds 5 points, so the label must rise from before to before + 5.
        Backend.waitFor(() -> text(sign, R.id.id_wd_jifen).equals("我的积分：" + (before + 5)));
        // After signing in, the calendar header must show the current month again.
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()), text(sign, R.id.id_calendar_mouth));
        sign.findViewById(R.id.id_qd_bt).performClick();
        // A second tap on the same day must report that today is already signed.
        Backend.waitFor(() -> Ui.toastShown("今天已经签到过了"));

        sign.findViewById(R.id.id_jifen_detail_bt).performClick();
        // The detail screen is built from the Intent the sign-in screen started, so its extras
        // reach it.
        MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class, Ui.started(sign, MyScoreActivity.class)).setup().get();
        RecyclerView records = score.findViewById(R.id.recycler_score);
        Backend.waitFor(() -> records.getAdapter().getItemCount() > 1);
        // Record row 0 must show the new total and row 1 the +5 daily sign-in entry.
        assertEquals(String.valueOf(before + 5), Ui.text(records, 0, R.id.tv_score));
        assertEquals("每日签到", Ui.text(records, 1, R.id.item_scoreremark));
        assertEquals("+5", Ui.text(records, 1, R.id.item_scoreadd));
    }

    @Test
    public void thePointsMallListsGoodsByGroupAndOpensTheActivity() {
        // The mall loads without logging in.
        IntegralMallActivity mall = open(IntegralMallActivity.class);
        // The six rows mix group headers and goods: rows 0 and 3 are headers, row 2 is a goods
        // cell.
        RecyclerView goods = list(mall, R.id.rv_integral_mall, 6);
        assertEquals("积分兑换门票", Ui.text(goods, 0, R.id.integral_mall_text));
        assertEquals("少儿音乐会门票", Ui.text(goods, 2, R.id.cell_title));
        assertEquals("积分兑换课程", Ui.text(goods, 3, R.id.integral_mall_text));
        Ui.clickItem(goods, 2);
        Intent detail = Ui.started(mall, ActvitiyDetailActivity.class);
        assertEquals(108, detail.getIntExtra("id", 0));
        // The ismall extra must be true when the detail is opened from the mall.
        assertTrue(detail.getBooleanExtra("ismall", false));
    }

    @Test
    public void pointsRulesReachThePage() {
        IntegralRuleActivity rules = open(IntegralRuleActivity.class);
        WebView web = rules.findViewById(R.id.id_integral_webview);
        // The shadow WebView loads nothing, so the test fires onPageFinished itself; the screen
        // must then evaluate script calling functionInJs with the rule text.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/html/jifenrule.html");
        Backend.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("functionInJs"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("每日签到"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("分享内容"));
    }

    @Test
    public void realNameIsSubmittedWithTheSmsCodeTheServerSent() {
        Backend.logIn("13800000001", "abc12345");
        RealNameActivity realName = open(RealNameActivity.class);
        // The object registered as NativeBridge is used to call the screen's native handlers by
        // name, as the page would.
        BridgeWebView.PageSide page = (BridgeWebView.PageSide) shadowOf((WebView) realName.findViewById(R.id.id_realname_webview))
                .getJavascriptInterface("NativeBridge");
        page.send("getSmsCodeForRealAuth", "13800000001", "");
        Backend.waitFor(() -> Ui.toastShown("验证码已发送"));
        String code = server.sentCode("13800000001");
        // %s takes the SMS code; the rest of the form stays the same for both submissions.
        String form = "{\"realName\":\"张三\",\"mobile\":\"13800000001\",\"cardTypeId\":1,\"cardNumber\":\"110101199005010011\",\"smsCode\":\"%s\"}";
        page.send("submitInfo", String.format(form, code.equals("000000") ? "111111" : "000000"), "");
        Backend.waitFor(() -> Ui.toastShown("验证码错误"));
        // A wrong code must leave the screen open.
        assertFalse(realName.isFinishing());
        page.send("submitInfo", String.format(form, code), "");
        Backend.waitFor(realName::isFinishing);
        // The real code finishes the screen and the server stores the real name.
        assertEquals("张三", serverUser().getRealName());
    }

    @Test
    public void feedbackShowsHotQuestionsAndAllFeedbackPageByPage() {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        RecyclerView hot = list(feedback, R.id.rv_comment_feedback, 6);
        // Six hot questions load, and row 0 must show its reply.
        assertEquals("感谢您的建议，我们会尽快安排。", Ui.text(hot, 0, R.id.item_feedback_reply));
        feedback.findViewById(R.id.btn_all_feedback).performClick();
        Activity all = Robolectric.buildActivity(FeedbackListActivity.class, Ui.started(feedback, FeedbackListActivity.class)).setup().get();
        // The first page of all feedback holds 20 rows.
        RecyclerView rows = list(all, R.id.rv_feedback_list, 20);
        ((RefreshLayout) all.findViewById(R.id.refreshLayout_feedback_list)).autoLoadMore();
        Backend.waitFor(() -> rows.getAdapter().getItemCount() > 20);
        // After loading more, the last row must be the one numbered 1.
        assertEquals("第1条意见：希望增加更多周末活动。", Ui.text(rows, rows.getAdapter().getItemCount() - 1, R.id.item_feedback_body));
    }

    @Test
    public void submittedFeedbackNeedsAMobileContactAndShowsInMyFeedback() {
        Backend.logIn("13800000001", "abc12345");
        FeedbackSubmitActivity submit = open(FeedbackSubmitActivity.class);
        type(submit, R.id.et_context_feedback, "希望图书馆延长开放时间");
        type(submit, R.id.et_num_feedback, "12345");
        submit.findViewById(R.id.btn_submit_feedback).performClick();
        // The format check happens on the click itself, so its toast is checked without waiting.
        assertTrue(Ui.toastShown("手机格式不正确！"));
        type(submit, R.id.et_num_feedback, "13800000001");
        submit.findViewById(R.id.btn_submit_feedback).performClick();
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Confirming the dialog shown after submitting must finish the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(submit::isFinishing);

        FeedbackMyListActivity mine = open(FeedbackMyListActivity.class);
        RecyclerView rows = mine.findViewById(R.id.rv_feedback_list);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals("希望图书馆延长开放时间", Ui.text(rows, 0, R.id.item_feedback_body));
        // A new entry has no reply yet, so its reply text starts with 暂未回复.
        assertTrue(Ui.text(rows, 0, R.id.item_feedback_reply).startsWith("暂未回复"));
    }
}
