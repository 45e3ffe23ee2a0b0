// Stand-in for Google Mobile Ads' InterstitialAd: only a field's type in the plug-in.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
