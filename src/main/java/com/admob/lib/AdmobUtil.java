/*
 * Bridges a Cocos2d-x game to the Google Mobile Ads SDK for one banner and one rewarded video,
 * keeping all state in static fields. The expected order is init, then InitSDk, then InitBanner or
 * InitVideo. Banner work is posted as messages to a handler that builds and toggles the AdView,
 * while video loading and showing run on the UI thread through runOnUiThread. Show requests are
 * kept in flags so that an ad finishing its load later is shown at once, and load-state numbers
 * decide what each show call does. Outcomes go back to the game through native callbacks.
 */
package com.admob.lib;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.cocos2dx.ext.ApkUtil;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AdmobUtil{
    //////// Banner ////////
    private static final int  BannerTaskInit = 1;
    private static final int  BannerTaskShow = 2;
    private static final int  BannerTaskHide = 3;
    /**
     * Margins in pixels for the banner inside its full-screen overlay, copied from InitBanner's
     * arguments.
     */
    private static Rect mBannerMarginRect = new Rect(0,0,0,0);

    private static boolean mbBannerBottom = false;
    private static int     mBannerSizeType;
    /**
     * Remembers that the game wants the banner visible, so onAdLoaded can show it if ShowBanner
     * came before the load finished.
     */
    private static boolean mRequestShowBanner = false;
    private static final String UNIT_BANNER="ca-app-pub-3940256099942544/6300978111";	//test
    /**
     * Stays null until InitBanner runs, and ShowBanner and HideBanner do nothing while it is null.
     */
    private static String  mBannerAdUnitID = null;
    private static AdView mBannerAdView = null;

    //////////// InterstitialAd /////////////
    private static InterstitialAd mInterstitialAd = null;
    private static String         mInterstitialAdUnitID = null;

    //////////// RewardedVideoAd /////////
    private static RewardedAd mRewardedVideoAd = null;
    private static final String UNIT_VIDEO="ca-app-pub-3940256099942544/5224354917";	//test
    private static String mRewardedVideoAdUnitID = null;

    /**
     * Starts at -1 and is set to 1, the same value as BannerTaskInit, once InitSDk has run.
     * InitVideo checks for 1, and InitSDk checks for -1 so it runs only once.
     */
    private static int mInitSdk = -1;
    /**
     * Set by ShowVideo and cleared by CancelVideo or after a video is used. While it is set, a
     * finished load shows the video and a failed load starts another load.
     */
    private static boolean  mRequestShowVideo = false;
    private static boolean  mRequestShowInterstitial = false;
    /**
     * 0 until the banner's first onAdLoaded, then 2. ShowBanner only posts a show message once it
     * is 2.
     */
    private static int  mLoadBannerState = 0;
    /**
     * Video load state: 0 nothing held, 1 request sent, 2 ad ready, 3 last load failed.
     */
    private static int  mLoadVideoState = 0;
    private static int  mLoadInterstitialState = 0;
    private static boolean  mPlayVideoFinish = false;
    /**
     * Forced on when the manifest app id matches the fixed value in InitSDk. It swaps the game's
     * unit ids for the UNIT_ constants.
     */
    private static boolean  mEnableTestUnit = false;
    private static boolean  mbEnableDebug = false;
    private static Cocos2dxActivity mActivity = null;
    private static FrameLayout mLayout = null;
    private static AdmobHandler mAdmobHandler = null;
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    private static AdRequest GetAdRequest() {
        // A fresh request each time, with no extras; test devices are set globally in InitSDk
        // instead.
        return new AdRequest.Builder().build();
    }

    ///////////////////////////// init ///////////////////////////////////////////////////////////////////////////////////////////////
    public static void init( Cocos2dxActivity activity, FrameLayout layout){
        mActivity = activity;
        mLayout = layout;
        // Handler's no-argument constructor binds to the looper of the thread calling init.
        // handleMessage creates and changes views, so that thread has to be the UI thread.
        mAdmobHandler = new AdmobHandler();
    }

    public static void onResume(){
    }

    public static void onPause(){
    }

    public static void onDestroy(){
    }

    public static void InitSDk( String appid, boolean bEnableDebug, String TestDevices){
        // Only the first call does anything, because mInitSdk leaves -1 below.
        if (mInitSdk != -1) {
            return;
        }
        mbEnableDebug = bEnableDebug;
        String sAppId = ApkUtil.getMetaData("com.google.android.gms.ads.APPLICATION_ID");
        // A match means the app uses the SDK's sample app id. Test units and debug logging are
        // then turned on even if bEnableDebug is false.
        if (sAppId.compareTo("ca-app-pub-3940256099942544~3347511713") == 0){
            mEnableTestUnit = true;
            mbEnableDebug = true;
        }
        System.out.println("admob InitSDk.bEnableDebug="+bEnableDebug + " mEnableTestUnit=" + mEnableTestUnit);
        ArrayList<String> TestDeviceIds = new ArrayList<String>();
        TestDeviceIds.add("F20B4E8F24E731E89C44999BE5AD7AC3");
        TestDeviceIds.add("7E0F3717A251C215FBAA484CBE3E2F4D");
        TestDeviceIds.add("743E684A74D35ACBB1F8A34CF4ECFB4F");
        TestDeviceIds.add("AC827FE042A1643AD6988B6662B4854A");
        TestDeviceIds.add("7A47DDC1AFAC88D5552EA10378135690");
        if ( null != TestDevices && TestDevices.length() > 0){
            // Extra ids are separated by ';' and appended after the built-in five. For example
            // "A;B;" adds two ids, since Pattern.split drops trailing empty strings.
            String[] arrays = Pattern.compile(";").split(TestDevices);
            for(int i = 0 ;i< arrays.length ; ++i){
                TestDeviceIds.add(arrays[i]);
            }
        }
        // The configuration is set before MobileAds.initialize so the test device list applies to
        // every request.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(TestDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // Set before initialization completes, so InitVideo may proceed and load while the SDK is
        // still starting.
        mInitSdk = BannerTaskInit;
        MobileAds.initialize(Cocos2dxHelper.getActivity().getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                System.out.println("admob init complete.");
                AdmobUtil.InitSDKFinish();
            }
        });
    }

    private static void InitSDKFinish(){
        // Only in debug mode: a background thread reads logcat filtered to the Ads tag at info
        // level. It looks for the SDK's hint naming this device's test id and shows it as a toast.
        if (mbEnableDebug){
            // Watch the ads log for the test device hint and show it as a toast
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        Process process = Runtime.getRuntime().exec(new String[] { "logcat", "Ads:I *:S" });
                        BufferedReader bufferedReader = new BufferedReader(
                                new InputStreamReader(process.getInputStream()));
                        String line = "";
                        while ((line = bufferedReader.readLine()) != null) {
                            if (line.indexOf("Use RequestConfiguration.Builder().setTestDeviceIds") >= 0){
                                // The worker thread has no looper by default, and Toast needs one
                                // on the thread that creates it.
                                Looper.prepare();
                                // The text between the first and last double quote is shown. For a
                                // line containing "X", the toast reads X. With fewer than two
                                // quotes, the whole line is shown.
                                int s = line.indexOf('\"');
                                int e = line.lastIndexOf('\"');
                                if (s!=-1 && e!=-1 && e>s) {
                                    String ss = line.substring(s + 1, e);
                                    Toast.makeText(Cocos2dxHelper.getActivity(), ss, Toast.LENGTH_LONG).show();
                                }
                                else{
                                    Toast.makeText(Cocos2dxHelper.getActivity(), line, Toast.LENGTH_LONG).show();
                                }
                                // loop blocks this thread while the looper runs, so the read loop
                                // stops at the first matching line.
                                Looper.loop();
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }
    }
    ///////////////////////////// banner ///////////////////////////////////////////////////////////////////////////////////////////////
    public static void LoadBanner(){
    }

    public static void InitBanner( String AdUnitID,int nBannerSizeType, boolean bBannerBottom, int left, int top, int right, int bottom, int w, int h){
        // A second call is ignored once the AdView exists. The unit id and layout from the first
        // call stay in effect.
        if (null != mBannerAdView){
            return;
        }

        System.out.println("admob InitBanner.");
        // In test mode the sample banner unit replaces the game's id.
        mBannerAdUnitID = mEnableTestUnit ? UNIT_BANNER:AdUnitID;
        mBannerSizeType = nBannerSizeType;
        mbBannerBottom = bBannerBottom;
        mBannerMarginRect.left = left;
        mBannerMarginRect.top = top;
        mBannerMarginRect.right = right;
        mBannerMarginRect.bottom = bottom;

        // The AdView is built in handleMessage on the handler's thread, not in the caller's
        // thread.
        Message msg = new Message();
        msg.what = BannerTaskInit;
        mAdmobHandler.sendMessage(msg);
    }

    public static void ShowBanner(){
        if (null == mBannerAdUnitID){
            return;
        }
        System.out.println("admob ShowBanner.");
        mRequestShowBanner = true;

        // Before the first load only the request flag is kept. onAdLoaded then calls ShowBanner
        // again, which gets past this check.
        if (mLoadBannerState != 2){
            return;
        }
        Message msg = new Message();
        msg.what = BannerTaskShow;
        mAdmobHandler.sendMessage(msg);
    }

    public static void HideBanner(){
        if (null == mBannerAdUnitID){
            return;
        }
        System.out.println("admob HideBanner.");
        // The flag is cleared before the load finishes too, so a banner that loads after
        // HideBanner stays hidden.
        mRequestShowBanner = false;
        Message msg = new Message();
        msg.what = BannerTaskHide;
        mAdmobHandler.sendMessage(msg);
    }

    /**
     * Runs the three banner tasks on the thread that created it in init, so all AdView and layout
     * work happens on one thread.
     */
    static class AdmobHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case BannerTaskInit:
                    // Size type 1 or any unlisted value gives BANNER. Types 6 and 7 both map to
                    // SMART_BANNER. For example, type 3 gives MEDIUM_RECTANGLE.
                    AdSize bannersize = AdSize.BANNER;
                    if ( mBannerSizeType == 2){
                        bannersize = AdSize.LARGE_BANNER;
                    } else if ( mBannerSizeType == 3){
                        bannersize = AdSize.MEDIUM_RECTANGLE;
                    } else if ( mBannerSizeType == 4){
                        bannersize = AdSize.FULL_BANNER;
                    } else if ( mBannerSizeType == 5){
                        bannersize = AdSize.LEADERBOARD;
                    } else if ( mBannerSizeType == 6){
                        bannersize = AdSize.SMART_BANNER;
                    } else if ( mBannerSizeType == 7){
                        bannersize = AdSize.SMART_BANNER;
                    }

                    // The view starts GONE and is only made visible by a BannerTaskShow message.
                    mBannerAdView = new AdView(Cocos2dxHelper.getActivity().getApplicationContext());
                    mBannerAdView.setAdSize(bannersize);
                    mBannerAdView.setAdUnitId(mBannerAdUnitID);
                    mBannerAdView.setVisibility(View.GONE);
                    // A full-screen RelativeLayout is added over the activity's content. The
                    // banner is placed inside it at the top or bottom edge, centered horizontally
                    // and offset by the stored margins.
                    RelativeLayout tmpLayout = new RelativeLayout(Cocos2dxHelper.getActivity().getApplicationContext());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    Cocos2dxHelper.getActivity().addContentView(tmpLayout, params);
                    // Smart banners take the full parent width. Fixed sizes wrap their content.
                    if ( mBannerSizeType == 6 || mBannerSizeType == 7) {
                        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        rp.setMargins(mBannerMarginRect.left, mBannerMarginRect.top, mBannerMarginRect.right, mBannerMarginRect.bottom);
                        rp.addRule(mbBannerBottom == true ? RelativeLayout.ALIGN_PARENT_BOTTOM:RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        rp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        tmpLayout.addView(mBannerAdView, rp);
                    }else{
                        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        rp.setMargins(mBannerMarginRect.left, mBannerMarginRect.top, mBannerMarginRect.right, mBannerMarginRect.bottom);
                        rp.addRule(mbBannerBottom == true ? RelativeLayout.ALIGN_PARENT_BOTTOM:RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        rp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        tmpLayout.addView(mBannerAdView, rp);
                    }
                    mBannerAdView.setAdListener(new AdListener(){
                        @Override
                        public void onAdLoaded(){
                            System.out.println("admob banner onAdLoaded.");
                            // State 2 lets ShowBanner post its message. Calling ShowBanner here
                            // completes any show asked for while loading.
                            mLoadBannerState = 2;
                            if (mRequestShowBanner) ShowBanner();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            System.out.println("admob banner onAdFailedToLoad.code=" + error.getCode() + " desc=" + error.toString());
                        }

                        @Override
                        public void onAdOpened(){
                            System.out.println("admob banner onAdOpened.");
                        }

                        @Override
                        public void onAdClicked(){
                            System.out.println("admob banner onAdClicked.");
                        }

                        @Override
                        public void onAdClosed() {
                            System.out.println("admob banner onAdClosed.");
                        }
                    });
                    // A failed load only logs. State stays 0, and no retry is made in this code.
                    mBannerAdView.loadAd(GetAdRequest());
                    break;
                case BannerTaskShow:
                    System.out.println("admob banner BannerTaskShow");
                    // Showing enables the view, makes it visible and sets a black background
                    // behind the ad.
                    if (mBannerAdView.isEnabled() == false) mBannerAdView.setEnabled(true);
                    if (mBannerAdView.getVisibility() != View.VISIBLE) mBannerAdView.setVisibility(View.VISIBLE);
                    mBannerAdView.setBackgroundColor(Color.BLACK);
                    break;
                case BannerTaskHide:
                    System.out.println("admob banner BannerTaskHide");
                    // Hiding reverses the show step: disabled, GONE and a white background.
                    if (mBannerAdView.isEnabled()) mBannerAdView.setEnabled(false);
                    if (mBannerAdView.getVisibility() == View.VISIBLE) mBannerAdView.setVisibility(View.GONE);
                    mBannerAdView.setBackgroundColor(Color.WHITE);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    ///////////////////////////// interstitial ad ///////////////////////////////////////////////////////////////////////////////////////////////
    public static native void OnEventAdmobInterstitialDisplayState( int state );
    public static native void OnEventAdmobInterstitialClose(  );

    ///////////////////////////// video ///////////////////////////////////////////////////////////////////////////////////////////////
    public static native void OnEventAdmobVedioDisplayState( int state );
    /**
     * Implemented on the game's native side. The video hooks report load results, display state,
     * reward and close back to the game.
     */
    public static native void OnEventAdmobVedioLoadFinish( boolean succeed );
    public static native void OnEventAdmobVedioPlayFinish( boolean AllFinish );
    public static native void OnEventAdmobVedioClose(  );

    public static void InitVideo(String AdUnitID){
        // Requires InitSDk to have run first, and only the first successful call sets the unit id.
        if (mInitSdk != BannerTaskInit){
            return;
        }
        if (null != mRewardedVideoAd){
            return;
        }
        System.out.println("admob init video.");

        // In test mode the sample rewarded unit replaces the game's id.
        mRewardedVideoAdUnitID = mEnableTestUnit ? UNIT_VIDEO:AdUnitID;
        LoadVideo();
    }

    public static void LoadVideo(){
        if (null == mRewardedVideoAdUnitID){
            return ;
        }

        // The SDK load is started on the UI thread, and the state is marked 1 (loading) right
        // after the request is made.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                System.out.println("admob request load video.");
                RewardedAd.load(Cocos2dxHelper.getActivity().getApplicationContext(), mRewardedVideoAdUnitID, GetAdRequest(), new RewardedAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // Handle the error.
                        System.out.println("admob load video onRewardedAdFailedToLoad.code=" + error.getCode() + " desc=" + error.toString());
                        // State 3 makes the next ShowVideo start a new load and report 3.
                        mLoadVideoState = 3;
                        OnEventAdmobVedioLoadFinish(false);
                        // While a show is pending, each failure starts another load. CancelVideo
                        // clears the flag and stops the retries.
                        if (mRequestShowVideo) LoadVideo();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        System.out.println("admob request load video.");
                        mRewardedVideoAd = rewardedAd;
                        // State 2 is what CanPlayVideo and ShowVideo check. A pending request
                        // shows the ad at once.
                        mLoadVideoState = 2;
                        OnEventAdmobVedioLoadFinish(true);
                        if (mRequestShowVideo)  ShowVideo();
                    }
                });
                mLoadVideoState = 1;
            }
        });
    }

    public static void ShowVideo(){
        if (null == mRewardedVideoAdUnitID){
            return ;
        }
        System.out.println("admob ShowVideo." + (mLoadVideoState == 2 ? "success":"fail") + " state="+mLoadVideoState);
        mRequestShowVideo = true;
        // For states 1 and 3 the request flag stays set, so the video plays by itself when a later
        // load succeeds. State 0 reports not ready and does nothing more.
        if (mLoadVideoState == 1){
            OnEventAdmobVedioDisplayState(1);//loading
            return ;
        }else if( mLoadVideoState == 3){
            AdmobUtil.LoadVideo();
            OnEventAdmobVedioDisplayState(3);//load fail
            return ;
        }
        if (mLoadVideoState != 2){
            OnEventAdmobVedioDisplayState(-1);//not ready
            return ;
        }
        // The ad is read again on the UI thread because a callback may have cleared it since the
        // state check above.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                if ( null != mRewardedVideoAd){
                    // Kept so the dismiss callback can tell whether the ad it belongs to is still
                    // the one held.
                    final RewardedAd shownAd = mRewardedVideoAd;
                    mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Closed before the reward: the used ad is dropped in the same way,
                                // the close is sent and the next one loads.
                                if (mRewardedVideoAd != shownAd) return;
                                mRewardedVideoAd = null;
                                mLoadVideoState = 0;
                                mRequestShowVideo = false;
                                AdmobUtil.LoadVideo();
                                OnEventAdmobVedioClose();
                            }
                    });
                    // After a reward the held ad is already null when dismissal fires, so the
                    // identity check in the dismiss callback returns. Reload and the close event
                    // then happen only once per shown ad.
                    mRewardedVideoAd.show(Cocos2dxHelper.getActivity(), new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                // Handle the reward.
                                OnEventAdmobVedioPlayFinish(true);
                                // A rewarded ad is shown once. The reward clears the held ad and
                                // the request, then loads the next one, and sends the close event.
                                mRewardedVideoAd = null;
                                mLoadVideoState = 0;
                                mRequestShowVideo = false;
                                AdmobUtil.LoadVideo();
                                OnEventAdmobVedioClose();
                            }
                    });
                }
            }
        });
        // Sent as soon as the show is posted, before the ad is actually on screen.
        OnEventAdmobVedioDisplayState(2);
    }

    public static void CancelVideo(){
        // Only clears the request. A load already in progress still finishes and updates the
        // state, but it no longer shows the ad or retries.
        mRequestShowVideo = false;
    }

    public static boolean CanPlayVideo()
    {
        // True only while a loaded ad is held and not yet used. After a reward or a dismissal the
        // state returns to 0 until the next load succeeds.
        return mLoadVideoState == 2;
    }
}
