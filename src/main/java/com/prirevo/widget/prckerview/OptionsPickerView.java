/*
 * Builds the picker entirely in code: a bar with cancel, title and confirm over three equal
 * ListViews, in a dialog pinned full-width to the bottom. Builder collects the colours, texts and
 * listener; build() makes the view, setPicker supplies the data and show() opens it. The selected
 * array holds one index per column and is the only selection state. A tap calls select, which
 * resets the later columns to 0 and refills them from columnOptions; confirm passes the array to
 * the listener.
 */
package com.prirevo.widget.prckerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 条件选择器
 * A dialog at the bottom of the screen with one to three linked columns: the second column lists
 * the children of the first column's choice, the third those of the second's. "确定" hands the
 * chosen indexes to the OnOptionsSelectListener (0 for a column not shown). A String option shows
 * itself, any other object its getPickerViewText() if it has one, else its toString().
 */
public class OptionsPickerView {

    private final Builder builder;
    private final Dialog dialog;
    /**
     * Columns 0, 1 and 2; the second and third are hidden when setPicker gets no data for them.
     */
    private final ListView[] columns = new ListView[3];
    /**
     * Chosen index of each column; every column after the one just chosen is reset to 0. These
     * three values are what confirm reports.
     */
    private final int[] selected = new int[3];
    private List<?> options1 = Collections.emptyList();
    /**
     * options2.get(i) lists the second column for first choice i, and options3.get(i).get(j) lists
     * the third for choices i and j; null means that column is not used.
     */
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;

    private OptionsPickerView(final Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        int padding = dp(context, 12);

        LinearLayout bar = new LinearLayout(context);
        final TextView cancel = barText(context, "取消", builder.cancelColor, padding);
        TextView title = barText(context, builder.titleText, builder.titleColor, padding);
        title.setGravity(Gravity.CENTER);
        final TextView submit = barText(context, "确定", builder.submitColor, padding);
        bar.addView(cancel);
        // Width 0 with weight 1 lets the title fill the space between cancel and confirm and
        // centre its text there.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);

        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < columns.length; i++) {
            final int column = i;
            columns[i] = new ListView(context);
            columns[i].setDivider(new ColorDrawable(builder.dividerColor));
            columns[i].setDividerHeight(1);
            columns[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(column, position);
                }
            });
            // Each column is 200 dp tall and takes an equal weight of the width; columns set to
            // GONE take no share, so a single visible column fills the width.
            wheels.addView(columns[i], new LinearLayout.LayoutParams(0, dp(context, 200), 1));
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheels);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrapped height places the dialog like a sheet along
        // the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the indexes held at that moment; for hidden
                // columns these are 0, since select resets them.
                dialog.dismiss();
                if (builder.listener != null) {
                    builder.listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
                }
            }
        });
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        setPicker(options1, options2, null);
    }

    /**
     * Sets the options and selects the first of each column.
     */
    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        // Visibility follows whether each list is null; an empty list still shows its column, just
        // with no rows.
        columns[1].setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        columns[2].setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        // Choosing index 0 in column 0 resets all three indexes and fills every column, so calling
        // setPicker again clears an earlier choice.
        select(0, 0);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Selects position in column and shows the columns after it from their first option.
     */
    private void select(int column, int position) {
        selected[column] = position;
        // Later choices depend on this one, so they restart at their first option.
        for (int i = column + 1; i < selected.length; i++) {
            selected[i] = 0;
        }
        // Refills from this column on, so this column redraws its highlight too. With options2 =
        // [[a],[b],[c,d]], tapping row 2 in column 0 sets selected to {2,0,0}, and column 1 shows
        // c and d.
        for (int i = column; i < columns.length; i++) {
            fill(i, columnOptions(i));
        }
    }

    private List<?> columnOptions(int column) {
        if (column == 0) {
            return options1;
        }
        // An index past the end of a child list, as when options2 has fewer lists than options1
        // has rows, gives an empty column.
        if (column == 1 && options2 != null && selected[0] < options2.size()) {
            return options2.get(selected[0]);
        }
        // Needs both indexes in range: with selected {1, 2}, the third column shows
        // options3.get(1).get(2) only if options3 has at least 2 lists and options3.get(1) has at
        // least 3.
        if (column == 2 && options3 != null && selected[0] < options3.size()
                && selected[1] < options3.get(selected[0]).size()) {
            return options3.get(selected[0]).get(selected[1]);
        }
        return Collections.emptyList();
    }

    private void fill(final int column, List<?> options) {
        List<String> labels = new ArrayList<>();
        for (Object option : options) {
            labels.add(label(option));
        }
        columns[column].setAdapter(new ArrayAdapter<String>(builder.context, android.R.layout.simple_list_item_1, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
                // The chosen row gets textColorCenter; every other row is grey.
                view.setTextColor(position == selected[column] ? builder.textColorCenter : Color.GRAY);
                return view;
            }
        });
    }

    private static String label(Object option) {
        if (option instanceof CharSequence) {
            return option.toString();
        }
        try {
            // Looks up a public no-argument getPickerViewText by reflection, so options need no
            // shared interface; its result passes through String.valueOf, so a null result shows
            // as "null".
            return String.valueOf(option.getClass().getMethod("getPickerViewText").invoke(option));
        } catch (Exception e) {
            // Any failure falls back here, including a missing method or an exception thrown
            // inside it; a null option fails at getClass and also shows as "null".
            return String.valueOf(option);
        }
    }

    private static TextView barText(Context context, String text, int color, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private static int dp(Context context, int dp) {
        // Truncates without rounding, unlike PxConvertUtil.dip2px: 12 dp at density 2.625 gives
        // 31.5, cut to 31.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /**
     * Each build() makes a new picker that keeps this builder. It reads the bar texts and colours
     * once at build time, and the option text size and centre colour each time a row is drawn.
     */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int titleColor = Color.BLACK;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private int dividerColor = Color.LTGRAY;
        private int textColorCenter = Color.BLACK;
        private int contentTextSize = 18;

        /**
         * listener may be null; confirm then only closes the dialog.
         */
        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /**
         * Text size of the options, in sp.
         */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
