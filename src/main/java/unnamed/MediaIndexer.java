/*
 * Asks the system to index one file. At API level 19 and up it uses MediaScannerConnection; below
 * that it broadcasts a media-scanner intent for the file URI.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Adds a converted file to the device's media library.
 */
public class MediaIndexer {

    public void scanMediaFile(Context context, String path, int sdkVersion) {
        if (sdkVersion >= 19) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(path))));
        }
    }
}
