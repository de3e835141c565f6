/*
 * Starts the gallery picker or the camera for a result. The camera path first stores the target
 * file Uri in photoCamare, so the caller's result handling can find the photo there.
 */
package com.example.mark.inteligentsport.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 头像: 从相册(请求码 1)或相机(请求码 0)取图
 */
public class HeadImageUtils {
    /** 相机照片保存的位置 */
    public static Uri photoCamare;

    public static void getFromLocation(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 1);
    }

    public static void getFromCamara(Activity activity) {
        // Every capture reuses the same head.jpg in the external cache directory, so each new
        // photo overwrites the previous one.
        photoCamare = Uri.fromFile(new File(activity.getExternalCacheDir(), "head.jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoCamare);
        activity.startActivityForResult(intent, 0);
    }
}
