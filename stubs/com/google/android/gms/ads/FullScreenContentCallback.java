// Stand-in for Google Mobile Ads' FullScreenContentCallback: the full-screen ad events, each doing
// nothing by default.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
