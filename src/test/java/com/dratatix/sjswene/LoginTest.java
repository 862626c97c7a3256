/*
 * Drives the login and registration activity and ForgetPasswordActivity through their views as a
 * user would, against the StubServer from Backend.start(). The tests read the server's recorded
 * SMS codes and captcha gap back, so they can act correctly or deliberately wrongly. The helpers
 * share the login field and the server: openLogin fills login, and getCode clicks a code button,
 * waits for the slider dialog, slides it to the server's gap via slide, then waits for a new code.
 * Outcomes are checked through LocalizationUtil's session state, toasts and the activity's result
 * code. The token tests skip the screens and call UserInfoUtil directly after rewriting the stored
 * session.
 */
package com.dratatix.sjswene;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dratatix.sjswene.activity.Login.ForgetPasswordActivity;
import com.dratatix.sjswene.activity.Login.LoginAndRegActivity;
import com.dratatix.sjswene.base.MyApplication;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.UserInfoUtil;
import com.dratatix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.dratatix.sjswene.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Started in a field initialiser, so each test instance gets its own server from
     * Backend.start(); sentCode and captchaGap read back what it handed out.
     */
    private final StubServer server = Backend.start();
    /**
     * Set only by openLogin; the token tests never open the screen and leave it null.
     */
    private LoginAndRegActivity login;

    private void openLogin() {
        login = Robolectric.buildActivity(LoginAndRegActivity.class).setup().get();
    }

    /** Slides the captcha piece to x and lets go, as the user does. */
    private static void slide(int x) {
        // Takes the most recently created dialog, so it must run after the captcha dialog appears
        // and before any other dialog opens.
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.captcha_seekbar);
        bar.setProgress(x);
        // Changing the progress alone is not judged; the app reacts when the thumb is released, so
        // the registered listener's release callback is called by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Gets an SMS code through the slider captcha, the way the code button does; returns the code sent. */
    private String getCode(Activity screen, int button, String mobile) {
        // Remembered so that a code sent earlier to the same number is not mistaken for the new
        // one; when it is null, equals(before) is false and any code counts as new.
        String before = server.sentCode(mobile);
        screen.findViewById(button).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        slide(server.captchaGap());
        // Captured in a local so the next wait keeps watching this dialog even if another one
        // opens.
        Dialog captcha = ShadowDialog.getLatestDialog();
        Backend.waitFor(() -> !captcha.isShowing());
        // Only a code that differs from before proves that this click's request went through.
        Backend.waitFor(() -> server.sentCode(mobile) != null && !server.sentCode(mobile).equals(before));
        return server.sentCode(mobile);
    }

    @Test
    public void passwordLoginStoresTheSessionAndUserAndAWrongPasswordShowsTheServersMessage() {
        openLogin();
        ((CheckBox) login.findViewById(R.id.privacy_check)).setChecked(true);
        // The first attempt uses a wrong password: the server's message and status code must reach
        // the user as a toast, and no session may be stored.
        type(login, R.id.id_login_loginname, "13800000001");
        type(login, R.id.id_login_password, "wrong-password");
        login.findViewById(R.id.id_login_loginbt).performClick();
        Backend.waitFor(() -> Ui.toastShown("账号或密码错误 (code: 400)"));
        assertFalse(LocalizationUtil.isLogined());

        // Only the password is retyped; the number and the ticked box from the first attempt stay
        // in place.
        type(login, R.id.id_login_password, "abc12345");
        login.findViewById(R.id.id_login_loginbt).performClick();
        Backend.waitFor(login::isFinishing);
        // A successful login finishes the screen with result code 200.
        assertEquals(200, shadowOf(login).getResultCode());
        assertTrue(LocalizationUtil.isLogined());
        assertEquals("张三", LocalizationUtil.getUserInfo().getNickName());
    }

    @Test
    public void smsLoginGoesThroughTheSliderAndAWrongSlideRefreshesIt() {
        openLogin();
        ((CheckBox) login.findViewById(R.id.privacy_check)).setChecked(true);
        // Switches the form to SMS login, which shows the phone and code fields used below.
        login.findViewById(R.id.btn_login_type).performClick();
        type(login, R.id.login_by_code_phone, "13800000002");
        String before = server.sentCode("13800000002");
        login.findViewById(R.id.btn_login_code).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog captcha = ShadowDialog.getLatestDialog();
        int gap = server.captchaGap();
        // Lands 60 away from the true gap, going right for small gaps and left otherwise: a gap of
        // 100 gives 160, and a gap of 200 gives 140.
        slide(gap < 150 ? gap + 60 : gap - 60);
        // A missed slide resets the captcha instead of closing it: the status text goes back to
        // the drag prompt and the bar goes back to 0.
        Backend.waitFor(() -> ((TextView) captcha.findViewById(R.id.captcha_status)).getText().toString().startsWith("拖动")
                && ((SeekBar) captcha.findViewById(R.id.captcha_seekbar)).getProgress() == 0);
        assertTrue(captcha.isShowing());
        // No code may be sent after a failed slide, so the recorded code is still the one from
        // before.
        assertEquals(before, server.sentCode("13800000002"));

        // The gap is read again rather than reused, so the exact slide matches whatever gap the
        // server now holds.
        slide(server.captchaGap());
        Backend.waitFor(() -> !captcha.isShowing() && server.sentCode("13800000002") != null
                && !server.sentCode("13800000002").equals(before));
        // Login is completed with the code the server recorded as sent.
        type(login, R.id.login_code, server.sentCode("13800000002"));
        login.findViewById(R.id.id_login_loginbt).performClick();
        Backend.waitFor(login::isFinishing);
        assertEquals("李四", LocalizationUtil.getUserInfo().getNickName());
    }

    @Test
    public void registerNeedsThePrivacyBoxThenCodeThenLogsIn() {
        openLogin();
        ((ViewPager) login.findViewById(R.id.viewpager_login_reg)).setCurrentItem(1);
        // The register page's fields may not exist until the pager has built that page, hence the
        // wait before typing.
        Backend.waitFor(() -> login.findViewById(R.id.id_reg_loginname) != null);
        type(login, R.id.id_reg_loginname, "13900000009");
        type(login, R.id.id_reg_password, "newpass1");
        // With the privacy box unticked the code button refuses at once, so the toast is checked
        // without waiting.
        login.findViewById(R.id.id_reg_codebt).performClick();
        assertTrue(Ui.toastShown("请勾选同意后继续"));

        ((CheckBox) login.findViewById(R.id.privacy_check_reg)).setChecked(true);
        String code = getCode(login, R.id.id_reg_codebt, "13900000009");
        // Picks a code certain to be wrong: 111111 if the sent code happens to be 000000,
        // otherwise 000000.
        type(login, R.id.id_reg_code, "000000".equals(code) ? "111111" : "000000");
        login.findViewById(R.id.id_reg_regbt).performClick();
        Backend.waitFor(() -> Ui.toastShown("验证码错误"));
        // A wrong code keeps the screen open and stores no session.
        assertFalse(login.isFinishing());
        assertFalse(LocalizationUtil.isLogined());

        // Nothing was registered: the same phone registers now with the code sent.
        type(login, R.id.id_reg_code, code);
        login.findViewById(R.id.id_reg_regbt).performClick();
        Backend.waitFor(login::isFinishing);
        assertEquals(200, shadowOf(login).getResultCode());
        assertEquals("13900000009", LocalizationUtil.getUserInfo().getMobile());
    }

    @Test
    public void resetPasswordFromTheLoginPageThenTheNewPasswordLogsIn() {
        openLogin();
        login.findViewById(R.id.id_forget_pass_bt).performClick();
        // The reset screen is built from the intent the login screen actually started, so it
        // receives whatever extras the login screen put in.
        Activity reset = Robolectric.buildActivity(ForgetPasswordActivity.class,
                Ui.started(login, ForgetPasswordActivity.class)).setup().get();
        type(reset, R.id.id_forget_loginname, "13800000004");
        String code = getCode(reset, R.id.id_forget_codebt, "13800000004");
        type(reset, R.id.id_forget_code, "000000".equals(code) ? "111111" : "000000");
        type(reset, R.id.id_forget_password, "fresh-pass");
        reset.findViewById(R.id.id_forget_submmit).performClick();
        Backend.waitFor(() -> Ui.toastShown("验证码错误"));
        assertFalse(reset.isFinishing());

        type(reset, R.id.id_forget_code, code);
        reset.findViewById(R.id.id_forget_submmit).performClick();
        Backend.waitFor(reset::isFinishing);
        // Logging in through the back end with the new password proves the reset changed it.
        Backend.logIn("13800000004", "fresh-pass");
        assertTrue(LocalizationUtil.isLogined());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndRetriedAndAFailedRefreshEndsTheSession() {
        Backend.logIn("13800000001", "abc12345");
        String refresh = LocalizationUtil.getNewRefreshToken();
        // Keeps the valid refresh token but swaps in an access token the server rejects, with the
        // same 3600 lifetime, unlike the 60 used in the start-up test.
        LocalizationUtil.saveNewSession("expired-token", refresh, 3600);
        // One-element arrays let the callbacks set a flag, which a lambda could not do by
        // reassigning a local.
        boolean[] ok = {false};
        UserInfoUtil.getUserInfo((success, code, user) -> ok[0] = success);
        Backend.waitFor(() -> ok[0]);
        // Success together with a different stored access token shows that the request was
        // refreshed and retried rather than failed.
        assertNotEquals("expired-token", LocalizationUtil.getNewAccessToken());

        // Now the refresh token is refused as well, so the request must fail and the session must
        // be dropped.
        LocalizationUtil.saveNewSession("expired-token", "spent-refresh-token", 3600);
        boolean[] answered = {false};
        UserInfoUtil.getUserInfo((success, code, user) -> answered[0] = !success);
        Backend.waitFor(() -> answered[0]);
        assertFalse(LocalizationUtil.isLogined());
    }

    @Test
    public void aTokenNearExpiryIsRefreshedWhenTheAppStarts() {
        Backend.logIn("13800000001", "abc12345");
        String old = LocalizationUtil.getNewAccessToken();
        // Stores the same tokens with a lifetime of only 60, so the session counts as close to
        // expiring.
        LocalizationUtil.saveNewSession(old, LocalizationUtil.getNewRefreshToken(), 60);
        // Cleared so that the repeated onCreate does not treat start-up as already done.
        MyApplication.isSdkInitialized = false;
        RuntimeEnvironment.getApplication().onCreate();
        // The access token must change during start-up alone, without any request from the test.
        Backend.waitFor(() -> !old.equals(LocalizationUtil.getNewAccessToken()));
        boolean[] ok = {false};
        UserInfoUtil.getUserInfo((success, code, user) -> ok[0] = success);
        Backend.waitFor(() -> ok[0]);
    }

    @Test
    public void weChatLoginIsHiddenWhenWeChatIsNotInstalled() {
        openLogin();
        // Nothing in the test environment provides WeChat, so both the button and the row of other
        // login ways are hidden.
        assertEquals(android.view.View.GONE, login.findViewById(R.id.login_by_wechat).getVisibility());
        assertEquals(android.view.View.GONE, login.findViewById(R.id.ll_login_other).getVisibility());
    }
}
