/*
 * Two-option payment picker from view_god_select_payment: tapping zhifubao_layout selects type 0
 * and tapping balance_layout selects type 1. setPayCheck reports the type to the
 * SelectPaymentListener and swaps the two check icons.
 */
package com.quavedex.mutual.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavedex.mutual.R;

/**
 * 功能：选择神的支付方式
 */

public class SelectGodPaymentView extends LinearLayout implements View.OnClickListener {

    SelectPaymentListener onSelectPaymentListener;

    Context mContext;

    public SelectGodPaymentView(Context context) {
        super(context);
    }


    public SelectGodPaymentView(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();

    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        layoutInflater.inflate(R.layout.view_god_select_payment, this);

        findViewById(R.id.zhifubao_layout).setOnClickListener(this);
        findViewById(R.id.balance_layout).setOnClickListener(this);


        // Type 0 is the default; the listener is still null here, so this choice is not reported.
        setPayCheck(0);

    }

    public SelectPaymentListener getOnSelectPaymentListener() {
        return onSelectPaymentListener;
    }

    public void setOnSelectPaymentListener(SelectPaymentListener onSelectPaymentListener) {
        this.onSelectPaymentListener = onSelectPaymentListener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhifubao_layout:
                setPayCheck(0);
                break;
            case R.id.balance_layout:
                setPayCheck(1);
                break;
        }
    }


    /**
     * @param payType 支付方式
     */
    private void setPayCheck(int payType) {
        // The listener is told on every call, even when the type is already selected.
        if (onSelectPaymentListener != null) {
            onSelectPaymentListener.onResult(payType);
        }
        // A payType other than 0 or 1 is still reported but leaves both icons as they were.
        if (payType == 0) {
            ((ImageView) (findViewById(R.id.zhifubao_check))).setImageResource(R.drawable.icon_order_slect_f);
            ((ImageView) (findViewById(R.id.balance_check))).setImageResource(R.drawable.icon_order_slect_n);
        } else if (payType == 1) {
            ((ImageView) (findViewById(R.id.zhifubao_check))).setImageResource(R.drawable.icon_order_slect_n);
            ((ImageView) (findViewById(R.id.balance_check))).setImageResource(R.drawable.icon_order_slect_f);
        }
    }

    public interface SelectPaymentListener {
        void onResult(int payType);
    }
}
