// Stand-in for LeanCloud IM (com.avos.avoscloud.im.v2.AVIMException), written from the app's calls.
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {
    public AVIMException(String message) {
        super(message);
    }
}
