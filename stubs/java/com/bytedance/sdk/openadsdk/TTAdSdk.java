// Stand-in for the Pangle (CSJ) ad SDK, which no registry here serves: its entry point.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    /** No-fill switch: while on, every load fails. Off by default; only a test sets it. */
    public static boolean noFill = false;
    static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
