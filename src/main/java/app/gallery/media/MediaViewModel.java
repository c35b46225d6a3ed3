/*
 * Loads one page of image and video rows from MediaStore, newest modification first, turns each
 * row into a MediaData, and posts the page as a SelectionResult to a LiveData that observers read
 * through getState. loadMedia runs the query on the calling thread and delivers with postValue, so
 * it can run off the main thread. Paging is by row offset: the caller passes the offset and page
 * size, and each item records its own absolute offset.
 */
package app.gallery.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import log.Logger;

public final class MediaViewModel extends ViewModel {

    private final kotlin.Lazy<MutableLiveData<SelectionResult>> mediaDataLazy = kotlin.LazyKt.lazy(() -> createInitialState());
    /**
     * Reading the lazy here creates the MutableLiveData at construction; mediaDataLazy must stay
     * declared above this field or it would still be null.
     */
    private final LiveData<SelectionResult> state = getMutableState();

    private static final MutableLiveData<SelectionResult> createInitialState() {
        // Starts as an empty page with count 0, not marked as the end of the list.
        return new MutableLiveData<>(new SelectionResult(new ArrayList<>(), new ArrayList<>(), 0, false));
    }

    private final Cursor queryResolver(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, int limit, int currentPage) {
        // API 30+ rejects LIMIT in the sort order, so paging goes through query arguments
        if (Build.VERSION.SDK_INT >= 30) {
            return resolver.query(uri, projection, createQueryArgs(selection, selectionArgs, limit, currentPage), null);
        }

        // currentPage is a row offset, not a page number: offset 60 with limit 30 gives "LIMIT 60,
        // 30", which returns rows 61 to 90.
        String sortOrder = "date_modified DESC LIMIT " + currentPage + ", " + limit;
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    private final MutableLiveData<SelectionResult> getMutableState() {
        return this.mediaDataLazy.getValue();
    }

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
                // 3 and 1 are MediaStore's video and image media_type values; any other mode asks
                // for both.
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
                return queryResolver(contentResolver, MediaQuery.getContentUri(), MediaQuery.getProjection(), selection, selectionArgs, loadCount, currentPage);
    }

    private final SelectionResult loadMediaPage(Context mContext, int currentPage, int loadCount, MediaType2 mode) {
        Cursor cur = queryByMediaType(mContext, mode, currentPage, loadCount);

        ArrayList<MediaData> items = new ArrayList<>();
        ArrayList<MediaData> selectedItems = new ArrayList<>();
        int totalCount = 0;
        boolean isEndOfList = false;

        if (cur != null) {
            try {
                int mediaTypeIdx = cur.getColumnIndex("media_type");
                int idIdx = cur.getColumnIndex("_id");
                int sizeIdx = cur.getColumnIndex("_size");

                // The end is assumed only when fewer rows come back than were asked for: 12 rows
                // for a page of 30 sets it, while exactly 30 does not.
                isEndOfList = loadCount > cur.getCount();

                synchronized (this) {
                    // totalCount is the row count of this page, including rows later skipped.
                    totalCount = cur.getCount();

                    while (cur.moveToNext()) {
                        try {
                            // Skip empty files
                            if (cur.getLong(sizeIdx) <= 0) {
                                continue;
                            }

                            Uri contentUrl;
                            try {
                                contentUrl = Uri.withAppendedPath(MediaQuery.getContentUri(), String.valueOf(cur.getInt(idIdx)));
                            } catch (Exception e) {
                                Logger.log("DEV7001_TEST_retrieveMedia Exception contentUrl = " + idIdx);
                                Logger.logException(e);
                                contentUrl = Uri.EMPTY;
                            }

                            int mediaType = cur.getInt(mediaTypeIdx);
                            // scrollerDate takes the running offset, which rises only for kept
                            // rows: from offset 60 the first three kept items get "60", "61" and
                            // "62".
                            String scrollerDate = String.valueOf(currentPage);

                            int durationIdx = cur.getColumnIndex("duration");
                            // Below API 29 the projection has no duration column, so the index is
                            // -1 and duration stays null.
                            Long duration = durationIdx < 0 || cur.isNull(durationIdx) ? null : cur.getLong(durationIdx);

                            // Each item gets id -1 and no title or display name, so equality among
                            // loaded items rests on URI, offset, type and duration.
                            MediaData item = new MediaData(-1L, (String) null, (String) null, contentUrl, (Uri) null, scrollerDate, mediaType, false, duration);
                            currentPage++;

                            items.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.logException(e);

                        }
                    }

                    cur.close();
                                    }
            } catch (CancellationException e) {
                Logger.logException(e);
                return new SelectionResult(new ArrayList<>(), new ArrayList<>(), 0, false);
            } catch (Exception e) {

                Logger.logException(e);
            }
        }

        return new SelectionResult(items, selectedItems, totalCount, isEndOfList);
    }

    public final Bundle createQueryArgs(String whereCondition, String[] selectionArgs, int itemsLoadCount, int currentPage) {
                Bundle queryArgs = new Bundle();
        queryArgs.putInt("android:query-arg-limit", itemsLoadCount);
        // currentPage goes in as the row offset, as in the pre-API-30 LIMIT clause.
        queryArgs.putInt("android:query-arg-offset", currentPage);
        queryArgs.putStringArray("android:query-arg-sort-columns", new String[]{"date_modified"});
        // Direction 1 is descending, matching the DESC sort used below API 30.
        queryArgs.putInt("android:query-arg-sort-direction", 1);
        queryArgs.putString("android:query-arg-sql-selection", whereCondition);
        queryArgs.putStringArray("android:query-arg-sql-selection-args", selectionArgs);
        return queryArgs;
    }

    public final LiveData<SelectionResult> getState() {
        return this.state;
    }

    public final void loadMedia(Context mContext, MediaType2 mode, int currentPage, int loadCount) {
        // If several results are posted before the main thread runs, observers see only the last.
        getMutableState().postValue(loadMediaPage(mContext, currentPage, loadCount, mode));
    }

    public static final class MediaViewModelFactory implements ViewModelProvider.Factory {
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Returns a new MediaViewModel whatever class is asked for; the cast is unchecked.
            return (T) new MediaViewModel();
        }
    }
}
