// Stand-in for the Hyphenate kefu chat SDK (not served by any registry): a text message with its
// ext attributes. Every message made here is an EMMessage, so conversation messages can be
// passed where a Message is wanted.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class Message {
    String from;
    final String to;
    final EMTextMessageBody body;
    final long msgTime;
    boolean unread;
    private final Map<String, Object> ext = new HashMap<String, Object>();

    Message(String from, String to, EMTextMessageBody body, long msgTime) {
        this.from = from;
        this.to = to;
        this.body = body;
        this.msgTime = msgTime;
    }

    public static Message createTxtSendMessage(String content, String to) {
        return new EMMessage(null, to, new EMTextMessageBody(content), System.currentTimeMillis());
    }

    EMMessage copy() {
        EMMessage copy = new EMMessage(from, to, body, msgTime);
        copy.ext().putAll(ext);
        return copy;
    }

    public Map<String, Object> ext() {
        return ext;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /** The sender's account (set when sent). */
    public String getFrom() {
        return from;
    }

    public String getStringAttribute(String name) throws HyphenateException {
        Object value = ext.get(name);
        if (value == null) {
            throw new HyphenateException(500, "attribute " + name + " not found");
        }
        return value.toString();
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object value = ext.get(name);
        return value == null ? defaultValue : value.toString();
    }
}
