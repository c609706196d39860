/*
 * The flag is checked and set under the class lock, so only the first call starts the SDK. Later
 * calls do nothing, even if CSJ_APP_ID has changed since.
 */
package com.jalbedor.lib.ui.splash;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {

    private static boolean sInit;

    /** Initialises the Pangle (CSJ) SDK with ADConstant.CSJ_APP_ID, once. */
    public static synchronized void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(ADConstant.CSJ_APP_ID).build());
            sInit = true;
        }
    }
}
