/*
 * Loads one rewarded video ad through the ad SDK into static fields and shows it on request. Every
 * ad, playback and download event is reported both to the analytics agent and through
 * ApiUtils.report. initGDTAd resets the flags and sends the request, and its load callback stores
 * the ad and attaches interaction and download listeners. ShowRewardVideo plays the stored ad once
 * and clears it. Closing the ad, or a failed show, calls initGDTAd again, which keeps a load,
 * show, close, load cycle going.
 */
package com.branolio.calculator.util;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.baselibrary.utils.AppUtils;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;
import com.umeng.analytics.MobclickAgent;

public class HelpUtils {

    /**
     * Replaced by each initGDTAd call, so only the latest request's listeners hold the activity
     * passed to that call.
     */
    private static TTAdNative mTTAdNative;
    /**
     * Limits the active-download report to once per download run; reset on a new load, on idle and
     * on failure so that a later run reports again.
     */
    private static boolean mHasShowDownloadActive = false;
    /**
     * The ad waiting to be shown: set by onRewardVideoAdLoad and set back to null by
     * ShowRewardVideo, whether the show works or throws.
     */
    private static TTRewardVideoAd mttRewardVideoAd;
    /**
     * True only between onRewardVideoCached and the next request or load error.
     */
    private static boolean mIsLoaded = false;

    public interface OnClicks {
        void OnClick();
    }


    /**
     * Must run before ShowRewardVideo can show anything; the result arrives later through the
     * listener, not as a return value.
     */
    public static void initGDTAd(final Activity activity) {

        MobclickAgent.onEvent(activity, "ad init");
        ApiUtils.report("ad init");

        TTAdManagerHolder.init(activity);
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Reward name, amount 2500, a 500 by 500 accepted size and vertical orientation are fixed
        // per request; none of them is read back in this class.
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId("945664959")
                //奖励名称
                .setRewardName("金币")
                //奖励数量
                .setRewardAmount(2500)
                //广告宽高
                .setExpressViewAcceptedSize(500, 500)
                //用户id
                .setUserID("user123")
                //备注信息
                .setMediaExtra("media_extra")
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mIsLoaded = false;
        // Cleared so that the first active-download callback of the new ad is reported.
        mHasShowDownloadActive = false;
        // Every listener below captures this activity and uses it for analytics events and SPUtil
        // storage.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // mttRewardVideoAd keeps its old value here; after a show that value is null, so
                // ShowRewardVideo takes its not-loaded branch until a later request succeeds.
                mIsLoaded = false;
                MobclickAgent.onEvent(activity, "ad init onError");
                ApiUtils.report("ad init onError");

                Log.d("mrs", "=============code=========" + code);
                Log.d("mrs", "=============message=========" + message);
            }

            @Override
            public void onRewardVideoCached() {
                mIsLoaded = true;
                MobclickAgent.onEvent(activity, "ad init onRewardVideoCached");
                ApiUtils.report("ad init onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Listeners are attached right after storing the ad and before any show, so no
                // playback or download event is lost.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        MobclickAgent.onEvent(activity, "ad init onAdShow");
                        ApiUtils.report("ad init onAdShow 展示");

                        Log.d("mrs", "==========激励视频广告展示回调===========");
                    }

                    @Override
                    public void onAdVideoBarClick() {

                        MobclickAgent.onEvent(activity, "ad init onAdVideoBarClick");
                        ApiUtils.report("ad init onAdVideoBarClick");
                        Log.d("mrs", "==========激励视频下载bar点击回调===========");
                    }

                    @Override
                    public void onAdClose() {
                        // Reporting runs first, then the reload below starts the next request with
                        // the same activity.
                        MobclickAgent.onEvent(activity, "ad init onAdClose");
                        ApiUtils.report("ad init onAdClose");
                        Log.d("mrs", "==========激励视频广告关闭回调===========");

                        // 关闭后预加载下一条广告
                        initGDTAd(activity);
                    }

                    @Override
                    public void onVideoComplete() {
                        // Reads the persisted count, defaulting to 0, and adds one before
                        // reporting and saving: a stored 4 is reported and saved as 5. The cast
                        // relies on the key always holding an Integer.
                        Integer videoTimes = (Integer) SPUtil.get(activity, "videoTimes", 0) + 1;
                        MobclickAgent.onEvent(activity
                                , "ad init onVideoComplete total--- " + AppUtils.getDevicedId(activity) + " " + videoTimes);
                        ApiUtils.report("广告观看完总数 " + AppUtils.getDevicedId(activity) + " " + videoTimes);
                        // Saved after both reports, which already carry the new total.
                        SPUtil.put(activity, "videoTimes", videoTimes);
                        Log.d("mrs", "==========激励视频播放完成回调===========");
                    }


                    @Override
                    public void onVideoError() {
                        MobclickAgent.onEvent(activity, "ad init onVideoError");
                        ApiUtils.report("ad init onVideoError");

                        Log.d("mrs", "==========激励播放错误回调===========");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message) {
                        // Reads the counter without changing it, so it reports whatever
                        // onVideoComplete last saved, together with the device id.
                        Integer videoTimes = (Integer) SPUtil.get(activity, "videoTimes", 0);
                        MobclickAgent.onEvent(activity, "ad  onRewardVerify total  " + videoTimes + " ");
                        ApiUtils.report("观看广告" + videoTimes + " " + AppUtils.getDevicedId(activity));
                        Log.d("mrs", "==========激励视频播放完成后===========" + rewardVerify);
                        Log.d("mrs", "==========激励视频播放完成后===========" + rewardAmount);
                        Log.d("mrs", "==========激励视频播放完成后===========" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        MobclickAgent.onEvent(activity, "ad init onSkippedVideo");
                        ApiUtils.report("ad init onSkippedVideo");

                        Log.d("mrs", "==========激励视频广告跳过回调===========");
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Idle ends a download run, so the next active callback is reported again.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Progress callbacks can repeat during one download; only the first one
                        // after a reset is reported.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            MobclickAgent.onEvent(activity, "ad init onDownloadActive");
                            ApiUtils.report("ad init onDownloadActive");

                            Log.d("mrs", "==========下载中，点击下载区域暂停===========");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        MobclickAgent.onEvent(activity, "ad init onDownloadPaused");
                        ApiUtils.report("ad init onDownloadPaused");

                        Log.d("mrs", "==========下载暂停，点击下载区域继续===========");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        // Resetting here lets a retried download report its active state again.
                        mHasShowDownloadActive = false;
                        MobclickAgent.onEvent(activity, "ad init onDownloadFailed");
                        ApiUtils.report("ad init onDownloadFailed");

                        Log.d("mrs", "==========下载失败，点击下载区域重新下载===========");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        // The flag is not reset here; it is reset on the next idle, failure or new
                        // load.
                        MobclickAgent.onEvent(activity, "ad init onDownloadFinished");
                        ApiUtils.report("ad init onDownloadFinished");

                        Log.d("mrs", "==========下载完成，点击下载区域重新下载===========");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        MobclickAgent.onEvent(activity, "ad init onInstalled");
                        ApiUtils.report("ad init onInstalled");

                        Log.d("mrs", "==========安装完成，点击下载区域打开===========");
                    }
                });
            }
        });


    }

    /**
     * Shows the stored ad if one is loaded, and otherwise only reports and logs that none is
     * ready. If showing throws, the error is logged, the ad is dropped and the next one is loaded,
     * as a close would do.
     */
    public static void ShowRewardVideo(Activity activity, String msg) {
        // Any exception from the null check or the show lands in the catch block and counts as a
        // failed show.
        try {
            if (mttRewardVideoAd != null) {
                MobclickAgent.onEvent(activity, "ad init ShowRewardVideo");
                ApiUtils.report("ad init ShowRewardVideo");

                // Uses the custom-scene constant with a fixed scene string on every show.
                mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                // Cleared after showing so the same ad object is never shown twice. The next ad is
                // set only when the reload from onAdClose, or from a failed show below, completes.
                mttRewardVideoAd = null;
            } else {
                Log.d("mrs", "========请先加载广告===============");
                // Nothing is loaded here; the caller has to wait for a pending or later initGDTAd
                // to succeed.
                MobclickAgent.onEvent(activity, "ad  not init");
                ApiUtils.report("ad not init");
            }
        } catch (Exception e) {
            Log.e("mrs", "========激励视频展示失败===============", e);
            // Dropping the ad before reloading means a failed ad is never retried; initGDTAd then
            // requests a new one, as onAdClose does.
            mttRewardVideoAd = null;
            initGDTAd(activity);
        }
    }


}
