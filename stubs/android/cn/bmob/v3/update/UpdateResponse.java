// Stand-in for the Bmob SDK's update answer (cn.bmob.v3.update.UpdateResponse), written from the app's calls.
package cn.bmob.v3.update;

public class UpdateResponse {
    public final int versionCode;
    public final String versionName;

    UpdateResponse(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }
}
