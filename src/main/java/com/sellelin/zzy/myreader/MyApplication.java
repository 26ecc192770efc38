/*
 * Sets up process-wide services when the app starts: analytics and share settings, crash
 * reporting, a static application reference, the download service, leak watching and push
 * messaging. The order matters because the service intent is built through getAppContext.
 */
package com.sellelin.zzy.myreader;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.sellelin.zzy.myreader.logic_part.download.service.DownLoadService;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class MyApplication extends Application {
    /**
     * Set in onCreate. getAppContext returns null before that.
     */
    private static MyApplication app;
    public static RefWatcher refWatcher;

    public static Context getAppContext() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initUM();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        // Must be assigned before the Intent below, which builds its context through
        // getAppContext.
        app = this;
        Intent intent = new Intent(getAppContext(),DownLoadService.class);
        startService(intent);
        initLeak();
        initJpush();

    }

    private void initJpush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Logs the push registration id at error level. The id may not be available yet right
        // after init.
        Log.e("推送id", JPushInterface.getRegistrationID(this) + "w");
    }

    private void initLeak() {
        setupLeakCanary();
    }

    private void initUM() {
        //UMengSDK 初始化
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
        //开启日志
        UMConfigure.setLogEnabled(true);

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    private void setupLeakCanary() {
        // LeakCanary runs its heap analysis in a separate process. Returning here leaves
        // refWatcher null in that process.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        refWatcher = LeakCanary.install(this);
    }

    /**
     * The context argument is not used. It returns the shared watcher, which is null if setup
     * returned early.
     */
    public static RefWatcher getRefWatcher(Context context) {
        return refWatcher;
    }


}
