/*
 * Robolectric tests of CrossPromoMainActivity. Each test builds the activity, either fully through
 * launch() or step by step through an ActivityController. Some tests first start a PromoServer and
 * send the app's traffic through it with useAsProxy(). The tests then drive the looper, clicks,
 * Back presses and activity results, and check visibility, dialogs and started intents. Lists fill
 * only after background fetches, so grid and dialog checks wait with TestSupport.idleUntil before
 * reading the laid-out children through names, icon and tap. The server field is shared between
 * startServer() and tearDown(), so no test inherits another test's server.
 */
package com.evnonex.audioconverter.newscreen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonex.audioconverter.R;
import com.evnonex.audioconverter.TestSupport;
import com.evnonex.audioconverter.firstActivity;
import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import promoserver.PromoServer;
import unnamed.CrossPromoKeys;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoMainActivityTest {
    /**
     * Tests append an app suffix to build the expected store URI, e.g. STORE + "slideshowmaker"
     * for the second grid cell.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.evnonex.";
    /**
     * Set only by startServer(), so it stays null in tests that never call it.
     */
    private PromoServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // Clears AdRequest's no-fill and content-ad flags and the logged analytics events, so a
        // later test doesn't start with a failing ad.
        TestSupport.resetStandIns();
    }

    // Overlay until the interstitial closes or fails; then the promo parts show and the
    // promo extras of the launch intent, or of a new intent, open the banner dialog.
    @Test
    public void interstitialThenPromoPartsAndBannerDialog() {
        // Only create() runs here, so the loading overlay can be checked before start and resume
        // let the interstitial finish.
        ActivityController<CrossPromoMainActivity> c =
                Robolectric.buildActivity(CrossPromoMainActivity.class, promo(launcher())).create();
        Activity a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ad_loading_layout).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        c.start().resume().visible();
        // Running the posted main-looper work delivers the interstitial's close or failure, which
        // swaps the overlay for the promo parts and opens the banner dialog.
        shadowOf(getMainLooper()).idle();
        assertPromoPartsShown(a);
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        assertNotNull(banner.findViewById(R.id.layoutContainer_dialog));
        banner.dismiss();
        // A new intent carrying the promo extras must build a fresh dialog; assertNotSame proves
        // it is not the dismissed one shown again.
        c.newIntent(promo(new Intent()));
        assertNotSame(banner, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With no fill the ad fails, and the promo parts must still show through that failure
        // path.
        AdRequest.testNoFill = true;
        assertPromoPartsShown(launch());
    }

    // The grid shows the server's apps but this one, 3 across with icons; a tap opens the store.
    @Test
    public void gridShowsPromotedAppsAndTapOpensStorePage() throws Exception {
        startServer();
        CrossPromoMainActivity a = launch();
        RecyclerView grid = a.findViewById(R.id.recycler_view_crosspromtion);
        // Width and icons are part of the wait because the positions below need a finished layout
        // and icons load after the rows appear.
        TestSupport.idleUntil(() -> grid.getChildCount() == 3 && grid.getChildAt(0).getWidth() > 0
                && icon(grid, 0) != null && icon(grid, 1) != null && icon(grid, 2) != null);
        assertEquals(Arrays.asList("Video Cutter", "Slideshow Maker", "Ringtone Studio"), names(grid));
        int cell = grid.getChildAt(0).getWidth();
        // The three cells share one row: with a cell width of 120 the lefts must be 0, 120 and
        // 240, and every top must be 0.
        for (int i = 0; i < 3; i++) {
            assertEquals(i * cell, grid.getChildAt(i).getLeft());
            assertEquals(0, grid.getChildAt(i).getTop());
        }
        // The fetched JSON is cached in the "string" preferences under "jsonstring"; the check
        // only looks for the dialog-app array key.
        assertTrue(a.getSharedPreferences("string", Context.MODE_PRIVATE)
                .getString("jsonstring", "").contains("\"item_array_dialog\""));
        tap(grid, 1);
        assertEquals(Uri.parse(STORE + "slideshowmaker"), shadowOf(a).getNextStartedActivity().getData());
    }

    // A failed fetch (server down) leaves the grid empty and Back leaves at once.
    @Test
    public void failedFetchLeavesGridEmptyAndBackLeaves() throws Exception {
        startServer();
        // The server is stopped and then used as proxy again, so the app's fetch finds the server
        // down.
        server.stop();
        server.useAsProxy();
        // The paused executor holds the AsyncTask work until runAll(), so the failed fetch
        // completes before the looper is idled, in a fixed order.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        CrossPromoMainActivity a = launch();
        background.runAll();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycler_view_crosspromtion)).getChildCount());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // With no dialog apps fetched, Back finishes without building an exit dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // Connected, a native ad shows in nativeAdContainer.
    @Test
    public void nativeAdShowsInContainer() {
        TextView headline = launch().findViewById(R.id.nativeAdContainer)
                .findViewById(R.id.popup_appinstall_headline);
        assertEquals("Test Ad: Native Ad", headline.getText().toString());
        // isShown() also needs every ancestor to be visible, so this proves the container itself
        // is not hidden.
        assertTrue(headline.isShown());
    }

    // Offline: the promo parts hide, start_new shows, the header fills the
    // screen and can't be dragged; Back leaves at once even with dialog apps loaded.
    @Test
    public void offlineLayoutAndBack() throws Exception {
        startServer();
        // The app reads getAllNetworkInfo(), which clearAllNetworks() leaves as it is.
        Context app = RuntimeEnvironment.getApplication();
        // An inactive default network is what puts the activity in its offline layout here.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setDefaultNetworkActive(false);
        CrossPromoMainActivity a = launch();
        RecyclerView grid = a.findViewById(R.id.recycler_view_crosspromtion);
        TestSupport.idleUntil(() -> grid.getChildCount() == 3); // the fetch is done: dialog apps known
        for (int id : new int[]{R.id.trMorerelative, R.id.recycler_view_crosspromtion,
                R.id.nativeAdContainer, R.id.start}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        assertTrue(a.findViewById(R.id.start_new).isShown());
        // Offline, the collapsing header is sized to the full display height.
        assertEquals(app.getResources().getDisplayMetrics().heightPixels,
                a.findViewById(R.id.collapsingLayout).getHeight());
        AppBarLayout bar = a.findViewById(R.id.appBarLayout);
        Object behavior = ((CoordinatorLayout.LayoutParams) bar.getLayoutParams()).getBehavior();
        // The drag callback is read from the behavior's dragCallback field by reflection; canDrag
        // false means the bar can't be pulled.
        AppBarLayout.Behavior.DragCallback drag = ReflectionHelpers.getField(behavior, "dragCallback");
        assertFalse(drag.canDrag(bar));
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    // Start / start_new ask for the permissions, then open the picker; picked files
    // (a document URI, and a media URI through UriPathResolver) open the converter with their path.
    @Test
    public void startPicksAudioAndOpensConverter() {
        CrossPromoMainActivity a = launch();
        ShadowActivity sa = shadowOf(a);
        // The expected request lists exactly these three permissions, in this order.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS};
        a.findViewById(R.id.start).performClick();
        assertArrayEquals(perms, sa.getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity; taking it here leaves
        // the picker as the next one.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                sa.getNextStartedActivityForResult().intent.getAction());
        // Request code 103 with every result granted is what makes the activity open the picker.
        a.onRequestPermissionsResult(103, perms, new int[]{PackageManager.PERMISSION_GRANTED, 0, 0});
        assertPicker(sa.getNextStartedActivityForResult().intent);
        // Once the permissions are granted, later clicks skip the request and go straight to the
        // picker.
        shadowOf(a.getApplication()).grantPermissions(perms);
        Robolectric.buildContentProvider(TestSupport.MediaProvider.class).create("media");
        // Each pair is a picked URI and the path expected in the converter intent; the document ID
        // primary:Music/a.mp3 maps to the external storage directory plus /Music/a.mp3.
        String[][] picks = {
                {"content://com.android.externalstorage.documents/document/primary%3AMusic%2Fa.mp3",
                        Environment.getExternalStorageDirectory() + "/Music/a.mp3"},
                {"content://media/external/audio/media/42", TestSupport.MediaProvider.PATH}};
        for (String[] pick : picks) { // start_new is hidden while online but shares the handler
            a.findViewById(pick == picks[0] ? R.id.start : R.id.start_new).performClick();
            Intent picker = sa.getNextStartedActivityForResult().intent;
            assertPicker(picker);
            // Delivers the pick to the activity's onActivityResult as a RESULT_OK reply to the
            // picker intent.
            sa.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(pick[0])));
            Intent next = sa.getNextStartedActivity();
            assertEquals(firstActivity.class.getName(), next.getComponent().getClassName());
            // The converter gets the resolved file path in its "audioPath" extra.
            assertEquals(pick[1], next.getStringExtra("audioPath"));
        }
    }

    // Back shows the server's dialog apps in a row; a tap opens the store page; Yes leaves.
    @Test
    public void backShowsExitDialogWithPromotedApps() throws Exception {
        startServer();
        CrossPromoMainActivity a = launch();
        RecyclerView grid = a.findViewById(R.id.recycler_view_crosspromtion);
        // Three grid children show that the fetch is done, so the exit dialog has its apps.
        TestSupport.idleUntil(() -> grid.getChildCount() == 3);
        a.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        RecyclerView list = exit.findViewById(R.id.recycler);
        // A second row with a left edge above 0 shows the list is laid out side by side.
        TestSupport.idleUntil(() -> list.getChildCount() == 2 && list.getChildAt(1).getLeft() > 0);
        assertEquals(Arrays.asList("Video Merger", "Voice Recorder"), names(list));
        assertEquals(list.getChildAt(0).getTop(), list.getChildAt(1).getTop());
        tap(list, 1);
        assertEquals(Uri.parse(STORE + "voicerecorder"), shadowOf(a).getNextStartedActivity().getData());
        // Tapping a promoted app opens the store but keeps the activity running.
        assertFalse(a.isFinishing());
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(a.isFinishing());
        assertFalse(exit.isShowing());
    }

    private void startServer() throws Exception {
        // The server must be running before useAsProxy() can point traffic at it.
        server = PromoServer.start();
        server.useAsProxy();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static Intent promo(Intent intent) {
        // These two extras are what make the activity open the banner dialog.
        return intent.putExtra(CrossPromoKeys.packageNameKey, "com.evnonex.videomerger")
                .putExtra(CrossPromoKeys.bannerUrlKey, "http://promo-server.example/mobilestores/banner.png");
    }

    private static CrossPromoMainActivity launch() {
        // setup() runs create, start, resume and visible, so the returned activity is already laid
        // out.
        return Robolectric.buildActivity(CrossPromoMainActivity.class, launcher()).setup().get();
    }

    private static void assertPromoPartsShown(Activity a) {
        // The loading overlay must be gone and the list, the more-apps row and the native ad
        // container must be visible.
        assertEquals(View.GONE, a.findViewById(R.id.ad_loading_layout).getVisibility());
        for (int id : new int[]{R.id.layout_recyclerView, R.id.trMorerelative, R.id.nativeAdContainer}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
    }

    private static void assertPicker(Intent picker) {
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("audio/*", picker.getType());
    }

    private static Object icon(RecyclerView list, int i) {
        // Returns null until the icon has loaded, which is why the grid wait checks it.
        return ((ImageView) list.getChildAt(i).findViewById(R.id.promo_icon)).getDrawable();
    }

    /**
     * Reads the promo_name texts in child order, which is the order the tests compare against.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.promo_name)).getText().toString());
        }
        return names;
    }

    /** A real DOWN/UP at the centre of the list's i-th cell. */
    private static void tap(RecyclerView list, int i) {
        View cell = list.getChildAt(i);
        // The centre of the cell's bounds in the list's coordinates.
        float x = (cell.getLeft() + cell.getRight()) / 2f;
        float y = (cell.getTop() + cell.getBottom()) / 2f;
        // Both events share one down time, and UP comes 50 ms later, so the list sees a short tap
        // on the same spot.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
