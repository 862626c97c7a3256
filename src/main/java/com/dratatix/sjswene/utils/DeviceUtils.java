/*
 * Returns the display size in pixels as a Point, read from the activity's resource display metrics
 * on each call.
 */
package com.dratatix.sjswene.utils;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 屏幕尺寸（像素），x 为宽，y 为高
     */
    public static Point getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
