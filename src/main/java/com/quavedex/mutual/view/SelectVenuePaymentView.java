/*
 * Extends the three-option payment selection with a fourth row, vip_pay_layout, and an input field
 * et_vip_pay tied to it. A click maps the row to a code, and setPayCheck notifies the listener,
 * then gives one check icon the selected drawable and the others the unselected one. The field is
 * shown only while code 3 is selected and hidden for codes 0 to 2, so switching away hides it
 * again. Construction selects 0 and hides the field before any listener can be attached.
 */
package com.quavedex.mutual.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavedex.mutual.R;

public class SelectVenuePaymentView extends LinearLayout implements View.OnClickListener {

    Context mContext;


    /**
     * Only calls the superclass, so mContext stays null and neither the rows nor the VIP field are
     * inflated; only the attribute constructor sets them up.
     */
    public SelectVenuePaymentView(Context context) {
        super(context);

    }

    public SelectVenuePaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView()  {
        LayoutInflater.from(mContext).inflate(R.layout.view_select_venue_payment, this);

        findViewById(R.id.zhifubao_layout).setOnClickListener(this);
        findViewById(R.id.weixin_layout).setOnClickListener(this);
        findViewById(R.id.balance_layout).setOnClickListener(this);
        findViewById(R.id.vip_pay_layout).setOnClickListener(this);
        // Runs after the click handlers are set and makes GONE the starting state of et_vip_pay,
        // whatever visibility the layout declares.
        setPayCheck(0);

    }

    /**
     * Null until set; setPayCheck checks for null before calling it.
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
        // Ids map to codes regardless of case order: balance_layout sends 2, weixin_layout 1 and
        // vip_pay_layout 3.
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
            case R.id.vip_pay_layout:
                setPayCheck(3);
                break;
        }
    }

    // 0 = Alipay, 1 = WeChat, 2 = balance, 3 = VIP card (shows its input field)
    private void setPayCheck(int checked){
        // The listener learns the code before the icons and the field change.
        if(onSelectPaymentListener!=null)
            onSelectPaymentListener.onResult(checked);
        if(checked==0) {
            ((ImageView)findViewById(R.id.zhifubao_check)).setImageResource(R.drawable.icon_order_slect_f);
            ((ImageView)findViewById(R.id.weixin_check)).setImageResource(R.drawable.icon_order_slect_n);
            ((ImageView)findViewById(R.id.balance_check)).setImageResource(R.drawable.icon_order_slect_n);
            ((ImageView)findViewById(R.id.vip_check)).setImageResource(R.drawable.icon_order_slect_n);
            // GONE, unlike INVISIBLE, gives up the field's space, so it takes no room in the
            // layout while VIP is not chosen.
            findViewById(R.id.et_vip_pay).setVisibility(GONE);
        }else if(checked==1) {
            ((ImageView)findViewById(R.id.zhifubao_check)).setImageResource(R.drawable.icon_order_slect_n);
            ((ImageView)findViewById(R.id.weixin_check)).setImageResource(R.drawable.icon_order_slect_f);
            ((ImageView)findViewById(R.id.balance_check)).setImageResource(R.drawable.icon_order_slect_n);
            ((ImageView)findViewById(R.id.vip_check)).setImageResource(R.drawable.icon_order_slect_n);
            findViewById(R.id.et_vip_pay).setVisibility(GONE);
        }else if(checked==2) {
            ((ImageView)findViewById(R.id.zhifubao_check)).setImageResource(R.drawable.icon_order_slect_n);
            ((ImageView)findViewById(R.id.weixin_check)).setImageResource(R.drawable.icon_order_slect_n);
            ((ImageView)findViewById(R.id.balance_check)).setImageResource(R.drawable.icon_order_slect_f);
            ((ImageView)findViewById(R.id.vip_check)).setImageResource(R.drawable.icon_order_slect_n);
            findViewById(R.id.et_vip_pay).setVisibility(GONE);
        }else if(checked==3) {
            ((ImageView)findViewById(R.id.zhifubao_check)).setImageResource(R.drawable.icon_order_slect_n);
            ((ImageView)findViewById(R.id.weixin_check)).setImageResource(R.drawable.icon_order_slect_n);
            ((ImageView)findViewById(R.id.balance_check)).setImageResource(R.drawable.icon_order_slect_n);
            ((ImageView)findViewById(R.id.vip_check)).setImageResource(R.drawable.icon_order_slect_f);
            // Only this branch shows the field; the field is hidden again only when another row is
            // chosen.
            findViewById(R.id.et_vip_pay).setVisibility(VISIBLE);
        }
    }


    public interface SelectPaymentListener{
        void onResult(int mode);
    }


}
