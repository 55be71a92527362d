/*
 * Builds the helpdesk SDK objects sent with a chat session: a visitor record filled from the app's
 * stored user data, and a queue identity that names the service queue to route to.
 */
package com.quavedex.mutual.chat;

import android.text.TextUtils;

import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.quavedex.mutual.bean.UserInfo;
import com.prirevo.commonlibrary.data.BaseUserInfo;

/**
 * Message helper class
 * */
public class MessageHelper {
    // 创建一条访客信息
    public static VisitorInfo createVisitorInfo() {
            VisitorInfo visitorInfo = ContentFactory.createVisitorInfo(null);
            visitorInfo.nickName(UserInfo.getInstance().getNickname())
                    .name(Preferences.getInstance().getUserName())
                    .phone(BaseUserInfo.getInstance().getPhone())
                    .companyName("")
                    .description("");
        return visitorInfo;
    }

    // 创建一条技能组身份对象
    public static QueueIdentityInfo createQueueIdentity(String serviceQueue) {
        QueueIdentityInfo queueIdentityInfo = null;
        // A null or empty queue name yields null instead of an identity object, so callers must be
        // ready for null.
        if(!TextUtils.isEmpty(serviceQueue)) {
            queueIdentityInfo = ContentFactory.createQueueIdentityInfo(null);
            queueIdentityInfo.queueName(serviceQueue);
        }
        return queueIdentityInfo;
    }
}
