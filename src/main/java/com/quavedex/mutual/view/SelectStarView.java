/*
 * Offers three choices from view_select_star, styled as chips: the chosen row gets a red fill and
 * white label, the others a grey fill and grey label. Clicks on the rows one, tow and three map to
 * indexes 1, 2 and 3 and go through setTab, which notifies the listener and then restyles all
 * three rows. Construction selects 1 before a listener can be attached, and no public method
 * changes the selection from code.
 */
package com.quavedex.mutual.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavedex.mutual.R;

public class SelectStarView extends LinearLayout implements View.OnClickListener {

    Context mContext;

    /**
     * Set in initView and used by setTab, which reads getChildAt(0) of each as a TextView, so each
     * row in the layout needs a TextView as its first child.
     */
    private LinearLayout one,tow,three;

    /**
     * Only calls the superclass, leaving mContext and the rows null and nothing inflated; only the
     * attribute constructor builds the chips.
     */
    public SelectStarView(Context context) {
        super(context);

    }

    public SelectStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView()  {
        LayoutInflater.from(mContext).inflate(R.layout.view_select_star, this);
        one = (LinearLayout) findViewById(R.id.one);
        tow = (LinearLayout) findViewById(R.id.tow);
        three = (LinearLayout) findViewById(R.id.three);
        one.setOnClickListener(this);
        tow.setOnClickListener(this);
        three.setOnClickListener(this);

        setTab(1);

    }

    /**
     * Its type is this class's own nested SelectPlatListener, not the one in SelectPlatformView,
     * so a listener written for one cannot be passed to the other.
     */
    SelectPlatListener onSelectPlatListener;

    public SelectPlatListener getOnSelectPlatListener() {
        return onSelectPlatListener;
    }

    public void setOnSelectPlatListener(SelectPlatListener onSelectPlatListener) {
        this.onSelectPlatListener = onSelectPlatListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.one:
                setTab(1);
                break;
            case R.id.tow:
                setTab(2);
                break;
            case R.id.three:
                setTab(3);
                break;
        }
    }

    /**
     * Any index other than 1, 2 or 3 is still sent to the listener but matches no branch, leaving
     * the styling unchanged.
     */
    private void setTab(int index){
        if(onSelectPlatListener!=null)
            onSelectPlatListener.onResult(index);
        if(index==1){
            one.setBackgroundResource(R.drawable.fillet_area_bg_red);
            ((TextView)one.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));

            tow.setBackgroundResource(R.drawable.fillet_area_bg_grey);
            ((TextView)tow.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));

            three.setBackgroundResource(R.drawable.fillet_area_bg_grey);
            ((TextView)three.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));

        }else if(index==2){
            tow.setBackgroundResource(R.drawable.fillet_area_bg_red);
            ((TextView)tow.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));

            one.setBackgroundResource(R.drawable.fillet_area_bg_grey);
            ((TextView)one.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));

            three.setBackgroundResource(R.drawable.fillet_area_bg_grey);
            ((TextView)three.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));

        }else  if(index==3){
            three.setBackgroundResource(R.drawable.fillet_area_bg_red);
            ((TextView)three.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));

            tow.setBackgroundResource(R.drawable.fillet_area_bg_grey);
            ((TextView)tow.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));

            one.setBackgroundResource(R.drawable.fillet_area_bg_grey);
            ((TextView)one.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));

        }
    }


    public interface SelectPlatListener{
        void onResult(int index);
    }


}
