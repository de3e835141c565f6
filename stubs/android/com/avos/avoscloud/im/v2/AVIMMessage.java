// Stand-in for LeanCloud IM text messages (com.avos.avoscloud.im.v2), written from the app's calls.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    private final String content;
    String from;
    long timestamp;

    public AVIMMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /** 发送者的 clientId, 发送后才有 */
    public String getFrom() {
        return from;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
