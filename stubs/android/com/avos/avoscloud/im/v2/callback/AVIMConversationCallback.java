// Stand-in for LeanCloud IM (com.avos.avoscloud.im.v2.callback.AVIMConversationCallback), written from the app's calls.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public interface AVIMConversationCallback {
    void done(AVIMException e);
}
