// Stand-in for Google Mobile Ads' AdView: a plain view as large as its AdSize (a smart banner takes
// the full width and 50 dp) that loads through MobileAds.serve and tells its AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.serve(getContext(), mAdUnitId, () -> mAdListener.onAdLoaded(), error -> mAdListener.onAdFailedToLoad(error));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = mAdSize.getWidth() == AdSize.FULL_WIDTH ? MeasureSpec.getSize(widthMeasureSpec) : Math.round(mAdSize.getWidth() * density);
        // Auto height is always 50 dp in this stub; the Mobile Ads smart banner takes 32, 50 or 90
        // dp from the screen height.
        int height = Math.round((mAdSize.getHeight() == AdSize.AUTO_HEIGHT ? 50 : mAdSize.getHeight()) * density);
        setMeasuredDimension(width, height);
    }
}
