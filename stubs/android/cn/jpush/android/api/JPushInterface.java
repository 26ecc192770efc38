/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api, whose Android SDK is not served). A push
 * service is not rebuilt here: the stand-in gives the installation a registration id and keeps
 * the alias the app sets, so the app's own code runs.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

    private static boolean debug;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        if (getRegistrationID(context).isEmpty()) {
            prefs(context).edit().putString("registration_id", UUID.randomUUID().toString()).apply();
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    /**
     * This stub only stores the alias locally; JPush sends it to its server and reports the result
     * through a callback.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        if (debug) {
            Log.d("JPush", "alias " + sequence + ": " + alias);
        }
    }
}
