package com.prirevo.widget.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表 Adapter
 * Subclasses create the item holders (onCreateBaseViewHolder); a BaseAdapterHolder gets its item
 * and the item's index in the data through setData, and its taps through onItemViewClick. An optional header view comes first, with
 * the view type TYPE_HEADER (111), so a grid can give it the whole row.
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<ViewHolder<T>> {

    public static final int TYPE_HEADER = 111;

    protected Context mContext;

    private List<T> mData = new ArrayList<>();

    private View header;

    public RecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    public abstract ViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType);

    public void setHeader(View header) {
        this.header = header;
        notifyDataSetChanged();
    }

    public void addAll(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        mData.remove(object);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (header != null && position == 0) {
            return TYPE_HEADER;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return mData.size() + (header != null ? 1 : 0);
    }

    @Override
    public ViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new ViewHolder<T>(header);
        }
        return onCreateBaseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder<T> holder, int position) {
        if (!(holder instanceof BaseAdapterHolder)) {
            return;
        }
        final BaseAdapterHolder<T> itemHolder = (BaseAdapterHolder<T>) holder;
        int index = header != null ? position - 1 : position;
        final T object = mData.get(index);
        itemHolder.setData(itemHolder, object, index);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemHolder.onItemViewClick(object);
            }
        });
    }
}
