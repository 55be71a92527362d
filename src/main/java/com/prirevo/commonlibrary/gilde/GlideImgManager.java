package com.prirevo.commonlibrary.gilde;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide 加载图片
 */
public class GlideImgManager {

    /**
     * Loads url into iv, showing placeholderId while loading and errorId if it fails.
     */
    public static void glideLoader(Context context, String url, int placeholderId, int errorId, ImageView iv) {
        Glide.with(context).load(url).placeholder(placeholderId).error(errorId).into(iv);
    }
}
