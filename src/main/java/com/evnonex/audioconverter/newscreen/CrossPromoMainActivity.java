/*
 * Implements the app's start screen: it shows a full-screen interstitial while loading, lets the
 * user pick an audio file, and fills the rest of the screen with cross-promotion content. onCreate
 * measures the display, starts the interstitial, picks an online or offline layout, starts
 * CrossPromoAppsTask and registers an install receiver. The task downloads a JSON list that feeds
 * both the three-column promo grid and the exitApps list shown by the back-press exit dialog. A
 * picked file goes through onActivityResult, which turns its URI into a file path, probes it with
 * MediaPlayer and hands it to firstActivity. Push-message extras open a banner dialog once the
 * interstitial closes or fails, or at once in onNewIntent.
 */
package com.evnonex.audioconverter.newscreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnonex.audioconverter.R;
import com.evnonex.audioconverter.fcm.AppInstalledReciever;
import com.evnonex.audioconverter.firstActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdMobNativeLoader;
import unnamed.AppClickTouchListener;
import unnamed.CrossPromoAdapter;
import unnamed.CrossPromoItem;
import unnamed.CrossPromoKeys;
import unnamed.FirstScreenPromoAdapter;
import unnamed.UriPathResolver;

/**
 * Serves as the click listener for both start buttons, so onClick switches on the view id to tell
 * them apart.
 */
public class CrossPromoMainActivity extends AppCompatActivity implements View.OnClickListener {
    private FirebaseAnalytics analytics;
    /**
     * Request code for the audio picker; onActivityResult acts only on results that carry this
     * value.
     */
    private int pickRequestCode = 100;
    private LayoutInflater inflater;
    private LinearLayout nativeAdLayout;
    private AdMobNativeLoader nativeAdLoader = null;
    /**
     * Ad unit id that onCreate passes to AdMobNativeLoader, only in the online branch.
     */
    public static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    private Context context;
    private RelativeLayout adLoadingLayout;
    /**
     * Display size in pixels, measured in onCreate before loadInterstitialAd runs; the loading
     * overlay height and the push dialog image size are derived from these values.
     */
    public int screenWidth;
    public int screenHeight;
    private InterstitialAd interstitialAd;
    AppInstalledReciever installReceiver;
    RecyclerView promoGrid;
    FirstScreenPromoAdapter promoAdapter;
    /**
     * Request code used by both start buttons; a grant that comes back with this code opens the
     * picker.
     */
    private static final int PERMISSIONS_READ_EXTERNAL_STORAGE = 103;
    /**
     * Checked one by one at indexes 0 to 2 in onClick and requested together as a single batch.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_SETTINGS
    };

    /**
     * Request code that onRequestPermissionsResult handles in its own branch; no request in this
     * class passes it.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    String appPackage = "com.example.abc";
    private LinearLayout recyclerLayout;
    /**
     * Starts empty; onPostExecute points it at dialogApps, and onBackPressed shows the exit dialog
     * only while it holds at least one app.
     */
    ArrayList<CrossPromoItem> exitApps;

    RecyclerView exitRecycler;
    LinearLayoutManager exitLayoutManager;
    CrossPromoAdapter exitAdapter;
    private boolean isLoading = false;
    private InterstitialAd playInterstitialAd;
    /**
     * Filled by parseApps on the background thread and read in onPostExecute on the UI thread, so
     * it has its final content only after the task finishes.
     */
    ArrayList<CrossPromoItem> dialogApps = new ArrayList<>();
    private int sdkVersion;
    /**
     * Set from the launch intent in handleFcmIntent or from a new intent in onNewIntent; the
     * banner dialog opens only when this and fcmImageUrl are both non-null.
     */
    String fcmPackageName = null;
    String fcmImageUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so the no-title request comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.app_bar_main_cross_promo);
        sdkVersion = Build.VERSION.SDK_INT;
        // When this activity is not the root of its task, it finishes at once and returns before
        // the receiver is registered; onDestroy catches the resulting unregister failure.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // Installs a VM policy built with no detections enabled, which replaces whatever VM policy
        // was active for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        context = this;
        findViewById(R.id.start_new).setOnClickListener(this);
        // Measures the display first, because loadInterstitialAd and showFcmDialog size views from
        // screenWidth and screenHeight.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        exitApps = new ArrayList<>();

        nativeAdLayout = (LinearLayout) findViewById(R.id.nativeAdContainer);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        analytics = FirebaseAnalytics.getInstance(this);
        // Shows the full-height loading overlay and requests the interstitial; the ad callbacks
        // later reveal the promo views and run handleFcmIntent.
        loadInterstitialAd();

        // Offline layout: hides the promo grid and native ad, stretches the collapsing header to
        // the full screen height, swaps in the start_new button and blocks app bar dragging, so
        // the header cannot be collapsed to reveal the empty area.
        if (!isNetworkConnected()) {
            findViewById(R.id.trMorerelative).setVisibility(View.GONE);
            findViewById(R.id.tryMore).setBackgroundResource(R.drawable.background2);
            findViewById(R.id.recycler_view_crosspromtion).setVisibility(View.GONE);
            findViewById(R.id.nativeAdContainer).setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = findViewById(R.id.collapsingLayout).getLayoutParams();
            layoutParams.height = context.getResources().getDisplayMetrics().heightPixels;
            findViewById(R.id.collapsingLayout).setLayoutParams(layoutParams);
            findViewById(R.id.start_new).setVisibility(View.VISIBLE);
            findViewById(R.id.start).setVisibility(View.GONE);
            AppBarLayout appBar = (AppBarLayout) findViewById(R.id.appBarLayout);
            CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
            // A fresh Behavior is attached first so the cast on the next statement finds a
            // Behavior that can take the drag callback.
            AppBarLayout.Behavior myAppBarLayoutBehaviour = new AppBarLayout.Behavior();
            param.setBehavior(myAppBarLayoutBehaviour);
            ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior())
                    .setDragCallback(
                            new AppBarLayout.Behavior.DragCallback() {
                                @Override
                                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                                    return false;
                                }
                            });
        } else {
            // Online layout: loads the native ad into its container and shows the promo grid over
            // a half-height background.
            nativeAdLoader = new AdMobNativeLoader(context, nativeAdLayout);
            nativeAdLoader.loadIntoContainer(ADMOB_AD_UNIT_ID);
            findViewById(R.id.nativeAdContainer).setVisibility(View.VISIBLE);
            findViewById(R.id.collapsingLayout).setBackgroundResource(R.drawable.background_half);
            findViewById(R.id.recycler_view_crosspromtion).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.start).setOnClickListener(this);
        // Runs in both layouts; offline the fetch throws, returns null and onPostExecute leaves
        // the grid empty.
        CrossPromoAppsTask task = new CrossPromoAppsTask();
        task.execute();
        // Install broadcasts carry package URIs, so the filter needs the "package" data scheme to
        // match them. The receiver stays registered until onDestroy.
        installReceiver = new AppInstalledReciever();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addDataScheme("package");
        registerReceiver(installReceiver, filter);
    }


    /**
     * Below API 23 permissions are granted at install time, so the method returns true without
     * asking ActivityCompat.
     */
    private boolean hasPermission(String perm) {
        if (needsRuntimePermission()) {
            return (ActivityCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    /**
     * Before KitKat it uses ACTION_GET_CONTENT and adds EXTRA_LOCAL_ONLY only from Honeycomb on.
     * From KitKat on it uses the storage access framework with openable documents. Both paths send
     * their result to onActivityResult under pickRequestCode.
     */
    private void openFilePicker() {
        if (sdkVersion < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            }
            startActivityForResult(intent, pickRequestCode);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("audio/*");
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult(intent, pickRequestCode);
        }
    }


    /**
     * True from API 23 (Marshmallow) upward, where dangerous permissions must be granted at
     * runtime.
     */
    private boolean needsRuntimePermission() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * For the picker request only the first result is read: if read-storage access is granted, the
     * picker opens even when the write permissions were refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                if (grantResults.length > 0) {
                    int result = grantResults[0];
                }
                break;
            case PERMISSIONS_READ_EXTERNAL_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFilePicker();
                }
            }
            break;

        }
    }

    /**
     * Turns the picked URI into a file path in one of several ways, depending on the API level and
     * the URI text. A path is accepted only if it ends in a supported extension in all-lowercase
     * or all-uppercase form. Any exception along the way is printed without a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == pickRequestCode
                && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    Uri audioUri = data.getData();
                    String path = null;
                    // KitKat and later: a URI whose text already ends in an audio extension is
                    // parsed as a string; any other URI goes to UriPathResolver.
                    if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                        if (audioUri.toString().endsWith("mp3") || audioUri.toString().endsWith(".m4a") || audioUri.toString().endsWith(".aac") || audioUri.toString().endsWith(".wav")
                                || audioUri.toString().endsWith(".MP3") || audioUri.toString().endsWith(".M4A") || audioUri.toString().endsWith(".AAC") || audioUri.toString().endsWith(".WAV")
                                ) {

                            // Derive a file path from the decoded document URI
                            String decodedUri = URLDecoder.decode(audioUri.toString(), "UTF-8");
                            // For this provider the text after its prefix is already an absolute
                            // path: prefix followed by /storage/a.mp3 becomes /storage/a.mp3.
                            if (decodedUri.startsWith("content://eu.lequem.lollipopfileexplorer.documents/document//")) {
                                path = decodedUri.replace("content://eu.lequem.lollipopfileexplorer.documents/document//", "/");
                            } else {
                                try {
                                    // Index 1 is the text after the scheme. With the primary
                                    // storage provider, ".../document/primary:Music/a.mp3" gives
                                    // "Music/a.mp3" after the colon, so the path becomes the
                                    // external storage root plus "/Music/a.mp3".
                                    String authorityAndPath = decodedUri.split("//")[1];
                                    if (authorityAndPath.startsWith("com.android.externalstorage.documents")) {
                                        path = Environment.getExternalStorageDirectory() + "/" + authorityAndPath.split(":")[1];
                                    } else {
                                        // For any other authority, everything after the first
                                        // slash becomes the path: "auth/sdcard/a.mp3" gives
                                        // "/sdcard/a.mp3".
                                        path = "/" + authorityAndPath.substring(authorityAndPath.indexOf("/") + 1);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            UriPathResolver resolver = new UriPathResolver();
                            path = resolver.resolve(context, audioUri);
                        }
                        // A null path here means the parse threw or the resolver found nothing;
                        // either case gets the "unsupported media file" toast.
                        if (path != null) {
                            if (path.endsWith(".mp3") || path.endsWith(".m4a") || path.endsWith(".aac") || path.endsWith(".wav")
                                    || path.endsWith(".MP3") || path.endsWith(".M4A") || path.endsWith(".AAC") || path.endsWith(".WAV")) {
                                playAudioAndOpen(path);
                            } else {
                                Toast.makeText(context, "Audio format not supported,supports only MP3,M4A,AAC,WAV files", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "unsupported media file", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (audioUri.toString().startsWith("content") || audioUri.toString().startsWith("file")) {
                            if (audioUri.toString().startsWith("content://media")) {
                                path = getPathFromMediaUri(audioUri);
                            } else if (audioUri.toString().endsWith("mp3") || audioUri.toString().endsWith(".m4a") || audioUri.toString().endsWith(".aac") || audioUri.toString().endsWith(".wav")
                                    || audioUri.toString().endsWith(".MP3") || audioUri.toString().endsWith(".M4A") || audioUri.toString().endsWith(".AAC") || audioUri.toString().endsWith(".WAV")
                                    ) {
                                String decodedUri = URLDecoder.decode(audioUri.toString(), "UTF-8");
                                if (decodedUri.startsWith("content://eu.lequem.lollipopfileexplorer.documents/document//")) {
                                    path = decodedUri.replace("content://eu.lequem.lollipopfileexplorer.documents/document//", "/");
                                } else {
                                    try {
                                        String authorityAndPath = decodedUri.split("//")[1];
                                        if (authorityAndPath.startsWith("com.android.externalstorage.documents")) {
                                            path = Environment.getExternalStorageDirectory() + "/" + authorityAndPath.split(":")[1];
                                        } else {
                                            path = "/" + authorityAndPath.substring(authorityAndPath.indexOf("/") + 1);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                        if (path != null) {
                            if (path.endsWith(".mp3") || path.endsWith(".m4a") || path.endsWith(".aac") || path.endsWith(".wav")
                                    || path.endsWith(".MP3") || path.endsWith(".M4A") || path.endsWith(".AAC") || path.endsWith(".WAV")) {
                                playAudioAndOpen(path);
                            } else {
                                Toast.makeText(context, "Audio format not supported,supports only MP3,M4A,AAC,WAV files", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "unsupported media file", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Called on every path, including results for other request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * MediaStore.Images.Media.DATA names the shared "_data" column, so the query also works for
     * audio URIs. The path comes from the first row of the result.
     */
    private String getPathFromMediaUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Preparing a MediaPlayer works as a format probe. A failure only shows a toast, and
     * firstActivity still starts with the path. The player is released in both cases.
     */
    private void playAudioAndOpen(String path) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "unsupported audio file", Toast.LENGTH_SHORT).show();
        }
        mp.release();

        Intent intent = new Intent(getApplicationContext(), firstActivity.class);
        intent.putExtra("audioPath", path);
        startActivity(intent);

        // The interstitial is shown after firstActivity is started, and only if one is loaded.
        if (playInterstitialAd != null && playInterstitialAd.isLoaded()) {
            playInterstitialAd.show();
        }


    }


    /**
     * Both buttons behave the same way: if any of the three permissions is missing, all three are
     * requested; otherwise the picker opens at once.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start:
                if (!hasPermission(storagePermissions[0]) || !hasPermission(storagePermissions[1]) || !hasPermission(storagePermissions[2])) {
                    ActivityCompat.requestPermissions(this, storagePermissions, PERMISSIONS_READ_EXTERNAL_STORAGE);

                } else {
                    openFilePicker();
                }

                break;
            case R.id.start_new:
                if (!hasPermission(storagePermissions[0]) || !hasPermission(storagePermissions[1]) || !hasPermission(storagePermissions[2])) {
                    ActivityCompat.requestPermissions(this, storagePermissions, PERMISSIONS_READ_EXTERNAL_STORAGE);

                } else {
                    openFilePicker();
                }
                break;
        }
    }

    /**
     * Takes a full store URL, not a bare package name. Offline it shows a toast instead; a missing
     * handler for the URL is caught and printed.
     */
    private void openStoreLink(String appPk) {
        if (isNetworkConnected()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(appPk));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a missing service, a null array or
     * any exception gives false.
     */
    private boolean isNetworkConnected() {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (conMgr != null) {
                NetworkInfo[] info = conMgr.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Sizes the loading overlay to screenHeight so it covers the screen until the ad finishes. A
     * load shows the ad; closing the ad or a failed load hides the overlay and runs
     * handleFcmIntent. The push banner therefore waits until the interstitial has settled.
     */
    private void loadInterstitialAd() {
        adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
        adLoadingLayout.setVisibility(View.VISIBLE);
        recyclerLayout = (LinearLayout) findViewById(R.id.layout_recyclerView);
        ViewGroup.LayoutParams layoutParams = adLoadingLayout.getLayoutParams();
        layoutParams.height = screenHeight;
        adLoadingLayout.setLayoutParams(layoutParams);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adLoadingLayout.setVisibility(View.GONE);
                findViewById(R.id.trMorerelative).setVisibility(View.VISIBLE);
                findViewById(R.id.nativeAdContainer).setVisibility(View.VISIBLE);
                recyclerLayout.setVisibility(View.VISIBLE);
                handleFcmIntent();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adLoadingLayout.setVisibility(View.GONE);
                // On failure the promo views are revealed only when online, so the offline layout
                // chosen in onCreate stays as it was.
                if (isNetworkConnected()) {
                    findViewById(R.id.nativeAdContainer).setVisibility(View.VISIBLE);
                    findViewById(R.id.trMorerelative).setVisibility(View.VISIBLE);
                    recyclerLayout.setVisibility(View.VISIBLE);
                }
                handleFcmIntent();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // onStop sets interstitialAd to null, so an ad that finishes loading after the
                    // activity stops is not shown.
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Reads the banner extras from the intent that launched the activity. When both are present it
     * shows the dialog and stores the package name in the CrossPromoKeys preferences under
     * "appPackageNameFromFCM".
     */
    void handleFcmIntent(){
        Intent intent = getIntent();
        if (intent != null) {
            fcmPackageName = intent.getStringExtra(CrossPromoKeys.packageNameKey);
            fcmImageUrl = intent.getStringExtra(CrossPromoKeys.bannerUrlKey);
            if(fcmPackageName!= null && fcmImageUrl != null){
                showFcmDialog();
                SharedPreferences prefs = getApplicationContext().getSharedPreferences(CrossPromoKeys.prefName, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("appPackageNameFromFCM", fcmPackageName);
                editor.apply();
            }
        }
        Log.d("onCreate", "appPackageUrlFromFCM: " + fcmPackageName);
    }

    /**
     * Builds a full-screen, transparent dialog; the second setCancelable call wins, so back
     * dismisses it. The close icon appears only after Picasso reports success or error. Tapping
     * the image opens the store page and logs a SELECT_CONTENT event.
     */
    void showFcmDialog(){
        final Dialog dialog = new Dialog(this,android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;
        dialog.setContentView(R.layout.launch_fcm_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);

        final ImageView closeView = (ImageView) dialog.findViewById(R.id.ad_close);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        FrameLayout layout = (FrameLayout) dialog.findViewById(R.id.layoutContainer_dialog);
        layout.setVisibility(View.VISIBLE);

        ImageView imageView = (ImageView) layout.findViewById(R.id.image);
        // The image is 90% of the screen width wide and as tall as the full width: at 1080 px that
        // is 1080 - 108 = 972 by 1080.
        imageView.getLayoutParams().width = screenWidth - screenWidth / 10;
        imageView.getLayoutParams().height = screenWidth;

        try {
            if (fcmImageUrl != null) {
                // The NO_CACHE and NO_STORE policies skip Picasso's memory cache on both read and
                // write, so each showing fetches the banner again.
                Picasso.with(this).load(fcmImageUrl)
                        .resize(screenWidth - screenWidth / 10, screenWidth)
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.error)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                closeView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                closeView.setVisibility(View.VISIBLE);
                            }
                        });
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + fcmPackageName)));
                    dialog.dismiss();
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, fcmPackageName);
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * Handles intents delivered while the activity is running. A "test type" message is shown as a
     * toast. Unlike handleFcmIntent, it saves the package name before showing the dialog and does
     * not wait for the interstitial. getIntent still returns the original launch intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        if (extras != null) {
            if (extras.containsKey("type")) {
                String type = extras.getString("type");

                if (type.equals("test type")) {
                    String message = extras.getString("message");
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            }
            fcmPackageName = intent.getStringExtra(CrossPromoKeys.packageNameKey);
            fcmImageUrl = intent.getStringExtra(CrossPromoKeys.bannerUrlKey);

            Log.d("onNewIntent", "appPackageNameFromFCM: "+ fcmPackageName);

            if(fcmPackageName != null && fcmImageUrl != null){
                SharedPreferences prefs = getApplicationContext().getSharedPreferences(CrossPromoKeys.prefName, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("appPackageNameFromFCM", fcmPackageName);
                editor.apply();
                showFcmDialog();
            }
        }
    }

    /**
     * Setting interstitialAd to null stops a late onAdLoaded from showing the ad; the overlay is
     * hidden so the screen is not covered when the user returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        interstitialAd = null;
        adLoadingLayout.setVisibility(View.GONE);
    }


    /**
     * Non-static inner task that reads and writes activity fields such as dialogApps and exitApps;
     * the annotation silences the lint leak warning for it.
     */
    @SuppressLint("StaticFieldLeak")
    public class CrossPromoAppsTask extends AsyncTask<Void, Void, ArrayList<CrossPromoItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<CrossPromoItem> doInBackground(Void... list) {

            return fetchAppsFromServer();

        }

        @Override
        protected void onPostExecute(final ArrayList<CrossPromoItem> apps) {
            super.onPostExecute(apps);
            if (apps != null && apps.size() > 0) {
                if (dialogApps != null && dialogApps.size() > 0) {
                    // exitApps now refers to the same list object as dialogApps; no copy is made.
                    exitApps = dialogApps;
                }
                promoGrid = (RecyclerView) findViewById(R.id.recycler_view_crosspromtion);
                GridLayoutManager crossPromoManager = new GridLayoutManager(CrossPromoMainActivity.this, 3);
                promoGrid.setLayoutManager(crossPromoManager);
                promoAdapter = new FirstScreenPromoAdapter(CrossPromoMainActivity.this, apps);
                try {
                    // The adapter attached to the grid is this local instance, not the one held in
                    // the promoAdapter field.
                    FirstScreenPromoAdapter promoAdapter = new FirstScreenPromoAdapter(CrossPromoMainActivity.this, apps);
                    promoGrid.setAdapter(promoAdapter);
                    promoGrid.setLayoutManager(crossPromoManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The listener reports an index into apps, the list this grid was built from,
                // which maps a tap to its package and store URL.
                promoGrid.addOnItemTouchListener(new AppClickTouchListener(CrossPromoMainActivity.this, new AppClickTouchListener.OnAppClickListener() {
                    @Override
                    public void onItemClick(View view, int appIndex) {
                        String appPackageUrl = apps.get(appIndex).getPackageName();
                        openStoreLink("https://play.google.com/store/apps/details?id=" + appPackageUrl);
                    }
                }));
            }


        }

        /**
         * Fetches the list of apps from a json file stored in server
         *
         * @return a list of CrossPromoItems if fetched successfully, else returns null
         */
        private ArrayList<CrossPromoItem> fetchAppsFromServer() {
            // Uses 10-second connect and read timeouts. The body is read line by line with
            // newlines restored, then stored raw under "jsonstring" in the "string" preferences
            // before parsing. Any network or read error returns null.
            try {
                URL url = new URL("http://promo-server.example/mobilestores/cross_promo_videoapps/cross_promo_videoapps_firstscreen.json");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("GET");
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(10 * 1000);

                connection.connect();

                InputStream stream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                StringBuilder builder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                    builder.append("\n");
                }
                reader.close();
                connection.disconnect();

                String json = builder.toString();

                SharedPreferences prefs = getSharedPreferences("string", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("jsonstring", json);
                editor.apply();

                return parseApps(json);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Parses the apps from its given json string
         *
         * @return list of parsed apps, or null if parsing fails
         */
        private ArrayList<CrossPromoItem> parseApps(String json) {
            // Expects a top-level object with "item_array" and "item_array_dialog", whose entries
            // each need app_name, app_package and icon_url. Entries for this app's own package are
            // skipped: three items with one self entry give two. A missing key makes the result
            // null, though dialogApps may already hold the entries added before it.
            ArrayList<CrossPromoItem> appList = new ArrayList<>();
            try {
                JSONObject response = new JSONObject(json);
                JSONArray array = response.getJSONArray("item_array");
                for (int i = 0; i < array.length(); i++) {
                    CrossPromoItem item = new CrossPromoItem();

                    item.setTitle(array.getJSONObject(i).getString("app_name"));
                    item.setPackageName(array.getJSONObject(i).getString("app_package"));
                    item.setBannerUrl(array.getJSONObject(i).getString("icon_url"));

                    if (!array.getJSONObject(i).getString("app_package").equals(getPackageName())) {
                        appList.add(item);
                    }
                }
                JSONArray dialog_array = response.getJSONArray("item_array_dialog");
                for (int i = 0; i < dialog_array.length(); i++) {
                    CrossPromoItem item = new CrossPromoItem();

                    item.setTitle(dialog_array.getJSONObject(i).getString("app_name"));
                    item.setPackageName(dialog_array.getJSONObject(i).getString("app_package"));
                    item.setBannerUrl(dialog_array.getJSONObject(i).getString("icon_url"));

                    if (!dialog_array.getJSONObject(i).getString("app_package").equals(getPackageName())) {
                        dialogApps.add(item);
                    }
                }
                return appList;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * The receiver is not registered when onCreate finishes early, so the unregister failure is
     * caught.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(installReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The exit dialog is offered only when online and when the fetch produced dialog apps;
     * otherwise back works as usual.
     */
    @Override
    public void onBackPressed() {
        if (isNetworkConnected()) {
            if (exitApps.size() > 0) {
                CrossPromoMainActivity.this.showExitDialog(exitApps);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the dialog apps in a horizontal list. An item tap opens its store page and leaves the
     * dialog open. Yes calls the superclass onBackPressed directly, bypassing the override so the
     * dialog is not shown again. The later setCancelable(true) lets back dismiss the dialog
     * without exiting.
     */
    void showExitDialog(final ArrayList<CrossPromoItem> apps) {
        final Dialog dialog = new Dialog(this, R.style.AppTheme);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.exit_confirm_dialog_layout_crosspromotion);

        dialog.setCancelable(false);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.setCancelable(true);

        exitRecycler = (RecyclerView) dialog.findViewById(R.id.recycler);
        exitLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        exitAdapter = new CrossPromoAdapter(this, apps);
        exitRecycler.setAdapter(exitAdapter);
        exitRecycler.setLayoutManager(exitLayoutManager);

        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                CrossPromoMainActivity.super.onBackPressed();
            }
        });

        exitRecycler.addOnItemTouchListener(new AppClickTouchListener(this, new AppClickTouchListener.OnAppClickListener() {
            @Override
            public void onItemClick(View view, int appIndex) {
                String appPackageUrl = apps.get(appIndex).getPackageName();
                CrossPromoMainActivity.this.openStoreLink("https://play.google.com/store/apps/details?id=" + appPackageUrl);
            }
        }));
        dialog.show();
    }

}
