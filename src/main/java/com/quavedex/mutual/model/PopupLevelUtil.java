/*
 * Shows a single-column picker built once from the values of a SparseArray and reports the chosen
 * row through two abstract callbacks. The picker is created on the first ShowOnePickerView call
 * and reused afterwards, so later changes to levels or a different title do not appear. Subclasses
 * implement onResult and RuneLevel, and both receive the same row position.
 */
package com.quavedex.mutual.model;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;

import com.prirevo.widget.prckerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 铭文等级选择框：列出 levels 的各项文字，选中后以位置回调 onResult 和 RuneLevel
 * （调用方用 levels.keyAt(位置) 取等级ID）。
 */
public abstract class PopupLevelUtil {

    private final Context context;
    /**
     * A raw SparseArray whose values are only read through valueAt and turned to text with
     * String.valueOf, so a null value shows as "null".
     */
    private final SparseArray levels;
    private OptionsPickerView pvOptions;

    public PopupLevelUtil(Context context, SparseArray levels) {
        this.context = context;
        this.levels = levels;
    }

    public abstract void onResult(int options);

    public abstract void RuneLevel(int position);

    public void ShowOnePickerView(String title) {
        if (pvOptions == null) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < levels.size(); i++) {
                items.add(String.valueOf(levels.valueAt(i)));
            }
            pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // onResult runs before RuneLevel, each with the zero-based row; for example,
                    // picking the third row passes 2.
                    onResult(options1);
                    RuneLevel(options1);
                }
            }).setTitleText(title).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();
            pvOptions.setPicker(items);
        }
        // Avoids calling show again on a picker that is already visible.
        if (!pvOptions.isShowing()) {
            pvOptions.show();
        }
    }
}
