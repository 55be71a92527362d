/*
 * Wraps one row view and caches each findViewById result in a SparseArray keyed by view id, so
 * rebinding a recycled row skips the tree search. Every setter gets its view through getView. Each
 * setter then either casts it to the widget type it needs or uses plain View methods.
 */
package com.prirevo.widget.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项 ViewHolder：looks views up by id (cached) and sets their content.
 */
public class ViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Lives as long as the holder, which only ever wraps its one itemView.
     */
    private SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not found stores null, so it is searched again on each later call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * The id must name a TextView, or the cast throws ClassCastException. The same rule applies to
     * the other TextView and ImageView setters.
     */
    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /**
     * Html.fromHtml turns the markup into styled text instead of showing the tags.
     */
    public void setHtmlfromHtml(int viewId, String html) {
        ((TextView) getView(viewId)).setText(Html.fromHtml(html));
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    public void setVisible(int viewId, boolean visible) {
        // GONE, not INVISIBLE, so a hidden view gives up its space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    public void setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    public void setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
