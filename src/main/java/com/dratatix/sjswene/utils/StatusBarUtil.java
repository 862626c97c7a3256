/*
 * Sets the status bar's colour and switches its icons and text to the dark style.
 */
package com.dratatix.sjswene.utils;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * 状态栏颜色与字体颜色
 */
public class StatusBarUtil {

    /**
     * colorId is a colour resource id, not a colour value; ContextCompat resolves it first.
     */
    public static void setStatusBarColor(Activity activity, int colorId) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorId));
    }

    /**
     * 状态栏字体设为深色，用于浅色状态栏
     */
    public static void StatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // ORing keeps the flags already set on the decor view and only adds the light-bar flag.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
