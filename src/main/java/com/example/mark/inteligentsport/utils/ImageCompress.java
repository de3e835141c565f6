/*
 * Shrinks image files while decoding them and turns bitmaps into Base64 JPEG text.
 */
package com.example.mark.inteligentsport.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩与编码
 */
public class ImageCompress {
    private static final int MAX_SIDE = 480;

    /** JPEG 压缩后 Base64 编码 */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encode(out.toByteArray());
    }

    /** 按边长不超过 MAX_SIDE 的采样率解码文件, 至少按 minSample 采样 */
    public static Bitmap getSmallBitmap(String path, int minSample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the image size is read into options and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        int sample = Math.max(1, minSample);
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            // Doubling keeps the sample a power of two. A 2000px side with minSample 1 goes 1, 2,
            // 4, 8: 2000/4 = 500 is still above 480, and 2000/8 = 250 is not, so the sample is 8.
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
