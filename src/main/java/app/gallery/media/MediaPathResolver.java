/*
 * Turns a media Uri into either a plain file path or a file: URI string, returning null when no
 * path can be found. getPath sorts the Uri first by whether it is a document Uri and by its
 * provider authority, then by scheme. Most branches end in getDataColumn, which reads the _data
 * column of the first matching row. The resolver holds no state and is used through its single
 * INSTANCE.
 */
package app.gallery.media;

import kotlin.text.StringsKt;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import log.Logger;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

public final class MediaPathResolver {
    public static final MediaPathResolver INSTANCE = new MediaPathResolver();

    private MediaPathResolver() {
    }

    /**
     * Returns the first row's _data value, or null when the query gives no cursor or no rows; the
     * cursor is closed on every exit, including when an exception is rethrown.
     */
    private final String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor query = null;
        String string;
        try {
            // context must be non-null here; a null context throws before any cursor is opened.
            kotlin.jvm.internal.Intrinsics.checkNotNull(context);
            query = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (query == null || !query.moveToFirst()) {
                if (query != null) {
                    query.close();
                }
                return null;
            }
            try {
                string = query.getString(query.getColumnIndexOrThrow("_data"));
            } catch (Exception unused) {
                // No _data column: fall back to a file URI built from the last path segment
                String lastPathSegment = uri.getLastPathSegment();
                // This fallback returns a file: URI string rather than a bare path, which is why
                // getPath checks for a file: prefix.
                string = lastPathSegment != null ? Uri.fromFile(new File(lastPathSegment)).toString() : null;
            }
        } catch (Throwable throwable) {
            if (query != null) {
                query.close();
            }
            throw throwable;
        }
        query.close();
        return string;
    }

    private final boolean isDownloadsDocument(Uri uri) {
        return kotlin.jvm.internal.Intrinsics.areEqual("com.android.providers.downloads.documents", uri.getAuthority());
    }

    private final boolean isExternalStorageDocument(Uri uri) {
        return kotlin.jvm.internal.Intrinsics.areEqual("com.android.externalstorage.documents", uri.getAuthority());
    }

    private final boolean isMediaDocument(Uri uri) {
        return kotlin.jvm.internal.Intrinsics.areEqual("com.android.providers.media.documents", uri.getAuthority());
    }

    public final String getPath(Context context, Uri uri) {
        List tokens;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        int limit = 0;
        // The document branches run only with a context and a DocumentsContract Uri; everything
        // else, including a null context, falls to the scheme checks below.
        if (context != null && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                kotlin.jvm.internal.Intrinsics.checkNotNull(documentId);
                // Regex.split with limit 0 splits at every colon and keeps trailing empty strings,
                // which the block below removes.
                List parts = new kotlin.text.Regex(":").split(documentId, limit);
                // Drop trailing empty tokens from the split result
                trimmed:
                {
                    if (!parts.isEmpty()) {
                        ListIterator listIterator = parts.listIterator(parts.size());
                        while (listIterator.hasPrevious()) {
                            if (((String) listIterator.previous()).length() != 0) {
                                // After previous(), nextIndex() is the index of the last non-empty
                                // token, so take keeps everything up to it: "primary:" becomes
                                // just ["primary"].
                                tokens = kotlin.collections.CollectionsKt.take((Iterable) parts, listIterator.nextIndex() + 1);
                                break trimmed;
                            }
                        }
                    }
                    tokens = kotlin.collections.CollectionsKt.emptyList();
                }
                String[] idParts = (String[]) ((Collection) tokens).toArray(new String[0]);
                // Only the primary volume is resolved, compared without case. An id such as
                // "primary:DCIM/a.jpg" becomes the external storage directory plus "/DCIM/a.jpg"
                // as a file: URI, and any other volume falls through to the null at the end.
                if (StringsKt.equals("primary", idParts[0], true)) {
                    String path = Environment.getExternalStorageDirectory() + "/" + idParts[1];
                    Logger.INSTANCE.log("DEV7001_TEST_RealPath 1 [" + path + "]");
                    return Uri.fromFile(new File(path)).toString();
                }
            } else {
                if (isDownloadsDocument(uri)) {
                    String documentId2 = DocumentsContract.getDocumentId(uri);
                    Uri parse = Uri.parse("content://downloads/public_downloads");
                    // Download ids must be numeric, because any other id makes Long.valueOf throw
                    // NumberFormatException, and such an id yields null.
                    Long valueOf;
                    try {
                        valueOf = Long.valueOf(documentId2);
                    } catch (NumberFormatException unused) {
                        return null;
                    }
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(valueOf, "valueOf(...)");
                    // The numeric id is appended to the public downloads Uri, and that row's _data
                    // column is the result.
                    Uri withAppendedId = ContentUris.withAppendedId(parse, valueOf.longValue());
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(withAppendedId, "withAppendedId(...)");
                    Logger.INSTANCE.log("DEV7001_TEST_RealPath 2 [" + withAppendedId + "]");
                    return getDataColumn(context, withAppendedId, null, null);
                }
                if (isMediaDocument(uri)) {
                    String documentId3 = DocumentsContract.getDocumentId(uri);
                    kotlin.jvm.internal.Intrinsics.checkNotNull(documentId3);
                    // The id is split into a kind and a row id, for example "image:42"; the kind
                    // picks the MediaStore table and the row id fills the _id selection.
                    List parts = new kotlin.text.Regex(":").split(documentId3, limit);
                    // Drop trailing empty tokens from the split result
                    trimmed:
                    {
                        if (!parts.isEmpty()) {
                            ListIterator listIterator2 = parts.listIterator(parts.size());
                            while (listIterator2.hasPrevious()) {
                                if (((String) listIterator2.previous()).length() != 0) {
                                    tokens = kotlin.collections.CollectionsKt.take((Iterable) parts, listIterator2.nextIndex() + 1);
                                    break trimmed;
                                }
                            }
                        }
                        tokens = kotlin.collections.CollectionsKt.emptyList();
                    }
                    String[] idParts = (String[]) ((Collection) tokens).toArray(new String[0]);
                    String mediaKind = idParts[0];
                    int hashCode = mediaKind.hashCode();
                    Uri contentUri = null;
                    // The switch compares hashes first and then confirms with equals, so only
                    // exactly "video", "image" or "audio" sets a table; any other kind returns
                    // null.
                    if (hashCode != 93166550) {
                        if (hashCode != 100313435) {
                            if (hashCode == 112202875 && mediaKind.equals("video")) {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            }
                        } else if (mediaKind.equals("image")) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        }
                    } else if (mediaKind.equals("audio")) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    if (contentUri == null) {
                        return null;
                    }
                    String[] selectionArgs = {idParts[1]};
                    kotlin.jvm.internal.Intrinsics.checkNotNull(contentUri);
                    String dataColumn = getDataColumn(context, contentUri, "_id=?", selectionArgs);
                    Logger.INSTANCE.log("DEV7001_TEST_RealPath 3 [" + dataColumn + "]");
                    return dataColumn;
                }
            }
        } else {
            if (StringsKt.equals("content", uri.getScheme(), true)) {
                // For these two authorities the last path segment is returned as is, with no
                // query.
                if (isGooglePhotosUri(uri) || isNdriveUri(uri)) {
                    Logger.INSTANCE.log("DEV7001_TEST_RealPath 4 [" + uri.getLastPathSegment() + "]");
                    return uri.getLastPathSegment();
                }
                String dataColumn2 = getDataColumn(context, uri, null, null);
                if (dataColumn2 != null) {
                    // A value already starting with file: comes from the getDataColumn fallback; a
                    // bare path is wrapped into a file: URI so both cases return the same form.
                    if (dataColumn2.startsWith("file:")) {
                        return dataColumn2;
                    }
                    return Uri.fromFile(new File(dataColumn2)).toString();
                }
                return null;
            }
            if (StringsKt.equals("file", uri.getScheme(), true)) {
                Logger.INSTANCE.log("DEV7001_TEST_RealPath 6 [" + uri + "]");
                // file: Uris are returned unchanged.
                return uri.toString();
            }
        }
        // Reached by document Uris of other authorities, non-primary storage volumes, and Uris
        // whose scheme is null or neither content nor file.
        Logger.INSTANCE.log("DEV7001_TEST_RealPath 7 null");
        return null;
    }

    public final boolean isGooglePhotosUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        // Null gives false; otherwise true for either of two fixed authorities.
        return kotlin.jvm.internal.Intrinsics.areEqual("com.google.android.apps.photos.content", uri.getAuthority()) || kotlin.jvm.internal.Intrinsics.areEqual("com.google.android.apps.photos.contentprovider", uri.getAuthority());
    }

    public final boolean isNdriveUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        // Null gives false; otherwise true only for one fixed file-provider authority.
        return kotlin.jvm.internal.Intrinsics.areEqual("com.nhn.android.ndrive.fileprovider", uri.getAuthority());
    }
}
