/*
 * The activity is the launch screen of an audio app. It shows a full-screen interstitial at start,
 * a web banner, a pulsing button that opens a native-ad popup, and a native-ad exit dialog on
 * back. The start button checks storage permissions and opens the system audio picker;
 * onActivityResult turns the returned URI into a file path, filters it by extension and passes it
 * to playAudio, which probes it with MediaPlayer and opens firstActivity. isPopupShowing is shared
 * by every click and touch handler so nothing behind an open popup reacts. Cross-promotion extras
 * from a push intent are handled after the interstitial closes or fails to load, or directly in
 * onNewIntent.
 */
package com.evnonex.audioconverter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnonex.audioconverter.fcm.AppInstalledReciever;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.util.List;

import unnamed.CrossPromoKeys;
import unnamed.UriPathResolver;

/**
 * Implements View.OnClickListener so the more, free and popup buttons all go through the one
 * switch in onClick.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Holds this activity; the Toasts and UriPathResolver use it as their Context.
	 */
	Context context;
	/**
	 * Read from Build.VERSION.SDK_INT; it picks the picker intent in openAudioPicker and the
	 * path-resolution branch in onActivityResult.
	 */
	int sdkVersion;

	/**
	 * Its height divided by 3.5 sizes the media view in each native ad layout.
	 */
	Display display;
	AdRequest adRequest;

	/**
	 * Created in loadInterstitialAd; its listener shows it as soon as it loads, and playAudio
	 * shows it again if it is loaded at that moment.
	 */
	private InterstitialAd interstitialAd;

	//main activity ads
	LinearLayout layoutContainer;
	/**
	 * Receives the inflated popup ad view; it is emptied before each add and whenever the popup
	 * closes, so at most one ad view sits in it.
	 */
	FrameLayout popupAdPlaceholder;
	/**
	 * Scale animation from R.anim.scale, set to repeat forever so popupButton keeps pulsing until
	 * it is tapped.
	 */
	Animation popupAnimation;
	ImageView popUpImageView;
	/**
	 * Set by whichever popup ad format loaded last; onClick uses it to choose between
	 * popupAppInstallAd and popupContentAd.
	 */
	boolean isAppInstallPopup;
	private NativeAppInstallAd popupAppInstallAd;
	private NativeContentAd popupContentAd;
	/**
	 * Stays hidden and disabled until a popup ad has loaded, so onClick never opens the popup
	 * without an ad to show.
	 */
	private LinearLayout popupButton;

	/**
	 * Covers the screen while the interstitial loads; it is hidden only when that ad is closed or
	 * fails to load.
	 */
	RelativeLayout adLoadingLayout;
	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	AppInstalledReciever receiver;

    private FirebaseAnalytics analytics;

    /*admob app id*/
	private static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";

	/**
	 * Ad unit used by loadPopupAds; the exit-dialog and interstitial units are passed inline where
	 * they are loaded.
	 */
	private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";

	/*native content ads*/

	private NativeContentAd dialogContentAd;

	/**
	 * The exit dialog uses this or dialogContentAd depending on isAppInstallDialog; each load
	 * replaces only the field for its own format.
	 */
	private NativeAppInstallAd dialogAppInstallAd;

	// activity requests
	private int fileRequestCode = 100;

	// popup_ad status flag
	private boolean isPopupShowing = false;

	/**
	 * Width in pixels of the display, used to size the web banner and the cross-promotion image.
	 */
	private int screenWidth;

    // web ad url
    String adUrl = "https://ads.example/BadgeAd/Android/startad.php?id=com.evnonex.audioconverter";

    Button startButton, moreButton, freeButton;
    WebView webView;

	/**
	 * The start button opens the picker only when every entry here is granted; the array is also
	 * passed unchanged to requestPermissions.
	 */
	private static final String[] permissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_SETTINGS
	};

	/**
	 * Has a case in onRequestPermissionsResult but no action on grant.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * Request code the start button passes to requestPermissions; a grant returned under this code
	 * opens the audio picker.
	 */
	private static final int PERMISSIONS_READ_EXTERNAL_STORAGE = 103;

	/**
	 * True once an exit-dialog ad of either format has loaded and false after a failed load;
	 * showExitDialog shows its ad section only while true.
	 */
	boolean isAdLoaded = false;

    String packageName = "com.evnonex.audioconverter";

    /**
     * Filled from intent extras; the cross-promotion dialog is shown only when both are non-null,
     * and the package name goes into the store link.
     */
    String fcmPackageName = null, fcmImageUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);

		context = this;
		sdkVersion = Build.VERSION.SDK_INT;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		// A quarter of the screen height becomes the top padding of the start button area, e.g.
		// 1920 px tall gives 480 px.
		int quarterScreenHeight = screenHeight / 4;

		adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
		adLoadingLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams layoutParams = adLoadingLayout.getLayoutParams();
		// The loading overlay takes the full screen height so it hides everything until the
		// interstitial is settled.
		layoutParams.height = screenHeight;
		adLoadingLayout.setLayoutParams(layoutParams);

		display = getWindowManager().getDefaultDisplay();

		moreButton = (Button) findViewById(R.id.btnMore);
		freeButton = (Button) findViewById(R.id.btnFree);
        startButton = (Button) findViewById(R.id.start);

		moreButton.setOnClickListener(this);
		freeButton.setOnClickListener(this);

        //get the Firebase Analytics instance.
        analytics = FirebaseAnalytics.getInstance( this);

        // When this activity is not the root of its task, it closes, so a second launch does not
        // stack another copy.
        if(!isTaskRoot()){
            // Returning here skips all ad loading and the receiver registration for this
            // duplicate; onDestroy then catches the IllegalArgumentException that unregistering a
            // receiver that was never registered raises.
            finish();
            return;
        }

		// Starts the interstitial first; its listener, not this method, decides when the overlay
		// disappears and when push extras are handled.
		loadInterstitialAd();

		sdkVersion = Build.VERSION.SDK_INT;

        LinearLayout startbuttonlayout = (LinearLayout) findViewById(R.id.startbuttonlayout);
        startbuttonlayout.setPadding(0, quarterScreenHeight, 0, 0);

        webView = (WebView) findViewById(R.id.webView);
        try{
            // The web banner is only loaded when some network reports CONNECTED; otherwise it is
            // removed from the layout with GONE.
            if(isNetworkConnected()){
                android.view.ViewGroup.LayoutParams param = webView.getLayoutParams();
                // Multiplies before dividing so integer math keeps precision: a 1080 px wide
                // screen gives 1080 * 66 / 100 = 712 px of height.
                param.height =screenWidth * 66/100;
                webView.setLayoutParams(param);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.loadUrl(adUrl);
                // Color value 0 is fully transparent, so the page draws over the activity
                // background.
                webView.setBackgroundColor(0);
                webView.setVisibility(View.VISIBLE);
                webView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes the touch, so the banner cannot be tapped while
                        // the popup ad covers it.
                        if (isPopupShowing) {
                            return true;
                        }
                        return false;
                    }
                });

            }else
                webView.setVisibility(View.GONE);

        }catch (Exception e){
            e.printStackTrace();
        }

        // handles on play button click
        startButton.setOnClickListener(new View.OnClickListener() {

			@RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // Ignores taps while the popup ad is open.
                if (isPopupShowing) {
                    return;
                }

				// Below API 23 hasPermission returns true for each entry, so the picker opens
				// straight away; otherwise a missing grant triggers a request whose answer arrives
				// in onRequestPermissionsResult.
				if (hasPermission(permissions[0]) && hasPermission(permissions[1]) && hasPermission(permissions[2])) {
					openAudioPicker();
				}else
					ActivityCompat.requestPermissions(MainActivity.this, permissions, PERMISSIONS_READ_EXTERNAL_STORAGE);

            }
        });

		// Initializes the Mobile Ads SDK with the app id before the native ad loaders below run.
		MobileAds.initialize(this, ADMOB_APP_ID);
		popupButton = (LinearLayout) findViewById(R.id.popupButton);
		popupAdPlaceholder = (FrameLayout) findViewById(R.id.popup_adplaceholder);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);

		// pop up_ad animation setup
		popupAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.scale);
		popUpImageView = (ImageView) findViewById(R.id.popUpImageView);

		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.save);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Sizes the popup icon as a square at 80% of the save drawable's width, e.g. a 200 px wide
		// bitmap gives 160 x 160.
		layoutParam.width = (int) (bitmap.getWidth() * 0.8);
		layoutParam.height = (int) (bitmap.getWidth() * 0.8);
		popUpImageView.setLayoutParams(layoutParam);
		// The popup container stays hidden until popupButton is tapped.
		layoutContainer.setVisibility(View.INVISIBLE);

		popupButton.setOnClickListener(this);
		popupAnimation.setRepeatCount(Animation.INFINITE);

		// pre-load popup_ad
		loadPopupAds();
		// Preloads the exit-dialog ad so showExitDialog has one ready; loading is asynchronous, so
		// an early back press finds isAdLoaded still false.
		loadNativeAds();

		receiver = new AppInstalledReciever();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
		// Package-added and package-install broadcasts carry package: URIs, so the filter must
		// declare that data scheme to match them.
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);
	}

	/**
	 * True on API 23 and above, the first level after LOLLIPOP_MR1 where permissions are granted
	 * at runtime.
	 */
	private boolean isRuntimePermissionNeeded() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the live grant state on runtime-permission devices and true on older ones, where
	 * install-time grants apply.
	 */
	private boolean hasPermission(String permission) {

		if (isRuntimePermissionNeeded()) {

			return ActivityCompat.checkSelfPermission(MainActivity.this, permission) == PackageManager.PERMISSION_GRANTED;
		}

		return true;

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		// Only grantResults[0] is checked, which is READ_EXTERNAL_STORAGE because it is listed
		// first in the requested array.
		switch (requestCode) {
			case REQUEST_EXTERNAL_STORAGE: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					// Permission Granted
				}
				break;
			}

            case PERMISSIONS_READ_EXTERNAL_STORAGE: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					openAudioPicker();
				}
                break;
            }
			default:
				break;
		}
	}

	/**
	 * Closing or failing both hide the overlay and then run handleFcmIntent, so a cross-promotion
	 * dialog from the launch intent appears only after the interstitial is finished.
	 */
	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
				adLoadingLayout.setVisibility(View.GONE);
                handleFcmIntent();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Showing the ad on load is what makes it appear at launch rather than on some
                // later action.
                showInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
				adLoadingLayout.setVisibility(View.GONE);
                handleFcmIntent();
            }
        });

        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Guards against showing before the ad is ready, since the SDK only shows a loaded
     * interstitial.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();

        }
    }

	/**
	 * Handles an intent delivered to the already running activity: a test-type message becomes a
	 * toast, and complete cross-promotion extras are saved and shown at once.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if(bundle != null) {
			// containsKey is checked first, so a bundle without "type" never reaches
			// getString(...).equals.
			if (bundle.containsKey("type") && bundle.getString("type").equals("test type"))
				Toast.makeText(this, bundle.getString("message"), Toast.LENGTH_SHORT).show();

			fcmPackageName = intent.getStringExtra(CrossPromoKeys.packageNameKey);
			fcmImageUrl = intent.getStringExtra(CrossPromoKeys.bannerUrlKey);

			Log.d("onNewIntent", "appPackageNameFromFCM: "+fcmPackageName);

			// Both extras are required; with only one present nothing is stored and no dialog
			// opens.
			if(fcmPackageName != null && fcmImageUrl != null) {
				// Stores the promoted package name under "appPackageNameFromFCM" in the preference
				// file named by CrossPromoKeys.prefName.
				SharedPreferences settings = getApplicationContext().getSharedPreferences(CrossPromoKeys.prefName, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("appPackageNameFromFCM", fcmPackageName);
				editor.apply();

				showFcmDialog();
			}
		}
	}

	/**
	 * Reads the cross-promotion extras from the intent that launched the activity, shows the
	 * dialog when both are present, and stores the package name as onNewIntent does.
	 */
	void handleFcmIntent() {

		Intent intentFromFCM = getIntent();
		if(intentFromFCM != null){
			fcmPackageName = intentFromFCM.getStringExtra(CrossPromoKeys.packageNameKey);
			fcmImageUrl = intentFromFCM.getStringExtra(CrossPromoKeys.bannerUrlKey);

			if(fcmPackageName != null && fcmImageUrl != null){
				showFcmDialog();
				SharedPreferences settings = getApplicationContext().getSharedPreferences(CrossPromoKeys.prefName, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("appPackageNameFromFCM", fcmPackageName);
				editor.apply();
			}

		}

		Log.d("onCreate", "appPackageUrlFromFCM: "+fcmPackageName);
	}

	/**
	 * Builds a full-screen transparent dialog with a remote banner image; tapping the image opens
	 * the store page of fcmPackageName and logs a SELECT_CONTENT event.
	 */
	void showFcmDialog(){
		final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;
		dialog.setContentView(R.layout.launch_fcm_dialog);
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The later setCancelable(true) is the value that holds, so the back key dismisses this
		// dialog.
		dialog.setCancelable(true);

		// The close icon is made visible only from the Picasso callback, once loading has
		// succeeded or failed.
		final ImageView crossImageView = (ImageView) dialog.findViewById(R.id.ad_close);
		crossImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		FrameLayout layoutContainer = (FrameLayout) dialog.findViewById(R.id.layoutContainer_dialog);
		layoutContainer.setVisibility(View.VISIBLE);

		ImageView crossPromoImageView = (ImageView) layoutContainer.findViewById(R.id.image);
		ViewGroup.LayoutParams imageViewLayoutParams = crossPromoImageView.getLayoutParams();
		// The image is 90% of the screen width wide and one screen width tall, e.g. 1080 px gives
		// 972 x 1080.
		imageViewLayoutParams.width = screenWidth - (screenWidth/10);
		imageViewLayoutParams.height = screenWidth;

		try {
			if (fcmImageUrl != null) {

				// Picasso loads the banner at the same size as the view and bypasses its memory
				// cache, so each dialog fetches the image again.
				Picasso.with(this)
						.load(fcmImageUrl)
						.resize(screenWidth - (screenWidth/10), screenWidth)
						.placeholder(R.drawable.progress_animation)
						.error(R.drawable.error)
						.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
						.into(crossPromoImageView, new Callback() {
							@Override
							public void onSuccess() {
								crossImageView.setVisibility(View.VISIBLE);
							}

							@Override
							public void onError() {
								crossImageView.setVisibility(View.VISIBLE);
							}
						});
			}

			crossPromoImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + fcmPackageName)));
					dialog.dismiss();

					// log analytics for crosspromotion
					try {
						// Logs the tap as SELECT_CONTENT with the promoted package as item id;
						// failures here are only printed so the tap still completes.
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
		} catch (Exception e){
			e.printStackTrace();
		}

		dialog.show();
	}

	/**
	 * Helper function to open file chooser
	 * **/
	private void openAudioPicker() {
		// Below API 19 uses ACTION_GET_CONTENT and adds EXTRA_LOCAL_ONLY from API 11; from API 19
		// uses ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE. Either way the result returns to
		// onActivityResult under fileRequestCode.
		if (sdkVersion < 19) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("audio/*");
			if (sdkVersion >= 11) {
				intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
			}
			startActivityForResult(intent, fileRequestCode);
		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("audio/*");
			intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
			startActivityForResult(intent, fileRequestCode);
		}
	}

	/**
	 * Action on hardware back press
	 * **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// With the popup open, back closes it, requests the next popup ad and returns true so
		// nothing else handles the key; otherwise it refreshes the exit-dialog ad and shows the
		// exit dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// if pop up_ad is showing, close it
			if (layoutContainer.getVisibility() == View.VISIBLE) {

				// requesting next ad
				loadPopupAds();
				popupAdPlaceholder.removeAllViews();
				layoutContainer.setVisibility(View.GONE);
				isPopupShowing = false;

				return true;
			} else {
				loadNativeAds();
				// Passes "No" as actionName and "Yes" as cancelMessage, so lblYes shows "No" and
				// lblNo shows "Yes" in the dialog.
				showExitDialog("Thanks for using this app",
						"Would you like to try more?", "No", "Yes", 4);

			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The receiver is only registered when onCreate runs to the end; the catch covers the
			// early-return case.
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pre-loading native dialog ads
	 * */
	private void loadNativeAds() {
		// Preloads one native ad for the exit dialog; either format may arrive and sets isAdLoaded
		// and isAppInstallDialog, while a failure clears isAdLoaded.
		AdLoader.Builder builder = new AdLoader.Builder(
				getApplicationContext(), "ca-app-pub-0000000000000000/0000000003");
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
				isAdLoaded = true;
				isAppInstallDialog = true;
				dialogAppInstallAd = ad;
			}
		});

		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd ad) {
				isAdLoaded = true;
				isAppInstallDialog = false;
				dialogContentAd = ad;
			}
		});

		// Video ads in the exit dialog start muted.
		VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
		NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

		builder.withNativeAdOptions(adOptions);

		AdListener adListener = new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				isAdLoaded = false;
			}
		};

		builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
	}
	/**
	 * On button click listener
	 * **/
	@Override
	public void onClick(View v) {

		// Every button handled here is ignored while the popup ad is open.
		if (isPopupShowing) {
			return;
		}
		switch (v.getId()) {
		case R.id.btnExit:
			finish();
			break;
		// Stops and clears the pulse, then hides and disables the button, so the popup cannot be
		// opened again until loadPopupAds re-enables it with a new ad.
		case R.id.popupButton:
				popupAnimation.cancel();
				popupAnimation.reset();
				popupButton.clearAnimation();
				popupButton.setVisibility(View.GONE);
				popupButton.setEnabled(false);
				layoutContainer.setVisibility(View.VISIBLE);
				isPopupShowing = true;

				if (layoutContainer.getVisibility() == View.VISIBLE) {
					// Inflates the layout that matches the last loaded format and fills it with
					// the stored ad before placing it in the empty placeholder.
					if (isAppInstallPopup) {
						NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(
								R.layout.ad_app_install_popup, null);
						populateAppInstallPopupAd(popupAppInstallAd, adView);
						popupAdPlaceholder.removeAllViews();
						popupAdPlaceholder.addView(adView);
					} else {
						NativeContentAdView adContentView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.native_content_ads, null);
						populateContentPopupAd(popupContentAd, adContentView);
						popupAdPlaceholder.removeAllViews();
						popupAdPlaceholder.addView(adContentView);
					}
				
			}
			break;
		case R.id.btnMore:
			// Opens a publisher search in the store; openMarketUrl shows a toast instead when no
			// network is connected.
			openMarketUrl("market://search?q=pub:Jane+Doe");
			break;
		case R.id.btnFree:
			openMarketUrl("market://search?q=pub:Example Studio");
			break;
		case R.id.btnOk:
			openMarketUrl("market://search?q=pub:Example Studio");
			finish();
			break;
		}
	}


	/**
	 * Helper function to open market deep link
	 * **/
	private void openMarketUrl(String link) {
		// Only starts the store intent with a network connection; any exception from
		// startActivity, such as no app to handle the link, is swallowed.
		if(isNetworkConnected()){
			try {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse(link));
				startActivity(marketIntent);
			} catch (Exception e) {

			}
		}else{
			Toast.makeText(this, "Please Check Internet Connection...",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED; a missing service, a null list or an
	 * exception all end in false.
	 */
	private boolean isNetworkConnected() {
		try{
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connMgr != null) {
				NetworkInfo[] networks = connMgr.getAllNetworkInfo();
				if (networks != null) {
					for (int i = 0; i < networks.length; i++) {
						if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Set by the loadNativeAds listeners; true selects dialogAppInstallAd in showExitDialog and
	 * false selects dialogContentAd.
	 */
	boolean isAppInstallDialog;

	/**
	 * Event handler on file select
	 * **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful picker result with data is handled; every way of turning the URI into
		// a path ends in the same extension check before playAudio.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == fileRequestCode && resultCode == Activity.RESULT_OK) {
			if (data != null) {

				try {
					Uri uri = data.getData();
					String path = null;
					// On API 19 and above, URIs ending in an audio extension are decoded and
					// mapped to a path by string rules; any other URI goes to UriPathResolver.
					if (sdkVersion >= 19) {

						// with kitkat
						if ((uri.toString().endsWith("mp3") || uri.toString()
								.endsWith(".m4a")
								|| uri.toString().endsWith(".aac")
								|| uri.toString().endsWith(".wav")
								|| uri.toString().endsWith(".MP3")
								|| uri.toString().endsWith(".M4A")
								|| uri.toString().endsWith(".AAC") || uri
								.toString().endsWith(".WAV"))) {
							String decodedUri = URLDecoder.decode(uri.toString(), "UTF-8");
							// Lollipop File Explorer document uri
							if (decodedUri
									.startsWith("content://eu.lequem.lollipopfileexplorer.documents/document//")) {
								path = decodedUri
										.replace(
												"content://eu.lequem.lollipopfileexplorer.documents/document//",
												"/");
							} else {
								try {
									// other file explorer
									String[] tempPath = decodedUri.split("//");
									// Splitting on "//" leaves the authority and document part,
									// e.g.
									// com.android.externalstorage.documents/document/primary:Music/song.mp3.
									String temppath = tempPath[1];
									if (temppath
											.startsWith("com.android.externalstorage.documents")) {
										// Index 1 of the colon split is the part after the volume,
										// so the example becomes the external storage directory
										// plus "/Music/song.mp3".
										String[] internalPath = temppath
												.split(":");
										path = Environment
												.getExternalStorageDirectory()
												+ "/" + internalPath[1];
									} else {
										// Other authorities drop everything up to the first "/"
										// and prefix "/", e.g. a.provider/storage/emulated/0/x.mp3
										// becomes /storage/emulated/0/x.mp3.
										path = "/"
												+ temppath
														.substring(temppath
																.indexOf("/") + 1);
									}
								} catch (Exception ex) {

								}

							}
						} else {
							// The resolver's result goes through the same null and extension
							// checks below.
							UriPathResolver rs = new UriPathResolver();
							path = rs.resolve(context, uri);

						}

					} else {
						// for content
						if (uri.toString().startsWith("content")
								|| uri.toString().startsWith("file")) {

							// Below API 19 only content and file URIs are handled; media store
							// URIs are looked up through getPathFromUri and others follow the same
							// string rules as above.
							if (uri.toString().startsWith("content://media")) {
								path = getPathFromUri(uri);
							} else if ((uri.toString().endsWith("mp3")
									|| uri.toString().endsWith(".m4a")
									|| uri.toString().endsWith(".aac")
									|| uri.toString().endsWith(".wav")
									|| uri.toString().endsWith(".MP3")
									|| uri.toString().endsWith(".M4A")
									|| uri.toString().endsWith(".AAC") || uri
										.toString().endsWith(".WAV"))) {
								String decodedUri = URLDecoder.decode(uri.toString(),
										"UTF-8");


								if (decodedUri
										.startsWith("content://eu.lequem.lollipopfileexplorer.documents/document//")) {
									path = decodedUri
											.replace(
													"content://eu.lequem.lollipopfileexplorer.documents/document//",
													"/");
								} else {
									try {
										// other file explorer
										String[] tempPath = decodedUri.split("//");
										String temppath = tempPath[1];
										if (temppath
												.startsWith("com.android.externalstorage.documents")) {
											String[] internalPath = temppath
													.split(":");
											path = Environment
													.getExternalStorageDirectory()
													+ "/" + internalPath[1];
										} else {
											path = "/"
													+ temppath
															.substring(temppath
																	.indexOf("/") + 1);
										}
									} catch (Exception ex) {
									}
								}
							}

						}
					}

					// A null path, e.g. after an index error in the string rules, gives
					// "unsupported media file"; a path with another extension gives the format
					// toast.
					if (path != null) {
						if (path.endsWith(".mp3") || path.endsWith(".m4a")
								|| path.endsWith(".aac")
								|| path.endsWith(".wav")
								|| path.endsWith(".MP3")
								|| path.endsWith(".M4A")
								|| path.endsWith(".AAC") || path.endsWith(".WAV")) {
							playAudio(path);
						}else {
							Toast.makeText(
									context,
									"Audio format not supported,supports only MP3,M4A,AAC,WAV files",
									Toast.LENGTH_SHORT).show();

						}

					} else {
						Toast.makeText(context, "unsupported media file",
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					// Any other exception, such as a null URI, is only logged and no toast is
					// shown.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Helper function to open second activity
	 * **/
	private void playAudio(String path) {
		// The MediaPlayer only probes the file: it is released right after prepare, and
		// firstActivity receives the path, not the player, under the extra "audioPath".
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(path);
			mp.prepare();
			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "unsupported audio file",
					Toast.LENGTH_SHORT).show();
		}
		mp.release();
		Intent i = new Intent(getApplicationContext(), firstActivity.class);
		i.putExtra("audioPath", path);
		startActivity(i);

		// showing interstitial if it is loaded
		if(interstitialAd.isLoaded()){
			// Shows the interstitial over the newly started activity if one is loaded at this
			// moment.
			interstitialAd.show();
		}
	}

	/**
	 * Queries the media store DATA column for the URI and returns the value from the first row.
	 */
	private String getPathFromUri(Uri contentUri) {
		String[] proj = { MediaStore.Audio.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null,
				null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();

		return path;
	}



	
	/**
	 * Binds an app-install ad to the exit-dialog layout; the media view gets a third of a bit less
	 * than the screen height, e.g. 1920 / 3.5 = 548 px.
	 */
	private void populateAppInstallDialogAd(NativeAppInstallAd nativeAppInstallAd,
							  NativeAppInstallAdView adView) {
		VideoController vc = nativeAppInstallAd.getVideoController();

		// The video callback only calls the base method.
		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});

		adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline_dialog));
		MediaView mediaView = (MediaView) adView.findViewById(R.id.popup_appinstall_image_dialog);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.height=(int)(display.getHeight()/3.5f);
		mediaView.setLayoutParams(params);
		adView.setMediaView(mediaView);
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body_dialog));
		adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action_dialog));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon_dialog));

		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

		// setNativeAd comes after every asset view is registered, so the SDK ties impressions and
		// clicks to those views.
		adView.setNativeAd(nativeAppInstallAd);
	}

	/**
	 * Pre-loading native popup_ad at activate level
	 * */
	private void loadPopupAds() {
		// Preloads one popup ad; on load the icon or logo bitmap goes into popUpImageView and
		// popupButton is shown, enabled and pulsing. The failure listener does nothing, so the
		// button stays hidden until a later load succeeds.
		AdLoader.Builder builder = new AdLoader.Builder(
				getApplicationContext(), ADMOB_AD_UNIT_ID);
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

				isAppInstallPopup = true;
				// The icon drawable is cast to BitmapDrawable to get its bitmap for the popup
				// button.
				Bitmap bitmap = ((BitmapDrawable) ad.getIcon()
						.getDrawable()).getBitmap();
				popUpImageView.setImageBitmap(bitmap);
				popupAppInstallAd = ad;
				popupButton.setVisibility(View.VISIBLE);
				popupButton.setEnabled(true);
				popupButton.startAnimation(popupAnimation);
			}
		});
		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd ad) {
				isAppInstallPopup = false;
				Bitmap bitmap = null;
				try{
					// A missing logo, or one that is not a BitmapDrawable and throws, falls back
					// to the ic_action_ads resource.
					if(ad.getLogo() != null && ad.getLogo().getDrawable() != null)
						bitmap = ((BitmapDrawable) ad.getLogo()
								.getDrawable()).getBitmap();
					if(bitmap == null)
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
				} catch (Exception e){
					if(bitmap == null)
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
				}


				popUpImageView.setImageBitmap(bitmap);
				popupContentAd = ad;
				popupButton.setVisibility(View.VISIBLE);
				popupButton.setEnabled(true);
				popupButton.startAnimation(popupAnimation);
			}

		});
		AdListener adListener = new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		};

		builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Binds a native content ad to the popup ad view
	 * */

	private void populateContentPopupAd(NativeContentAd nativeContentAd,
			                           NativeContentAdView adView) {
		// Binds a content ad to the popup layout; its close view does the same as back while the
		// popup is open, emptying the placeholder, clearing isPopupShowing and requesting the next
		// ad.
		adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle));
		adView.setBodyView(adView.findViewById(R.id.contentAdsBody));
		adView.setImageView(adView.findViewById(R.id.contentAdsImage));
		adView.setCallToActionView(adView.findViewById(R.id.contentAction));
		adView.setLogoView(adView.findViewById(R.id.contentAdsLogo));

		View closeAdd = adView.findViewById(R.id.close_ad_content);
		closeAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupAdPlaceholder.removeAllViews();
				layoutContainer.setVisibility(View.GONE);
				isPopupShowing = false;
				loadPopupAds();
			}
		});

		((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
		((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

		NativeAd.Image logoImage = nativeContentAd.getLogo();

		// The logo view is hidden when the ad has no logo and shown again when it has one.
		if (logoImage == null) {
			adView.getLogoView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
			adView.getLogoView().setVisibility(View.VISIBLE);
		}
		List<NativeAd.Image> images = nativeContentAd.getImages();

		// Only the first image of the ad is shown; with no images the image view keeps its layout
		// content.
		if (images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		}

		adView.setNativeAd(nativeContentAd);
	}


	/**
	 * general dialog box for all popup window confirmations and app exit
	 * confirmation
	 * **/
	public void showExitDialog(String confirmationMessage,
			String actionMessage, String actionName, String cancelMessage,
			final int requestCode) {
		// Builds a full-screen dialog with the given texts; the ad section is filled only while
		// isAdLoaded is true. With the texts from onKeyDown, the "No" label finishes the activity
		// and the "Yes" label opens the publisher search and then finishes.
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.getWindow().setBackgroundDrawableResource(
				R.drawable.dialog_box);
		dialog.setContentView(R.layout.pic_reset_dialog);
		TextView dialogAction = (TextView) dialog.findViewById(R.id.pic_reset_txt);
		TextView dialogConfirmation = (TextView) dialog.findViewById(R.id.pic_reset_confirm);
		dialogAction.setText(actionMessage);
		dialogConfirmation.setText(confirmationMessage);
		TextView lblYes = (TextView) dialog.findViewById(R.id.pic_dialog_yes);
		TextView lblNo = (TextView) dialog.findViewById(R.id.pic_dialog_no);

		FrameLayout adPlaceHolderDialog = (FrameLayout) dialog.findViewById(R.id.popup_adplaceholder_dialog);
		LinearLayout layoutContainerDialog = (LinearLayout) dialog.findViewById(R.id.layoutContainer_dialog);
		View bottomline = dialog.findViewById(R.id.bottomline);
		if(isAdLoaded){
			layoutContainerDialog.setVisibility(View.VISIBLE);
			bottomline.setVisibility(View.VISIBLE);
			// The layout matches the last loaded format, so the dialog only reads the ad field
			// that listener stored.
			if (isAppInstallDialog) {
				NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(
						R.layout.ad_app_install_popup_dialog, null);

				populateAppInstallDialogAd(dialogAppInstallAd, adView);
				adPlaceHolderDialog.removeAllViews();
				adPlaceHolderDialog.addView(adView);
			} else {
				NativeContentAdView adContentView = (NativeContentAdView) getLayoutInflater()
						.inflate(R.layout.native_content_ads_dialog, null);

				populateContentDialogAd(dialogContentAd, adContentView);
				adPlaceHolderDialog.removeAllViews();
				adPlaceHolderDialog.addView(adContentView);
			}
		}

		lblYes.setText(actionName);
		lblNo.setText(cancelMessage);

		lblYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				// Both branches finish the activity, so requestCode does not change the outcome.
				if (requestCode != 4)
					finish();
				else
					finish();
				dialog.dismiss();
			}
		});

		lblNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				// The store search is started before finish, so the store opens as the activity
				// closes.
				openMarketUrl("market://search?q=pub:Example Studio");
				finish();
			}
		});

		dialog.show();
	}

	private void populateContentDialogAd(NativeContentAd nativeContentAd,
										 NativeContentAdView adView) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Sets the image height to screen height / 3.5 before the view is registered as the ad's
		// image view.
		params.height=(int)(display.getHeight()/3.5f);
		adView.findViewById(R.id.contentAdsImage_dialog).setLayoutParams(params);
		adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle_dialog));
		adView.setBodyView(adView.findViewById(R.id.contentAdsBody_dialog));
		adView.setImageView(adView.findViewById(R.id.contentAdsImage_dialog));
		adView.setCallToActionView(adView.findViewById(R.id.contentAction_dialog));
		adView.setLogoView(adView.findViewById(R.id.contentAdsLogo_dialog));

		((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
		((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

		NativeAd.Image logoImage = nativeContentAd.getLogo();

		if (logoImage == null) {
			adView.getLogoView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
			adView.getLogoView().setVisibility(View.VISIBLE);
		}
		List<NativeAd.Image> images = nativeContentAd.getImages();

		if (images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		}

		adView.setNativeAd(nativeContentAd);
	}
	/**
	 * Binds an app-install ad to the popup layout; the close view resets the popup like back does,
	 * and the media view spans the display width at screen height / 3.5.
	 */
	private void populateAppInstallPopupAd(NativeAppInstallAd nativeAppInstallAd,
					          NativeAppInstallAdView adView) {
		VideoController vc = nativeAppInstallAd.getVideoController();

		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});

		adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

		View closeAdd = adView.findViewById(R.id.close_ad_popup);
		closeAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupAdPlaceholder.removeAllViews();
				layoutContainer.setVisibility(View.GONE);
				isPopupShowing = false;
				loadPopupAds();
			}
		});

		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Width and height come from the default display, e.g. 1080 x 1920 gives a 1080 x 548
		// media view.
		params.width=display.getWidth();
		params.height=(int)(display.getHeight()/3.5f);
		MediaView mediaView =(MediaView) adView.findViewById(R.id.popup_appinstall_image);
		mediaView.setLayoutParams(params);
		adView.setMediaView(mediaView);

		// Registering the ad last ties impressions and clicks to the views set above.
		adView.setNativeAd(nativeAppInstallAd);
	}

}
