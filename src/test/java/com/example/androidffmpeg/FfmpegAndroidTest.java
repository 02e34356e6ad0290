/*
 * Robolectric tests that open firstActivity on a generated MP3 and run its ffmpeg command methods
 * on small media. The host's ffmpeg makes that media from lavfi sources (testsrc video, sine
 * audio, a color image) in a per-test temporary folder. Each result is checked through
 * TestSupport's probe and duration helpers: stream counts, codecs, frame sizes, or seconds within
 * a tolerance. Every test calls open() first, which registers the MP3 with Robolectric's media
 * shadows and builds the screen, whose set-up installs ffmpeg at FfmpegAndroid.getFFmpeg's path.
 * One test sets the "ffmpeg.path" system property to force a failure, and tearDown clears it.
 */
package com.example.androidffmpeg;

import static com.evnonex.audioconverter.TestSupport.duration;
import static com.evnonex.audioconverter.TestSupport.ffmpeg;
import static com.evnonex.audioconverter.TestSupport.probe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.Button;

import com.evnonex.audioconverter.TestSupport;
import com.evnonex.audioconverter.firstActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

/** FfmpegAndroid's set-up and command methods, on the converter screen the app opens. */
@RunWith(RobolectricTestRunner.class)
public class FfmpegAndroidTest {

    /**
     * A fresh folder per test, deleted afterwards, so tests can reuse names such as "v.mp4"
     * without seeing each other's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Without clearing it, later tests in the same JVM would still find no ffmpeg to install.
        System.clearProperty("ffmpeg.path");
        TestSupport.resetStandIns();
    }

    /** Opens firstActivity as MainActivity does: "audioPath" names a real MP3 the host can decode. */
    private firstActivity open() throws Exception {
        // A 2 s sine tone encoded by the host ffmpeg; the .mp3 extension picks the format.
        String audio = ffmpeg("-f", "lavfi", "-i", "sine=d=2", path("picked.mp3")).getPath();
        // Robolectric's media player knows only registered sources; MediaInfo(2000, 0) reports
        // 2000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new MediaInfo(2000, 0));
        ShadowMediaMetadataRetriever.addMetadata(audio, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        Intent intent = new Intent().putExtra("audioPath", audio);
        // setup() takes the activity through create, start, resume and visible, so onCreate's
        // ffmpeg set-up has run when this returns.
        return Robolectric.buildActivity(firstActivity.class, intent).setup().get();
    }

    private String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    /** A clip of seconds length: testsrc video at size and 10 fps with a sine audio track. */
    private String clip(String name, int seconds, String size) throws Exception {
        // Video input first, then audio; -shortest ends the file at the shorter one, and 10 fps
        // keeps frames few (60 for a 6 s clip).
        return ffmpeg("-f", "lavfi", "-i", "testsrc=d=" + seconds + ":s=" + size + ":r=10",
                "-f", "lavfi", "-i", "sine=d=" + seconds, "-shortest", "-pix_fmt", "yuv420p",
                path(name)).getPath();
    }

    private static String size(String file) throws Exception {
        return probe("stream=width", new File(file)) + "x" + probe("stream=height", new File(file));
    }

    // On create, the ffmpeg binary is installed at getFFmpeg's path and runs; no failure dialog.
    @Test
    public void onCreateInstallsARunnableFfmpeg() throws Exception {
        firstActivity activity = open();

        File binary = new File(FfmpegAndroid.getFFmpeg(activity));
        assertEquals(new File(activity.getFilesDir(), "ffmpeg"), binary);
        assertTrue(binary.canExecute());
        Process p = new ProcessBuilder(binary.getPath(), "-version").start();
        // Drain stdout before waitFor, so the version text cannot fill the pipe and stall the
        // process.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    // A device without ffmpeg gets "Ffmpeg Failed!"; its Finish button closes the screen.
    @Test
    public void missingFfmpegShowsDialogWhoseFinishClosesTheScreen() throws Exception {
        // A name in the temporary folder where no file exists, so nothing executable is found and
        // loading the binary fails.
        System.setProperty("ffmpeg.path", path("no-ffmpeg-here"));
        firstActivity activity = open();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Ffmpeg Failed!", shadowOf(dialog).getTitle().toString());
        assertEquals("Device does not support.", shadowOf(dialog).getMessage().toString());
        Button finish = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Finish", finish.getText().toString());
        assertFalse(activity.isFinishing());
        finish.performClick();
        // The dialog button's click reaches its listener through a main-looper message, so the
        // queue must run before isFinishing can change.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    // Scale, transpose, trim (stream copy), compress and convert write the expected videos.
    @Test
    public void videoCallsWriteTheirOutputs() throws Exception {
        firstActivity activity = open();
        String in = clip("v.mp4", 6, "160x120");

        // Width 80 with the 4:3 ratio kept gives a height of 120 * 80 / 160 = 60.
        activity.scalingVideo(activity, in, 80, path("scaled.mp4"));
        assertEquals("80x60", size(path("scaled.mp4")));

        activity.transposeVideo(activity, in, path("transposed.mp4"));
        assertEquals("120x160", size(path("transposed.mp4")));

        // From 1 s to 3 s gives 2 s; the 0.3 s tolerance allows the copied cut to land off the
        // exact second.
        activity.trimVideo(activity, in, 1, 3, path("cut.mp4"));
        assertEquals(2.0, duration(new File(path("cut.mp4"))), 0.3);

        activity.compressVideo(activity, in, 4, path("small.mp4"));
        assertEquals(4.0, duration(new File(path("small.mp4"))), 0.3);

        // With an empty second argument, the test expects MPEG-TS holding H.264 video for the full
        // 6 s.
        activity.videoConverter(activity, in, "", path("out.ts"));
        File ts = new File(path("out.ts"));
        assertEquals("mpegts", probe("format=format_name", ts));
        assertEquals("h264", probe("stream=codec_name", ts));
        assertEquals(6.0, duration(ts), 0.3);

        // The overlay keeps the video's sound, a list joins each file once, and a 3gp converts.
        ffmpeg("-f", "lavfi", "-i", "color=c=red:s=64x48", "-frames:v", "1", path("bg.png"));
        // bg.png is one 64x48 red frame; two streams in the result (video and audio) show the
        // clip's sound survived the overlay.
        activity.overlayVideoOnImage(activity, path("bg.png"), in, path("overlay.mp4"));
        assertEquals("2", probe("format=nb_streams", new File(path("overlay.mp4"))));

        // Each input is its own lavfi clip; 2 s + 3 s joins to 5 s, with a looser 0.5 s tolerance
        // for the join.
        activity.concateVideo1(activity, Arrays.asList(clip("a.ts", 2, "32x24"), clip("b.ts", 3, "32x24")), path("joined.ts"));
        assertEquals(5.0, duration(new File(path("joined.ts"))), 0.5);

        String gp = ffmpeg("-f", "lavfi", "-i", "testsrc=d=2:s=176x144:r=10", "-f", "lavfi", "-i", "sine=d=2",
                "-shortest", "-c:a", "aac", path("v.3gp")).getPath();
        activity.convert3gpToMp4(activity, gp, path("from3gp.mp4"));
        assertEquals("h264", probe("stream=codec_name", new File(path("from3gp.mp4"))));
    }

    // Time rules: -t is the span from start to end; a start past 59 s
    // seeks to minutes:seconds (61 s of a 65 s clip leaves 4 s); a start after the end gives 0 s.
    @Test
    public void trimsLastFromStartToEnd() throws Exception {
        firstActivity activity = open();
        // 65 s lets a start past 59 s still fall inside the clip; the 32x24 size keeps encoding
        // short.
        String in = clip("long.mp4", 65, "32x24");

        activity.trimVideo(activity, in, 10, 30, "", path("span.mp4"));
        assertEquals(20.0, duration(new File(path("span.mp4"))), 0.5);

        // Start 61 s seeks to 1:01; the end of 70 s lies past the 65 s clip, so only 65 - 61 = 4 s
        // remain.
        activity.trimVideo(activity, in, 61, 70, "", path("late.mp4"));
        assertEquals(4.0, duration(new File(path("late.mp4"))), 0.5);

        String audio = ffmpeg("-f", "lavfi", "-i", "sine=d=6", path("a.m4a")).getPath();
        // A start of 4 after an end of 1 gives a span of 0 s, so the file must probe as 0 s long.
        activity.trimAudio(activity, audio, 4, 1, path("empty.m4a"));
        assertEquals(0.0, duration(new File(path("empty.m4a"))), 0.01);
    }

    // Extract audio from a video, trim audio, and concatenate two clips.
    @Test
    public void audioCallsWriteTheirOutputs() throws Exception {
        firstActivity activity = open();
        String video = clip("v.mp4", 6, "64x48");

        activity.audioFromVideo(activity, video, path("sound.m4a"));
        File sound = new File(path("sound.m4a"));
        assertEquals("1", probe("format=nb_streams", sound));
        assertEquals("audio", probe("stream=codec_type", sound));
        assertEquals(6.0, duration(sound), 0.3);

        activity.trimAudio(activity, sound.getPath(), 1, 4, path("part.m4a"));
        assertEquals(3.0, duration(new File(path("part.m4a"))), 0.3);

        String first = ffmpeg("-f", "lavfi", "-i", "sine=d=2", path("one.m4a")).getPath();
        // 880 Hz against sine's default 440 Hz keeps the two parts distinct; 2 s + 3 s = 5 s.
        String second = ffmpeg("-f", "lavfi", "-i", "sine=d=3:f=880", path("two.m4a")).getPath();
        activity.concateAudio(activity, first, second, path("both.m4a"));
        assertEquals(5.0, duration(new File(path("both.m4a"))), 0.3);

        String song = ffmpeg("-f", "lavfi", "-i", "sine=d=6", path("song.mp3")).getPath();
        // Both inputs last 6 s, so the 3 s result comes from the argument 3, not from a shorter
        // input.
        activity.muxAudioVideo(activity, song, video, 3, path("muxed.mp4"));
        File muxed = new File(path("muxed.mp4"));
        assertEquals("2", probe("format=nb_streams", muxed));
        assertEquals(3.0, duration(muxed), 0.3);
    }

    // volumeEditing reads from startVideo, so 10 s from 5 s of a 10 s clip
    // leaves 5 s (reading from 0 gave 10 s).
    @Test
    public void volumeEditingStartsAtStartVideo() throws Exception {
        firstActivity activity = open();
        String in = ffmpeg("-f", "lavfi", "-i", "sine=d=10", path("tone.m4a")).getPath();

        // The volume goes in as the string "0.5"; the output must also stay AAC.
        activity.volumeEditing(activity, in, path("quiet.m4a"), "0.5", 5, 10);

        File quiet = new File(path("quiet.m4a"));
        assertEquals("aac", probe("stream=codec_name", quiet));
        assertEquals(5.0, duration(quiet), 0.3);
    }

    // First frame, images to video, scale an image, photo to a 15 s video.
    @Test
    public void imageCallsWriteTheirOutputs() throws Exception {
        firstActivity activity = open();
        String video = clip("v.mp4", 2, "160x120");

        activity.extractImageFromVideo(activity, video, path("frame.png"));
        assertEquals("png", probe("stream=codec_name", new File(path("frame.png"))));
        assertEquals("160x120", size(path("frame.png")));

        // 0.5 s at 10 fps makes 5 PNGs, img001 to img005, since %03d numbering starts at 1.
        ffmpeg("-f", "lavfi", "-i", "testsrc=d=0.5:s=64x48:r=10", path("img%03d.png"));
        activity.imagesToVideo(activity, path("img%03d.png"), path("slides.mp4"));
        assertEquals("5", probe("stream=nb_frames", new File(path("slides.mp4"))));
        assertEquals("64x48", size(path("slides.mp4")));

        activity.scalingImage(activity, path("frame.png"), 50, path("thumb.png"));
        // 50 sets both sides: the 160x120 frame becomes a 50x50 square.
        assertEquals("50x50", size(path("thumb.png")));

        // img001.png exists because the numbering began at 1; one still must become a 15 s clip.
        activity.imageToVideo(activity, path("img001.png"), path("still.mp4"));
        assertEquals(15.0, duration(new File(path("still.mp4"))), 0.3);
    }
}
