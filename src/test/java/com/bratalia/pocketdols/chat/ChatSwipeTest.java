/*
 * Builds a ChatRecyclerView and a ChatMessageAdapter on a bare BaseActivity, creates one message
 * row and drives the list's ItemTouchHelper callback by hand. It first draws a 400-pixel drag to
 * the left while the touch is active, then a release at zero. The adapter's ChatEventListener
 * records which message onSwipeReply receives, and the test expects it only after the release,
 * with the row's slide capped in between.
 */
package com.bratalia.pocketdols.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.ui.recycler.BaseActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Sliding a message of the room's list left and back hands it to the room as the reply target. */
@RunWith(RobolectricTestRunner.class)
public class ChatSwipeTest {
    /**
     * An empty subclass, so that Robolectric can build a concrete BaseActivity to host the views.
     */
    public static class Screen extends BaseActivity {
    }

    @Test
    public void slidingAMessageLeftAndBackAnswersIt() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ChatRecyclerView list = new ChatRecyclerView(screen);
        ChatMessageAdapter adapter = new ChatMessageAdapter(screen);
        // A one-slot array, so the anonymous listener can record the replied message.
        ChatMessage[] answered = new ChatMessage[1];
        adapter.setChatHandler(new ChatEventListener() {
            @Override public void onOptionUpdated(ChatMessageView view, ChatMessage msg) { }
            @Override public void onSwipeReply(ChatMessageView view, ChatMessage msg) { answered[0] = msg; }
            @Override public void onMomentLoaded(JsonObject obj) { }
        });
        ChatViewHolderFactory.ChatMessageHolder holder =
                (ChatViewHolderFactory.ChatMessageHolder) adapter.onCreateViewHolder(list, 2);
        ChatMessageView row = (ChatMessageView) holder.itemView;
        ChatMessage msg = new ChatMessage(false, new JsonObject(), null);
        row.setMMessage(msg);
        // An exact width of 1080 and an unspecified height, followed by layout at the measured
        // height, give the row the width that the slide limit is taken from.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());

        // The list's first item decoration holds the touch helper; its private mCallback is read
        // by reflection so onChildDraw can be called without touch events.
        ItemTouchHelper.Callback swipe = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        Canvas canvas = new Canvas();
        swipe.onChildDraw(canvas, list, holder, -400f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        // Half way out nothing is answered yet; the slide stops at a quarter of the row.
        assertNull(answered[0]);
        // A quarter of the 1080-pixel row is 270, so the -400 drag is clamped to -270.
        assertEquals(-270f, holder.getSwipeView().getTranslationX(), 0.01f);
        // A second draw at zero with the touch no longer active is the return slide, and it must
        // fire onSwipeReply with the bound message.
        swipe.onChildDraw(canvas, list, holder, 0f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, false);
        assertSame(msg, answered[0]);
    }
}
