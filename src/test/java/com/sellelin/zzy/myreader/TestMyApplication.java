package com.sellelin.zzy.myreader;

import java.lang.reflect.Field;

/**
 * Robolectric's stand-in for MyApplication in tests (found by its "Test" name). Every test starts
 * a new application in the same JVM, where LeakCanary still holds the watcher a real process would
 * have lost; this forgets it, as a fresh process would, before MyApplication starts.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            Field installed = Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals").getDeclaredField("installedRefWatcher");
            installed.setAccessible(true);
            installed.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
