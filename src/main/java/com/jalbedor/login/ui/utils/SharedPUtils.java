/*
 * Keeps isVip and vipExpire in the private "login_info" preferences as two separate keys. Nothing
 * here links them, so an expiry in the past leaves isVip true.
 */
package com.jalbedor.login.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's VIP status and its expiry, in SharedPreferences.
 */
public class SharedPUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
    }

    /** expire is "yyyy/MM/dd HH:mm:ss". */
    public static void setVipExpire(Context context, String expire) {
        prefs(context).edit().putString("vipExpire", expire).apply();
    }

    public static boolean getIsVip(Context context) {
        // A flag that was never set reads as false.
        return prefs(context).getBoolean("isVip", false);
    }

    public static void setIsVip(Context context, boolean isVip) {
        prefs(context).edit().putBoolean("isVip", isVip).apply();
    }
}
