// Small replacement for the ffmpeg-binary loader library: installs this machine's ffmpeg (Debian's
// /usr/bin/ffmpeg, or the file the system property "ffmpeg.path" names) at filesDir/ffmpeg, the
// path FfmpegAndroid.getFFmpeg gives, as a symbolic link.
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class bj {

    private final Context context;

    private bj(Context context) {
        this.context = context;
    }

    public static bj a(Context context) {
        return new bj(context);
    }

    /**
     * Installs the binary and reports to handler, on the caller's thread. Throws br before
     * reporting anything when no executable ffmpeg is found.
     */
    public void a(bn handler) throws br {
        File source = new File(System.getProperty("ffmpeg.path", "/usr/bin/ffmpeg"));
        if (!source.canExecute()) {
            throw new br("no executable ffmpeg at " + source);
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
