/*
 * Drives the converter screen, firstActivity, in Robolectric. Each test makes a short sine MP3
 * with ffmpeg, registers its duration with the shadow media player and metadata retriever, then
 * opens the screen with that path. The tests cover the preview's background clip and play
 * toggling, the format dialog, and a real WAV conversion checked with a probe. They also cover the
 * share screen, the popup and progress-dialog native ads, the ffmpeg argument list and the error
 * dialog.
 */
package com.evnonex.audioconverter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /**
     * Headline the native ad shows in these tests; both the popup check and the progress-dialog
     * check compare against it.
     */
    private static final String AD_HEADLINE = "Test Ad: Native Ad";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by open(); audioConversionCommandByOutputType reuses it as the input path.
     */
    private String audioPath;

    @After
    public void tearDown() {
        // Runs after every test so state shared through TestSupport doesn't carry into the next
        // test.
        TestSupport.resetStandIns();
    }

    /** Makes a 2 s MP3, registers it with the host's decoder and opens the converter with it. */
    private firstActivity open() throws Exception {
        // The host's decoder doesn't read the file, so its 2000 ms duration is registered by hand
        // for both the player and the metadata retriever.
        audioPath = TestSupport.ffmpeg("-f", "lavfi", "-i", "sine=d=2",
                new File(tmp.newFolder(), "song.mp3").getPath()).getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioPath), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaMetadataRetriever.addMetadata(audioPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), firstActivity.class)
                .putExtra("audioPath", audioPath);
        firstActivity activity = Robolectric.buildActivity(firstActivity.class, intent).setup().get();
        // Idling the main looper lets anything posted during setup run before the test looks at
        // the screen.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static AlertDialog openFormatDialog(firstActivity activity) {
        activity.findViewById(R.id.convert_btn).performClick();
        shadowOf(getMainLooper()).idle();
        // The format list is an AlertDialog, so the latest one is the dialog just opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Chooses the format at index in the format dialog and presses OK (the negative button). */
    private static void convert(firstActivity activity, int index) {
        AlertDialog dialog = openFormatDialog(activity);
        shadowOf(dialog).clickOnItem(index);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static File outputDir() {
        // Folder the converted output is expected in; the error test also registers its failing
        // paths under it.
        return new File(Environment.getExternalStorageDirectory(), "Audio Converter");
    }

    private static CharSequence headlineIn(View container) {
        return ((TextView) container.findViewById(R.id.popup_appinstall_headline)).getText();
    }

    private static void assertCopiedFromRaw(firstActivity activity, String name, int raw) throws Exception {
        // The clip is copied under external storage, and its bytes must equal the raw resource
        // exactly.
        File clip = new File(Environment.getExternalStorageDirectory() + "/Audio converter", name);
        assertArrayEquals(activity.getResources().openRawResource(raw).readAllBytes(),
                Files.readAllBytes(clip.toPath()));
    }

    // Background clip chosen by screen size and copied; touch and play toggle playback; format toast.
    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void previewPlaysOverBackgroundClip() throws Exception {
        firstActivity activity = open();
        // At w320dp-h480dp the screen picks the sizedvideo clip, saved as background.mp4.
        assertCopiedFromRaw(activity, "background.mp4", R.raw.sizedvideo);
        assertEquals("Selected format is mp3", ShadowToast.getTextOfLatestToast());

        View video = activity.findViewById(R.id.convertaudio);
        View play = activity.findViewById(R.id.btnPlay);
        assertTrue(activity.audioPlayer.isPlaying());
        // Each ACTION_DOWN on the video toggles playback: the first pauses and shows the play
        // button, the second resumes and hides it.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(activity.audioPlayer.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(activity.audioPlayer.isPlaying());
        assertEquals(View.GONE, play.getVisibility());
        // A third touch pauses again, so the play button can be tested as the way to resume.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        play.performClick();
        assertTrue(activity.audioPlayer.isPlaying());
        assertEquals(View.GONE, play.getVisibility());

        // Switching to a larger size and reopening picks default_equalizer, copied as
        // backgroundAudio.mp4.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp");
        assertCopiedFromRaw(open(), "backgroundAudio.mp4", R.raw.default_equalizer);
    }

    // Format dialog, OK without a choice, real WAV conversion with progress, media scan, share screen.
    @Test
    public void convertToWavOpensShareScreen() throws Exception {
        firstActivity activity = open();
        AlertDialog formats = openFormatDialog(activity);
        assertEquals("Select the  Audio Format", shadowOf(formats).getTitle().toString());
        assertEquals(Arrays.asList(".mp3", ".aac", ".wav", ".m4a"),
                Arrays.asList(shadowOf(formats).getItems()).stream().map(CharSequence::toString).toList());
        // OK with nothing chosen converts nothing and only asks for a format.
        formats.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("please select a format to convert audio", ShadowToast.getTextOfLatestToast());

        // Index 2 is .wav in the list checked above.
        convert(activity, 2);
        // Held before the conversion ends, so its progress can be read afterwards.
        NumberProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.progressbar);
        // The conversion finishes asynchronously, so the test keeps idling until the share screen
        // has been started.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(audioshare.class.getName(), next.getComponent().getClassName());
        File out = new File(next.getStringExtra("filepath"));
        assertTrue(out.isFile());
        assertEquals(outputDir(), out.getParentFile());
        // The name is a run of digits plus .wav; the error test below assumes those digits are the
        // current time in seconds.
        assertTrue(out.getName().matches("\\d+\\.wav"));
        assertEquals("wav", TestSupport.probe("format=format_name", out));
        // Mono at 22050 Hz is the non-MP3 setting that audioConversionCommandByOutputType also
        // checks.
        assertEquals("1", TestSupport.probe("stream=channels", out));
        assertEquals("22050", TestSupport.probe("stream=sample_rate", out));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out.getPath()));
        // NumberProgressBar keeps its value in a private field, read by reflection to show that
        // the dialog's bar moved past zero.
        Field progress = NumberProgressBar.class.getDeclaredField("progress");
        progress.setAccessible(true);
        assertTrue(progress.getInt(bar) > 0);
    }

    // The share screen names the file and shares it through a chooser.
    @Test
    public void shareScreenSharesTheFile() throws Exception {
        File file = TestSupport.ffmpeg("-f", "lavfi", "-i", "sine=d=1", new File(tmp.getRoot(), "123.wav").getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), audioshare.class)
                .putExtra("filepath", file.getPath());
        // The share screen is opened directly with a file named 123.wav, so the name it shows is
        // known.
        audioshare activity = Robolectric.buildActivity(audioshare.class, intent).setup().get();
        assertEquals("123.wav", ((TextView) activity.findViewById(R.id.fileName)).getText().toString());
        activity.findViewById(R.id.btnShare).performClick();
        // The click starts a chooser whose EXTRA_INTENT is the actual send intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // Popup button after the ad loads; tapping pauses and shows the ad; close or Back hide it; Back leaves.
    @Test
    public void popupAdShowsAndHides() throws Exception {
        firstActivity activity = open();
        View button = activity.findViewById(R.id.popupButton);
        View container = activity.findViewById(R.id.layoutContainer);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Opening the popup pauses the preview.
        assertFalse(activity.audioPlayer.isPlaying());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(AD_HEADLINE, headlineIn(container).toString());
        container.findViewById(R.id.close_ad_popup).performClick();
        assertEquals(View.GONE, container.getVisibility());

        // Idle so that work queued by closing the popup runs before the button is used again.
        shadowOf(getMainLooper()).idle();
        button.performClick();
        assertEquals(View.VISIBLE, container.getVisibility());
        // The first Back only hides a visible popup and leaves the screen open; the second
        // finishes it.
        activity.onBackPressed();
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // The progress dialog shows the ready native ad while converting.
    @Test
    public void progressDialogShowsNativeAd() throws Exception {
        firstActivity activity = open();
        convert(activity, 0);
        // The progress dialog has its own ad container, separate from the screen's
        // layoutContainer.
        View adContainer = ShadowDialog.getLatestDialog().findViewById(R.id.layoutContainer_dialog);
        assertEquals(View.VISIBLE, adContainer.getVisibility());
        assertEquals(AD_HEADLINE, headlineIn(adContainer).toString());
        // Waits for the conversion to finish so no work is left running when the test ends.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    // Rule: audio_conversion's MP3 branch (stereo 44.1 kHz LAME) against the rest (mono 22.05 kHz).
    @Test
    public void audioConversionCommandByOutputType() throws Exception {
        firstActivity activity = open();
        // The MP3 branch adds the LAME encoder with stereo 128k at 44100 Hz. Other outputs get
        // mono 64000 bit/s at 22050 Hz.
        List<String> stereo = Arrays.asList("-acodec", "libmp3lame", "-ac", "2", "-ab", "128k", "-ar", "44100");
        List<String> mono = Arrays.asList("-ac", "1", "-ab", "64000", "-ar", "22050");
        // OUT.MP3 checks that the extension test ignores case; out.wav covers the non-MP3 branch.
        Map<String, List<String>> expected = Map.of("out.mp3", stereo, "OUT.MP3", stereo, "out.wav", mono);
        for (Map.Entry<String, List<String>> c : expected.entrySet()) {
            List<String> cmd = activity.audio_conversion(activity, audioPath, c.getKey());
            // An index above 0 means the options follow something such as the input, rather than
            // starting the command.
            assertTrue(c.getKey(), Collections.indexOfSubList(cmd, c.getValue()) > 0);
            // stereo is compared by reference, which is true only for the two MP3 keys.
            assertEquals(c.getKey(), c.getValue() == stereo, cmd.contains("libmp3lame"));
            // The output path must be the last argument.
            assertEquals(c.getKey(), cmd.get(cmd.size() - 1));
        }
    }

    // Rule: an unreadable output shows the error dialog, whose button resumes playback.
    @Test
    public void unreadableOutputShowsErrorDialog() throws Exception {
        firstActivity activity = open();
        // The output name comes from the time, so every second in a 30 s window from now is
        // registered as unreadable, covering whichever second the conversion uses for its file.
        long now = System.currentTimeMillis() / 1000;
        for (long s = now; s < now + 30; s++) {
            ShadowMediaMetadataRetriever.addException(
                    DataSource.toDataSource(new File(outputDir(), s + ".wav").getPath()), new IllegalArgumentException());
        }
        convert(activity, 2);
        // Waits until the error dialog, recognised by its btn_yes, is the latest dialog.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Sorry!,Problem while converting audio...",
                ((TextView) error.findViewById(R.id.txt)).getText().toString());
        // A failed conversion never opens the share screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        error.findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.audioPlayer.isPlaying());
        assertFalse(error.isShowing());
    }
}
