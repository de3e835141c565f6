/*
 * Downloads and decodes an image with a blocking network read, so it has to run off the main
 * thread.
 */
package com.example.mark.inteligentsport.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * 从网址取图片, 取不到时为 null
 */
public class BitmapHelper {
    public static Bitmap getBitmap(String url) {
        // try-with-resources closes the stream even when decoding throws.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
