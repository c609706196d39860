// Stand-in for the Pangle (CSJ) ad SDK, which no registry here serves: its constants.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public static final int VERTICAL = 1;

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
