/*
 * Plays a chosen audio file over a background video copied from app resources, lets the user pick
 * a target audio format, and converts the file with an ffmpeg process run from a background task.
 * The convert button opens a format dialog, and its OK button starts ConvertTask. That task shows
 * a progress dialog, builds and runs the ffmpeg command, turns ffmpeg's time stamps into a
 * percentage, then indexes the result and opens the audioshare screen. Native and interstitial ads
 * are loaded alongside. The popupShowing flag is shared by most click handlers, and they do
 * nothing while an ad popup covers the screen.
 */
package com.evnonex.audioconverter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.example.androidffmpeg.FfmpegAndroid;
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
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import unnamed.AdMobNativeLoader;
import unnamed.MediaIndexer;

/**
 * Acts as the click listener for the popup ad button and the touch listener for the video view and
 * the play button.
 */
public class firstActivity extends FfmpegAndroid implements OnClickListener, OnTouchListener {
	private static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
	private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";
	Animation scaleAnimation;
	/**
	 * Key passed to showDialog and matched in onCreateDialog to build the format dialog.
	 */
	private final int formatDialogId = 0x000;
	/**
	 * nativeAdLoaded is set to true by the first successful native ad load and is not reset in
	 * this class; the popup and the progress dialog check it before inflating an ad view.
	 */
	boolean nativeAdLoaded, useNativeAdInDialog = false;
	private Context context;
	int sdkVersion;
	private String selectedFormat, outputPath;
	String outputDir, format;
	MediaPlayer audioPlayer;
	ImageView popUpImage;
	private Button playButton, convertButton;
	private VideoView videoView;
	AdMobNativeLoader adHelper = null;
	private String videoPath, audioPath;
	/**
	 * durationSeconds is the input's length in whole seconds and is the denominator when ffmpeg's
	 * elapsed time is turned into a percentage.
	 */
	int durationSeconds, screenWidth, screenHeight;
	Display display;
	private ConvertTask convertTask;
	private InterstitialAd closeAd, interstitialAd;
	private  UnifiedNativeAd nativeAd;
	private  LinearLayout popupButtonLayout;
	/**
	 * Each entry already starts with a dot, so it is appended directly to the output file name.
	 */
	private String[] audioFormats = { ".mp3", ".aac", ".wav", ".m4a" };
	FrameLayout popupAdPlaceholder;
	LinearLayout popupContainer;
	/**
	 * True while the ad popup is showing; click handlers return early so the user cannot convert
	 * or play underneath it.
	 */
	private boolean popupShowing = false;


	@Override
	public void onClick(View v) {
		// Ignore every click while the popup is open, including repeat taps on the popup button
		// itself.
		if (popupShowing) return;
		if (v.getId() == R.id.popupButton ) {
			// The pulsing animation repeats forever, so it must be cancelled and cleared or the
			// hidden view keeps animating.
			scaleAnimation.cancel();scaleAnimation.reset();
			popupButtonLayout.clearAnimation();
			popupButtonLayout.setVisibility(View.GONE);
			popupButtonLayout.setEnabled(false);
			// Both players pause, and the play button is shown but disabled until the popup's
			// close button enables it again.
			videoView.pause();
			audioPlayer.pause();
			playButton.setVisibility(View.VISIBLE);
			playButton.setEnabled(false);
			popupContainer.setVisibility(View.VISIBLE);
			popupShowing = true;
			// An ad view is only inflated when a native ad has arrived and the device is online;
			// otherwise the container becomes visible with whatever it already holds.
			if (popupContainer.getVisibility() == View.VISIBLE && isNetworkConnected() && nativeAdLoaded){
				UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
						.inflate(R.layout.ad_unified, null);
				populateNativeAdView(nativeAd,	adView);
				// Clearing first keeps repeated openings from stacking several ad views.
				popupContainer.removeAllViews();
				popupContainer.addView(adView);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.first);
		context=firstActivity.this;

		// Callers must supply the "audioPath" extra; the code below uses audioPath directly for
		// playback, metadata and the format substring.
		Intent intent = getIntent();
		if (intent != null) {
			audioPath = intent.getStringExtra("audioPath");
		}
		display = getWindowManager().getDefaultDisplay();
		// The close listener reloads closeAd after each dismissal, so a fresh ad is requested
		// every time one is closed.
		closeAd = new InterstitialAd(this);
		closeAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
		closeAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadInterstitialAd();                          }
		});
		loadInterstitialAd();
		// This second interstitial is loaded once here and shown only when the user backs out of
		// the screen.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
		AdRequest interstitialAdRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialAdRequest);
		// Audio starts as soon as it is prepared; a failure is only printed, and audioPlayer keeps
		// its object but is not prepared.
		try {
			// set media player
			audioPlayer = new MediaPlayer();
			audioPlayer.setDataSource(audioPath);
			audioPlayer.prepare();
			audioPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Screen size must be read before prepareBackgroundVideo, because that method uses it to
		// choose which video to copy.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		videoPath = prepareBackgroundVideo();
		// set video view
		if (videoPath != null) {
			convertButton = (Button) findViewById(R.id.convert_btn);
			videoView = (VideoView) findViewById(R.id.convertaudio);
			videoView.setVideoPath(videoPath);
			videoView.requestFocus();

			// This listener is replaced by the one set further down, so only the later one runs.
			videoView.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					videoView.start();
					audioPlayer.start();
				}
			});
		}
		audioPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

			}
		});

		// Forces the parent layout into a square as wide as the screen, for example 1080 by 1080
		// pixels on a 1080-wide display.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.parent);
		layout.getLayoutParams().height = width;
		layout.getLayoutParams().width = width;
		sdkVersion = Build.VERSION.SDK_INT;
		convertButton = (Button) findViewById(R.id.convert_btn);
		videoView = (VideoView) findViewById(R.id.convertaudio);


		// get the format of audio
		int audiolength = audioPath.length();
		Log.v("firstActivity", "audiolength" + audiolength);
		format = audioPath.substring(audiolength - 3, audiolength);// get the
		// format of
		// selected
		// audio
		Toast.makeText(getApplicationContext(),
				"Selected format is " + format, Toast.LENGTH_LONG).show();

		outputDir = Environment.getExternalStorageDirectory().toString()
				+ "/Audio converter/";
		File dir = new File(outputDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		/* VideoView section */

		videoView.setOnTouchListener(this);
		// Replaces the earlier prepared listener; it starts both players and hides the play button
		// once the video is ready.
		videoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				videoView.start();
				audioPlayer.start();
				playButton.setVisibility(View.GONE);
			}
		});
		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

			}
		});
		// playButton is only looked up here, which works because the prepared listener above runs
		// later, after preparation finishes.
		playButton = (Button) findViewById(R.id.btnPlay);
		playButton.setOnTouchListener(this);
		playButton.setVisibility(View.GONE);

		Bitmap thumbnail;
		try {
			MediaMetadataRetriever media = new MediaMetadataRetriever();
			media.setDataSource(audioPath);
			// Duration comes back in milliseconds, and integer division truncates it; for example,
			// 215400 becomes 215 seconds. The frame is taken at 1500 microseconds.
			durationSeconds = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
			thumbnail = media.getFrameAtTime(1500);
			media.release();
		} catch (Exception e) {
			thumbnail = ThumbnailUtils.createVideoThumbnail(audioPath, Images.Thumbnails.MICRO_KIND);
		}
		BitmapDrawable background = new BitmapDrawable(getResources(), thumbnail);
		if (sdkVersion >= 16) {
			videoView.setBackground(background);
		} else {
			videoView.setBackground(background);
		}
		// The play button stays visible until playback actually starts and one of the handlers
		// hides it.
		playButton.setVisibility(View.VISIBLE);
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				audioPlayer.start();
				videoView.start();
				playButton.setVisibility(View.GONE);
			}
		});
		convertButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Conversion is blocked while the popup shows; otherwise playback is paused before
				// the format list opens.
				if (popupShowing) return;
				// create a dialog box for choosing the format
				if (v == convertButton) {
					if (videoView.isPlaying()) {
						if (audioPlayer.isPlaying()) {
							audioPlayer.pause();
						}
						videoView.pause();
					}
					// show list of formats to select
					showDialog(formatDialogId);
				}
			}
		});
		MobileAds.initialize(this, ADMOB_APP_ID);
		popupButtonLayout 		= (LinearLayout) findViewById(R.id.popupButton);
		popupAdPlaceholder 	= (FrameLayout) findViewById(R.id.popup_adplaceholder);
		popupContainer 			= (LinearLayout) findViewById(R.id.layoutContainer);
		scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
		popUpImage = (ImageView)findViewById(R.id.popUpImageView);
		Bitmap bigImage = BitmapFactory.decodeResource(getResources(), R.drawable.save);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Both sides are set from 80% of the bitmap's width, so the image is square; a
		// 200-pixel-wide bitmap gives 160 by 160.
		lp.width = (int)(bigImage.getWidth() * .8);
		lp.height = (int)(bigImage.getWidth() * .8);
		popUpImage.setLayoutParams(lp);

		// INVISIBLE rather than GONE keeps the container's layout space reserved until the popup
		// is used.
		popupContainer.setVisibility(View.INVISIBLE);

		popupButtonLayout.setOnClickListener(this);
		// The animation repeats until onClick cancels it when the popup opens.
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		// Native ads are requested only when online at startup; otherwise adHelper stays null, and
		// the progress dialog skips the helper's ad.
		if (	isNetworkConnected()	){
			adHelper = new AdMobNativeLoader(context);
			adHelper.requestAd("ca-app-pub-0000000000000000/0000000003");
			loadNativeAd();
		}

	}

	/**
	 * Loads the next closeAd, both at startup and from its close listener.
	 */
	private void loadInterstitialAd() {
		AdRequest request = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();
		closeAd.loadAd(request);
	}

	/**
	 * Returns true as soon as any reported network is CONNECTED; a null service, a null array or
	 * any exception gives false.
	 */
	private boolean isNetworkConnected() {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
				if (networkInfo != null) {
					for (NetworkInfo ni : networkInfo) {
						if (ni.getState() == NetworkInfo.State.CONNECTED) {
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
	 * Screens no larger than 320 by 480 in both directions get the sized video as background.mp4,
	 * and all others get the default one as backgroundAudio.mp4. For example, 320x480 takes the
	 * first branch and 720x1280 the second. The file is rewritten on every call.
	 */
	private String prepareBackgroundVideo() {
		File file;
		InputStream video_in;
		if ((screenWidth <= 320) && (screenHeight <= 480)) {
			file = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Audio converter", "background.mp4");
			video_in = getResources().openRawResource(R.raw.sizedvideo);
		} else {
			file = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Audio converter", "backgroundAudio.mp4");
			video_in = getResources().openRawResource(R.raw.default_equalizer);
		}
		file.getParentFile().mkdirs();
		try {
			FileOutputStream video_out = new FileOutputStream(file.getAbsolutePath().toString());
			byte[] data_buffer = new byte[1024];
			int byte_read;

			try {
				try{
					// read returns -1 at end of stream, so the loop stops on any non-positive
					// count.
					while ((byte_read = video_in.read(data_buffer)) > 0) {
						video_out.write(data_buffer, 0, byte_read);
					}
				}catch (IOException e) {
					e.printStackTrace();
				}

			}finally {
				// Both streams are closed whether or not the copy loop hit an error.
				try {
					video_in.close();
					video_out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			try {
				video_in.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		// The path is returned even when copying failed, so callers get a location that may be
		// incomplete or absent.
		return file.getAbsolutePath();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only the format dialog id is handled; any other id yields no dialog.
		switch (id) {
		case formatDialogId:
			return createFormatDialog(formatDialogId);
		}
		return null;
	}

	private Dialog createFormatDialog(final int dialogId) {
		// custom dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final EditText input = new EditText(context);
		builder.setTitle("Select the  Audio Format");
		// No item is preselected (-1), and selectedFormat is not cleared between openings, so an
		// earlier choice carries over.
		builder.setSingleChoiceItems(audioFormats, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (popupShowing) return;
						selectedFormat = audioFormats[which];
					}
				});
		// The button labelled CANCEL only closes the dialog; conversion starts from the button
		// labelled OK.
		builder.setPositiveButton("CANCEL",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (popupShowing) return;
						// selectedFormat is null only until the user picks an entry for the first
						// time.
						if (selectedFormat != null) {
							// A new task is created for every conversion, since an AsyncTask
							// instance can be executed only once.
							convertTask = new ConvertTask(audioPath);
							convertTask.execute();
							if (convertTask.equals(true)) {
								convertTask.cancel(true);
							}
						} else {
							Toast.makeText(context,
									"please select a format to convert audio",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		return alert;
	}

	/**
	 * onPreExecute runs on the UI thread and shows a progress dialog that cannot be cancelled.
	 * doInBackground blocks on ffmpeg and sends progress through publishProgress. onPostExecute
	 * closes the dialog and either opens the share screen or shows an error dialog.
	 */
	class ConvertTask extends AsyncTask<String, Integer, String> {
		String inputPath;
		private Dialog progressDialog;
		private NumberProgressBar progressBar;
		private TextView headingText;

		public ConvertTask(String path) {
			super();
			this.inputPath = path;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Asks for a fresh native ad at the start of each conversion.
			loadNativeAd();
			progressDialog = new Dialog(context);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setContentView(R.layout.ad_app_install_popup_progress);
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setLayout(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			progressBar = (NumberProgressBar) progressDialog.findViewById(R.id.progressbar);
			headingText = (TextView) progressDialog.findViewById(R.id.progressDialogHeadingText);
			headingText.setText("Converting audio format");
			progressBar.setProgress(0);
			// The range 0 to 100 matches the percentages that parseProgress publishes.
			progressBar.setMax(100);
			FrameLayout placeHolderForAds	= (FrameLayout) progressDialog.findViewById(R.id.popup_adplaceholder_dialog);
			LinearLayout layoutContainer	= (LinearLayout) progressDialog.findViewById(R.id.layoutContainer_dialog);
			if (	isNetworkConnected() && adHelper != null	){
				// The helper fills the dialog's container only when requestAd reports true.
				if	(	adHelper.requestAd("ca-app-pub-0000000000000000/0000000003")	)	{
					adHelper.showAd(layoutContainer);	}
				if	(	useNativeAdInDialog	)	{
					layoutContainer.setVisibility(View.VISIBLE);
					if (nativeAdLoaded){
						UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
								.inflate(R.layout.ad_unified, null);
						populateNativeAdView(nativeAd,	adView);
						popupContainer.removeAllViews();
						popupContainer.addView(adView);
					}	}	}
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			File mydir = null;
			String extStorageDirectory = Environment.getExternalStorageDirectory()
					.toString();
			mydir = new File(extStorageDirectory + "/Audio Converter");
			if (!mydir.exists()) {
				mydir.mkdirs();
			}
			// selectedFormat already starts with a dot (".mp3"), so the name is the epoch seconds,
			// then that value. Two conversions started in the same second get the same name.
			outputPath = mydir + "/" + (System.currentTimeMillis() / 1000)
					+ selectedFormat;
			Log.i("files path >>>>>>>>", inputPath);

			// The audio player is paused here on the worker thread, but the video view is a UI
			// view, so its pause is posted to the UI thread.
			if (audioPlayer.isPlaying()) {
				audioPlayer.pause();
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (videoView.isPlaying()) {
						videoView.pause();
					}
				}
			});
			// audio_conversion turns the input and output paths into the ffmpeg argument list.
			List<String> data_list = audio_conversion(context, inputPath,outputPath);



			// Blocks until ffmpeg exits. The output path is returned whatever the result, and
			// onPostExecute checks that the file can be read.
			runFfmpegCommand(data_list);
			return outputPath;
		}

		void runFfmpegCommand(List<String> list) {
			try {
				ProcessBuilder process_builder 	= new ProcessBuilder();
				Process ffmpeg_process 			= process_builder.command(list).start();
				// ffmpeg writes its progress lines to stderr, so that stream is read to the end
				// before waitFor; reading it also keeps a full pipe from stalling the process.
				InputStream inputstream 		= ffmpeg_process.getErrorStream();
				readProcessOutput(inputstream);
				try {
					// Waiting for the ffmpeg process to finish its working
					ffmpeg_process.waitFor();
					// destroying the ffmpeg process
					ffmpeg_process.destroy();
				} catch (InterruptedException e2) {
					Log.e("TrimAudio", "Process interrupted!", e2);
				}catch (Exception e) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void readProcessOutput(InputStream inputstream) {
			// reading the process output line by line and parsing the progress
			// from each line
			StringBuilder string_builder = new StringBuilder();
			BufferedReader buffer_reader = null;
			try {
				try {
					buffer_reader = new BufferedReader(new InputStreamReader(
						inputstream));
					String output_string;
					// Each stderr line is kept for the log at the end and also scanned for a
					// progress time.
					while ((output_string = buffer_reader.readLine()) != null) {
						string_builder.append(output_string);
						string_builder.append("\n");
						parseProgress(output_string);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}finally {
				try {
					if (buffer_reader != null) {
						buffer_reader.close();
					}
					if (inputstream != null) {
						inputstream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// data information
			Log.i("process_data_info >>>", string_builder.toString());
		}

		/**
		 * The lookbehind pattern captures the text after "time=". For example, "time=00:01:30.50"
		 * splits into 0*3600 + 1*60 + 30.5 = 90.5 seconds, and with durationSeconds 215 that gives
		 * 0.42, published as 42. A line with no time stamp publishes nothing, and a stamp with
		 * fewer than three parts throws and is caught.
		 */
		private void parseProgress(String message) {
			double seconds = -1;
			try {
				Scanner s = new Scanner(message);
				Pattern timePattern = Pattern.compile("(?<=time=)[\\d:.]*");
				String progress;
				while ((progress = s.findWithinHorizon(timePattern, 0)) != null) {
					String[] array = progress.split(":");
					seconds = ( Integer.parseInt( array[0] ) * 3600 + Integer.parseInt( array[1] ) * 60 + Double.parseDouble( array[2] ) ) ;
					seconds /= durationSeconds;
					Log.e("time pattern " + seconds, "" + seconds);
					// The int cast truncates, so progress rounds down to a whole percent.
					publishProgress((int) (seconds * 100));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			// Runs on the UI thread, so the bar can be updated directly.
			progressBar.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			progressDialog.dismiss();
			progressDialog = null;
			String filePath = s;
			// The output is registered with the media index, and then opened with a metadata
			// retriever; if any step throws, filePath becomes null and the error dialog is shown
			// instead.
			try {
				MediaIndexer media_indexer = new MediaIndexer();
				media_indexer.scanMediaFile(context, filePath, sdkVersion);
				MediaMetadataRetriever media_retriever = new MediaMetadataRetriever();
				media_retriever.setDataSource(filePath);
				media_retriever.release();

			} catch (Exception e) {
				e.printStackTrace();
				filePath = null;
			}
			if (filePath != null) {
				// On success the background video stops and the converted file's path goes to
				// audioshare as "filepath".
				videoView.stopPlayback();
				Intent intent = new Intent(firstActivity.this, audioshare.class);
				intent.putExtra("filepath", filePath);
				startActivity(intent);
				Log.i("audio path >>>>>>>>", filePath);
			} else {
				showErrorDialog(audioPath);
			}
		}

		/**
		 * Shows a failure message; the dialog's button toggles playback in the same way as onTouch
		 * and then closes the dialog.
		 */
		private void showErrorDialog(String path) {
			final Dialog dialog = new Dialog(context);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.reset_dialog);
			TextView textView = (TextView) dialog.findViewById(R.id.txt);
			textView.setText("Sorry!,Problem while converting audio...");
			ImageButton no = (ImageButton) dialog.findViewById(R.id.btn_yes);
			dialog.show();
			no.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupShowing) return;
					// The video view is first pointed at the source audio's path with its
					// thumbnail as background, and the resume branch then switches it back to the
					// background video.
					videoView.setVideoPath(audioPath);
					Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(audioPath, Images.Thumbnails.MINI_KIND);
					BitmapDrawable background = new BitmapDrawable(getResources(), thumbnail);
					if (sdkVersion >= 16) {
						videoView.setBackground(background);
						if (audioPlayer.isPlaying()) {
							videoView.pause();
							audioPlayer.pause();
							playButton.setVisibility(View.VISIBLE);
						} else {
							videoView.setVideoPath(videoPath);
							videoView.setBackgroundColor(Color.TRANSPARENT);
							videoView.start();
							audioPlayer.start();
							playButton.setVisibility(View.GONE);
						}

					} else {

						videoView.setBackground(background);
						if (audioPlayer.isPlaying()) {
							videoView.pause();
							audioPlayer.pause();
							playButton.setVisibility(View.VISIBLE);
						} else {
							videoView.setVideoPath(videoPath);

							videoView.setBackgroundColor(Color.TRANSPARENT);
							videoView.start();
							audioPlayer.start();
							playButton.setVisibility(View.GONE);
						}
					}
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Sizes the media and image slots to a quarter of the screen height, for example 480 pixels on
	 * a 1920-pixel-tall screen. It shows the MediaView when the ad has video, and otherwise the
	 * first image. It then binds the text views and the icon, and registers the ad last with
	 * setNativeAd, after every asset view is set.
	 */
	public void populateNativeAdView(final UnifiedNativeAd nativeAd, final UnifiedNativeAdView adView) {
		final VideoController vc = nativeAd.getVideoController();

		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});
		int h = context.getResources().getDisplayMetrics().heightPixels;
		MediaView mediaView 				= (MediaView) adView.findViewById(R.id.popup_appinstall_image);
		ViewGroup.LayoutParams mv_lp 	= mediaView.getLayoutParams();
		mv_lp.height 						= (int)(h / 4f);
		ImageView imageView 				= (ImageView) adView.findViewById(R.id.popup_content_image);
		ViewGroup.LayoutParams iv_lp 	= imageView.getLayoutParams();
		iv_lp.height 						= mv_lp.height;

		if (vc.hasVideoContent()) {
			mediaView.setLayoutParams(mv_lp);
			adView.setMediaView(mediaView);
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setLayoutParams(iv_lp);
			adView.setImageView(imageView);
			mediaView.setVisibility(View.GONE);
			List<NativeAd.Image> images = nativeAd.getImages();
			// Only the first image is used; if the list is empty the image view stays blank.
			if (images.size() > 0) {
				imageView.setImageDrawable(images.get(0).getDrawable());
			}
		}

		adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

		// Closing the popup enables the controls again, clears the popup flag and starts loading
		// the next native ad.
		adView.findViewById(R.id.close_ad_popup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playButton.setEnabled(true);
				popupContainer.removeAllViews();
				popupContainer.setVisibility(View.GONE);
				playButton.setEnabled(true);
				videoView.setEnabled(true);
				popupShowing = false;
				loadNativeAd();
			}
		});

		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

		// The icon view is hidden when the ad has no icon, so no stale icon from an earlier ad
		// remains.
		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		adView.setNativeAd(nativeAd);
	}


	/**
	 * When an ad loads, it is stored in nativeAd, its icon goes on the popup button, and the
	 * button is shown and starts pulsing. A failed load calls this method again, so requests
	 * repeat while the device stays online.
	 */
	public void loadNativeAd(){
		if (isNetworkConnected()){
			AdLoader.Builder builder = new AdLoader.Builder(context, ADMOB_AD_UNIT_ID);
			builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
				@Override
				public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
					nativeAdLoaded = true;
					Bitmap bm=null;
					// If an icon exists but has no drawable, bm stays null and the popup image is
					// cleared; the default drawable is used only when there is no icon at all.
					if (ad.getIcon() != null) {
						if (ad.getIcon().getDrawable() != null) {
							bm =((BitmapDrawable)ad.getIcon().getDrawable()).getBitmap();
						}
					}else {
						bm  = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
					}
					popUpImage.setImageBitmap(bm);
					nativeAd = ad ;
					popupButtonLayout.setVisibility(View.VISIBLE);
					popupButtonLayout.setEnabled(true);
					popupButtonLayout.startAnimation(scaleAnimation);
				}
			});

			VideoOptions videoOptions = new VideoOptions.Builder()
					.setStartMuted(true)
					.build();

			NativeAdOptions adOptions = new NativeAdOptions.Builder()
					.setVideoOptions(videoOptions)
					.build();

			builder.withNativeAdOptions(adOptions);

			AdLoader adLoader = builder.withAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// When the ad is closed, the view with id btnMore is made visible.
					findViewById(R.id.btnMore).setVisibility(View.VISIBLE);
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
					loadNativeAd();
				}
			}).build();

			adLoader.loadAd(new AdRequest.Builder().build());
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open popup and requests the next ad; only when no popup is visible
		// does it show a loaded interstitial and leave the screen.
		if(popupContainer.getVisibility() == View.VISIBLE){
			loadNativeAd();
			playButton.setEnabled(true);
			popupAdPlaceholder.removeAllViews();
			popupContainer.setVisibility(View.GONE);
			popupShowing = false;
		}else{
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
			super.onBackPressed();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// stopPlayback releases the video, which is why the resume paths call setVideoPath again
		// before start.
		videoView.stopPlayback();
		audioPlayer.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// After release the player cannot be used again, so the field is cleared as well.
			audioPlayer.release();
			audioPlayer = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (audioPlayer.isPlaying()) {
				videoView.pause();
				audioPlayer.pause();
				playButton.setVisibility(View.VISIBLE);
			} else {
				videoView.setVideoPath(videoPath);
				videoView.setBackgroundColor(Color.TRANSPARENT);
				videoView.start();
				audioPlayer.start();
				playButton.setVisibility(View.GONE);
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback stops whenever the screen loses focus; a later tap restarts it through onTouch.
		videoView.stopPlayback();
		audioPlayer.pause();
	}

}
