// Stand-in for the Hyphenate kefu "easeui" UI kit (not served by any registry): builds the
// Intent that opens the chat screen. The target is the class given to setTargetClass (the app's
// own chat.ChatActivity). Extras it reads back:
//   EXTRA_SERVICE_IM_NUMBER "im_service_number"  String       the peer's IM account (conversation id)
//   EXTRA_VISITOR_INFO      "visitor_info"       Serializable com.hyphenate.helpdesk.model.VisitorInfo
//   EXTRA_TITLE_NAME        "title_name"         String       title of the chat screen
//   EXTRA_TO_NICK_NAME      "to_nick_name"       String       the peer's nickname
//   EXTRA_SHOW_USER_NICK    "show_user_nick"     boolean      whether nicknames are shown on rows
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.helpdesk.model.VisitorInfo;

public class IntentBuilder {
    public static final String EXTRA_SERVICE_IM_NUMBER = "im_service_number";
    public static final String EXTRA_VISITOR_INFO = "visitor_info";
    public static final String EXTRA_TITLE_NAME = "title_name";
    public static final String EXTRA_TO_NICK_NAME = "to_nick_name";
    public static final String EXTRA_SHOW_USER_NICK = "show_user_nick";

    private final Context context;
    private Class<?> targetClass;
    private VisitorInfo visitorInfo;
    private String serviceIMNumber;
    private String titleName;
    private String toNickName;
    private boolean showUserNick;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    public IntentBuilder setVisitorInfo(VisitorInfo visitorInfo) {
        this.visitorInfo = visitorInfo;
        return this;
    }

    public IntentBuilder setServiceIMNumber(String serviceIMNumber) {
        this.serviceIMNumber = serviceIMNumber;
        return this;
    }

    public IntentBuilder setTitleName(String titleName) {
        this.titleName = titleName;
        return this;
    }

    public IntentBuilder setToNickName(String toNickName) {
        this.toNickName = toNickName;
        return this;
    }

    public IntentBuilder setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
        return this;
    }

    public Intent build() {
        return new Intent(context, targetClass)
                .putExtra(EXTRA_SERVICE_IM_NUMBER, serviceIMNumber)
                .putExtra(EXTRA_VISITOR_INFO, visitorInfo)
                .putExtra(EXTRA_TITLE_NAME, titleName)
                .putExtra(EXTRA_TO_NICK_NAME, toNickName)
                .putExtra(EXTRA_SHOW_USER_NICK, showUserNick);
    }
}
