/*
 * Maps a picked URI to a file path by its scheme and authority. File URIs give their path, and
 * primary external-storage documents map under the external storage directory. Media documents,
 * download documents and plain content URIs are looked up through their DATA column. Any case it
 * doesn't recognise, and any failed lookup, gives null.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a URI returned by the document picker into a file path, or null when it can't.
 */
public class UriPathResolver {

    public String resolve(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // With a limit of 2 only the first colon splits, e.g. primary:Music/a.mp3 gives
                // primary and Music/a.mp3. An id without a colon leaves one element and returns
                // null.
                String[] split = id.split(":", 2);
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = id.split(":", 2);
                if (split.length < 2) {
                    return null;
                }
                // The part after the colon is the media row id, e.g. audio:42 queries the audio
                // table for _id 42.
                return queryData(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        "_id=?", new String[]{split[1]});
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A raw: id already carries the path, so the four-character prefix is dropped.
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                    return queryData(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    private String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver()
                .query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
