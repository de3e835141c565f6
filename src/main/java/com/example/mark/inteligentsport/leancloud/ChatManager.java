/*
 * Eagerly created singleton that wraps one LeanCloud AVIMClient.
 */
package com.example.mark.inteligentsport.leancloud;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

/**
 * 聊天客户端: 以手机号为 clientId 打开, 聊天界面经它取会话
 */
public class ChatManager {
    private static final ChatManager instance = new ChatManager();
    /**
     * Null until open runs. Each open call replaces it with the client for the given id.
     */
    private AVIMClient client;

    public static ChatManager getInstance() {
        return instance;
    }

    public void open(String clientId, AVIMClientCallback callback) {
        client = AVIMClient.getInstance(clientId);
        // Opening is asynchronous, and the callback reports the result.
        client.open(callback);
    }

    public AVIMClient getClient() {
        return client;
    }
}
