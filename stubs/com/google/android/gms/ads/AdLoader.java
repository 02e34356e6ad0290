// Stand-in for the Google Mobile Ads SDK: no network, serves test ads so the app's ad code runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    // Delivers one test ad on the main thread: unified where asked for, else app-install, or
    // content where only content ads are asked for (or AdRequest.testContentAds is set).
    public void loadAd(AdRequest adRequest) {
        // adRequest is never read and no network is used; the outcome arrives on a later
        // main-looper turn.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Builder b = builder;
                if (AdRequest.testNoFill) {
                    if (b.adListener != null) b.adListener.onAdFailedToLoad(3);
                } else if (b.unifiedListener != null) {
                    b.unifiedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(b.context));
                } else if (b.contentListener != null
                        && (b.appInstallListener == null || AdRequest.testContentAds)) {
                    b.contentListener.onContentAdLoaded(new NativeContentAd(b.context));
                } else if (b.appInstallListener != null) {
                    b.appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(b.context));
                }
            }
        });
    }

    public static class Builder {

        private final Context context;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
        private AdListener adListener;

        /**
         * adUnitId is ignored; the SDK uses it to pick which ads to serve.
         */
        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            unifiedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are dropped; the SDK applies them to the ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
