package com.prirevo.widget.widget.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * TagFlowLayout 的数据：one tag per item; getView makes the tag's view. setSelectedList marks
 * tags selected, applied when the layout (re)builds: on setAdapter or notifyDataChanged.
 */
public abstract class TagAdapter<T> {

    private T[] datas;

    private Set<Integer> selected = new HashSet<>();

    private TagFlowLayout layout;

    public TagAdapter(T[] datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setSelectedList(int... positions) {
        selected.clear();
        for (int position : positions) {
            selected.add(position);
        }
    }

    public void notifyDataChanged() {
        if (layout != null) {
            layout.changeAdapter();
        }
    }

    int getCount() {
        return datas == null ? 0 : datas.length;
    }

    T getItem(int position) {
        return datas[position];
    }

    Set<Integer> getSelected() {
        return selected;
    }

    void setLayout(TagFlowLayout layout) {
        this.layout = layout;
    }
}
