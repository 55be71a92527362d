/*
 * Fixes the radius argument of the shared rounded-corner Glide transform at 4, so callers only
 * pass a Context.
 */
package com.quavedex.mutual.utils;

import android.content.Context;

import com.prirevo.commonlibrary.gilde.GlideRoundTransform;

/**
 * Glide 圆角图片（圆角 4dp），放在 CenterCrop 之后使用
 */
public class GlideRoundImage extends GlideRoundTransform {

    public GlideRoundImage(Context context) {
        super(context, 4);
    }
}
