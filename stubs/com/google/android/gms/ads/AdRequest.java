// Stand-in for the Google Mobile Ads SDK: no network, serves test ads so the app's ad code runs.
package com.google.android.gms.ads;

public class AdRequest {

    // Switches for tests only. testNoFill: every load reports onAdFailedToLoad(3), "no fill".
    // testContentAds: native loads that accept content ads get a content ad instead of an
    // app-install ad.
    public static boolean testNoFill = false;
    public static boolean testContentAds = false;

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
