package com.bratalia.pocketdols;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The device's photos for RunApp: MediaStore's files table (authority "media") with two pictures,
 * photo1.jpg (teal) and photo2.jpg (orange), kept in the app's cache. It answers the app's picker
 * (a page of rows of one media type), a row's "_data" path, and the picture's bytes.
 */
public class DeviceGallery extends ContentProvider {
    private static final int[] COLORS = {Color.rgb(0x26, 0xa6, 0x9a), Color.rgb(0xff, 0x98, 0x00)};

    private File photo(int id) {
        return new File(getContext().getCacheDir(), "gallery/photo" + id + ".jpg");
    }

    @Override
    public boolean onCreate() {
        for (int id = 1; id <= COLORS.length; id++) {
            File file = photo(id);
            file.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[id - 1]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        MatrixCursor c = new MatrixCursor(projection);
        String id = uri.getLastPathSegment();
        if (id != null && id.matches("[0-9]+")) { // one row: its file
            int n = Integer.parseInt(id);
            if (n >= 1 && n <= COLORS.length) c.addRow(row(projection, n));
            return c;
        }
        List<String> types = args == null || args.getStringArray("android:query-arg-sql-selection-args") == null
                ? Arrays.asList("1") : Arrays.asList(args.getStringArray("android:query-arg-sql-selection-args"));
        int offset = args == null ? 0 : args.getInt("android:query-arg-offset");
        int limit = args == null ? COLORS.length : args.getInt("android:query-arg-limit", COLORS.length);
        for (int n = offset + 1; types.contains("1") && n <= COLORS.length && c.getCount() < limit; n++) c.addRow(row(projection, n));
        return c;
    }

    private Object[] row(String[] projection, int id) {
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            switch (projection[i]) {
                case "_id": row[i] = id; break;
                case "_size": row[i] = photo(id).length(); break;
                case "_display_name": case "title": row[i] = photo(id).getName(); break;
                case "media_type": row[i] = 1; break;
                case "mime_type": row[i] = "image/jpeg"; break;
                case "_data": row[i] = photo(id).getPath(); break;
                case "date_added": case "date_modified": row[i] = photo(id).lastModified() / 1000; break;
                default: row[i] = null;
            }
        }
        return row;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(photo(Integer.parseInt(uri.getLastPathSegment())), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return query(u, p, (Bundle) null, null); }
    @Override public String getType(Uri uri) { return "image/jpeg"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
