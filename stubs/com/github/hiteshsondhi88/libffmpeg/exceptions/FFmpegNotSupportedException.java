// Small replacement for the ffmpeg-binary loader library: installs this machine's ffmpeg (Debian's
// /usr/bin/ffmpeg) where the app runs it. This is thrown when the device can't run ffmpeg.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
