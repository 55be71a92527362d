/*
 * Grid of tappable text cells from view_select_environment, where check_layout holds row
 * LinearLayouts and each row holds TextViews. setSelectClick gives every cell a listener that
 * carries its row and column. setChecked restyles the whole grid, highlights the chosen cell and
 * reports its text to the SelectEnvironmentListener.
 */
package com.quavedex.mutual.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavedex.mutual.R;

public class SelectEnvironmentView extends LinearLayout implements View.OnClickListener {

    private SelectEnvironmentListener onSelectEnvironmentListener;

    private Context mContext;

    private LinearLayout check_layout;


    public SelectEnvironmentView(Context context) {
        super(context);
    }


    public SelectEnvironmentView(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();

    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        layoutInflater.inflate(R.layout.view_select_environment, this);

        check_layout = (LinearLayout) findViewById(R.id.check_layout);


        setSelectClick();
        // The pair -1,-1 matches no cell, so the grid starts with every cell unselected and no
        // callback.
        setChecked(-1, -1);

    }

    public SelectEnvironmentListener getOnSelectEnvironmentListener() {
        return onSelectEnvironmentListener;
    }

    public void setOnSelectEnvironmentListener(SelectEnvironmentListener onSelectEnvironmentListener) {
        this.onSelectEnvironmentListener = onSelectEnvironmentListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    private void setSelectClick() {
        TextView t;
        LinearLayout hangV;

        for (int i = 0; i < check_layout.getChildCount(); i++) {
            // Final copies of i and j let each anonymous listener keep its own row and column.
            final int index_i = i;
            // Every child of check_layout must be a LinearLayout and every child of a row a
            // TextView, or these casts throw ClassCastException.
            hangV = (LinearLayout) check_layout.getChildAt(i);
            for (int j = 0; j < hangV.getChildCount(); j++) {
                final int index_j = j;
                t = (TextView) hangV.getChildAt(j);

                t.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setChecked(index_i, index_j);
                    }
                });
            }
        }
    }

    /**
     * A click on cell (1,2) restyles every cell, giving the red style only to row 1, column 2 and
     * reporting its text; clicking the same cell again reports it again.
     */
    private void setChecked(int x, int y) {
        TextView t;
        LinearLayout hangV;
        for (int i = 0; i < check_layout.getChildCount(); i++) {
            hangV = (LinearLayout) check_layout.getChildAt(i);
            for (int j = 0; j < hangV.getChildCount(); j++) {
                t = (TextView) hangV.getChildAt(j);
                if (i == x && j == y) {
                    // The callback runs while the loop is still going, so cells after the chosen
                    // one are not yet restyled when it fires.
                    if (onSelectEnvironmentListener != null) {
                        onSelectEnvironmentListener.onResult(t.getText().toString());
                    }
                    t.setBackgroundResource(R.drawable.fillet_10px_red_line_white_full);
                    t.setTextColor(getResources().getColor(R.color.text_red));
                } else {
                    t.setBackgroundResource(R.drawable.fillet_10px_grey_line_white_full);
                    t.setTextColor(getResources().getColor(R.color.text_black));
                }
            }
        }
    }

    public interface SelectEnvironmentListener {
        void onResult(String text);
    }
}
