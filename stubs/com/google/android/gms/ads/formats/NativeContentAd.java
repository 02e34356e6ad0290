// Stand-in for the Google Mobile Ads SDK: no network, serves test ads so the app's ad code runs.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;

public class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    private final Image logo;

    public NativeContentAd(Context context) {
        super(context, "Test Ad: Content", "Open");
        logo = solidImage(context, 96, 96, Color.rgb(15, 157, 88));
    }

    public Image getLogo() {
        return logo;
    }
}
