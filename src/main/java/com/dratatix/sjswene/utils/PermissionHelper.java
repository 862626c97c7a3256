/*
 * Builds modal AlertDialogs that explain why a permission is needed or tell the user to enable it
 * in system settings, and opens this app's settings page; getters return the fixed Chinese texts
 * for these dialogs. Callers pass an Activity and optional Runnables, and no method here requests
 * a permission, so the caller runs the real request from onPositive. Every dialog is
 * non-cancelable, so back presses and outside taps do not dismiss it and the user must pick a
 * button.
 */
package com.dratatix.sjswene.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * 权限对话框辅助类
 * 用于统一管理权限申请对话框的展示
 */
public class PermissionHelper {

    /**
     * 显示权限目的说明对话框
     * @param activity 当前Activity
     * @param title 对话框标题
     * @param message 对话框内容
     * @param onPositive 点击"继续"的回调
     */
    public static void showPermissionPurposeDialog(Activity activity, String title, String message, Runnable onPositive) {
        // Passes no cancel callback, so cancel only closes the dialog.
        showPermissionPurposeDialog(activity, title, message, onPositive, null);
    }

    /**
     * 显示权限目的说明对话框
     * @param activity 当前Activity
     * @param title 对话框标题
     * @param message 对话框内容
     * @param onPositive 点击"继续"的回调
     * @param onNegative 点击"取消"的回调
     */
    public static void showPermissionPurposeDialog(Activity activity, String title, String message, 
                                                   Runnable onPositive, Runnable onNegative) {
        // show() needs a live Activity and must run on the UI thread.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each callback is optional; the dialog closes after the click either way.
                        if (onPositive != null) {
                            onPositive.run();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onNegative != null) {
                            onNegative.run();
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 显示权限拒绝原因说明对话框
     * @param activity 当前Activity
     * @param title 对话框标题
     * @param message 对话框内容
     * @param onPositive 点击"确定"的回调
     */
    public static void showPermissionRationaleDialog(Activity activity, String title, String message, Runnable onPositive) {
        // Cancel has no listener here, so declining only closes the dialog and the caller is not
        // told.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onPositive != null) {
                            onPositive.run();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }

    /**
     * 显示需要去设置页面开启权限的对话框
     * @param activity 当前Activity
     * @param permissionName 权限名称，如"相机"
     */
    public static void showGoToSettingsDialog(Activity activity, String permissionName) {
        // Title and body are built around permissionName: "相机" gives the title 需要相机权限.
        new AlertDialog.Builder(activity)
                .setTitle("需要" + permissionName + "权限")
                .setMessage("您已拒绝" + permissionName + "权限，需要在设置中手动开启。\n\n请点击「去设置」，然后在权限管理中开启" + permissionName + "权限。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The app's settings page opens; nothing reports back whether the
                        // permission was then granted.
                        openAppSettings(activity);
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }

    /**
     * 打开应用设置页面
     * @param activity 当前Activity
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's package name selects this app's details page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // Started from an Activity, so no new-task flag is needed.
        activity.startActivity(intent);
    }

    /**
     * 获取相机权限目的说明文本
     */
    public static String getCameraPermissionPurposeMessage() {
        // Fixed user-facing text; editing it changes only what users read.
        return "用于实现拍摄照片、上传头像等功能。";
    }

    /**
     * 获取相机权限拒绝原因说明文本
     */
    public static String getCameraPermissionRationale() {
        // The double line break separates the reason from the next-step hint inside the dialog
        // body.
        return "需要使用摄像头权限，用于扫一扫、拍摄照片、上传头像等功能。\n\n" +
                "请在下一步中允许摄像头权限。";
    }

    /**
     * 获取相机权限被拒绝提示信息
     */
    public static String getCameraPermissionDeniedMessage() {
        return "无法使用相机功能，因为相机权限被拒绝。";
    }

    /**
     * 获取相机权限对话框标题
     */
    public static String getCameraPermissionPurposeTitle() {
        return "允许使用您的摄像头权限";
    }

    /**
     * 获取相机扫一扫权限目的说明文本
     */
    public static String getCameraScanPermissionPurposeMessage() {
        return "用于实现扫一扫、扫码识别等功能。";
    }

    /**
     * 获取存储权限说明文本
     */
    public static String getStoragePermissionRationale() {
        // Same two-part layout as the camera rationale.
        return "需要使用存储权限来读取相册图片。\n\n" +
                "请在下一步中允许存储权限。";
    }

    /**
     * 获取存储权限被拒绝提示信息
     */
    public static String getStoragePermissionDeniedMessage() {
        return "无法选择图片，因为存储权限被拒绝。";
    }
}
