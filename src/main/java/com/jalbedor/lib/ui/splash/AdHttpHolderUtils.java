/*
 * Formats the three numbers into an /adevent query, such as sdkType=3&adType=6&cbAdeventype=100,
 * and queues it through ApiUtils.send without waiting.
 */
package com.jalbedor.lib.ui.splash;

import com.jalbedor.baselibrary.utils.ApiUtils;

public class AdHttpHolderUtils {

    /** Sends one ad event to the report server; the numbers are those of VideoHelpAdUtils.report. */
    public static void report(int sdkType, int adType, int cbAdeventype) {
        ApiUtils.send("/adevent?sdkType=" + sdkType + "&adType=" + adType + "&cbAdeventype=" + cbAdeventype);
    }
}
