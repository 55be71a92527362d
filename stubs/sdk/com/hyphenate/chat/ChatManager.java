// Stand-in for the Hyphenate chat SDK (not served by any registry): the chat manager. Keeps every
// account's conversations in memory. A message sent to an account lands in the sender's
// conversation with that peer (read) and in the peer's conversation with the sender (unread),
// which the peer sees once it signs in in this process.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChatManager {
    // account -> (peer -> conversation)
    private final Map<String, Map<String, EMConversation>> store = new HashMap<String, Map<String, EMConversation>>();

    ChatManager() {
    }

    private Map<String, EMConversation> conversationsOf(String account) {
        synchronized (store) {
            Map<String, EMConversation> map = store.get(account);
            if (map == null) {
                map = new LinkedHashMap<String, EMConversation>();
                store.put(account, map);
            }
            return map;
        }
    }

    private EMConversation conversation(String account, String peer) {
        Map<String, EMConversation> map = conversationsOf(account);
        synchronized (map) {
            EMConversation conversation = map.get(peer);
            if (conversation == null) {
                conversation = new EMConversation(peer);
                map.put(peer, conversation);
            }
            return conversation;
        }
    }

    /** The signed-in account's conversations (the live map: lock on it to iterate); empty when signed out. */
    public Map<String, EMConversation> getAllConversations() {
        String me = ChatClient.getInstance().currentUser();
        return me == null ? new LinkedHashMap<String, EMConversation>() : conversationsOf(me);
    }

    /** The signed-in account's conversation with the peer, made empty when there is none yet. */
    public EMConversation getConversation(String peer) {
        String me = ChatClient.getInstance().currentUser();
        return me == null ? new EMConversation(peer) : conversation(me, peer);
    }

    /** Sends from the signed-in account; while signed out nothing is sent. */
    public void sendMessage(Message message) {
        String me = ChatClient.getInstance().currentUser();
        if (me == null) {
            return;
        }
        EMMessage sent = (EMMessage) message;
        sent.from = me;
        conversation(me, sent.to).add(sent);
        if (!me.equals(sent.to)) {
            EMMessage received = sent.copy();
            received.unread = true;
            conversation(sent.to, me).add(received);
        }
    }

    public boolean deleteConversation(String peer, boolean deleteMessages) {
        Map<String, EMConversation> map = getAllConversations();
        synchronized (map) {
            return map.remove(peer) != null;
        }
    }

    /** Unread messages over all conversations of the signed-in account. */
    public int getUnreadMessageCount() {
        int count = 0;
        Map<String, EMConversation> map = getAllConversations();
        synchronized (map) {
            for (EMConversation conversation : map.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }
}
