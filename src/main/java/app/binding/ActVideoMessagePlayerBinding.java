/*
 * Resolves the views of the act_video_message_player layout once into fields: a media3 PlayerView,
 * the thumbnail row with its image and buttons, and the sheet with its handle, arrow and content
 * views. The inflate overloads build the tree and bind wraps an existing one. All three reach the
 * same private constructor, so a binding never mixes views from two trees.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.media3.ui.PlayerView;
import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.zcw.togglebutton.ToggleButton;

/** The views of act_video_message_player that ActVideoMessagePlayer reads: the player, the thumbnail picker (SEND) and the story sheet (ME, ARTIST). */
public final class ActVideoMessagePlayerBinding {
    private final View rootView;
    public final PlayerView playerView;
    public final LinearLayout thumbSelectLayout;
    public final ImageView thumbImage;
    public final EnhancedTextView pickImageButton;
    public final EnhancedTextView captureFrameButton;
    public final EnhancedTextView nextButton;
    public final LinearLayout bottomSheetLayout;
    public final LinearLayout bottomSheetHandle;
    public final ImageView arrowImage;
    public final EnhancedTextView collapsedView;
    public final LinearLayout contentLayout;
    public final EnhancedTextView titleText;
    public final EnhancedTextView regDateText;
    public final ImageView myProfileImage;
    public final EnhancedTextView nickNameText;
    public final ToggleButton publicToggle;
    public final EnhancedTextView publicStateText;

    /**
     * Searches root and its descendants once per id; an absent id leaves that field null instead
     * of throwing.
     */
    private ActVideoMessagePlayerBinding(View root) {
        rootView = (View) root;
        playerView = root.findViewById(R.id.player_view);
        thumbSelectLayout = root.findViewById(R.id.thumb_select_layout);
        thumbImage = root.findViewById(R.id.thumb_image);
        pickImageButton = root.findViewById(R.id.pick_image_button);
        captureFrameButton = root.findViewById(R.id.capture_frame_button);
        nextButton = root.findViewById(R.id.next_button);
        bottomSheetLayout = root.findViewById(R.id.bottom_sheet_layout);
        bottomSheetHandle = root.findViewById(R.id.bottom_sheet_handle);
        arrowImage = root.findViewById(R.id.arrow_image);
        collapsedView = root.findViewById(R.id.collapsed_view);
        contentLayout = root.findViewById(R.id.content_layout);
        titleText = root.findViewById(R.id.title_text);
        regDateText = root.findViewById(R.id.reg_date_text);
        myProfileImage = root.findViewById(R.id.my_profile_image);
        nickNameText = root.findViewById(R.id.nick_name_text);
        publicToggle = root.findViewById(R.id.public_toggle);
        publicStateText = root.findViewById(R.id.public_state_text);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach, returning a binding over a detached root.
     */
    public static ActVideoMessagePlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes attach false to the inflater, so the returned view is the new layout rather than
     * parent. It then adds that view as parent's last child itself when attachToParent is set, and
     * that case needs a non-null parent.
     */
    public static ActVideoMessagePlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_video_message_player, parent, false);
        if (attachToParent) parent.addView(root);
        return new ActVideoMessagePlayerBinding(root);
    }

    /**
     * Reads fields from a tree the caller already inflated, without inflating anything. root
     * should be this layout's top view for the ids to resolve.
     */
    public static ActVideoMessagePlayerBinding bind(View root) {
        return new ActVideoMessagePlayerBinding(root);
    }
}
