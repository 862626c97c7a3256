/*
 * Shows a short, dark toast centred on screen through the utilcode ToastUtils builder.
 */
package com.dratatix.sjswene.utils;

import android.view.Gravity;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 功能:Toast静态工具类
 *
 */
public class DialogUtil {


    public static void showShortInCenter(String info) {
        ToastUtils.make().setMode("dark").setGravity(Gravity.CENTER, 0, 0).show(info);
    }




}
