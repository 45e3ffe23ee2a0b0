/*
 * Robolectric tests that drive the ad plug-in's static API the way the game does. Each test then
 * checks what reached the game through NativeCallbacks and what the activity's content frame
 * holds. Before every test the plug-in's statics are reset with Support.restart, because they
 * outlive a test, and a fresh GameActivity is started. Work the plug-in posts to the main looper
 * runs only when idle() or Support.await runs the looper, so every assertion follows one of them.
 */
package com.example.game;

import static com.example.game.Support.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.admob.lib.AdmobUtil;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobUtilTest {
    private static final String UNIT = "ca-app-pub-1234567890123456/1234567890";
    /**
     * The static event list shared with NativeCallbacks; startGame clears it so that callbacks
     * from an earlier test cannot appear in this one.
     */
    private final List<String> events = NativeCallbacks.EVENTS;
    private GameActivity activity;

    @Before
    public void startGame() throws Exception {
        // Sets each of AdmobUtil's statics to its cold-start value: -1 for mInitSdk, false for the
        // flags, null for the ad objects and unit IDs, and 0 for both load states; any field left
        // out here would carry over from the previous test.
        Support.restart(AdmobUtil.class, "mInitSdk", -1, "mEnableTestUnit", false, "mbEnableDebug", false,
                "mBannerAdUnitID", null, "mBannerAdView", null, "mRequestShowBanner", false, "mLoadBannerState", 0,
                "mRewardedVideoAd", null, "mRewardedVideoAdUnitID", null, "mRequestShowVideo", false, "mLoadVideoState", 0);
        events.clear();
        activity = Robolectric.setupActivity(GameActivity.class);
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * The AdView is the first child of the last view in the content frame; before InitBanner the
     * frame holds only the game's own layout, as the banner test checks.
     */
    private AdView banner() {
        return (AdView) ((ViewGroup) content().getChildAt(content().getChildCount() - 1)).getChildAt(0);
    }

    @Test
    public void initSdkSetsTheTestDevicesOnceAndTheTestAppIdForcesTestUnits() {
        // The second call's "C" is absent from the expected list, so only the first call's
        // semicolon-separated IDs are applied; the five fixed IDs ahead of "A" and "B" are
        // expected to come from the plug-in itself.
        AdmobUtil.InitSDk("app", false, "A;B");
        AdmobUtil.InitSDk("app", false, "C");
        assertEquals(Arrays.asList("F286C1EBEC22E854A08B6DABBEFF3FAD", "7E8CD84A79E822B3AFA10510F7FA675E",
                "74F971652DAE60D5D7F23227483F3FC9", "AC77674B182FBE0061E2065468DCB9B9", "7AAF37DBD546A92FB7576364B8B502DA",
                "A", "B"), MobileAds.getRequestConfiguration().getTestDeviceIds());

        // The test's manifest carries the test app ID, which this test expects to force test
        // units, so even "not-a-unit" reports a successful load.
        AdmobUtil.InitVideo("not-a-unit");
        idle();
        assertEquals(Arrays.asList("OnEventAdmobVedioLoadFinish(true)"), events);
    }

    @Test
    public void debugShowsTheTestDeviceHintAsAToast() throws Exception {
        // The hint may come from work off the main thread, hence await instead of one idle; the
        // expected text is 32 uppercase hex characters.
        AdmobUtil.InitSDk("app", false, "");
        idle();
        AdmobUtil.InitVideo(UNIT);
        assertTrue(Support.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("[0-9A-F]{32}"));
    }

    @Test
    public void bannerShowsOnceLoadedPinnedWithItsMarginsAndHides() throws Exception {
        // Show and Hide before any InitBanner must not add a host view, so the frame still has
        // exactly one child.
        AdmobUtil.ShowBanner();
        AdmobUtil.HideBanner();
        idle();
        assertEquals(1, content().getChildCount());

        // Read from the checks below: size type 1, true for the bottom, then margins 10, 20, 30,
        // 40 as left, top, right, bottom; the last two arguments are not checked here.
        AdmobUtil.InitBanner(UNIT, 1, true, 10, 20, 30, 40, 0, 0);
        idle();
        // Loading alone leaves the banner GONE until ShowBanner asks for it.
        assertEquals(View.GONE, banner().getVisibility());
        AdmobUtil.ShowBanner();
        idle();
        assertEquals(View.VISIBLE, banner().getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner().getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(Arrays.asList(10, 20, 30, 40), Arrays.asList(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
        AdmobUtil.HideBanner();
        idle();
        assertEquals(View.GONE, banner().getVisibility());

        // Clears only the banner fields, so the next InitBanner starts with no banner; here
        // ShowBanner comes before idle(), so the request must be kept until the load ends, and
        // false pins the banner to the top.
        Support.restart(AdmobUtil.class, "mBannerAdView", null, "mLoadBannerState", 0);
        AdmobUtil.InitBanner(UNIT, 1, false, 0, 0, 0, 0, 0, 0);
        AdmobUtil.ShowBanner();
        idle();
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner().getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_TOP));
    }

    @Test
    public void eachSizeTypeGivesItsBannerSize() throws Exception {
        // Expected width and height for types 1 to 7; -1 stands for the content frame's measured
        // width, so types 6 and 7 fill the width at 50 high, while type 3, for example, takes
        // sizes[2], 300 by 250.
        int[][] sizes = {{320, 50}, {320, 100}, {300, 250}, {468, 60}, {728, 90}, {-1, 50}, {-1, 50}};
        for (int type = 1; type <= 7; type++) {
            Support.restart(AdmobUtil.class, "mBannerAdView", null, "mLoadBannerState", 0);
            AdmobUtil.InitBanner(UNIT, type, false, 0, 0, 0, 0, 0, 0);
            AdmobUtil.ShowBanner();
            idle();
            AdView banner = banner();
            View root = banner.getRootView();
            // Measures the whole tree at its laid-out size so that the AdView has measured
            // dimensions to compare.
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            int width = sizes[type - 1][0] < 0 ? content().getMeasuredWidth() : sizes[type - 1][0];
            assertEquals("type " + type, Arrays.asList(width, sizes[type - 1][1]), Arrays.asList(banner.getMeasuredWidth(), banner.getMeasuredHeight()));
        }
    }

    @Test
    public void rewardedVideoShowsWhenLoadedRewardsAndLoadsTheNext() {
        // Before InitSDk, InitVideo and ShowVideo must produce no events at all.
        AdmobUtil.InitVideo(UNIT);
        AdmobUtil.ShowVideo();
        idle();
        assertEquals(Arrays.asList(), events);

        // ShowVideo straight after InitVideo is kept while the ad loads, so CanPlayVideo is still
        // false; once the looper runs, the show is followed by reward, close and an automatic
        // reload, which makes CanPlayVideo true again.
        AdmobUtil.InitSDk("app", false, "");
        AdmobUtil.InitVideo(UNIT);
        AdmobUtil.ShowVideo();
        assertFalse(AdmobUtil.CanPlayVideo());
        idle();
        assertEquals(Arrays.asList("OnEventAdmobVedioDisplayState(1)", "OnEventAdmobVedioLoadFinish(true)",
                "OnEventAdmobVedioDisplayState(2)", "OnEventAdmobVedioPlayFinish(true)", "OnEventAdmobVedioClose()",
                "OnEventAdmobVedioLoadFinish(true)"), events);
        assertTrue(AdmobUtil.CanPlayVideo());

        events.clear();
        // After closeNextShowEarly the first show's events lack PlayFinish, so it closes with no
        // reward; its reload serves the second show, which is rewarded in full.
        RewardedAd.closeNextShowEarly();
        AdmobUtil.ShowVideo();
        idle();
        AdmobUtil.ShowVideo();
        idle();
        assertEquals(Arrays.asList("OnEventAdmobVedioDisplayState(2)", "OnEventAdmobVedioClose()", "OnEventAdmobVedioLoadFinish(true)",
                "OnEventAdmobVedioDisplayState(2)", "OnEventAdmobVedioPlayFinish(true)", "OnEventAdmobVedioClose()",
                "OnEventAdmobVedioLoadFinish(true)"), events);
    }

    @Test
    public void withItsOwnAppIdAFailedVideoLoadRetriesWhileAShowIsPending() throws Exception {
        // Puts a non-test app ID in the manifest meta-data, so test units are not forced and
        // "not-a-unit" fails to load.
        Bundle metaData = new Bundle();
        metaData.putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-1234567890123456~1234567890");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        AdmobUtil.InitSDk("app", false, "");
        // Runs the calls on another thread, as the game's thread would; join waits for them before
        // idle() runs the work they posted.
        Thread game = new Thread(() -> {
            AdmobUtil.InitVideo("not-a-unit");
            AdmobUtil.ShowVideo();
            AdmobUtil.CancelVideo();
        });
        game.start();
        game.join();
        idle();
        // The show was cancelled before the failed load arrived, so one failure (display state -1,
        // load false) is all that happens and nothing is left to play.
        assertFalse(AdmobUtil.CanPlayVideo());

        // Two single looper tasks let the failed load repeat while this show is pending; after
        // CancelVideo, idle() must still finish, because retries stop once no show is pending.
        AdmobUtil.ShowVideo();
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        AdmobUtil.CancelVideo();
        idle();
        assertEquals(Arrays.asList("OnEventAdmobVedioDisplayState(-1)", "OnEventAdmobVedioLoadFinish(false)",
                "OnEventAdmobVedioDisplayState(3)", "OnEventAdmobVedioLoadFinish(false)", "OnEventAdmobVedioLoadFinish(false)",
                "OnEventAdmobVedioLoadFinish(false)"), events);
        assertFalse(AdmobUtil.CanPlayVideo());
    }
}
