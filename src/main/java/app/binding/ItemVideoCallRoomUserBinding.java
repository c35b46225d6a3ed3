/*
 * Holds typed references to the views of one queue-row layout. inflate builds the row with no
 * parent, and the private constructor looks up each child once by id. Callers then reach the
 * number, profile, nickname, time, schedule and status views through final fields instead of
 * repeating the lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedImageView;

/** Binds R.layout.item_video_call_room_user (ActVideoCallRoomArtist's queue rows). */
public final class ItemVideoCallRoomUserBinding {
  private final View rootView;
  public final TextView videoCallRoomItemNo;
  public final EnhancedImageView videoCallRoomItemProfile;
  public final View videoCallRoomItemConnected;
  public final TextView videoCallRoomItemNick;
  public final TextView videoCallRoomItemTime;
  public final TextView videoCallRoomItemSchedule;
  public final View videoCallRoomItemLastCallIcon;
  public final View videoCallRoomItemStatusBg;
  public final TextView videoCallRoomItemStatusText;
  public final View videoCallRoomItemStatusIcon;
  public final TextView videoCallRoomItemStatusMissed;

  /**
   * Each lookup uses findViewById on the given root, which yields null for an id absent from the
   * layout, so a field may be null rather than failing here.
   */
  private ItemVideoCallRoomUserBinding(View root) {
    rootView = root;
    videoCallRoomItemNo = root.findViewById(R.id.video_call_room_item_no);
    videoCallRoomItemProfile = root.findViewById(R.id.video_call_room_item_profile);
    videoCallRoomItemConnected = root.findViewById(R.id.video_call_room_item_connected);
    videoCallRoomItemNick = root.findViewById(R.id.video_call_room_item_nick);
    videoCallRoomItemTime = root.findViewById(R.id.video_call_room_item_time);
    videoCallRoomItemSchedule = root.findViewById(R.id.video_call_room_item_schedule);
    videoCallRoomItemLastCallIcon = root.findViewById(R.id.video_call_room_item_last_call_icon);
    videoCallRoomItemStatusBg = root.findViewById(R.id.video_call_room_item_status_bg);
    videoCallRoomItemStatusText = root.findViewById(R.id.video_call_room_item_status_text);
    videoCallRoomItemStatusIcon = root.findViewById(R.id.video_call_room_item_status_icon);
    videoCallRoomItemStatusMissed = root.findViewById(R.id.video_call_room_item_status_missed);
  }

  public View getRoot() {
    return rootView;
  }

  public static ItemVideoCallRoomUserBinding inflate(LayoutInflater inflater) {
    // Inflating against a null parent means the root's layout_ attributes get no LayoutParams
    // until the caller adds the row to a list or container.
    return new ItemVideoCallRoomUserBinding(inflater.inflate(R.layout.item_video_call_room_user, null, false));
  }
}
