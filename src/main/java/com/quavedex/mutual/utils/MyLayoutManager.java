/*
 * Adds no behaviour to LinearLayoutManager; the one constructor passes the Context straight
 * through, which gives a vertical, non-reversed list.
 */
package com.quavedex.mutual.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 邀请列表的布局管理器；LinearLayoutManager 自身已按内容测量高度（wrap_content 可用）
 */
public class MyLayoutManager extends LinearLayoutManager {

    public MyLayoutManager(Context context) {
        super(context);
    }
}
