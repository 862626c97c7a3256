/*
 * Tests the splash screen's launch paths with privacyAgreed returning false, so each test begins
 * as a first launch. On a first launch the privacy dialog appears after two seconds, and agreeing
 * or cancelling decides between MainActivity and finishing. A later launch is made by saving the
 * not-first state and rerunning the application's onCreate, after which the splash shows the
 * server's ad with a skip button.
 */
package com.dratatix.sjswene;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratatix.sjswene.base.MyApplication;
import com.dratatix.sjswene.main.MainActivity;
import com.dratatix.sjswene.main.SplashActivity;
import com.dratatix.sjswene.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
    @Override
    protected boolean privacyAgreed() {
        return false;
    }

    private SplashActivity firstLaunchDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock on by two seconds so the delayed privacy dialog is showing
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return splash;
    }

    @Test
    public void firstLaunchAgreeLeadsToMain() {
        SplashActivity splash = firstLaunchDialog();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_agree).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Agreeing clears the first-launch flag and initialises the SDKs; cancelling, below,
        // leaves the flag set.
        assertFalse(AppConfig.isFirstEnterApp());
        assertTrue(MyApplication.isSdkInitialized);
    }

    @Test
    public void firstLaunchCancelFinishes() {
        SplashActivity splash = firstLaunchDialog();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(AppConfig.isFirstEnterApp());
    }

    @Test
    public void laterLaunchShowsTheServersAdAndSkipLeadsToMain() {
        AppConfig.saveAppNotFirstState();
        // Reruns start-up so it reads the saved state, as a later launch would.
        RuntimeEnvironment.getApplication().onCreate();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View ad = splash.findViewById(R.id.iv_splash_ad);
        TextView skip = splash.findViewById(R.id.tv_skip_button);
        Backend.waitFor(() -> ad.getVisibility() == View.VISIBLE);
        // The skip button reads 4 just after the ad becomes visible.
        assertEquals("跳过 4", skip.getText().toString());
        skip.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
