// Stand-in for the Hyphenate (Easemob kefu) chat SDK, not served by any registry: the chat client.
// One account at a time is signed in, in memory for the life of the process; any non-empty
// account and password sign in (the accounts are the server's business). Callbacks run at once
// on the calling thread.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {
    private static final ChatClient instance = new ChatClient();
    private final ChatManager chatManager = new ChatManager();
    private String currentUser;

    public static ChatClient getInstance() {
        return instance;
    }

    public void login(String userName, String password, Callback callback) {
        synchronized (this) {
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                callback.onError(TextUtils.isEmpty(userName) ? 101 : 102, "user name or password is empty");
                return;
            }
            if (currentUser != null && !currentUser.equals(userName)) {
                callback.onError(200, "User is already login");
                return;
            }
            currentUser = userName;
        }
        callback.onSuccess();
    }

    /** Signs the current account out; its conversations stay in memory for its next sign-in. */
    public void logout(boolean unbindToken, Callback callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    synchronized String currentUser() {
        return currentUser;
    }

    public ChatManager chatManager() {
        return chatManager;
    }
}
