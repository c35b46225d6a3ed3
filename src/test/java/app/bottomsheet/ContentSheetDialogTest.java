package app.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.recycler.BaseActivityTest;

import com.bratalia.pocketdols.R;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContentSheetDialogTest {
    @Test
    public void sheetShowsItsTitleAndCloseReachesTheCaller() {
        BaseActivityTest.Screen screen = Robolectric.buildActivity(BaseActivityTest.Screen.class).setup().get();
        final boolean[] closed = {false};
        ContentSheetDialog sheet = new ContentSheetDialog().withTitle("Shop terms").withFullScreen(false);
        sheet.setListener(new DialogCallback() {
            @Override
            public void onClose() {
                closed[0] = true;
            }
        });
        sheet.show(screen.getSupportFragmentManager(), "terms");
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = sheet.requireDialog().findViewById(R.id.detailSecondaryText);
        assertEquals("Shop terms", title.getText().toString());
        sheet.requireDialog().findViewById(R.id.detailCloseIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closed[0]);
    }

    @Test
    public void reusedRowShowsOnlyItsOwnLine() {
        BaseActivityTest.Screen screen = Robolectric.buildActivity(BaseActivityTest.Screen.class).setup().get();
        ContentSheetDialog.LineAdapter adapter = new ContentSheetDialog.LineAdapter();
        adapter.addItem("1. Points never expire");
        adapter.addItem("Refunds take three days.");
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.pairValueText)).getText().toString());
        assertEquals("Refunds take three days.", ((TextView) row.itemView.findViewById(R.id.pairLabelText)).getText().toString());
    }
}
