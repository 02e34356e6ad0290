// Stand-in for the Google Mobile Ads SDK: no network, serves test ads so the app's ad code runs.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
