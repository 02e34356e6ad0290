// Stand-in for the Google Mobile Ads SDK: no network, serves test ads so the app's ad code runs.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
