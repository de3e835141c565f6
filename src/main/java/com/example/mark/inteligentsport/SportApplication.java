/*
 * Runs once when the application process starts. It passes the application context to each static
 * tool's init in a fixed order, then starts UnderService. A tool that reads another during its own
 * setup relies on that tool appearing earlier in this list.
 */
package com.example.mark.inteligentsport;

import android.app.Application;
import android.content.Intent;

import com.example.mark.inteligentsport.greendao.GreenOpenHelper;
import com.example.mark.inteligentsport.service.underservice.UnderService;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.tool.BlueManager;
import com.example.mark.inteligentsport.tool.ImageLoaderTool;
import com.example.mark.inteligentsport.tool.LocationTool;
import com.example.mark.inteligentsport.tool.MediaPlayerTool;
import com.example.mark.inteligentsport.tool.NotifyTool;
import com.example.mark.inteligentsport.tool.PreferenceTool;
import com.example.mark.inteligentsport.tool.TelephoneManager;

/**
 * 应用入口: 初始化各个静态工具
 */
public class SportApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceTool.init(this);
        // User.init is the only call here that takes no context.
        User.init();
        GreenOpenHelper.init(this);
        ImageLoaderTool.init(this);
        BlueManager.init(this);
        NotifyTool.init(this);
        MediaPlayerTool.init(this);
        TelephoneManager.init(this);
        LocationTool.init(this);
        // The service is started, not bound, so it is not tied to any activity's lifetime. It
        // starts only after every tool above has been initialised.
        startService(new Intent(this, UnderService.class));
    }
}
