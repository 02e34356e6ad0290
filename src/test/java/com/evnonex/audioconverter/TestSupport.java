package com.evnonex.audioconverter;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the tests: media made by the host's ffmpeg, ffprobe readings, looper waits and a media-library provider. */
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

    /** Stands in for the media library: every query answers one row whose DATA is PATH. */
    public static class MediaProvider extends ContentProvider {
        public static final String PATH = "/storage/emulated/0/Music/song.m4a";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{PATH});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
