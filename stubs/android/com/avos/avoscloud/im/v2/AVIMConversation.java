// Stand-in for LeanCloud IM (com.avos.avoscloud.im.v2.AVIMConversation): members and messages of every
// conversation are kept in process.
package com.avos.avoscloud.im.v2;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVIMConversation {
    private static final Map<String, Set<String>> MEMBERS = new HashMap<>();
    private static final Map<String, List<AVIMMessage>> MESSAGES = new HashMap<>();

    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    public void join(AVIMConversationCallback callback) {
        if (!client.opened || TextUtils.isEmpty(conversationId)) {
            callback.done(new AVIMException("客户端未打开或会话不存在"));
            return;
        }
        synchronized (MEMBERS) {
            Set<String> members = MEMBERS.get(conversationId);
            if (members == null) {
                members = new HashSet<>();
                MEMBERS.put(conversationId, members);
            }
            members.add(client.getClientId());
        }
        callback.done(null);
    }

    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        synchronized (MEMBERS) {
            Set<String> members = MEMBERS.get(conversationId);
            if (!client.opened || members == null || !members.contains(client.getClientId())) {
                callback.done(new AVIMException("未加入该会话"));
                return;
            }
            message.from = client.getClientId();
            message.timestamp = System.currentTimeMillis();
            List<AVIMMessage> messages = MESSAGES.get(conversationId);
            if (messages == null) {
                messages = new ArrayList<>();
                MESSAGES.put(conversationId, messages);
            }
            messages.add(message);
        }
        // The message is kept only in this process's static map and the callback fires
        // synchronously, so only clients in the same process can read it; LeanCloud delivers
        // messages through its server and calls back later.
        callback.done(null);
    }

    /** 该会话保存的全部消息, 按发送先后 */
    public List<AVIMMessage> getMessages() {
        synchronized (MEMBERS) {
            List<AVIMMessage> messages = MESSAGES.get(conversationId);
            return messages == null ? new ArrayList<AVIMMessage>() : new ArrayList<>(messages);
        }
    }
}
