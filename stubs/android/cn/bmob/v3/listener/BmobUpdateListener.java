// Stand-in for the Bmob SDK's update listener (cn.bmob.v3.listener.BmobUpdateListener), written from the app's calls.
package cn.bmob.v3.listener;

import cn.bmob.v3.update.UpdateResponse;

public interface BmobUpdateListener {
    /** updateStatus: 0 有更新, 1 无更新, -1 查询出错 */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
