// Stand-in for the Hyphenate (Easemob kefu) chat SDK, not served by any registry: the chat client.
// One account at a time is signed in, in memory for the life of the process; any non-empty
// account and password sign in (the accounts are the server's business). Callbacks run at once
// on the calling thread.
// A second sign-in of the signed-in account stands for that account signing in on another device:
// this device is signed out and its connection listeners hear onDisconnected(USER_LOGIN_ANOTHER_DEVICE).
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.helpdesk.Error;
import com.hyphenate.helpdesk.callback.Callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatClient {
    private static final ChatClient instance = new ChatClient();
    private final ChatManager chatManager = new ChatManager();
    private String currentUser;
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();

    /** The state of this device's connection to the chat server. */
    public interface ConnectionListener {
        void onConnected();

        /** errorcode: Error.USER_LOGIN_ANOTHER_DEVICE, Error.USER_REMOVED, or a network error. */
        void onDisconnected(int errorcode);
    }

    public static ChatClient getInstance() {
        return instance;
    }

    public void login(String userName, String password, Callback callback) {
        boolean elsewhere;
        synchronized (this) {
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                callback.onError(TextUtils.isEmpty(userName) ? 101 : 102, "user name or password is empty");
                return;
            }
            if (currentUser != null && !currentUser.equals(userName)) {
                callback.onError(200, "User is already login");
                return;
            }
            elsewhere = userName.equals(currentUser);
            currentUser = elsewhere ? null : userName;
        }
        for (ConnectionListener l : connectionListeners) {
            if (elsewhere) {
                l.onDisconnected(Error.USER_LOGIN_ANOTHER_DEVICE);
            } else {
                l.onConnected();
            }
        }
        callback.onSuccess();
    }

    /** A listener already added is not added twice. */
    public void addConnectionListener(ConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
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
