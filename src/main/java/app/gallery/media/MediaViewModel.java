package app.gallery.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.U_2;
import androidx.lifecycle.W_2;
import androidx.lifecycle.x_2;
import androidx.lifecycle.z_2;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import app.log.Logger;

/**
 * Loads one page of MediaStore rows and publishes it as a SelectionResult. loadMedia runs the
 * query on the calling thread.
 */
public final class MediaViewModel extends U_2 {

    private final rb.n_2 mediaDataLazy = rb.o_2.a(() -> createInitialState());
    private final x_2 state = getMutableState();

    private static final z_2 createInitialState() {
        return new z_2(new SelectionResult(null, null, 0, false, 15, null));
    }

    private final Cursor queryResolver(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, int limit, int currentPage) {
        // API 30+ rejects LIMIT in the sort order, so paging goes through query arguments
        if (Build.VERSION.SDK_INT >= 30) {
            return resolver.query(uri, projection, createQueryArgs(selection, selectionArgs, limit, currentPage), null);
        }

        // currentPage is an item offset, not a page number. An offset of 40 with a limit of 20
        // gives date_modified DESC LIMIT 40, 20.
        String sortOrder = "date_modified DESC LIMIT " + currentPage + ", " + limit;
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    private final z_2 getMutableState() {
        return (z_2) this.mediaDataLazy.getValue();
    }

    /**
     * media_type 1 and 3 are MediaStore's image and video values. The number of placeholders must
     * match selectionArgs, so both switches must change together.
     */
    private final Cursor queryByMediaType(Context mContext, MediaType2 mode, int currentPage, int loadCount) {
        String selection;
        String[] selectionArgs;

        switch (mode) {
            case VIDEO:
                selection = "media_type = ?";
                break;
            case PHOTO:
                selection = "media_type = ?";
                break;
            default:
                selection = "media_type = ? OR media_type = ?";
                break;
        }

        switch (mode) {
            case VIDEO:
                selectionArgs = new String[]{"3"};
                break;
            case PHOTO:
                selectionArgs = new String[]{"1"};
                break;
            default:
                selectionArgs = new String[]{"1", "3"};
                break;
        }

        ContentResolver contentResolver = mContext.getContentResolver();
        Gb.t_2.g(contentResolver, "getContentResolver(...)");
        return queryResolver(contentResolver, MediaQuery.getContentUri(), MediaQuery.getProjection(), selection, selectionArgs, loadCount, currentPage);
    }

    private final SelectionResult loadMediaPage(Context mContext, int currentPage, int loadCount, MediaType2 mode) {
        Cursor cur = queryByMediaType(mContext, mode, currentPage, loadCount);

        ArrayList items = new ArrayList();
        ArrayList selectedItems = new ArrayList();
        int totalCount = 0;
        boolean isEndOfList = false;

        if (cur != null) {
            try {
                int mediaTypeIdx = cur.getColumnIndex("media_type");
                int idIdx = cur.getColumnIndex("_id");
                int sizeIdx = cur.getColumnIndex("_size");

                // Fewer rows than requested marks the end: asking for 30 and getting 12 sets it. A
                // page of exactly loadCount rows does not, so one more load is needed to learn
                // that the list ended.
                isEndOfList = loadCount > cur.getCount();

                synchronized (this) {
                    // Counts every row, including the zero-size files skipped below, so it can
                    // exceed the number of items returned.
                    totalCount = cur.getCount();

                    while (cur.moveToNext()) {
                        try {
                            // Skip empty files
                            if (cur.getInt(sizeIdx) <= 0) {
                                continue;
                            }

                            Uri contentUrl;
                            try {
                                // Ids are appended to the Files table URI, which is the table that
                                // was queried.
                                contentUrl = Uri.withAppendedPath(MediaQuery.getContentUri(), String.valueOf(cur.getInt(idIdx)));
                            } catch (Exception e) {
                                Logger logger = Logger.INSTANCE;
                                logger.log("DEV7001_TEST_retrieveMedia Exception contentUrl = " + idIdx);
                                logger.logException(e);
                                contentUrl = Uri.EMPTY;
                            }

                            int mediaType = cur.getInt(mediaTypeIdx);
                            Gb.t_2.e(contentUrl);
                            // scrollerDate is the running offset, and it advances only for kept
                            // rows, so an offset of 40 gives 40, 41 and so on. Because equals
                            // includes it, the same file loaded at another offset counts as a
                            // different item.
                            String scrollerDate = String.valueOf(currentPage);

                            int durationIdx = cur.getColumnIndex("duration");
                            // Duration is null if the column is absent or its value is null.
                            Long duration = durationIdx < 0 || cur.isNull(durationIdx) ? null : cur.getLong(durationIdx);

                            // Mask 151 is 128+16+4+2+1, so id, title, display name, real path and
                            // flagged take their defaults. The explicit values passed at those
                            // positions are ignored.
                            MediaData item = new MediaData(-1L, (String) null, (String) null, contentUrl, (Uri) null, scrollerDate, mediaType, false, duration, 151, (Gb.k_2) null);
                            currentPage++;

                            items.add(item);
                        } catch (Exception e) {
                            // A failing row is logged and dropped, and the rest of the page still
                            // loads.
                            e.printStackTrace();
                            Logger.INSTANCE.logException(e);

                        }
                    }

                    cur.close();
                    rb.N_2 unit = rb.N_2.a;
                }
            } catch (CancellationException e) {
                // Cancellation discards every row read so far and publishes empty lists.
                Logger.INSTANCE.logException(e);
                return new SelectionResult(new ArrayList(), new ArrayList(), 0, false, 12, (Gb.k_2) null);
            } catch (Exception e) {

                // Any other failure keeps the rows collected before it.
                Logger.INSTANCE.logException(e);
            }
        }

        // selectedItems is always empty here.
        return new SelectionResult(items, selectedItems, totalCount, isEndOfList);
    }

    public final Bundle createQueryArgs(String whereCondition, String[] selectionArgs, int itemsLoadCount, int currentPage) {
        Gb.t_2.h(whereCondition, "whereCondition");
        Gb.t_2.h(selectionArgs, "selectionArgs");
        Bundle queryArgs = new Bundle();
        queryArgs.putInt("android:query-arg-limit", itemsLoadCount);
        queryArgs.putInt("android:query-arg-offset", currentPage);
        queryArgs.putStringArray("android:query-arg-sort-columns", new String[]{"date_modified"});
        // Direction 1 is descending, newest modified first, matching the sort string used before
        // API 30.
        queryArgs.putInt("android:query-arg-sort-direction", 1);
        queryArgs.putString("android:query-arg-sql-selection", whereCondition);
        queryArgs.putStringArray("android:query-arg-sql-selection-args", selectionArgs);
        return queryArgs;
    }

    public final x_2 getState() {
        return this.state;
    }

    public final void loadMedia(Context mContext, MediaType2 mode, int currentPage, int loadCount) {
        Gb.t_2.h(mContext, "context");
        Gb.t_2.h(mode, "mode");
        getMutableState().l(loadMediaPage(mContext, currentPage, loadCount, mode));
    }

    /**
     * Ignores modelClass and always creates a MediaViewModel.
     */
    public static final class MediaViewModelFactory implements W_2.c_2 {
        @Override
        public U_2 a(Class modelClass) {
            Gb.t_2.h(modelClass, "modelClass");
            return new MediaViewModel();
        }
    }
}
