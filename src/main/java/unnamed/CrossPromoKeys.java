package unnamed;

/**
 * Names shared by the launch screens for the cross-promotion message: the intent extras that
 * carry the promoted app's package and banner URL, and the preferences file it is saved in.
 */
public final class CrossPromoKeys {
    public static final String packageNameKey = "packageName";
    public static final String bannerUrlKey = "bannerUrl";
    public static final String prefName = "crossPromoPrefs";
}
