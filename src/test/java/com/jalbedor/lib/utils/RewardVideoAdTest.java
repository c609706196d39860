/*
 * Drives the rewarded-video code under Robolectric against the Pangle, Kuaishou and GDT classes in
 * this tree, whose loads fill and whose shows play through unless their noFill switch is on. A
 * local HTTP server records the decoded query of every report. setUp resets the switches, sets
 * slot ids and a three-platform waterfall, and builds an Activity. Tests then call HelpUtils or
 * VideoHelpAdUtils and check reports, preferences, started activities and callback counts, polling
 * because callbacks run only when the main looper idles and reports arrive from other threads.
 */
package com.jalbedor.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.branolio.calculator.util.HelpUtils;
import com.branolio.calculator.util.SPUtil;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.baselibrary.utils.AppUtils;
import com.jalbedor.lib.R;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.login.ui.MemberVipActivity;
import com.jalbedor.login.ui.utils.SharedPUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {

    /**
     * The server's handler thread adds to this list while the test thread reads it, hence a
     * copy-on-write list.
     */
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private Activity activity;
    private int closes;
    private int completes;
    private final VideoHelpAdUtils.OnClickCallBack callBack = new VideoHelpAdUtils.OnClickCallBack() {
        @Override
        public void onAdClose() {
            closes++;
        }

        @Override
        public void onVideoComplete() {
            completes++;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to point ApiUtils at
        // this server.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Only the decoded query is kept, so "+" becomes a space and an entry reads like
            // "msg=ad init onAdClose".
            reports.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        ApiUtils.REPORT_SERVER = "http://localhost:" + server.getAddress().getPort();
        // The switches are static, so a test that turns one on would leak into the next without
        // this reset.
        TTAdSdk.noFill = false;
        KsAdSDK.noFill = false;
        RewardVideoAD.noFill = false;
        // utilcodex's own start-up in the app, then the host's part, as in the README.
        Utils.init(RuntimeEnvironment.getApplication());
        // Non-empty ids let each platform fill; emptyWaterfallOrNoSlotIdsLoadNothing clears them
        // to check the opposite case.
        ADConstant.CSJ_REWARD_VIP_CODE_ID = "945000001";
        ADConstant.KS_REWARD_VIP_CODE_ID = 90009001L;
        ADConstant.GDT_REWARD_VIP_CODE_ID = "8000001";
        ADConstant.WE_CHAT_ID = "wx1";
        // Stored through utilcodex SPUtils, not SPUtil; the order is Pangle (3), then Kuaishou
        // (6), then GDT (2).
        SPUtils.getInstance().put("IncentiveVideoData", "[{\"sdktype\":3},{\"sdktype\":6},{\"sdktype\":2}]");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Idles the main looper while the worker threads post, until the condition holds (5 s at most). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms give the 5 s. On timeout it simply returns, so the assertion that
        // follows is what fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets what is still under way arrive (0.5 s). */
    private static void settle() throws InterruptedException {
        // Used before asserting that something did not happen, so late reports or callbacks have
        // time to show up.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void helpUtilsPreloadsShowsAndPreloadsTheNextAd() throws Exception {
        HelpUtils.initGDTAd(activity);
        // Waits for the preload, since a show with no loaded ad only reports "ad not init".
        waitFor(() -> reports.contains("msg=ad init onRewardVideoCached"));
        HelpUtils.ShowRewardVideo(activity, "");
        waitFor(() -> reports.contains("msg=ad init onAdClose"));
        String id = AppUtils.getDevicedId(activity);
        // The Integer default makes SPUtil read videoTimes with getInt, so the value compares
        // equal to Integer 1.
        assertEquals(1, SPUtil.get(activity, "videoTimes", 0));
        waitFor(() -> reports.contains("msg=观看广告1 " + id));
        assertTrue(reports.contains("msg=广告观看完总数 " + id + " 1"));

        // closing preloaded the next ad: a second show works without initGDTAd
        waitFor(() -> reports.stream().filter("msg=ad init onRewardVideoCached"::equals).count() == 2);
        HelpUtils.ShowRewardVideo(activity, "");
        waitFor(() -> reports.contains("msg=观看广告2 " + id));
        assertEquals(2, SPUtil.get(activity, "videoTimes", 0));
    }

    @Test
    public void showBeforeAnyLoadShowsNothing() throws Exception {
        // Clears the static ad field by reflection, so an ad left loaded by an earlier test cannot
        // be shown.
        Field ad = HelpUtils.class.getDeclaredField("mttRewardVideoAd");
        ad.setAccessible(true);
        ad.set(null, null);
        HelpUtils.ShowRewardVideo(activity, "");
        waitFor(() -> reports.contains("msg=ad not init"));
        settle();
        assertEquals(List.of("msg=ad not init"), reports);
    }

    @Test
    public void videoWithoutCallbackGrantsVipForADayThenOpensTheVipPage() throws Exception {
        long now = System.currentTimeMillis();
        // A null callback selects the path that grants VIP and opens the VIP page.
        VideoHelpAdUtils.initVideoAd(null);
        waitFor(() -> SharedPUtils.getIsVip(activity) && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(SharedPUtils.getIsVip(activity));
        String expire = activity.getSharedPreferences("login_info", 0).getString("vipExpire", "");
        // The expiry must land within 60 s of now plus 86,400,000 ms (one day). It is parsed in
        // the default locale and time zone.
        long expireAt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).parse(expire).getTime();
        assertTrue(Math.abs(expireAt - now - 24 * 60 * 60 * 1000L) < 60_000);

        // Unlike the peek in the wait above, this call takes the intent off the queue.
        Intent vip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MemberVipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("wx1", vip.getStringExtra("user_WxAppid"));
        assertEquals(SlVideoSDKCallBack.class.getName(), vip.getStringExtra("clsName"));

        // Advances the main looper's clock by a second, so work posted with a delay, such as the
        // dialog, gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_ok).performClick();
        assertFalse(dialog.isShowing());

        // only the first platform played, and every event went out as a rewarded video (adType 6)
        waitFor(() -> reports.contains("sdkType=3&adType=6&cbAdeventype=100"));
        assertTrue(reports.contains("sdkType=3&adType=6&cbAdeventype=5"));
        settle();
        assertTrue(reports.stream().allMatch(r -> r.startsWith("sdkType=3&adType=6&")));
    }

    @Test
    public void videoWithCallbackCallsBackOnceAndGrantsNoVip() throws Exception {
        VideoHelpAdUtils.initVideoAd(callBack);
        waitFor(() -> closes > 0);
        settle();
        assertEquals(1, completes);
        assertEquals(1, closes);
        assertFalse(SharedPUtils.getIsVip(activity));
    }

    @Test
    public void waterfallFallsToTheNextPlatformUnlessAlreadyVip() throws Exception {
        // Pangle fails to fill, so sdkType 3 reports event 4 and the Kuaishou entry, next in the
        // waterfall, plays and closes; completes stays 0.
        TTAdSdk.noFill = true;
        VideoHelpAdUtils.initVideoAd(callBack);
        waitFor(() -> closes > 0);
        waitFor(() -> reports.contains("sdkType=6&adType=6&cbAdeventype=100"));
        assertTrue(reports.contains("sdkType=3&adType=6&cbAdeventype=4"));
        assertEquals(0, completes);

        // Reset so the second round can show that nothing closed.
        closes = 0;
        KsAdSDK.noFill = true;
        // With VIP already set, a second Pangle failure must stop the waterfall: no Kuaishou error
        // report and no close.
        SharedPUtils.setIsVip(activity, true);
        VideoHelpAdUtils.initVideoAd(callBack);
        // The count is two because the first round's Pangle error is still in the list.
        waitFor(() -> reports.stream().filter("sdkType=3&adType=6&cbAdeventype=4"::equals).count() == 2);
        settle();
        assertEquals(0, closes);
        assertFalse(reports.contains("sdkType=6&adType=6&cbAdeventype=4"));
    }

    @Test
    public void emptyWaterfallOrNoSlotIdsLoadNothing() throws Exception {
        // An empty waterfall loads nothing. A full waterfall whose slot ids are all blank or 0
        // must load nothing too, and neither case may send a report.
        SPUtils.getInstance().put("IncentiveVideoData", "");
        VideoHelpAdUtils.initVideoAd(callBack);
        SPUtils.getInstance().put("IncentiveVideoData", "[{\"sdktype\":3},{\"sdktype\":6},{\"sdktype\":2}]");
        ADConstant.CSJ_REWARD_VIP_CODE_ID = "";
        ADConstant.KS_REWARD_VIP_CODE_ID = 0;
        ADConstant.GDT_REWARD_VIP_CODE_ID = "";
        VideoHelpAdUtils.initVideoAd(callBack);
        settle();
        assertEquals(0, closes);
        assertEquals(List.of(), reports);
    }

    @Test
    public void eachPlatformCallLoadsAndShowsAtOnce() throws Exception {
        SPUtils.getInstance().put("IncentiveVideoData", "");
        // With the waterfall empty, initVideoAd plays nothing itself, so each of the three closes
        // comes from one direct platform call.
        VideoHelpAdUtils.initVideoAd(callBack);
        VideoHelpAdUtils.initCSJAd();
        VideoHelpAdUtils.initKS();
        VideoHelpAdUtils.initGDTRewardVideo();
        waitFor(() -> closes == 3);
        assertEquals(3, closes);
        waitFor(() -> reports.contains("sdkType=2&adType=6&cbAdeventype=100"));
        assertTrue(reports.contains("sdkType=6&adType=6&cbAdeventype=100"));
    }
}
