/*
 * Builds two sets of display options and starts the shared image loader with the default
 * configuration. Call init once before any loader display call, or before options or options1 are
 * used.
 */
package com.example.mark.inteligentsport.tool;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载配置: options 用于场馆图片, options1 用于头像(照片方向按 EXIF)
 */
public class ImageLoaderTool {
    public static DisplayImageOptions options;
    public static DisplayImageOptions options1;

    public static void init(Context context) {
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        // options1 is not cached on disk, so an avatar is loaded again once the memory cache drops
        // it.
        options1 = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true).build();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }
}
