// Stand-in for the Google Mobile Ads SDK: no network, serves test ads so the app's ad code runs.
// Base of the three test ad kinds: the fields they share, filled with test-ad values.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    private final String headline;
    private final String callToAction;
    private final Image icon;
    private final List<Image> images = new ArrayList<>();
    private final VideoController videoController = new VideoController();

    NativeAd(Context context, String headline, String callToAction) {
        this.headline = headline;
        this.callToAction = callToAction;
        icon = solidImage(context, 96, 96, Color.rgb(66, 133, 244));
        images.add(solidImage(context, 640, 360, Color.LTGRAY));
    }

    // A plain one-colour picture made in code, standing in for a downloaded ad image.
    static Image solidImage(Context context, int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        final Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return drawable;
            }
        };
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return "This is a test ad.";
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
