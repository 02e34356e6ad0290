/*
 * Loads one native ad at a time through the Mobile Ads AdLoader and inflates it into a caller's
 * LinearLayout. The last ad that arrives is kept in nativeAd. requestAd and loadIntoContainer
 * start a load, and showAd binds whatever ad is held. With the two-argument constructor the load
 * callback shows each new ad in that container straight away. With the one-argument constructor
 * the caller decides when to call showAd.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnonex.audioconverter.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Loads a unified native ad and shows it in a container, using the ad_unified layout.
 */
public class AdMobNativeLoader {

    private final Context context;
    // When set, each ad that arrives is shown here at once.
    private LinearLayout container;
    /**
     * Null until the first load callback; after that it holds the most recent ad, since nothing
     * here sets it back to null.
     */
    private UnifiedNativeAd nativeAd;

    public AdMobNativeLoader(Context context) {
        this.context = context;
    }

    public AdMobNativeLoader(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Starts loading an ad unless one is ready. Returns whether one is ready now.
     */
    public boolean requestAd(String adUnitId) {
        // Loading is asynchronous, so this returns true only once a callback has stored an ad.
        // From then on it starts no new load.
        if (nativeAd == null) {
            load(adUnitId);
        }
        return nativeAd != null;
    }

    public void loadIntoContainer(String adUnitId) {
        // Loads even when an ad is already held, so each call can replace the ad that is kept and
        // shown.
        load(adUnitId);
    }

    /**
     * Shows the ready ad, if any, in the container and makes the container visible.
     */
    public void showAd(LinearLayout container) {
        if (nativeAd == null) {
            return;
        }
        // Old views are removed first, so repeated shows leave a single ad view in the container.
        container.removeAllViews();
        container.addView(bindAdView(nativeAd, container));
        container.setVisibility(View.VISIBLE);
    }

    private void load(String adUnitId) {
        new AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Storing the ad before showing it lets showAd get past its null check.
                        nativeAd = ad;
                        if (container != null) {
                            showAd(container);
                        }
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    private View bindAdView(UnifiedNativeAd ad, final LinearLayout container) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                .inflate(R.layout.ad_unified, null);
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        // An ad without an icon hides the icon view instead of leaving it empty.
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
        }

        // A video ad plays in the media view; otherwise its first image shows in the image view.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.popup_appinstall_image);
        ImageView imageView = (ImageView) adView.findViewById(R.id.popup_content_image);
        if (ad.getVideoController().hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            // An ad may carry no images, and get(0) on an empty list would throw.
            if (ad.getImages().size() > 0) {
                imageView.setImageDrawable(ad.getImages().get(0).getDrawable());
            }
        }

        // The close icon hides the ad's container.
        adView.findViewById(R.id.close_ad_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the container passed to bindAdView, which showAd may supply independently
                // of the field.
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        });

        adView.setNativeAd(ad);
        return adView;
    }
}
