/*
 * Stand-in for EasyFloat (com.lzf.easyfloat, not served): shows a layout as a small view over
 * the activity's content, at the given position. The float stays where it is put (no dragging,
 * no snapping to a side), and it lives in the activity's own view tree until dismissed.
 */
package com.lzf.easyfloat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.SidePattern;

public class EasyFloat {
    private final Activity activity;
    private int layoutId;
    private int x;
    private int y;

    private EasyFloat(Activity activity) {
        this.activity = activity;
    }

    public static EasyFloat with(Activity activity) {
        return new EasyFloat(activity);
    }

    public EasyFloat setLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public EasyFloat setLocation(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public EasyFloat setSidePattern(SidePattern sidePattern) {
        return this;
    }

    public EasyFloat setDragEnable(boolean dragEnable) {
        return this;
    }

    public void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = LayoutInflater.from(activity).inflate(layoutId, content, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        view.setTag(EasyFloat.class);
        content.addView(view, params);
    }

    public static void dismiss(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = content.findViewWithTag(EasyFloat.class);
        if (view != null) {
            content.removeView(view);
        }
    }
}
