/*
 * Builds one clickable child per adapter item and keeps the selected positions in its own set.
 * That set is reseeded from the adapter's selection whenever the views are rebuilt. setAdapter
 * links the adapter back to this layout, so the adapter's notifyDataChanged rebuilds it. Taps
 * change only this layout's set and the views' selected state, never the adapter's set.
 */
package com.prirevo.widget.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * 可选择的标签流式布局
 * Shows the adapter's tags; a tap toggles the tag's selection (View.setSelected, so a selector
 * background shows it), then calls the click listener and the select listener with the positions
 * now selected (in order).
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter adapter;

    /**
     * Reset on every rebuild, so selections made by tapping since the last rebuild are replaced by
     * the adapter's list.
     */
    private Set<Integer> selected = new HashSet<>();

    private OnTagClickListener onTagClickListener;

    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setLayout(this);
        // Builds the tags at once from the new adapter.
        changeAdapter();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Rebuilds the tags from the adapter, selecting the adapter's selected positions.
     */
    @SuppressWarnings("unchecked")
    void changeAdapter() {
        // Old tag views are dropped, since each rebuild creates fresh views through getView.
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local for the click listener; each listener keeps the position
            // it was built with.
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            if (adapter.getSelected().contains(i)) {
                selected.add(i);
                tag.setSelected(true);
            }
            tag.setClickable(true);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(tag, position);
                }
            });
            addView(tag);
        }
    }

    private void toggle(View tag, int position) {
        // remove returns true only if the position was selected, so one call both tests and clears
        // it.
        if (selected.remove(position)) {
            tag.setSelected(false);
        } else {
            selected.add(position);
            tag.setSelected(true);
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tag, position, this);
        }
        if (onSelectListener != null) {
            // A sorted copy, so the listener gets ascending positions and cannot change this
            // layout's set.
            onSelectListener.onSelected(new TreeSet<>(selected));
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }
}
