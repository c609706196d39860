/*
 * Plain mutable statics read by the ad and login code; nothing here checks or guards them, so they
 * need setting before the first load.
 */
package com.jalbedor.lib.ui.splash;

/**
 * Ad settings that the host app assigns at start. An empty or 0 slot id leaves that platform out
 * of the rewarded-video waterfall.
 */
public class ADConstant {

    /** Above 0, every waterfall entry uses this platform: 2 = GDT, 3 = Pangle (CSJ), 6 = Kuaishou. */
    public static int ad_type_test = 0;
    public static String CSJ_APP_ID = "";
    public static String GDT_REWARD_VIP_CODE_ID = "";
    public static String CSJ_REWARD_VIP_CODE_ID = "";
    /**
     * Unlike the String ids, this one counts as unset when it is 0.
     */
    public static long KS_REWARD_VIP_CODE_ID = 0;
    public static String WE_CHAT_ID = "";
    public static String ONE_LOGIN = "";
    public static String KF_NUMBER = "";
}
