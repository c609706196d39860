// Stand-in for the Pangle (CSJ) ad SDK, which no registry here serves: loads rewarded videos.
// A load of a set slot fills one ad; each callback is posted to the main looper.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        default void onRewardVideoCached(TTRewardVideoAd ad) {
        }
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TTAdSdk.config == null) {
                listener.onError(40000, "TTAdSdk not initialised");
            } else if (TTAdSdk.noFill || TextUtils.isEmpty(adSlot.codeId) || "0".equals(adSlot.codeId)) {
                listener.onError(20001, "no fill for slot " + adSlot.codeId);
            } else {
                TTRewardVideoAd ad = new TTRewardVideoAd(adSlot);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }
}
