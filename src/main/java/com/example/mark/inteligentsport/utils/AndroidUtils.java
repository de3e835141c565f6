/*
 * Converts density-independent pixels to pixels, and resolves image Uris to file paths through the
 * media content provider.
 */
package com.example.mark.inteligentsport.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Android 相关的工具
 */
public class AndroidUtils {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 11dp at density 1.5 gives 16.5 +
        // 0.5 = 17.0, which becomes 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** content:// 或 file:// 的 Uri 转成文件路径 */
    public static String getRealFilePath(Context context, Uri uri) {
        // A Uri with any other scheme returns its raw path part, and a null Uri returns null.
        if (uri == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri == null ? null : uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row's DATA column is read; if there is no row, path stays null.
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
