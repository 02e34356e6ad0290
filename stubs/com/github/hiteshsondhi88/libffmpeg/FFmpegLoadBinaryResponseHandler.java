// Small replacement for the ffmpeg-binary loader library: installs this machine's ffmpeg (Debian's
// /usr/bin/ffmpeg) where the app runs it. This is the handler the loader reports to.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler {

    void onStart();

    void onFailure();

    void onSuccess();

    void onFinish();
}
