/*
 * Builds a toggle button in code as a RelativeLayout holding an icon centred at the top, a caption
 * at the bottom and, when the radio_counter attribute is true, a badge on the right. The
 * two-argument constructor reads the custom_attr styleable to set the caption, colours, id,
 * initial checked state and the two background resources, then installs a click listener. The
 * checked flag drives both updateBg and updateTextColor, so every path that changes it calls the
 * pair together. A click also reports the new state to the OnCheckedChangedListener, while
 * setChecked does not.
 */
package com.quavedex.mutual.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavedex.mutual.R;

public class MyRadioButton extends RelativeLayout {
    private ImageView btn_image;
    private TextView tv_text;
    private TextView count_text;
    /**
     * checked picks the background from bgs and the caption colour; it changes only in setChecked
     * and in the click listener.
     */
    private boolean checked = false;
    /**
     * counter is fixed at construction; when it is false, count_text stays null and updateCounter
     * does nothing.
     */
    private boolean counter = false;
    private int textColor;
    private int textCheckColor;
    /**
     * Holds the radio_id resource id, or -1 when the attribute is absent, and is the value passed
     * to the listener on each click.
     */
    private int id;
    private OnCheckedChangedListener onCheckedChangedListener;
    private int[] bgs = new int[2];

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutParams imageParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        imageParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // setMargins takes pixels, so the 10 px top gap and the text margins below do not scale
        // with screen density.
        imageParam.setMargins(0, 10, 0, 0);
        textParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.TRUE);
        textParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textParam.setMargins(0, 5, 0, 10);

        btn_image = new ImageView(context);
        tv_text = new TextView(context);
        btn_image.setLayoutParams(imageParam);
        tv_text.setLayoutParams(textParam);
        addView(btn_image);
        addView(tv_text);

        // Attributes are read by their R.styleable.custom_attr_* index.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.custom_attr);
        // The badge is only created when this attribute is true, so nothing in this class can add
        // it later.
        counter = ta.getBoolean(R.styleable.custom_attr_radio_counter, false);

        if (counter) {

            LayoutParams countParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            countParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                    RelativeLayout.TRUE);
            count_text = new TextView(context);
            count_text.setLayoutParams(countParam);
            addView(count_text);

            count_text.setGravity(Gravity.CENTER);
            count_text.setTextColor(getResources().getColor(R.color.white));
            count_text.setTextSize(10);
            // The badge starts hidden; updateCounter shows it once it is given a positive number.
            count_text.setVisibility(GONE);
        }
        // radio_text may hold a string resource or a literal. A resource id above 0 is resolved,
        // otherwise the raw string is used.
        int resourceId = ta.getResourceId(R.styleable.custom_attr_radio_text, 0);
        if (resourceId > 0) {
            tv_text.setText(ta.getResources().getString(resourceId));
        } else {
            tv_text.setText(ta.getString(R.styleable.custom_attr_radio_text));
        }
        // Both colours fall back to the same radio_text_check_color resource, so without the
        // attributes the caption colour is the same in both states.
        textColor = ta.getColor(R.styleable.custom_attr_radio_text_color,
                getResources().getColor(R.color.radio_text_check_color));
        textCheckColor = ta
                .getColor(R.styleable.custom_attr_radio_text_check_color,
                        getResources().getColor(
                                R.color.radio_text_check_color));
        // The size is read as a float with 12 as the default and passed to TextView.setTextSize,
        // which treats it as scaled pixels.
        tv_text.setTextSize(ta.getFloat(R.styleable.custom_attr_radio_text_size, 12));
        tv_text.setTextColor(textColor);
        // -1 marks a missing attribute; only a real resource id replaces the view's id through
        // setId.
        id = ta.getResourceId(R.styleable.custom_attr_radio_id, -1);
        if (id != -1) {
            setId(id);
        }
        checked = ta.getBoolean(R.styleable.custom_attr_radio_checked, false);

        // bgs[0] is the unchecked background and bgs[1] the checked one.
        // updateBg relies on this order.
        bgs[0] = ta.getResourceId(R.styleable.custom_attr_radio_uncheck_bg, 0);
        bgs[1] = ta.getResourceId(R.styleable.custom_attr_radio_check_bg, 0);
        // Applying the state once here makes a button declared as checked draw that way before any
        // click; a missing background attribute yields 0, which setBackgroundResource treats as no
        // background.
        updateBg();
        updateTextColor(textColor, textCheckColor);
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click flips the state, so clicking a checked button unchecks it.
                checked = !checked;
                updateBg();
                updateTextColor(textColor, textCheckColor);
                if (onCheckedChangedListener != null) {
                    // The listener field is read at click time, so a listener set after
                    // construction still receives events.
                    onCheckedChangedListener.onCheckedChaged(id, checked);
                }
            }
        });
        ta.recycle();
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setText(String text) {
        tv_text.setText(text);
    }

    /**
     * The argument is a colour value, not a resource id; updateTextColor overwrites it on the next
     * setChecked or click.
     */
    public void setTextColor(int resource) {
        tv_text.setTextColor(resource);
    }

    public void setTextSize(float size) {
        tv_text.setTextSize(size);
    }

    /**
     * Updates the visuals without calling the OnCheckedChangedListener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateBg();
        updateTextColor(textColor, textCheckColor);
    }

    /**
     * Only stores the resource; the icon is not redrawn until the next setChecked or click.
     */
    public void setCheckedBg(int id) {
        bgs[1] = id;
    }

    public void setUnCheckedBg(int id) {
        bgs[0] = id;
    }

    private void updateBg() {
        if (checked) {
            btn_image.setBackgroundResource(bgs[1]);
        } else {
            btn_image.setBackgroundResource(bgs[0]);
        }
    }

    private void updateTextColor(int color, int checkColor) {
        if (checked) {
            setTextColor(checkColor);
        } else {
            setTextColor(color);
        }
    }

    /**
     * For "3" the badge becomes visible showing 3; for "0", "-2", null or an empty string it is
     * hidden, and the text is set either way. A string that is not an integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    public void updateCounter(String count) {
        if (counter) {
            if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
                count_text.setVisibility(VISIBLE);
                count_text.setText(count);
            } else {
                count_text.setVisibility(GONE);
                count_text.setText(count);
            }
        }
    }

    /**
     * An array shorter than two leaves both backgrounds unchanged and extra elements are ignored;
     * as with setCheckedBg, nothing is redrawn here.
     */
    public void setBg(int[] bgs) {
        if (bgs.length>=2) {
            this.bgs[0] = bgs[0];
            this.bgs[1] = bgs[1];
        }

    }

    public interface OnCheckedChangedListener {
        void onCheckedChaged(int id, boolean checked);
    }

    public void setOnCheckChangedListener(
            OnCheckedChangedListener onCheckedChangedListener) {
        this.onCheckedChangedListener = onCheckedChangedListener;
    }
}
