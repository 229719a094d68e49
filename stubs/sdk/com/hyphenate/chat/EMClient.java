// Stand-in for the Hyphenate (Easemob) IM SDK, an IM server service: login and logout succeed for any user
// and report through the callbacks (and onConnected); conversations are kept in memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private String currentUser;
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private final Map<String, List<EMMessage>> conversations = new HashMap<>();

    public static EMClient getInstance() {
        return instance;
    }

    public synchronized void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        // The callback runs on the caller's thread before login returns, and no server is asked;
        // the real SDK answers later from its own thread.
        callback.onSuccess();
        for (EMConnectionListener listener : new ArrayList<>(connectionListeners)) {
            listener.onConnected();
        }
    }

    public synchronized void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        callback.onSuccess();
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
        if (currentUser != null) listener.onConnected();
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** the messages exchanged with username, oldest first */
    public synchronized List<EMMessage> getConversation(String username) {
        List<EMMessage> messages = conversations.get(username);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(username, messages);
        }
        return messages;
    }

    public synchronized void sendMessage(EMMessage message) {
        // The message is only appended to the local list of its recipient and is never delivered;
        // the real client sends it through its chat manager to the server.
        getConversation(message.getTo()).add(message);
    }
}
