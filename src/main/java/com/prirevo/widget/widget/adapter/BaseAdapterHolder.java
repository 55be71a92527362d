package com.prirevo.widget.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 列表项：inflates its layout into the list and binds one item. RecyclerViewAdapter calls
 * setData for every item shown and onItemViewClick when the item is tapped.
 */
public abstract class BaseAdapterHolder<T> extends ViewHolder<T> {

    protected Context mContext;

    public BaseAdapterHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        mContext = parent.getContext();
    }

    public void setData(ViewHolder viewHolder, T object, int position) {
    }

    public void onItemViewClick(T object) {
    }
}
