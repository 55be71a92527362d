// Stand-in for the Hyphenate kefu "easeui" UI kit (not served by any registry): turns message
// text into a Spannable (no emoji images: the text shows as written).
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.text.Spannable;

public class SmileUtils {
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text);
    }
}
