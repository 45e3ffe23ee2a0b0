// Stand-in for Google Mobile Ads' RewardedAd: loads through MobileAds.serve; show delivers the
// reward later on the main looper, as if the video was watched to the end, unless a test's own call
// to closeNextShowEarly() has the player close the next one first; then the ad is dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static boolean sCloseNextShowEarly = false;
    private FullScreenContentCallback mCallback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        MobileAds.serve(context, adUnitId, () -> callback.onAdLoaded(new RewardedAd()), callback::onAdFailedToLoad);
    }

    /** Test control: the player closes the next shown ad before the reward. */
    public static synchronized void closeNextShowEarly() {
        sCloseNextShowEarly = true;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        boolean closedEarly;
        synchronized (RewardedAd.class) {
            closedEarly = sCloseNextShowEarly;
            sCloseNextShowEarly = false;
        }
        // Only the reward and the dismissal are sent in this stub; the Mobile Ads SDK also reports
        // onAdShowedFullScreenContent when the ad appears.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!closedEarly) listener.onUserEarnedReward(new RewardItem() {});
            if (mCallback != null) mCallback.onAdDismissedFullScreenContent();
        });
    }
}
