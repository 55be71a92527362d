/*
 * Two-option tab selector whose left and right halves come from view_select_area. Clicking either
 * half calls setTab, which notifies the SelectPlatListener and then restyles both halves so
 * exactly one looks selected.
 */
package com.quavedex.mutual.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavedex.mutual.R;

/**
 * 功能：选择地区
 */

public class SelectAreaView extends LinearLayout implements View.OnClickListener {

    SelectPlatListener onSelectPlatListener;

    Context mContext;

    private LinearLayout leftV;
    private LinearLayout rightV;

    public SelectAreaView(Context context) {
        super(context);
    }


    public SelectAreaView(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();

    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        layoutInflater.inflate(R.layout.view_select_area, this);

        leftV = (LinearLayout) findViewById(R.id.left);
        rightV = (LinearLayout) findViewById(R.id.right);

        leftV.setOnClickListener(this);
        rightV.setOnClickListener(this);

        // The listener is still null during construction, so this initial left selection is not
        // reported.
        setTab(1);

    }

    public SelectPlatListener getOnSelectPlatListener() {
        return onSelectPlatListener;
    }

    public void setOnSelectPlatListener(SelectPlatListener onSelectPlatListener) {
        this.onSelectPlatListener = onSelectPlatListener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                setTab(1);
                break;
            case R.id.right:
                setTab(2);
                break;
        }
    }


    /**
     * @param index 1 选中左侧，其它值选中右侧
     */
    public void setTab(int index) {
        // The listener fires before the restyling and on every call, including a click on the half
        // that is already selected.
        if (onSelectPlatListener != null) {
            onSelectPlatListener.onResult(index);
        }
        if (index == 1) {
            // Each half must have a TextView as its first child, or the casts here throw
            // ClassCastException.
            leftV.setBackgroundResource(R.drawable.fillet_area_bg_red);
            ((TextView) leftV.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));

            rightV.setBackgroundResource(R.drawable.fillet_area_bg_grey);
            ((TextView) rightV.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));
        } else {
            // This branch handles 2 and any other value, all of which select the right half.
            rightV.setBackgroundResource(R.drawable.fillet_area_bg_red);
            ((TextView) (leftV.getChildAt(0))).setTextColor(getResources().getColor(R.color.text_grey));

            leftV.setBackgroundResource(R.drawable.fillet_area_bg_grey);
            ((TextView) (rightV.getChildAt(0))).setTextColor(getResources().getColor(R.color.white));
        }
    }



    public interface SelectPlatListener {
        void onResult(int dir);
    }
}
