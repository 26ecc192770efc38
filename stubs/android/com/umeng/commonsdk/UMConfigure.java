/*
 * Stand-in for Umeng's analytics SDK (com.umeng.umsdk:common). The served AAR cannot run under
 * Robolectric at all: its obfuscated classes fail the JVM's bytecode verifier ("Expecting a
 * stackmap frame"). Analytics is an outside service, so this stand-in only keeps its settings.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean logEnabled;

    /**
     * Unlike the SDK's init, this only logs, and only once logging is enabled.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.d("UMConfigure", "init " + appKey + " on channel " + channel);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
