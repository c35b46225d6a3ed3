/*
 * Binds the empty-state container, its button and the story list of EventVMMyStoryHolder by id,
 * throwing through Utils.findRequiredViewAsType when any is missing or of the wrong class; unbind
 * nulls the three fields.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratalia.pocketdols.R;

public class EventVMMyStoryHolder_ViewBinding implements Unbinder {

  private EventVMMyStoryHolder target;

  public EventVMMyStoryHolder_ViewBinding(EventVMMyStoryHolder target, View source){
    this.target = target;

    target.holder_event_mystory_empty = Utils.findRequiredViewAsType(
      source, R.id.holder_event_mystory_empty,
      "field 'holder_event_mystory_empty'", LinearLayout.class);

    target.holder_event_mystory_empty_btn = Utils.findRequiredViewAsType(
      source, R.id.holder_event_mystory_empty_btn, "field 'holder_event_mystory_empty_btn'",
      LinearLayout.class);

    target.holder_event_mystory_rv = Utils.findRequiredViewAsType(
      source, R.id.holder_event_mystory_rv,
      "field 'holder_event_mystory_rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EventVMMyStoryHolder target = this.target;
    // A repeated unbind stops here because target was cleared the first time.
    if (target == null) {
      return;
    }
    this.target = null;

    target.holder_event_mystory_empty = null;
    target.holder_event_mystory_empty_btn = null;
    target.holder_event_mystory_rv = null;
  }
}
