/*
 * Serves a fixed set of device media as a ContentProvider for Robolectric runs. onCreate writes
 * one JPEG per entry of COLORS and copies a sample mp4 into the cache's gallery folder. readMp4
 * then walks the video's boxes and registers its duration, size and rotation with
 * ShadowMediaMetadataRetriever. Ids run from 1 to COUNT, and file, type and mime derive everything
 * from the id. query answers either one row for a numeric last path segment or a filtered page
 * with an offset and a limit, building each row with row from the file on disk and the stored
 * duration.
 */
package com.bratalia.pocketdols;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The device's photos and videos for RunApp: MediaStore's files table (authority "media") with two pictures,
 * photo1.jpg (teal) and photo2.jpg (orange), and one video, video3.mp4 (a copy of stubs/server/media/sample.mp4), kept in
 * the app's cache. It answers the app's picker (a page of rows of the media types asked), a row's "_data" path, and the
 * file's bytes; the video's duration and size, as a device's MediaMetadataRetriever reads them, come from its mp4 boxes.
 */
public class DeviceGallery extends ContentProvider {
    private static final int[] COLORS = {Color.rgb(0x26, 0xa6, 0x9a), Color.rgb(0xff, 0x98, 0x00)};
    /**
     * One id per picture plus one for the video: with two colors the ids are 1 and 2 for pictures
     * and 3 for the video.
     */
    private static final int COUNT = COLORS.length + 1;
    /**
     * Set by readMp4 in milliseconds and read by row for the video's duration column.
     */
    private long duration;

    /**
     * Ids past the last color name the video file, and the others name a picture; all files sit
     * under the cache's gallery folder.
     */
    private File file(int id) {
        return new File(getContext().getCacheDir(), id > COLORS.length ? "gallery/video" + id + ".mp4" : "gallery/photo" + id + ".jpg");
    }

    /**
     * The MediaStore media_type for an id: 1 for a picture and 3 for the video, matching the mime
     * types below.
     */
    private static int type(int id) {
        return id > COLORS.length ? 3 : 1;
    }

    private static String mime(int id) {
        return type(id) == 3 ? "video/mp4" : "image/jpeg";
    }

    @Override
    public boolean onCreate() {
        // Picture ids start at 1, so the color for id n is COLORS[n - 1].
        for (int id = 1; id <= COLORS.length; id++) {
            File file = file(id);
            file.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[id - 1]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            File video = file(COUNT);
            // The source path is relative to the working directory. A missing file turns into an
            // IllegalStateException, so the provider fails to create.
            Files.copy(new File("stubs/server/media/sample.mp4").toPath(), video.toPath(), StandardCopyOption.REPLACE_EXISTING);
            readMp4(video);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** The video's duration (mvhd) and its picture's size and rotation (the tkhd of the track with a size), told to the retriever. */
    private void readMp4(File video) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(video.toPath()));
        // Reads box headers in sequence: a 4-byte size, then a 4-byte type, with at always on a
        // header.
        for (int at = 0; at + 8 <= b.limit(); ) {
            int size = b.getInt(at);
            String box = new String(b.array(), at + 4, 4, "ISO-8859-1");
            // moov and trak only hold other boxes, so the walk steps past their 8-byte header into
            // their children instead of skipping them.
            if (box.equals("moov") || box.equals("trak")) { at += 8; continue; }
            // Version 1 of mvhd widens its time fields to 8 bytes, which shifts the timescale from
            // offset 20 to 28.
            int v1 = b.get(at + 8) == 1 ? 1 : 0;
            if (box.equals("mvhd")) {
                long scale = b.getInt(at + 20 + 8 * v1) & 0xffffffffL;
                // Duration over timescale gives seconds, scaled to milliseconds first. For
                // example, 90000 at a timescale of 30000 gives 3000 ms.
                duration = (v1 == 1 ? b.getLong(at + 32) : b.getInt(at + 24) & 0xffffffffL) * 1000 / scale;
                tell(video, MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
            } else if (box.equals("tkhd") && b.getInt(at + size - 8) != 0) {
                // The 36-byte matrix ends 8 bytes before the box ends, just ahead of width and
                // height; shifting those right by 16 keeps their integer parts.
                int matrix = at + size - 44; // a b u c d v x y w, then width and height (16.16)
                tell(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, b.getInt(at + size - 8) >> 16);
                tell(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, b.getInt(at + size - 4) >> 16);
                // The angle comes from the matrix's a and b: a = 0 with b = 0x10000 gives 90
                // degrees.
                long rotation = Math.round(Math.toDegrees(Math.atan2(b.getInt(matrix + 4), b.getInt(matrix))));
                // Adding 360 turns a negative angle such as -90 into 270.
                tell(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, (rotation + 360) % 360);
                tell(video, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
                tell(video, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
            }
            // A box claiming a size under 8 still advances by 8, so the loop always moves forward
            // and ends.
            at += Math.max(size, 8);
        }
    }

    /** One value as the device's retriever reads it, by the file's path and by its file uri. */
    private static void tell(File video, int key, Object value) {
        // Both keys are registered because the app may open the video by plain path or by file
        // uri.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), key, String.valueOf(value));
        ShadowMediaMetadataRetriever.addMetadata(Uri.fromFile(video).toString(), key, String.valueOf(value));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        MatrixCursor c = new MatrixCursor(projection);
        String id = uri.getLastPathSegment();
        // A numeric last segment asks for one id; an id outside 1 to COUNT yields an empty cursor.
        if (id != null && id.matches("[0-9]+")) { // one row: its file
            int n = Integer.parseInt(id);
            if (n >= 1 && n <= COUNT) c.addRow(row(projection, n));
            return c;
        }
        // The selection args list the wanted media types as strings. Without them only pictures
        // (type 1) are listed.
        List<String> types = args == null || args.getStringArray("android:query-arg-sql-selection-args") == null
                ? Arrays.asList("1") : Arrays.asList(args.getStringArray("android:query-arg-sql-selection-args"));
        // With no offset arg the page starts at the first match.
        int skip = args == null ? 0 : args.getInt("android:query-arg-offset");
        // With no limit arg the page holds every match, at most COUNT rows.
        int limit = args == null ? COUNT : args.getInt("android:query-arg-limit", COUNT);
        for (int n = 1; n <= COUNT && c.getCount() < limit; n++) {
            // Each matching row first uses up the offset. With types 1 and 3, offset 1 and limit
            // 2, id 1 is skipped and ids 2 and 3 are returned.
            if (types.contains(String.valueOf(type(n))) && skip-- <= 0) c.addRow(row(projection, n));
        }
        return c;
    }

    private Object[] row(String[] projection, int id) {
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            switch (projection[i]) {
                case "_id": row[i] = id; break;
                // Size and dates come from the file on disk, so they match what onCreate wrote.
                case "_size": row[i] = file(id).length(); break;
                case "_display_name": case "title": row[i] = file(id).getName(); break;
                case "media_type": row[i] = type(id); break;
                case "mime_type": row[i] = mime(id); break;
                // Only the video has a duration; picture rows get null.
                case "duration": row[i] = type(id) == 3 ? duration : null; break;
                case "_data": row[i] = file(id).getPath(); break;
                // lastModified is in milliseconds, and the columns hold seconds.
                case "date_added": case "date_modified": row[i] = file(id).lastModified() / 1000; break;
                default: row[i] = null;
            }
        }
        return row;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The file is opened read-only whatever mode is asked, with its id taken from the uri's
        // last segment.
        return ParcelFileDescriptor.open(file(Integer.parseInt(uri.getLastPathSegment())), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * The older query signature ignores selection and order and answers as with no args: every
     * picture, no offset.
     */
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return query(u, p, (Bundle) null, null); }
    /**
     * A uri without a numeric last segment is typed as a JPEG.
     */
    @Override public String getType(Uri uri) { return uri.getLastPathSegment().matches("[0-9]+") ? mime(Integer.parseInt(uri.getLastPathSegment())) : "image/jpeg"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
