// Small replacement for the ffmpeg-binary loader library: installs this machine's ffmpeg (Debian's
// /usr/bin/ffmpeg) where the app runs it. This is thrown when the device can't run ffmpeg.
package unnamed;

public class br extends Exception {

    public br(String message) {
        super(message);
    }
}
