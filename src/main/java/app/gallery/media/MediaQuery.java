/*
 * Holds the Files table Uri of the external volume and the column list that MediaViewModel queries
 * with, both built once when the class loads.
 */
package app.gallery.media;

import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

public abstract class MediaQuery {
    /**
     * Only API 29 and up request duration, so readers must handle that column being absent.
     */
    private static final String[] PROJECTION = Build.VERSION.SDK_INT >= 29 ? new String[]{"_id", "parent", "_size", "_display_name", "date_added", "date_modified", "media_type", "mime_type", "title", "duration"} : new String[]{"_id", "parent", "_size", "_display_name", "date_added", "date_modified", "media_type", "mime_type", "title"};
    private static final Uri CONTENT_URI;

    public static final String[] getProjection() {
        return PROJECTION;
    }

    public static final Uri getContentUri() {
        return CONTENT_URI;
    }

    static {
        Uri contentUri = MediaStore.Files.getContentUri("external");
        CONTENT_URI = contentUri;
    }
}
