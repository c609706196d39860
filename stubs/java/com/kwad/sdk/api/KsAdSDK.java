// Stand-in for the Kuaishou ad SDK, which no registry here serves: its entry point.
package com.kwad.sdk.api;

public class KsAdSDK {

    /** No-fill switch: while on, every load fails. Off by default; only a test sets it. */
    public static boolean noFill = false;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
