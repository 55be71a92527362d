/*
 * Shows three payment rows inflated from view_select_payment and keeps exactly one of their check
 * icons in the selected state. A click on a row passes a code to setPayCheck, which first tells
 * the registered listener and then swaps the icons, so the listener hears the new code before the
 * icons change. Construction selects code 0, but no listener can be registered at that point, so
 * that first selection is never reported.
 */
package com.quavedex.mutual.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavedex.mutual.R;

public class SelectPaymentView extends LinearLayout implements View.OnClickListener {

    Context mContext;


    /**
     * Only calls the superclass, so mContext stays null and no layout or click handlers are set
     * up; the rows exist only when the view is built through the attribute constructor, as XML
     * inflation does.
     */
    public SelectPaymentView(Context context) {
        super(context);

    }

    public SelectPaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView()  {
        LayoutInflater.from(mContext).inflate(R.layout.view_select_payment, this);

        findViewById(R.id.zhifubao_layout).setOnClickListener(this);
        findViewById(R.id.weixin_layout).setOnClickListener(this);
        findViewById(R.id.balance_layout).setOnClickListener(this);
        setPayCheck(0);

    }

    /**
     * Null until setOnSelectPaymentListener is called; setPayCheck checks for null, so clicks
     * still update the icons with no listener set.
     */
    SelectPaymentListener onSelectPaymentListener;

    public SelectPaymentListener getOnSelectPaymentListener() {
        return onSelectPaymentListener;
    }

    public void setOnSelectPaymentListener(SelectPaymentListener onSelectPaymentListener) {
        this.onSelectPaymentListener = onSelectPaymentListener;
    }

    @Override
    public void onClick(View v) {
        // The codes follow the ids, not the order of the cases: a click on balance_layout sends 2
        // and one on weixin_layout sends 1.
        switch (v.getId()){

            case R.id.zhifubao_layout:
                setPayCheck(0);
                break;
            case R.id.balance_layout:
                setPayCheck(2);
                break;
            case R.id.weixin_layout:
                setPayCheck(1);
                break;
        }
    }

    // 0 = Alipay, 1 = WeChat, 2 = balance
    private void setPayCheck(int checked){
        // A code outside 0 to 2 would still reach the listener but match no branch below, leaving
        // every icon as it was.
        if(onSelectPaymentListener!=null)
            onSelectPaymentListener.onResult(checked);
        if(checked==0) {
            ((ImageView)findViewById(R.id.zhifubao_check)).setImageResource(R.drawable.icon_order_slect_f);
            ((ImageView)findViewById(R.id.weixin_check)).setImageResource(R.drawable.icon_order_slect_n);
            ((ImageView)findViewById(R.id.balance_check)).setImageResource(R.drawable.icon_order_slect_n);
        }else if(checked==1) {
            ((ImageView)findViewById(R.id.zhifubao_check)).setImageResource(R.drawable.icon_order_slect_n);
            ((ImageView)findViewById(R.id.weixin_check)).setImageResource(R.drawable.icon_order_slect_f);
            ((ImageView)findViewById(R.id.balance_check)).setImageResource(R.drawable.icon_order_slect_n);
        }else if(checked==2) {
            ((ImageView)findViewById(R.id.zhifubao_check)).setImageResource(R.drawable.icon_order_slect_n);
            ((ImageView)findViewById(R.id.weixin_check)).setImageResource(R.drawable.icon_order_slect_n);
            ((ImageView)findViewById(R.id.balance_check)).setImageResource(R.drawable.icon_order_slect_f);
        }
    }


    public interface SelectPaymentListener{
        void onResult(int mode);
    }


}
