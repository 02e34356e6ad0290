/*
 * Drives the launch screen, MainActivity, in Robolectric from its launcher intent, with or without
 * the cross-promotion extras from CrossPromoKeys. The tests check the loading overlay against the
 * interstitial, the single-instance check, the web banner, and the promo dialog with its
 * analytics. They also check the start button's permissions and picker, URI-to-path resolution,
 * the store links, the popup and exit-dialog native ads, and the install receiver. Helpers switch
 * connectivity off or send Back as a key event, and tearDown resets shared test state after each
 * test.
 */
package com.evnonex.audioconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import promoserver.PromoServer;
import unnamed.CrossPromoKeys;

/** The launch screen, MainActivity, started from its launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Permissions returned in the simulated permission results, and granted up front where the
     * picker should open without asking.
     */
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS};

    @After
    public void tearDown() {
        TestSupport.resetStandIns();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * A launch intent carrying the promoted app's package and banner URL, as a promotion message
     * would open the screen.
     */
    private static Intent promo(String pkg, String url) {
        return launcher().putExtra(CrossPromoKeys.packageNameKey, pkg).putExtra(CrossPromoKeys.bannerUrlKey, url);
    }

    private static MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * These tests treat an inactive default network as no connection.
     */
    private static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    }

    /**
     * Reads the package the screen saved for the install receiver; null means none was saved.
     */
    private static String prefPackage() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(CrossPromoKeys.prefName,
                Context.MODE_PRIVATE).getString("appPackageNameFromFCM", null);
    }

    private static TextView text(Dialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    private static boolean back(Activity activity) {
        // Sends Back as a key event, so the screen's onKeyDown handling is what runs. The return
        // value says whether the screen consumed the key.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    // The overlay covers the screen until the interstitial closes or finds no fill; then the promo shows.
    @Test
    public void overlayHidesAfterInterstitialOrNoFill() {
        for (boolean noFill : new boolean[]{false, true}) {
            // The first pass lets the interstitial load; the second makes it report no fill.
            AdRequest.testNoFill = noFill;
            int dialogs = ShadowDialog.getShownDialogs().size();
            // The activity is only created, not started, so the overlay and dialog count can be
            // checked before resume.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                    promo("com.evnonex.videomerger", "file:///none.png")).create();
            View overlay = controller.get().findViewById(R.id.ad_loading_layout);
            assertEquals(View.VISIBLE, overlay.getVisibility());
            // No dialog may appear while the overlay is up.
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
            controller.start().postCreate(null).resume().visible();
            // Idling runs the ad callbacks that hide the overlay and open the banner.
            idle();
            assertEquals(View.GONE, overlay.getVisibility());
            // Once the overlay hides, exactly one new dialog, the promo banner, has been shown.
            assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        }
        // No fill: no popup button, and the exit dialog keeps its ad area hidden.
        MainActivity activity = launch(launcher());
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.popupButton).getVisibility());
        back(activity);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.layoutContainer_dialog).getVisibility());
    }

    // A launch that is not its task's root finishes without loading the interstitial.
    @Test
    public void secondCopyFinishesWithoutInterstitial() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, promo("com.evnonex.videomerger", "file:///none.png"));
        // Marking the activity as not its task's root makes it behave as a second copy.
        shadowOf(controller.get()).setIsTaskRoot(false);
        MainActivity activity = controller.setup().get();
        idle();
        assertTrue(activity.isFinishing());
        // The overlay stays up, no dialog opens and no package is saved, which shows the promo
        // intent was ignored.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(prefPackage());
    }

    // Connected, the web banner loads the badge page 66% of the width tall; offline it is hidden.
    @Test
    public void webBannerOnlineAndOffline() {
        MainActivity activity = launch(launcher());
        WebView web = activity.findViewById(R.id.webView);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(View.VISIBLE, web.getVisibility());
        // With a 320-pixel-wide display, for example, the expected height is 320 * 66 / 100 = 211
        // pixels after integer division.
        assertEquals(width * 66 / 100, web.getLayoutParams().height);
        assertEquals("https://ads.example/BadgeAd/Android/startad.php?id=com.evnonex.audioconverter",
                shadowOf(web).getLastLoadedUrl());
        offline();
        // A fresh launch is needed because connectivity is checked when the screen is set up.
        web = launch(launcher()).findViewById(R.id.webView);
        assertEquals(View.GONE, web.getVisibility());
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    // Promo launch intent and new intents: banner dialog, store page, "clicked" event, test toast.
    @Test
    public void crossPromoDialog() throws Exception {
        PromoServer server = PromoServer.start();
        // Routes the app's HTTP through the local promo server, so the banner URL loads from it.
        server.useAsProxy();
        try {
            MainActivity activity = launch(promo("com.evnonex.videomerger",
                    "http://promo-server.example/mobilestores/banner.png"));
            // Waits for the banner dialog to be the latest dialog with its close control visible.
            TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.ad_close).getVisibility() == View.VISIBLE);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("com.evnonex.videomerger", prefPackage());
            View image = dialog.findViewById(R.id.image);
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            BitmapDrawable loaded = (BitmapDrawable) ((ImageView) image).getDrawable();
            // The banner is scaled to the screen width minus a tenth, e.g. 1080 - 108 = 972
            // pixels.
            assertEquals(width - width / 10, loaded.getBitmap().getWidth());
            image.performClick();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals("market://details?id=com.evnonex.videomerger", store.getDataString());
            assertFalse(dialog.isShowing());
            // Exactly one analytics event, select_content with item_name clicked, records the tap.
            assertEquals(1, FirebaseAnalytics.loggedEvents.size());
            assertEquals("select_content", FirebaseAnalytics.loggedEvents.get(0).first);
            assertEquals("clicked", FirebaseAnalytics.loggedEvents.get(0).second.getString("item_name"));

            // A new intent with a test type shows its message as a toast and replaces the saved
            // package.
            activity.onNewIntent(promo("com.evnonex.voicerecorder", "file:///none.png")
                    .putExtra("type", "test type").putExtra("message", "hello"));
            assertEquals("hello", ShadowToast.getTextOfLatestToast());
            assertEquals("com.evnonex.voicerecorder", prefPackage());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Stopped in finally, so a failing assertion doesn't leave the server running.
            server.stop();
        }
    }

    // Start asks for the permissions, the result opens the picker when granted; granted, it opens at once.
    @Test
    public void startAsksPermissionsThenOpensPicker() {
        MainActivity activity = launch(launcher());
        idle();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.start).performClick();
        assertEquals(103, shadow.getLastRequestedPermission().requestCode);
        assertEquals(3, shadow.getLastRequestedPermission().requestedPermissions.length);
        // Robolectric records the permission request as a started activity, which must be drained
        // before the next check.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());
        int denied = PackageManager.PERMISSION_DENIED;
        // With every permission denied, the picker stays closed.
        activity.onRequestPermissionsResult(103, PERMS, new int[]{denied, denied, denied});
        assertNull(shadow.getNextStartedActivity());
        // Granting only the first permission, READ_EXTERNAL_STORAGE, is enough to open the picker.
        activity.onRequestPermissionsResult(103, PERMS, new int[]{PackageManager.PERMISSION_GRANTED, denied, denied});
        assertPicker(shadow.getNextStartedActivity());
        shadowOf(activity.getApplication()).grantPermissions(PERMS);
        activity.findViewById(R.id.start).performClick();
        assertPicker(shadow.getNextStartedActivity());
    }

    /**
     * Accepts any intent with the open-document action for audio files.
     */
    private static void assertPicker(Intent picker) {
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("audio/*", picker.getType());
    }

    // The picked URI becomes a path for the converter, or the matching toast.
    @Test
    public void pickedUriBecomesAudioPath() {
        // Serves the media authority, so MediaStore and media document URIs can be queried.
        Robolectric.setupContentProvider(TestSupport.MediaProvider.class, "media");
        // The media documents provider, as a device lists it, so the picker's document URI resolves.
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = "com.android.providers.media.documents";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        String ext = Environment.getExternalStorageDirectory() + "/Music/a.mp3";
        // Each case is the picked URI, the expected audioPath extra (null when the converter
        // doesn't open) and the expected toast (null when none).
        String[][] cases = {
                {"content://eu.lequem.lollipopfileexplorer.documents/document//storage/x.mp3", "/storage/x.mp3", null},
                {"content://com.android.externalstorage.documents/document/primary%3AMusic%2Fa.mp3", ext, null},
                {"content://com.other.files/storage/b.WAV", "/storage/b.WAV", null},
                {"content://com.android.providers.media.documents/document/audio%3A42", TestSupport.MediaProvider.PATH, null},
                {"file:///storage/c.ogg", null, "Audio format not supported,supports only MP3,M4A,AAC,WAV files"},
                {"content://com.nobody/doc/7", null, "unsupported media file"},
                {"file:///storage/broken.aac", "/storage/broken.aac", "unsupported audio file"},
        };
        // Only the cases that should open the converter get a playable duration. broken.aac gets
        // none, so playing it fails and the screen shows its unsupported-audio toast.
        for (String[] c : cases) {
            if (c[2] == null) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c[1]), new ShadowMediaPlayer.MediaInfo(1000, 0));
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        MainActivity activity = launch(launcher());
        idle();
        ShadowActivity shadow = shadowOf(activity);
        for (String[] c : cases) {
            // Clearing toasts for each case means a null expected toast checks that this pick
            // showed none.
            ShadowToast.reset();
            activity.findViewById(R.id.start).performClick();
            Intent picker = shadow.getNextStartedActivity();
            // Feeds the URI back as the picker's result, as the system would after a pick.
            shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(c[0])));
            Intent next = shadow.getNextStartedActivity();
            // The URI is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], next == null ? null : next.getStringExtra("audioPath"));
            if (next != null) {
                assertEquals(firstActivity.class.getName(), next.getComponent().getClassName());
            }
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        // A cancelled pick changes nothing.
        activity.findViewById(R.id.start).performClick();
        Intent picker = shadow.getNextStartedActivity();
        // The data is set but the result is RESULT_CANCELED, so the screen must ignore it.
        shadow.receiveResult(picker, Activity.RESULT_CANCELED, new Intent().setData(Uri.parse(cases[0][0])));
        assertNull(shadow.getNextStartedActivity());
        // Below API 19 the picker is GET_CONTENT and a MediaStore URI is read through its DATA column.
        activity.sdkVersion = 18;
        activity.findViewById(R.id.start).performClick();
        picker = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Row id 42 matches the media document case above, so the same path is expected.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/audio/media/42")));
        assertEquals(cases[3][1], shadow.getNextStartedActivity().getStringExtra("audioPath"));
    }

    // More and Free open the store search when connected, else toast.
    @Test
    public void storeLinksOnlineAndOffline() {
        MainActivity activity = launch(launcher());
        idle();
        activity.findViewById(R.id.btnMore).performClick();
        // More and Free each search the store for a different publisher.
        assertEquals("market://search?q=pub:Jane+Doe", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btnFree).performClick();
        assertEquals("market://search?q=pub:Example Studio", shadowOf(activity).getNextStartedActivity().getDataString());
        offline();
        activity.findViewById(R.id.btnMore).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please Check Internet Connection...", ShadowToast.getTextOfLatestToast());
    }

    // The popup button opens the app-install, then the content ad; close and Back hide it.
    @Test
    public void popupAdOpensAndCloses() {
        MainActivity activity = launch(launcher());
        idle();
        View button = activity.findViewById(R.id.popupButton);
        View container = activity.findViewById(R.id.layoutContainer);
        ViewGroup holder = activity.findViewById(R.id.popup_adplaceholder);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, button.getVisibility());
        assertEquals("Test Ad: App Install", ((TextView) holder.findViewById(R.id.popup_appinstall_headline)).getText());
        // While the popup is open, More starts nothing.
        activity.findViewById(R.id.btnMore).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Set before closing, so the next ad loaded after the close is a content ad.
        AdRequest.testContentAds = true;
        holder.findViewById(R.id.close_ad_popup).performClick();
        assertEquals(View.GONE, container.getVisibility());
        // Closing empties the placeholder as well as hiding the container.
        assertEquals(0, holder.getChildCount());
        idle();
        button.performClick();
        assertEquals("Test Ad: Content", ((TextView) holder.findViewById(R.id.contentAdsTitle)).getText());
        // Back is consumed and hides the popup without opening the exit dialog.
        assertTrue(back(activity));
        assertEquals(View.GONE, container.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    // Back shows the exit dialog with the native ad; "No" finishes, "Yes" opens the store and finishes.
    @Test
    public void exitDialog() {
        // Runs once with the app-install ad and once with the content ad, which use different
        // headline views in the dialog.
        for (boolean content : new boolean[]{false, true}) {
            AdRequest.testContentAds = content;
            MainActivity activity = launch(launcher());
            idle();
            back(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Thanks for using this app", text(dialog, R.id.pic_reset_confirm).getText());
            assertEquals("Would you like to try more?", text(dialog, R.id.pic_reset_txt).getText());
            int headline = content ? R.id.contentAdsTitle_dialog : R.id.popup_appinstall_headline_dialog;
            assertEquals(content ? "Test Ad: Content" : "Test Ad: App Install", text(dialog, headline).getText());
            // pic_dialog_yes carries the No label and pic_dialog_no the Yes label; the variable
            // names follow the labels.
            TextView no = text(dialog, R.id.pic_dialog_yes);
            TextView yes = text(dialog, R.id.pic_dialog_no);
            assertEquals("No", no.getText());
            assertEquals("Yes", yes.getText());
            (content ? yes : no).performClick();
            assertTrue(activity.isFinishing());
            Intent store = shadowOf(activity).getNextStartedActivity();
            // Only Yes starts the store search; No just finishes.
            assertEquals(content ? "market://search?q=pub:Example Studio" : null,
                    store == null ? null : store.getDataString());
        }
    }

    // The receiver logs the install of the promoted package only.
    @Test
    public void installOfPromotedPackageIsLogged() {
        // setup() runs the screen through resume, which registers the install receiver and saves
        // the promoted package.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                promo("com.evnonex.videomerger", "file:///none.png")).setup();
        idle();
        Context app = RuntimeEnvironment.getApplication();
        Intent promoted = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.evnonex.videomerger"));
        // Broadcasts are delivered through the main looper, hence the idle after each send.
        app.sendBroadcast(promoted);
        idle();
        assertEquals(1, FirebaseAnalytics.loggedEvents.size());
        assertEquals("installed", FirebaseAnalytics.loggedEvents.get(0).second.getString("item_name"));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
        idle();
        assertEquals(1, FirebaseAnalytics.loggedEvents.size());
        // Destroying the screen unregisters the receiver it registered.
        screen.destroy();
        app.sendBroadcast(promoted);
        idle();
        assertEquals(1, FirebaseAnalytics.loggedEvents.size());
    }
}
