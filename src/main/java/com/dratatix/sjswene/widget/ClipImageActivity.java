/*
 * Loads the image whose Uri arrives in the starting Intent and shows it. On confirm it cuts the
 * largest centred square, saves it as a JPEG in the cache directory and returns RESULT_OK. An
 * unreadable image ends the screen with RESULT_CANCELED and no data. A failed save only shows a
 * toast and keeps the screen open, so the user can confirm again or cancel.
 */
package com.dratatix.sjswene.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.FileUtil;

import java.io.File;

/**
 * 裁剪图片：以 setData 传入图片 Uri，确定后裁出居中的正方形，结果图片 Uri 由 getData 返回。
 */
public class ClipImageActivity extends Activity {

    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        try {
            // Any failure to read the image, such as a missing or unreadable Uri, cancels the
            // screen before listeners are set.
            source = MediaStore.Images.Media.getBitmap(getContentResolver(), getIntent().getData());
        } catch (Exception e) {
            DialogUtil.showShortInCenter("无法读取图片");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.clip_image)).setImageBitmap(source);
        findViewById(R.id.clip_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.clip_confirm).setOnClickListener(v -> clip());
    }

    private void clip() {
        // The square's side is the shorter edge; for a 400x300 image, side is 300.
        int side = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square: (400-300)/2 = 50 across and (300-300)/2 = 0 down, giving
        // the 300x300 block starting at x 50.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        // The timestamp in the name keeps successive crops from overwriting one another.
        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try {
            // 90 is passed to FileUtil as the JPEG quality; on failure the method returns before
            // setResult, so no result is set.
            FileUtil.saveBitmapToFile(square, file, 90);
        } catch (Exception e) {
            DialogUtil.showShortInCenter("裁剪失败");
            return;
        }
        // The result is a file Uri pointing into this app's cache directory.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
