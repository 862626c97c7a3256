/*
 * Static file helpers: ensure a directory exists, write a bitmap as JPEG, and map a Uri to a
 * filesystem path when one can be found.
 */
package com.dratatix.sjswene.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 目录不存在时创建，返回该目录
     */
    public static String checkDirPath(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // mkdirs creates missing parents too, and the path is returned whatever mkdirs
            // reports.
            dir.mkdirs();
        }
        return dirPath;
    }

    /**
     * 位图以 JPEG 保存到文件
     */
    public static void saveBitmapToFile(Bitmap bitmap, File file, int quality) throws IOException {
        // try-with-resources closes the stream even if compress or flush throws; quality follows
        // Bitmap.compress, 0 to 100.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        }
    }

    /**
     * 由 Uri 取文件真实路径，取不到时返回 null
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated like a file Uri and its path returned as-is.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex gives -1 when the data column is absent, which falls through
                    // to null, as do any query exception and schemes other than file and content.
                    if (index > -1) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
