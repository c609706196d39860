// Stand-in for the Kuaishou ad SDK, which no registry here serves: loads rewarded videos.
// A load of a set slot fills one ad; each callback is posted to the main looper.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (KsAdSDK.noFill || scene.posId == 0) {
                listener.onError(40003, "no fill for slot " + scene.posId);
            } else {
                listener.onRequestResult(1);
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
            }
        });
    }
}
