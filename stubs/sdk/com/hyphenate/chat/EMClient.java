// Stand-in for the Hyphenate chat SDK (not served by any registry): EMClient, the IM-side view
// of the same signed-in account and conversations that ChatClient holds.
package com.hyphenate.chat;

public class EMClient {
    private static final EMClient instance = new EMClient();

    public static EMClient getInstance() {
        return instance;
    }

    /** The signed-in account, or null. */
    public String getCurrentUser() {
        return ChatClient.getInstance().currentUser();
    }

    public ChatManager chatManager() {
        return ChatClient.getInstance().chatManager();
    }
}
