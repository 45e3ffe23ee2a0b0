// Stand-in for Google Mobile Ads' RewardItem: nothing of it is read.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
