// Stand-in for the ad SDK's entry point: no ad service behind it; init only checks the app id.
package com.youxiao.ssp.core;

import android.app.Application;
import android.text.TextUtils;

public class SSPSdk {
    private static String appId;

    public static void setReqPermission(boolean reqPermission) {
    }

    /** Throws on an empty app id, which leaves the SDK uninitialized. */
    public static void init(Application application, String appId, boolean debug) {
        SSPSdk.appId = TextUtils.isEmpty(appId) ? null : appId;
        if (SSPSdk.appId == null) {
            throw new IllegalArgumentException("empty app id");
        }
    }

    public static boolean isInit() {
        return appId != null;
    }
}
