/*
 * Replaces the application class in tests. Before MyApplication's own start-up it resets two
 * static fields, found by reflection, that an earlier test in the same JVM may have changed.
 */
package com.sellelin.zzy.myreader;

import java.lang.reflect.Field;

/**
 * Robolectric's stand-in for MyApplication in tests (found by its "Test" name). Every test starts
 * a new application in the same JVM, where static state of the last test lives on: LeakCanary's
 * installed watcher, and ButterKnife's click debouncer, which a click leaves shut until a message
 * that test never ran. This resets both, as a fresh process would, before MyApplication starts.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            // The fields are looked up by class name at run time, so the tests do not compile
            // against those internal classes.
            Field installed = Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals").getDeclaredField("installedRefWatcher");
            installed.setAccessible(true);
            // set(null, …) writes a static field. Clearing the installed watcher lets
            // MyApplication install LeakCanary again.
            installed.set(null, null);
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            // A field that cannot be found stops the application from starting, so every test
            // fails at once and none runs with the old state.
            throw new IllegalStateException(e);
        }
        // The reset must come before super.onCreate, because that is where MyApplication sets
        // these libraries up.
        super.onCreate();
    }
}
