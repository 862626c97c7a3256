/*
 * Runs the app under RobolectricTestRunner without the AppTest base the other tests share, and
 * prints the back end's port and each PNG path to standard output. The single start method steps
 * through splash, privacy dialog and home in order, building each screen from the intent the
 * previous one produced. fullHeight and shot are static helpers, and shot is package-visible for
 * reuse.
 */
package com.dratatix.sjswene;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, its host here (not a test; the README runs it):
 * the back-end stand-in comes up and the app is pointed at it, the launcher activity is resolved
 * from the manifest and started in MyApplication, the clock runs until the splash hands on, and
 * each screen reached is written as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        System.out.println("back end: " + Backend.start().port());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class named by the launch intent is loaded by name, so whichever activity the
        // manifest marks as launcher is the one built.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        shot(splash.getWindow().getDecorView(), "1-splash");

        // The privacy dialog appears only after the splash has run for a while, so it is polled
        // for rather than read at once.
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        shot(privacy.getWindow().getDecorView(), "2-privacy-dialog");
        privacy.findViewById(R.id.tv_agree).performClick();

        // Agreeing starts the next screen; its intent is taken from the splash's queue, and that
        // class is built the same way as the launcher.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> main = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(main, next).setup().get();
        RecyclerView hot = home.findViewById(R.id.id_home_hotactivity_recyclerview);
        RecyclerView videos = home.findViewById(R.id.id_home_video_recyclerview);
        RecyclerView cards = home.findViewById(R.id.id_home_inter);
        ViewGroup banner = home.findViewById(R.id.banner);
        // The capture waits until all three lists and the banner hold content, so it never shows
        // an empty home screen.
        Backend.waitFor(() -> hot.getAdapter().getItemCount() > 0 && videos.getAdapter().getItemCount() > 0
                && cards.getAdapter().getItemCount() > 0 && banner.getChildCount() > 0);
        Backend.settle();
        shot(fullHeight(home.getWindow().getDecorView(), banner), "3-main");
    }

    /** Lays the screen out again, taller by what the scroll view holding the view hides. */
    private static View fullHeight(View screen, View inScroll) {
        View scroll = inScroll;
        // Walks up through the parents to the first NestedScrollView; one must exist above the
        // view, or getParent reaches null and the loop throws.
        while (!(scroll instanceof NestedScrollView)) {
            scroll = (View) scroll.getParent();
        }
        // Adds what the scroll view hides: a screen 1920 high whose 1500-high scroll view holds
        // 3400 of content becomes 1920 + 3400 - 1500 = 3820.
        int height = screen.getHeight() + ((ViewGroup) scroll).getChildAt(0).getHeight() - scroll.getHeight();
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Measured at exact sizes and laid out again, so that draw covers the whole height.
        screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
        return screen;
    }

    static void shot(View view, String name) throws IOException {
        // Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out is
        // drawn into a 1×1 bitmap instead of failing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative, so files land under target/screens of the working directory;
        // mkdirs creates the folders on the first shot.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
