// Stand-in for LeanCloud IM (com.avos.avoscloud.im.v2.AVIMClient): the chat service is kept in process.
package com.avos.avoscloud.im.v2;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

public class AVIMClient {
    private static final Map<String, AVIMClient> CLIENTS = new HashMap<>();

    private final String clientId;
    boolean opened;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = CLIENTS.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            CLIENTS.put(clientId, client);
        }
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    public void open(AVIMClientCallback callback) {
        if (TextUtils.isEmpty(clientId)) {
            callback.done(this, new AVIMException("clientId 为空"));
            return;
        }
        // The callback runs at once on the caller's thread and no connection is made; LeanCloud's
        // client opens a server session and answers later.
        opened = true;
        callback.done(this, null);
    }

    public AVIMConversation getConversation(String conversationId) {
        return new AVIMConversation(this, conversationId);
    }
}
