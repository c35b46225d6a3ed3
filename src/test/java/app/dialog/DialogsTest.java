/*
 * Shows the app's dialog fragments over a test screen and records which DialogCallback methods
 * fire. heard gets one string per callback in call order, so a test can assert both which events
 * came and in what order. start builds the host screen; idle runs pending main-thread work after a
 * show or a tap.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bottomsheet.DialogCallback;
import app.ui.recycler.BaseActivityTest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogsTest {
    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> heard = new ArrayList<>();

    private final DialogCallback callback = new DialogCallback() {
        @Override
        public void onCancel() {
            heard.add("cancel");
        }

        @Override
        public void onDismiss() {
            heard.add("dismiss");
        }

        @Override
        public void onItemSelected(int position) {
            heard.add("item " + position);
        }
    };

    private BaseActivityTest.Screen start() {
        return Robolectric.buildActivity(BaseActivityTest.Screen.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelButtonReachesTheCallerAndClosesTheDialog() {
        BaseActivityTest.Screen screen = start();
        ImageDialog dialog = new ImageDialog().setMessage("Leave the room?");
        dialog.setConfirmText("Leave").setCancelText("Stay").setCallback(callback);
        dialog.show(screen.getSupportFragmentManager(), "leave_popup");
        idle();
        // Tapping the view that holds the cancel text is the action under test.
        dialog.getBinding().textView6.performClick();
        idle();
        // Comparing whole lists also checks the order: dismiss is reported before cancel. The next
        // line checks that the fragment has left the manager under its tag.
        assertEquals(List.of("dismiss", "cancel"), heard);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("leave_popup"));
    }

    @Test
    public void listDialogRowTapReportsItsPosition() {
        BaseActivityTest.Screen screen = start();
        JsonArray rows = new JsonArray();
        for (String name : new String[]{"Report", "Block"}) {
            JsonObject row = new JsonObject();
            // Each row carries only android_display_name, the field this test gives the list
            // dialog to show.
            row.addProperty("android_display_name", name);
            rows.add(row);
        }
        ListDialog dialog = new ListDialog().setJson(rows);
        dialog.setCallback(callback);
        dialog.show(screen.getSupportFragmentManager(), "list_popup");
        idle();
        RecyclerView list = dialog.getView().findViewById(com.bratalia.pocketdols.R.id.dlg_list_rv);
        // The list gets no window layout pass here, so it is measured and laid out by hand at 1000
        // by 1000. Without this, no view holder exists for position 1 and the lookup on the next
        // line finds nothing.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // Only the first recorded event is checked, so entries added after it do not affect the
        // result.
        assertEquals("item 1", heard.get(0));
    }

    @Test
    public void messageSetAfterAnEmptyOneShows() {
        BaseActivityTest.Screen screen = start();
        // The dialog starts with an empty message and gets real text once its view exists. The
        // test then checks that the message view is both updated and made visible.
        ImageDialog dialog = new ImageDialog().setMessage("");
        dialog.show(screen.getSupportFragmentManager(), "saved_popup");
        idle();
        dialog.setMessage("Your card is saved.");
        TextView message = dialog.getView().findViewById(com.bratalia.pocketdols.R.id.message);
        assertEquals("Your card is saved.", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
    }
}
