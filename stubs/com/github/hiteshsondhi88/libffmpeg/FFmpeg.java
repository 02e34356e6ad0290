// Small replacement for the ffmpeg-binary loader library (com.writingminds:FFmpegAndroid, an AAR
// whose ffmpeg builds run only on Android): installs this machine's ffmpeg (Debian's
// /usr/bin/ffmpeg, or the file the system property "ffmpeg.path" names) at filesDir/ffmpeg, the
// path FfmpegAndroid.getFFmpeg gives, as a symbolic link.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class FFmpeg {

    private final Context context;

    private FFmpeg(Context context) {
        this.context = context;
    }

    public static FFmpeg getInstance(Context context) {
        return new FFmpeg(context);
    }

    /**
     * Installs the binary and reports to handler, on the caller's thread. Throws FFmpegNotSupportedException before
     * reporting anything when no executable ffmpeg is found.
     */
    public void loadBinary(FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        File source = new File(System.getProperty("ffmpeg.path", "/usr/bin/ffmpeg"));
        if (!source.canExecute()) {
            throw new FFmpegNotSupportedException("no executable ffmpeg at " + source);
        }
        handler.onStart();
        Path target = new File(context.getFilesDir(), "ffmpeg").toPath();
        try {
            Files.deleteIfExists(target);
            Files.createSymbolicLink(target, source.getAbsoluteFile().toPath());
            handler.onSuccess();
        } catch (IOException e) {
            handler.onFailure();
        }
        handler.onFinish();
    }
}
