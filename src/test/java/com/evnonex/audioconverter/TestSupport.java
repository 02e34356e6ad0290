package com.evnonex.audioconverter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the tests: media made by the host's ffmpeg, ffprobe readings, and looper waits. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the host's ffmpeg with these arguments (after -y) and returns the last one as a file. */
    public static File ffmpeg(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("ffmpeg failed: " + cmd);
        }
        return new File(args[args.length - 1]);
    }

    /** The file's duration in seconds as ffprobe reads it; -1 when ffprobe can't read it. */
    public static double duration(File file) throws Exception {
        String out = probe("format=duration", file);
        return out.isEmpty() ? -1 : Double.parseDouble(out);
    }

    /** One ffprobe field of the first matching stream or the format, e.g. "stream=codec_name". */
    public static String probe(String entries, File file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "0",
                "-show_entries", entries, "-of", "default=nw=1:nk=1", file.getPath()).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out.split("\n")[0].trim();
    }

    /** Runs the main looper, with short real sleeps for background work, until done or 20 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Puts the ad and analytics stand-ins back to their defaults. */
    public static void resetStandIns() {
        AdRequest.testNoFill = false;
        AdRequest.testContentAds = false;
        FirebaseAnalytics.loggedEvents.clear();
    }
}
