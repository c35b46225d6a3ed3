/*
 * Caches the views of the act_video_call_room_artist layout for the room screens. inflate builds
 * the tree without a parent, and the private constructor resolves every field once by id, wrapping
 * the two header views in a small nested holder. The fields have no null annotations, so any id
 * missing from the layout leaves its field null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.webrtc.RTCChatView;

/**
 * Binds R.layout.act_video_call_room_artist (ActVideoCallRoomArtist, also the fan's room
 * ActVideoCallRoomUser): the header, the event's title, date, status and counts, the queue, the
 * chat with its button, the notice banner and the overlay.
 */
public final class ActVideoCallRoomArtistBinding {
  /** The header row: back button and title. */
  public static final class Header {
    public final View backBtn;
    public final TextView titleText;

    /**
     * Searches the tree it is given for the header ids. The constructor passes the whole screen
     * root rather than a header view, so these two ids are found anywhere in the layout, and the
     * first match in the search wins if an id repeats.
     */
    Header(View root) {
      backBtn = root.findViewById(R.id.header_back_btn);
      titleText = root.findViewById(R.id.header_title_text);
    }
  }

  private final View rootView;
  public final Header actVideoCallRoomHeader;
  public final TextView actVideoCallRoomTitle;
  public final TextView actVideoCallRoomDate;
  public final TextView actVideoCallRoomEventStatus;
  public final TextView actVideoCallRoomTotalParti;
  public final TextView actVideoCallRoomStatusCnt;
  public final TextView actVideoCallRoomUserCnt;
  public final RecyclerView actVideoCallRoomUserList;
  public final View actVideoCallRoomChatBtn;
  public final RTCChatView actVideoCallRoomChat;
  public final View rtcCallToNotice;
  public final TextView rtcCallToNoticeMsg;
  public final TextView rtcCallToNoticeTime;
  public final View actVideoCallRoomOverlay;

  /**
   * Builds the header holder first, then looks up the rest; each lookup is independent of the
   * others.
   */
  private ActVideoCallRoomArtistBinding(View root) {
    rootView = root;
    actVideoCallRoomHeader = new Header(root);
    actVideoCallRoomTitle = root.findViewById(R.id.act_video_call_room_title);
    actVideoCallRoomDate = root.findViewById(R.id.act_video_call_room_date);
    actVideoCallRoomEventStatus = root.findViewById(R.id.act_video_call_room_event_status);
    actVideoCallRoomTotalParti = root.findViewById(R.id.act_video_call_room_total_parti);
    actVideoCallRoomStatusCnt = root.findViewById(R.id.act_video_call_room_status_cnt);
    actVideoCallRoomUserCnt = root.findViewById(R.id.act_video_call_room_user_cnt);
    actVideoCallRoomUserList = root.findViewById(R.id.act_video_call_room_user_list);
    actVideoCallRoomChatBtn = root.findViewById(R.id.act_video_call_room_chat_btn);
    actVideoCallRoomChat = root.findViewById(R.id.act_video_call_room_chat);
    rtcCallToNotice = root.findViewById(R.id.rtc_call_to_notice);
    rtcCallToNoticeMsg = root.findViewById(R.id.rtc_call_to_notice_msg);
    rtcCallToNoticeTime = root.findViewById(R.id.rtc_call_to_notice_time);
    actVideoCallRoomOverlay = root.findViewById(R.id.act_video_call_room_overlay);
  }

  public View getRoot() {
    return rootView;
  }

  public static ActVideoCallRoomArtistBinding inflate(LayoutInflater inflater) {
    // A null parent with attach false returns the inflated top view itself, detached, as the
    // binding's root.
    return new ActVideoCallRoomArtistBinding(inflater.inflate(R.layout.act_video_call_room_artist, null, false));
  }
}
