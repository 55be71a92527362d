// Stand-in for the Hyphenate kefu "easeui" UI kit (not served by any registry): the one-line
// digest of a message shown in the conversation list (its text; every message here is text).
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;

import com.hyphenate.chat.EMMessage;

public class CommonUtils {
    public static String getEMMessageDigest(EMMessage message, Context context) {
        return message.getBody().getMessage();
    }
}
