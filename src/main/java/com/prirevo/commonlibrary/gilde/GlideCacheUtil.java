package com.prirevo.commonlibrary.gilde;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.prirevo.commonlibrary.util.ThreadPoolUtil;

/**
 * Glide 缓存清理
 */
public class GlideCacheUtil {

    private static GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /**
     * Clears the memory cache now (this must run on the main thread) and the disk cache on a
     * background thread (it may not run on the main thread).
     */
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        });
    }
}
