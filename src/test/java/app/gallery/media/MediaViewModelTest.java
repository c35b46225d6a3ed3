/*
 * Drives MediaViewModel against a fake files provider and checks the pages it loads. Files answers
 * only the bundle form of query: it filters rows by the media types passed as selection arguments,
 * then applies the offset and limit itself. load runs one loadMedia call, idles the main looper so
 * the posted result lands, and returns the state value.
 */
package app.gallery.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The picker's grid pages MediaStore rows: one kind at a time, empty files left out, the last page marked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaViewModelTest {

  /** MediaStore's files table: _id, _size, media_type (1 photo, 3 video); answers the paged query the picker asks. */
  public static class Files extends ContentProvider {
    /**
     * Each row holds _id, _size and media_type. Row 2 is the zero-size photo the model should
     * leave out, and row 3 is the only video.
     */
    static final Object[][] ROWS = {{1, 100, 1}, {2, 0, 1}, {3, 200, 3}, {4, 300, 1}, {5, 400, 1}};

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
      // The types arrive as strings, which is why each row's type is turned into a string with
      // String.valueOf before matching.
      List<String> types = Arrays.asList(args.getStringArray("android:query-arg-sql-selection-args"));
      int limit = args.getInt("android:query-arg-limit");
      int offset = args.getInt("android:query-arg-offset");
      MatrixCursor c = new MatrixCursor(new String[]{"_id", "_size", "media_type"});
      int seen = 0;
      for (Object[] row : ROWS) {
        if (!types.contains(String.valueOf(row[2]))) continue;
        // seen counts only rows of the asked types, so the offset skips matching rows. For
        // example, photos with offset 0 and limit 2 return rows 1 and 2; seen keeps counting after
        // the limit, but no more rows are added.
        if (seen++ >= offset && c.getCount() < limit) c.addRow(row);
      }
      return c;
    }

    /**
     * The older query signature returns null, so only the bundle form serves rows.
     */
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  private final MediaViewModel model = new MediaViewModel();

  @Before
  public void setUp() {
    Robolectric.buildContentProvider(Files.class).create("media");
  }

  private SelectionResult load(MediaType2 type, int offset, int count) {
    model.loadMedia(RuntimeEnvironment.getApplication(), type, offset, count);
    shadowOf(Looper.getMainLooper()).idle();
    return model.getState().getValue();
  }

  @Test
  public void photosPageSkipsEmptyFilesAndMarksTheEnd() {
    SelectionResult page = load(MediaType2.PHOTO, 0, 10);
    // Photos are rows 1, 2, 4 and 5. Dropping the zero-size row 2 leaves three items.
    assertEquals(3, page.getItems().size());
    assertEquals(Uri.withAppendedPath(MediaQuery.getContentUri(), "1"), page.getItems().get(0).getContentUrl());
    assertEquals(Uri.withAppendedPath(MediaQuery.getContentUri(), "4"), page.getItems().get(1).getContentUrl());
    // The count is the rows read (the empty one too): it is the next page's offset.
    assertEquals(4, page.getCount());
    // Four rows came back against a limit of ten, and this short page is expected to be marked as
    // the last.
    assertTrue(page.isLastPage());
  }

  @Test
  public void aFullPageIsNotTheLastAndVideosComeAlone() {
    SelectionResult page = load(MediaType2.PHOTO, 0, 2);
    // A limit of 2 returns exactly two photo rows, a full page, so more may follow.
    assertFalse(page.isLastPage());
    SelectionResult videos = load(MediaType2.VIDEO, 0, 10);
    assertEquals(1, videos.getItems().size());
    assertEquals(3, videos.getItems().get(0).getMediaType());
  }
}
