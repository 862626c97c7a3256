/*
 * Converts images to and from Base64 text. A bitmap is compressed to JPEG in memory and then
 * encoded, and a Base64 string is decoded back into a bitmap.
 */
package com.dratatix.sjswene.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 转换工具类
 * 以下为base64编码与封装
 */

public class Base64Utils {

    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 40 drops any alpha channel and loses detail, so a round trip
                // through base64ToBitmap does not give back the original pixels.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                Log.i("onActivityResult", "onActivityResult: " + bitmapBytes.length);
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                return result;

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This line is reached only when bitmap is null or an IOException was caught, so the
        // result returned here is null.
        return result;
    }

    /*
 * base64转为bitmap
 */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

}
