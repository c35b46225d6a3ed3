package com.bratalia.pocketdols;

import android.os.Environment;

import java.io.File;

/** Files the app writes where the user finds them (ActFrameCamera's captures). */
public final class FileUtils {
    private FileUtils() {
    }

    /** A new file named displayName in the shared folder dirName (e.g. Environment.DIRECTORY_DOWNLOADS), made if missing. */
    public static File createFile(String dirName, String displayName) {
        File dir = Environment.getExternalStoragePublicDirectory(dirName);
        dir.mkdirs();
        return new File(dir, displayName);
    }
}
