/*
 * Turns a Bitmap into PNG bytes, optionally recycling the bitmap afterwards.
 */
package com.quavedex.mutual.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的工具
 */
public class Util {

    /**
     * 图片转为 PNG 字节（微信缩略图）；needRecycle 为 true 时转换后回收原图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the 100 quality is ignored. The bytes are complete before any
        // recycle; when needRecycle is true, the caller must not use bmp afterwards.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
