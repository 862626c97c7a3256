/*
 * Scan screen built on the barcode library's CaptureActivity that checks each permission result
 * first, so a camera denial ends the screen at once with a canceled result, while any other
 * outcome goes to the library's own handling.
 */
package com.dratatix.sjswene.activity.scan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 扫码界面。相机权限被拒绝时带 camera_permission_denied 返回，调用方据此提示。
 */
public class ScanActivity extends CaptureActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissions and grantResults are parallel arrays, so index i pairs each permission name
        // with its outcome.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.CAMERA.equals(permissions[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                setResult(RESULT_CANCELED, new Intent().putExtra("camera_permission_denied", true));
                finish();
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
