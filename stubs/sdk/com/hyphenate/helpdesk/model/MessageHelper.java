// Stand-in for the Hyphenate kefu (helpdesk) SDK (not served by any registry): tells the kinds
// of helpdesk message apart by their ext attributes: "msgtype" (a JSON object holding "order",
// "track", "articles" or "choice") and "weichat" (a JSON object whose "ctrlType" is
// "inviteEnquiry" for a rating request or "TransferToKfHint" for a hand-over to an agent).
// Plain text messages have neither, so every getter gives null for them.
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHelper {
    public static JSONObject getEvalRequest(Message message) {
        return control(message, "inviteEnquiry");
    }

    public static JSONObject getOrderInfo(Message message) {
        return msgtype(message, "order");
    }

    public static JSONObject getVisitorTrack(Message message) {
        return msgtype(message, "track");
    }

    public static boolean isArticlesMessage(Message message) {
        JSONObject type = json(message, "msgtype");
        return type != null && type.has("articles");
    }

    public static JSONObject getRobotMenu(Message message) {
        return msgtype(message, "choice");
    }

    public static JSONObject getToCustomServiceInfo(Message message) {
        return control(message, "TransferToKfHint");
    }

    private static JSONObject json(Message message, String attribute) {
        Object value = message.ext().get(attribute);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        try {
            return new JSONObject(value.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject msgtype(Message message, String key) {
        JSONObject type = json(message, "msgtype");
        return type == null ? null : type.optJSONObject(key);
    }

    private static JSONObject control(Message message, String ctrlType) {
        JSONObject weichat = json(message, "weichat");
        return weichat != null && ctrlType.equals(weichat.optString("ctrlType")) ? weichat : null;
    }
}
