/*
 * Runs a chain of rewarded-video ad requests across the TT, Ks and GDT SDKs in the order listed by
 * a JSON config stored under "IncentiveVideoData". initVideoAd parses that list and launchVideo
 * turns each usable entry into a Thread kept in a queue. Only the first task starts; each SDK's
 * load-failure callback calls nextAd to start the next one, while a user who is already VIP ends
 * the chain. When an ad finishes and no OnClickCallBack is registered, the user is granted one day
 * of VIP and may be sent to MemberVipActivity with a confirmation dialog. Otherwise the events go
 * to the callback.
 */
package com.jalbedor.lib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.reflect.TypeToken;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.jalbedor.lib.R;
import com.jalbedor.lib.bean.NewHttpResultBean;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.AdHttpHolderUtils;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;
import com.jalbedor.login.ui.MemberVipActivity;
import com.jalbedor.login.ui.utils.SharedPUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * All state is static, so only one ad chain can be tracked at a time: each initVideoAd call
 * replaces the callback, the activity and the queue.
 */
public class VideoHelpAdUtils {

    /**
     * Pending fallback requests in priority order; each Thread is popped before it is started, so
     * no task is started twice.
     */
    private final static LinkedList<Thread> AdTask = new LinkedList<>();
    /**
     * Set only when a reward has just turned a non-VIP user into VIP. It is read and cleared on
     * close to decide whether to open the VIP screen, so an already-VIP user is not navigated
     * again.
     */
    public static boolean isGoToVIP = false;
    private static TTRewardVideoAd mttRewardVideoAd;
    /**
     * Activity taken from the top of the stack in initVideoAd; the Ks and GDT ads are shown on it,
     * even if another activity has come to the top since.
     */
    private static Activity mActivity;
    private static TTAdNative mTTAdNative;
    private static KsRewardVideoAd mKsRewardVideoAd;
    private static RewardVideoAD mRewardVideoAD;
    /**
     * Placement id used to build the cached mRewardVideoAD; getRewardVideoAD compares against it
     * to decide whether the object can be reused.
     */
    private static String mCurrentPosId;
    private static boolean mIsLoadSuccess;
    /**
     * Passed to KsScene.Builder.screenOrientation for every Ks request; nothing in this class
     * changes it from 0.
     */
    private static int screenOrientation = 0;
    /**
     * Holds the reward dialogs shown by goToVIP while they are on screen; each one removes itself
     * when dismissed.
     */
    private final static ArrayList<Dialog> mCacheDialog = new ArrayList<>();
    /**
     * When null, the close and complete events grant VIP locally; when set, they are forwarded
     * here instead and no VIP is granted by this class.
     */
    static OnClickCallBack mOnClickCallBack;

    /**
     * Receives ad events in place of the built-in VIP reward. onAdClose is called by all three SDK
     * paths, while onVideoComplete is called only by the TT path.
     */
    public interface OnClickCallBack {

      public  void onAdClose();
      public   void onVideoComplete();
    }


    /**
     * 外部获取软件激励视频广告数据;
     **/
    public static void initVideoAd(OnClickCallBack onClickCallBack) {
        // The callback is stored before the activity check, so passing null switches later ads to
        // the VIP-grant path even when no ad is loaded now.
        mOnClickCallBack = onClickCallBack;
        Activity currentActivity = ActivityUtils.getTopActivity();
        if (currentActivity == null) {
            return;
        }
        // Without a top activity, nothing is requested, because the Ks and GDT ads need an
        // activity to be shown on.
        mActivity = currentActivity;

        // An absent or empty config string means no ad is requested and no callback ever fires.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("IncentiveVideoData"))) {
            String jsonStr = SPUtils.getInstance().getString("IncentiveVideoData");
            Log.d("mrs", "=============jsonStr========" + jsonStr);
            // The anonymous TypeToken keeps the generic List element type, so Gson builds
            // IsOrderData objects instead of maps.
            List<NewHttpResultBean.IsOrderData> appConfigBeanList = GsonUtils.fromJson(jsonStr, new TypeToken<List<NewHttpResultBean.IsOrderData>>() {
            }.getType());

            launchVideo(appConfigBeanList);

        }
    }


    /**
     * Builds the task queue from the config. The list position is the fallback priority; for
     * example, sdktypes [3, 2, 6] with all ids set give queue [TT, GDT, Ks], and only TT is
     * requested at first. Clearing first drops any tasks left over from an earlier call.
     */
    private static void launchVideo(List<NewHttpResultBean.IsOrderData> appConfigBeanList) {
        //激励视频广告排序
        AdTask.clear();
        if (appConfigBeanList != null && appConfigBeanList.size() > 0) {
            for (int i = 0; i < appConfigBeanList.size(); i++) {
                // A positive test value overrides every entry's sdktype, so the whole queue then
                // targets one SDK.
                if (ADConstant.ad_type_test > 0) {
                    appConfigBeanList.get(i).setSdktype(ADConstant.ad_type_test);
                }
                Log.d("mrs", "=============下发的激励视频顺序是============" + appConfigBeanList.get(i).getSdktype());
                // Sdktype values with no case here are skipped and add no task.
                switch (appConfigBeanList.get(i).getSdktype()) {
                    case 1:
                        AdTask.add(new Thread() {
                            @Override
                            public void run() {
                            }
                        });
                        break;
                    case 2:
                        // An entry whose platform has no placement id configured is dropped, so
                        // the next configured platform takes its place.
                        if (!TextUtils.isEmpty(ADConstant.GDT_REWARD_VIP_CODE_ID)) {
                            AdTask.add(new Thread() {
                                @Override
                                public void run() {
                                    // Each task reports that a request is starting and then begins
                                    // the SDK load. Starting the Thread runs this off the caller's
                                    // thread.
                                    report(2, 6, 0);
                                    initGDTRewardVideo();
                                }
                            });
                        }

                        break;
                    case 3:
                        if (!TextUtils.isEmpty(ADConstant.CSJ_REWARD_VIP_CODE_ID)) {
                            AdTask.add(new Thread() {
                                @Override
                                public void run() {
                                    report(3, 6, 0);
                                    initCSJAd();
                                }
                            });
                        }


                        break;
                    case 6:
                        // For Ks the id is numeric, so zero is treated as not configured.
                        if (ADConstant.KS_REWARD_VIP_CODE_ID != 0) {
                            AdTask.add(new Thread() {
                                @Override
                                public void run() {
                                    report(6, 6, 0);
                                    initKS();
                                }
                            });
                        }

                        break;
                }

            }
            // Only the head task runs now; the rest wait for a failure callback to call nextAd.
            if (!AdTask.isEmpty()) {
                AdTask.pop().start();
            }
        }
    }


    /**
     * Advances the fallback chain after a load failure. It starts nothing if the user has become
     * VIP or the queue is empty, and in that case the chain stops silently.
     */
    private static void nextAd() {
        if (!SharedPUtils.getIsVip(mActivity)) {
            if (AdTask.size() != 0) {
                AdTask.pop().start();
            }
        }
    }

    /**
     * Requests one Ks rewarded video for the configured placement; on success it is shown at once,
     * and on error the queue moves on.
     */
    public static void initKS() {
        Log.d("mrs", "==================快手激励视频开始请求========");
        KsScene scene = new KsScene.Builder(ADConstant.KS_REWARD_VIP_CODE_ID)
                .screenOrientation(screenOrientation)
                .build();
        if (scene == null) {
            return;
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // Reports event 4 (ad failed) and hands off to the next platform in the queue.
                report(6, 6, 4);
                Log.d("mrs", "==================快手激励视频广告请求失败========");
                nextAd();

            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // Only the first returned ad is kept and shown; an empty or null list reports and
                // shows nothing.
                if (list != null && list.size() > 0) {
                    report(6, 6, 1);
                    mKsRewardVideoAd = list.get(0);
                    realShowPortrait();
                }
            }
        });
    }


    /**
     * Shows the loaded Ks ad with a null play config.
     */
    public static void realShowPortrait() {
        showRewardVideoAd(null);
    }


    /**
     * Shows the loaded Ks ad only if it is still enabled. The listener turns the page-dismiss
     * event into either the local VIP reward or a forward to the callback.
     */
    private static void showRewardVideoAd(
            final KsVideoPlayConfig config) {
        if (mKsRewardVideoAd != null && mKsRewardVideoAd.isAdEnable()) {
            mKsRewardVideoAd.setRewardAdInteractionListener(
                    new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            report(6, 6, 9);

                        }

                        @Override
                        public void onPageDismiss() {
                            // Reports event 100 (reward claimed) on every dismiss, before deciding
                            // how the reward is given.
                            report(6, 6, 100);
                            if (mOnClickCallBack == null) {
                                // Sets the expiry to now plus 1 × TimeConstants.DAY, written as
                                // "yyyy/MM/dd HH:mm:ss". Each reward therefore resets the expiry
                                // to one day from now instead of adding to it.
                                SharedPUtils.setVipExpire(Utils.getApp(),
                                        TimeUtils.getStringByNow(1, TimeUtils.getSafeDateFormat("yyyy/MM/dd HH:mm:ss"), TimeConstants.DAY));
                                // Only a user who was not VIP before is flagged for navigation. A
                                // renewing VIP gets the new expiry without being sent to the VIP
                                // screen.
                                if (!SharedPUtils.getIsVip(Utils.getApp())) {
                                    SharedPUtils.setIsVip(Utils.getApp(), true);
                                    isGoToVIP = true;
                                }
                                // Clearing the flag first stops a second close event from opening
                                // the VIP screen again.
                                if (isGoToVIP) {
                                    isGoToVIP = false;
                                    Activity currentActivity = ActivityUtils.getTopActivity();
                                    if (currentActivity != null) {
                                        goToVIP(currentActivity, true);
                                    }

                                }
                            } else {
                                // With a callback registered, the caller decides what the reward
                                // is, and no VIP state is written here.
                                mOnClickCallBack.onAdClose();
                            }
                        }

                        public void onVideoPlayError(int code, int extra) {
                            report(6, 6, 6);
                        }

                        @Override
                        public void onVideoSkipToEnd(long playDuration) {
                            report(6, 6, 7);

                        }

                        @Override
                        public void onVideoPlayStart() {
                            report(6, 6, 5);

                        }

                        @Override
                        public void onVideoPlayEnd() {

                        }

                        @Override
                        public void onRewardVerify() {

                        }

                    });
            // Plays on mActivity, which was captured when the chain started.
            mKsRewardVideoAd.showRewardVideoAd(mActivity, config);
        }
    }


    /**
     * Requests a TT rewarded video in portrait. Loading stores the ad and sets its listeners; the
     * cached callback then shows it. The method is synchronized against itself only, not against
     * the other SDK starters.
     */
    public static synchronized void initCSJAd() {

        Log.d("mrs", "==================穿山甲激励视频开始请求========");
        Activity currentActivity = ActivityUtils.getTopActivity();
        if (currentActivity == null) {
            return;
        }
        // The SDK holder is initialised before createAdNative, which uses the ad manager it sets
        // up.
        TTAdManagerHolder.init(currentActivity);
        //创建TTAdNative对象，createAdNative(Context context) banner广告context需要传入Activity对象
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(currentActivity);
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ADConstant.CSJ_REWARD_VIP_CODE_ID) //广告id
                .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        //请求广告，调用激励视频广告异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("mrs", code + message);
                // Reports the failure and moves to the next platform; the code and message are
                // only logged.
                report(3, 6, 4);
                nextAd();
            }

            @Override
            public void onRewardVideoCached() {
                report(3, 6, 31);
            }

            // Shows the ad stored by onRewardVideoAdLoad, which runs before this cache callback.
            // It is shown with a custom scene name.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                //展示激励视频广告
                mttRewardVideoAd.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                report(3, 6, 1);
                // Kept in a static field so the cached callback can reach it.
                mttRewardVideoAd = ad;
                Log.d("mrs", "========穿山甲激励视频填充开始===========");
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("mrs", "===========穿山甲激励视频展示成功===========");
                        report(3, 6, 5);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        report(3, 6, 9);
                    }

                    // For TT the reward is granted in onVideoComplete and only navigation happens
                    // here, so a closed ad that did not complete never opens the VIP screen.
                    @Override
                    public void onAdClose() {
                        if (mOnClickCallBack == null) {
                            if (isGoToVIP){
                                isGoToVIP = false;
                                Activity currentActivity = ActivityUtils.getTopActivity();
                                if (currentActivity!=null){
                                    goToVIP(currentActivity,true);
                                }
                            }
                        } else {
                            mOnClickCallBack.onAdClose();
                        }

                    }

                    // Grants one day of VIP when the video finishes, using the same expiry rule as
                    // the other platforms. It only flags navigation, which onAdClose carries out.
                    @Override
                    public void onVideoComplete() {
                        if (mOnClickCallBack == null) {
                            SharedPUtils.setVipExpire(Utils.getApp(),
                                    TimeUtils.getStringByNow(1, TimeUtils.getSafeDateFormat("yyyy/MM/dd HH:mm:ss"), TimeConstants.DAY));
                            if (!SharedPUtils.getIsVip(Utils.getApp())) {
                                SharedPUtils.setIsVip(Utils.getApp(), true);
                                VideoHelpAdUtils.isGoToVIP = true;
                            }
                        } else {
                            mOnClickCallBack.onVideoComplete();
                        }

                    }

                    @Override
                    public void onVideoError() {
                        report(3, 6, 6);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message) {
                        // Only reports the reward event; the reward itself is handled by
                        // onVideoComplete.
                        report(3, 6, 100);
                    }

                    @Override
                    public void onSkippedVideo() {
                        report(3, 6, 7);
                    }
                });
                // Events for a replayed ad are only logged, so a replay grants no VIP and does not
                // notify the callback.
                ad.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("mrs", "Callback --> rewardPlayAgain show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("mrs", "Callback --> rewardPlayAgain bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("mrs", "Callback --> rewardPlayAgain close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("mrs", "Callback --> rewardPlayAgain complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("mrs", "Callback --> rewardPlayAgain error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String error) {
                        String logString = "rewardPlayAgain verify:"
                                + rewardVerify
                                + " amount:"
                                + rewardAmount
                                + " name:"
                                + rewardName
                                + " errorCode:"
                                + code
                                + " errorMsg:"
                                + error;
                        Log.e("mrs", "Callback --> " + logString);

                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("mrs", "Callback --> rewardPlayAgain has onSkippedVideo");
                    }
                });

            }
        });
    }


    /**
     * Loads a GDT rewarded video; the listener in getRewardVideoAD shows it once it is cached.
     */
    public static synchronized void initGDTRewardVideo() {
        // The field is assigned before loadAD, because the listener's onVideoCached calls showAD
        // through this field.
        mRewardVideoAD = getRewardVideoAD();
        mIsLoadSuccess = false;
        mRewardVideoAD.loadAD();

    }

    /**
     * Returns the cached ad object when the placement id has not changed, and otherwise builds a
     * new one with a listener that shows, reports and rewards. It does not assign mRewardVideoAD
     * itself; the caller does.
     */
    protected static RewardVideoAD getRewardVideoAD() {
        Log.d("mrs", "=============ADConstant.GDT_REWARD_VIP_CODE_ID===========" + ADConstant.GDT_REWARD_VIP_CODE_ID);
        String posId = ADConstant.GDT_REWARD_VIP_CODE_ID;
        // 1. 如果posId变了，则重新创建激励视频广告对象
        // 2. 如果posId 没有变，则复用已有的激励视频广告对象
        if (mRewardVideoAD != null && posId.equals(mCurrentPosId)) {
            // A reused object keeps the activity it was first built with, not the current
            // mActivity.
            return mRewardVideoAD;
        }
        // The listener is bound to this object for its whole life, so reuse keeps the same reward
        // and fallback behaviour.
        RewardVideoAD rewardVideoAD = new RewardVideoAD(mActivity, posId,
                new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        Log.i("mrs", "onADLoad");
                    }

                    @Override
                    public void onVideoCached() {

                        report(2, 6, 1);
                        Log.i("mrs", "onVideoCached");
                        // Shows the ad as soon as its video is cached, so loading and showing
                        // happen in one step.
                        mRewardVideoAD.showAD(mActivity);
                    }

                    @Override
                    public void onADShow() {
                        report(2, 6, 5);
                        Log.i("mrs", "onADShow");
                    }

                    @Override
                    public void onADExpose() {
                        Log.i("mrs", "onADExpose");
                    }

                    @Override
                    public void onReward() {
                    }

                    @Override
                    public void onADClick() {
                        report(2, 6, 9);
                        Log.i("mrs", "onADClick");
                    }

                    @Override
                    public void onVideoComplete() {


                        Log.i("mrs", "onVideoComplete");
                    }

                    @Override
                    public void onADClose() {
                        Log.i("mrs", "onADClose");
                        report(2, 6, 100);
                        // Same VIP-grant logic as the Ks dismiss path: set a one-day expiry, flag
                        // a newly made VIP, then open the VIP screen once.
                        if (mOnClickCallBack == null) {
                            SharedPUtils.setVipExpire(Utils.getApp(),
                                    TimeUtils.getStringByNow(1, TimeUtils.getSafeDateFormat("yyyy/MM/dd HH:mm:ss"), TimeConstants.DAY));
                            if (!SharedPUtils.getIsVip(Utils.getApp())) {
                                SharedPUtils.setIsVip(Utils.getApp(), true);
                                VideoHelpAdUtils.isGoToVIP = true;
                            }
                            if (isGoToVIP) {
                                isGoToVIP = false;
                                Activity currentActivity = ActivityUtils.getTopActivity();
                                if (currentActivity != null) {
                                    goToVIP(currentActivity, true);
                                }

                            }

                        } else {
                            mOnClickCallBack.onAdClose();
                        }
                    }

                    @Override
                    public void onError(AdError adError) {
                        // Reports event 2 (no ad) and falls through to the next queued platform
                        // before logging the error.
                        report(2, 6, 2);
                        nextAd();
                        Log.i("mrs", "onError, adError=" + adError.getErrorMsg());
                    }
                }, true);
        // Recorded only when a new object is built, so the next call can tell whether reuse is
        // valid.
        mCurrentPosId = posId;
        return rewardVideoAD;
    }


    /**
     * Opens MemberVipActivity with the login and service extras from ADConstant. If showDialog is
     * true, a "task finished" dialog is shown on top of it one second later.
     */
    protected static void goToVIP(Context context, boolean showDialog) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MemberVipActivity.class);
        intent.putExtra("user_WxAppid", ADConstant.WE_CHAT_ID);
        intent.putExtra("AuthSDKInfoStr", ADConstant.ONE_LOGIN);
        intent.putExtra("kfNumber", ADConstant.KF_NUMBER);
        // Passes the callback class by name as a string extra, so the VIP screen receives a class
        // name and not an instance.
        intent.putExtra("clsName", SlVideoSDKCallBack.class.getName());
        context.startActivity(intent);
        if (showDialog) {
            // The delay gives the started activity time to reach the top of the stack, so the
            // dialog is attached to the VIP screen and not to the caller.
            ThreadUtils.runOnUiThreadDelayed(() -> {
                Activity activity = ActivityUtils.getTopActivity();
                // Uses whatever activity is on top after the delay, not the context passed in.
                Dialog dialog = new Dialog(activity, R.style.ad_message_dialog);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.layout_finish_video_task_dialog);
                dialog.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // The dismiss listener is set before show, so a dialog dismissed through the OK
                // button also leaves the cache.
                dialog.setOnDismissListener(d -> mCacheDialog.remove(dialog));
                dialog.show();
                mCacheDialog.add(dialog);
            }, 1000);
        }

    }

    /**
     * @param sdkType      广告平台 2=广点通 3=穿山甲 6=快手
     * @param adType       1=开屏 2=信息流 3=插屏 4=横幅 5=通屏 6=激励视频
     * @param cbAdeventype 1=广告返回 2=无广告 3=展示广告 4=广告失败 5=广告展示
     *                     7=跳过广告 6=播放失败
     *                     9=点击广告 8=跳转失败
     *                     100=激励视频领取奖励
     */
    private static void report(int sdkType, int adType, int cbAdeventype) {

        // Delegates to the shared reporter; the codes follow the table above, and request-start
        // events use 0.
        AdHttpHolderUtils.report(sdkType, adType, cbAdeventype);
    }
}
