/*
 * Presents four selectable rows from view_select_platform and highlights one of them with a red
 * outline and red label while the other three turn grey. Clicks and the public defalut method both
 * go through setTab, which reports the index to the listener before restyling, so preselecting
 * with defalut also fires the listener if one is set. The four row fields are looked up once in
 * initView and reused on every restyle. Index 1 is chosen during construction, before any listener
 * can exist, so that choice is not reported.
 */
package com.quavedex.mutual.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavedex.mutual.R;

public class SelectPlatformView extends LinearLayout implements View.OnClickListener {

    Context mContext;

    /**
     * Filled by initView and dereferenced directly by setTab, so they must be set before any call
     * to setTab or defalut.
     */
    private LinearLayout android_qq,android_weixin,apple_qq,apple_wechat;
    /**
     * Only calls the superclass: mContext and the four rows stay null and no layout is inflated,
     * so the rows exist only when the view is built through the attribute constructor.
     */
    public SelectPlatformView(Context context) {
        super(context);

    }

    public SelectPlatformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView()  {
        LayoutInflater.from(mContext).inflate(R.layout.view_select_platform, this);
        android_qq = (LinearLayout) findViewById(R.id.android_qq);
        android_weixin = (LinearLayout) findViewById(R.id.android_weixin);
        android_qq.setOnClickListener(this);
        android_weixin.setOnClickListener(this);
        apple_qq = (LinearLayout) findViewById(R.id.apple_qq);
        apple_wechat = (LinearLayout) findViewById(R.id.apple_wechat);
        apple_qq.setOnClickListener(this);
        apple_wechat.setOnClickListener(this);
        setTab(1);

    }

    /**
     * Lets the host set the highlighted row from outside; for example defalut(3) styles apple_qq
     * red and the other three grey and, with a listener set, calls onResult(3). Values other than
     * 1 to 4 still reach the listener but change no styling.
     */
    public void defalut(int server) {
        setTab(server);
    }

    /**
     * Null until set; setTab skips the callback while it is null.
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

            case R.id.android_qq:
                setTab(1);
                break;
            case R.id.android_weixin:
                setTab(2);
                break;
            case R.id.apple_qq:
                setTab(3);
                break;
            case R.id.apple_wechat:
                setTab(4);
                break;
        }
    }

    // 1 = Android QQ, 2 = Android WeChat, 3 = Apple QQ, 4 = Apple WeChat
    private void setTab(int index){
        // The listener runs before the styling below, so a listener that reads the rows still sees
        // the previous highlight.
        if(onSelectPlatListener!=null)
            onSelectPlatListener.onResult(index);
        // Each branch restyles all four rows, not just the old and new ones, so no record of the
        // previous index is needed.
        if(index==1){
            // getChildAt(0) is cast to TextView, so each row's first child in the layout has to be
            // a TextView or this throws ClassCastException.
            android_qq.setBackgroundResource(R.drawable.fillet_10px_line_red);
            ((TextView)android_qq.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_red));

            android_weixin.setBackgroundResource(R.drawable.fillet_10px_line_grey);
            ((TextView)android_weixin.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));

            apple_qq.setBackgroundResource(R.drawable.fillet_10px_line_grey);
            ((TextView)apple_qq.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));

            apple_wechat.setBackgroundResource(R.drawable.fillet_10px_line_grey);
            ((TextView)apple_wechat.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));

        }else if(index==2){
            android_qq.setBackgroundResource(R.drawable.fillet_10px_line_grey);
            ((TextView)android_qq.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));

            android_weixin.setBackgroundResource(R.drawable.fillet_10px_line_red);
            ((TextView)android_weixin.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_red));

            apple_qq.setBackgroundResource(R.drawable.fillet_10px_line_grey);
            ((TextView)apple_qq.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));

            apple_wechat.setBackgroundResource(R.drawable.fillet_10px_line_grey);
            ((TextView)apple_wechat.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));

        }else  if(index==3){
            apple_qq.setBackgroundResource(R.drawable.fillet_10px_line_red);
            ((TextView)apple_qq.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_red));

            android_qq.setBackgroundResource(R.drawable.fillet_10px_line_grey);
            ((TextView)android_qq.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));

            android_weixin.setBackgroundResource(R.drawable.fillet_10px_line_grey);
            ((TextView)android_weixin.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));

            apple_wechat.setBackgroundResource(R.drawable.fillet_10px_line_grey);
            ((TextView)apple_wechat.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));

        }else if(index==4){
            apple_wechat.setBackgroundResource(R.drawable.fillet_10px_line_red);
            ((TextView)apple_wechat.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_red));

            android_qq.setBackgroundResource(R.drawable.fillet_10px_line_grey);
            ((TextView)android_qq.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));

            android_weixin.setBackgroundResource(R.drawable.fillet_10px_line_grey);
            ((TextView)android_weixin.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));
            apple_qq.setBackgroundResource(R.drawable.fillet_10px_line_grey);
            ((TextView)apple_qq.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_grey));
        }
    }


    /**
     * A separate type from SelectStarView.SelectPlatListener even though the names match; onResult
     * receives the index 1 to 4.
     */
    public interface SelectPlatListener{
        void onResult(int index);
    }


}
