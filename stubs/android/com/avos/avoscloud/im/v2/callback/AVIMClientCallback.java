// Stand-in for LeanCloud IM (com.avos.avoscloud.im.v2.callback.AVIMClientCallback), written from the app's calls.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;

public interface AVIMClientCallback {
    void done(AVIMClient client, AVIMException e);
}
