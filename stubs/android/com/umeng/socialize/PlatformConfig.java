/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served): the app keys of the share
 * platforms. The stand-in reaches no platform, so it only keeps them.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    static final Map<String, String> KEYS = new HashMap<>();

    /**
     * The secret is dropped here, while the SDK keeps it with the id.
     */
    public static void setWeixin(String appId, String appSecret) {
        KEYS.put("weixin", appId);
    }

    public static void setQQZone(String appId, String appKey) {
        KEYS.put("qq", appId);
    }
}
