// Stand-in for the GDT (Tencent) ad SDK, which no registry here serves: a rewarded video.
// A load of a set slot fills it and showing plays it through at once, each callback posted to the main looper.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    /** No-fill switch: while on, every load fails. Off by default; only a test sets it. */
    public static boolean noFill = false;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The context and volumeOn are ignored in this stub; in GDT's SDK, volumeOn sets whether the
     * video plays with sound.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        main.post(() -> {
            if (noFill || TextUtils.isEmpty(posId) || "0".equals(posId)) {
                listener.onError(new AdError(5004, "no fill for slot " + posId));
            } else {
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD(Activity activity) {
        main.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onReward();
            listener.onVideoComplete();
            listener.onADClose();
        });
    }
}
