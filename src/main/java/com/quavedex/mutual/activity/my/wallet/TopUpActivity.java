/*
 * Lets the user pick a top-up amount, either by tapping one of the preset TextViews laid out in
 * rows inside money_layout or by typing into put_money, and keeps the choice in currentMoney.
 * Tapping a preset highlights it, copies its text into currentMoney and empties the typed field.
 * Typing a non-empty value removes every highlight and stores the typed text instead. The payment
 * picker and the top-up button only show toasts, the button quoting currentMoney; this screen
 * sends no request.
 */
package com.quavedex.mutual.activity.my.wallet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.view.SelectPaymentView;

public class TopUpActivity extends BaseNewActivity {

    private EditText put_money;
    private SelectPaymentView payment;
    /**
     * Starts empty, so pressing top-up before any choice quotes an empty amount. Emptying the
     * typed field leaves the last value here.
     */
    private String currentMoney = "";
    private LinearLayout money_layout;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_top_up);
        init();
    }


    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.top_up_title));
    }


    @Override
    public void initView() {
        payment=(SelectPaymentView) findViewById(R.id.payment);
        payment.setOnSelectPaymentListener(new SelectPaymentView.SelectPaymentListener() {
            @Override
            public void onResult(int num) {
                // Only index 0 and 1 show a toast naming a payment method; any other index does
                // nothing.
                if (num==0){
                    showToast("支付宝");
                } else if(num==1){
                    showToast("微信");
                }
            }
        });

        money_layout=(LinearLayout)findViewById(R.id.money_layout);
        put_money=(EditText)findViewById(R.id.put_money);
        put_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
               // The length guard matters: setMoneyChecked clears put_money after a preset tap,
               // which fires this watcher with empty text. Without the guard it would undo the
               // highlight just set and wipe currentMoney.
               if (editable.length()>0){
                   setMoneyChecked(-1,-1);
                   currentMoney=editable.toString();
               }
            }
        });
        // Routes the button to this activity's onClick, which switches on the view id.
        findViewById(R.id.topup).setOnClickListener(this);
        setSelectClick();
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

    }

    //选择金额
    private void setSelectClick(){
        // Assumes every child of money_layout is a LinearLayout whose children are all TextViews;
        // any other view makes the casts throw ClassCastException. Row and column are copied into
        // final locals so each listener keeps its own pair.
        for (int i = 0; i < money_layout.getChildCount(); i++) {
            final int index_i =i;
            LinearLayout childV=(LinearLayout)money_layout.getChildAt(i);
            for (int j = 0; j < childV.getChildCount(); j++) {
                final int index_j=j;
                TextView moneyT=(TextView) childV.getChildAt(j);
                moneyT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setMoneyChecked(index_i,index_j);
                    }
                });
            }
        }

    }

    //设置选中项
    private void setMoneyChecked(int x,int y){
        // Walks the whole grid and highlights only the cell at row x, column y. Passing -1,-1
        // matches no cell, so every cell is reset to the plain look.
        for (int i = 0; i < money_layout.getChildCount(); i++) {
            LinearLayout childV=(LinearLayout)money_layout.getChildAt(i);
            for (int j = 0; j < childV.getChildCount(); j++) {
                TextView moneyT=(TextView) childV.getChildAt(j);
                if (i==x&&j==y){
                    // currentMoney is set before the field is cleared. The clear fires the watcher
                    // with empty text, which its length guard ignores, so the preset text is kept.
                    currentMoney=moneyT.getText().toString();
                    put_money.setText("");
                    moneyT.setBackgroundResource(R.drawable.fillet_10px_red_line_white_full);
                    moneyT.setTextColor(getResources().getColor(R.color.text_red));
                }else {
                    moneyT.setBackgroundResource(R.drawable.layout_white_bg);
                    moneyT.setTextColor(getResources().getColor(R.color.text_black));
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.topup:
                // Only shows the current amount in a toast; the selected payment method is not
                // used here.
                showToast("当前需支付"+currentMoney+"元");
                break;
        }
    }
}
