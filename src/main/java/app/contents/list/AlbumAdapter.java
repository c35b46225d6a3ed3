/*
 * Shows a grid of JSON album items, each a feed post or a secret message with a picture, video or
 * audio attachment, and lets the user pick several items or open one in a media viewer. The
 * adapter holds state that its view holder reads: the ordered list of selected items, the
 * selection cap, the selection-mode flag, a listener and a member index filled by indexUsers. Each
 * bind picks the preview URL and attachment type by the adapter's type string, then draws the
 * check mark from the selection list. A tap toggles selection in selection mode and opens the
 * viewer otherwise. A long press only asks the listener to flip the mode, and setSelectionMode
 * must then be called for binding to follow.
 */
package app.contents.list;

import app.ui.recycler.BaseActivity;

import app.binding.ItemInfoBinding2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.TypeIntrinsics;

import app.support.Attachment;

import kotlin.text.StringsKt;

import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import app.layout.DialogHelper;
import app.layout.DrawableBuilder;
import app.layout.JsonUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.ActMediaViewer;
import com.bratalia.pocketdols.activity.AttachmentItem;

import common.lib.base.RVBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Every item is cast to a Gson JsonObject in the bind and click code, so any other item type fails
 * with a ClassCastException.
 */
public final class AlbumAdapter extends ItemListAdapter {
    private final BaseActivity activity;
    private final RVBase recyclerView;
    private final String type;
    /**
     * Selected items in tap order; an item's index plus one is the number shown on its check mark.
     */
    private final LinkedList selectedItems;
    /**
     * Cap on the size of selectedItems: with 3, a fourth tap on an unselected cell adds nothing
     * and shows the limit toast.
     */
    private int maxCount;
    /**
     * Member records keyed by their mb_no string; filled by indexUsers and passed whole to the
     * secret media viewer.
     */
    private final HashMap itemsByKey;
    /**
     * Starts at -1 and changes only through setSelectedPosition; taps here only pass it on to
     * startForSecret.
     */
    private int selectedPosition;
    /**
     * Read on every bind and every click; setting it does not redraw rows that are already
     * visible.
     */
    private boolean selectionMode;
    private SelectionListener selectionListener;

    public AlbumAdapter(BaseActivity activity, RVBase recyclerView, int maxCount, String type) {
        super();
        Intrinsics.checkNotNullParameter(activity, "mAct");
        Intrinsics.checkNotNullParameter(recyclerView, "mRV");
        Intrinsics.checkNotNullParameter(type, "type");
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.type = type;
        this.selectedItems = new LinkedList<>();
        this.maxCount = 9;
        this.itemsByKey = new HashMap<>();
        this.selectedPosition = -1;
        // The argument replaces the default of 9 set above.
        this.maxCount = maxCount;
    }

    /**
     * The view holder reads the adapter's private fields through these static accessors.
     */
    public static final BaseActivity getActivity(AlbumAdapter adapter) {
        return adapter.activity;
    }

    public static final int getMaxCount(AlbumAdapter adapter) {
        return adapter.maxCount;
    }

    public static final boolean isSelectionMode(AlbumAdapter adapter) {
        return adapter.selectionMode;
    }

    public static final SelectionListener getSelectionListener(AlbumAdapter adapter) {
        return adapter.selectionListener;
    }

    public static final RVBase getRecyclerView(AlbumAdapter adapter) {
        return adapter.recyclerView;
    }

    public static final int getSelectedPosition(AlbumAdapter adapter) {
        return adapter.selectedPosition;
    }

    public static final HashMap getItemsByKey(AlbumAdapter adapter) {
        return adapter.itemsByKey;
    }

    /**
     * Each element must be a JsonObject; a later user with the same mb_no overwrites the earlier
     * entry in the map.
     */
    public final void indexUsers(ArrayList users) {
        Intrinsics.checkNotNullParameter(users, "users");
        for (com.google.gson.JsonObject user : (ArrayList<com.google.gson.JsonObject>) users) {
            itemsByKey.put(JsonUtils.instance.getString(user, "mb_no", ""), user);
        }
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it changes what the check
     * marks show after the next bind.
     */
    public final LinkedList getSelectedItems() {
        return this.selectedItems;
    }

    /**
     * Reads msg_no from the last item only. An empty adapter or a negative value, such as the -1
     * fallback, gives null, so 0 is the smallest number returned.
     */
    public final Integer getLastMsgNo() {
        int count = getItemCount();
        int msgNo = -1;
        if (count > 0) {
            msgNo = JsonUtils.instance.getInt((com.google.gson.JsonObject) getItem(getItemCount() - 1), "msg_no", -1);
        }
        return msgNo < 0 ? null : Integer.valueOf(msgNo);
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Looks up the index filled by indexUsers; returns null for an mb_no that was never indexed.
     */
    public final com.google.gson.JsonObject getItemByMbno(String mbno) {
        Intrinsics.checkNotNullParameter(mbno, "mbno");
        return (com.google.gson.JsonObject) this.itemsByKey.get(mbno);
    }

    @Override
    public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated without a parent; the holder's constructor then sets its own layout params.
        ItemInfoBinding2 binding = ItemInfoBinding2.inflate(LayoutInflater.from(parent.getContext()));
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new AlbumViewHolder(binding);
    }

    public final void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Only stores the flag; callers must refresh the list so that bindItem shows or hides the
     * check marks.
     */
    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * onSelectionModeChanged carries the mode a long press requests, and onSelectionCountChanged
     * the selected count after each tap that changes the selection.
     */
    public interface SelectionListener {
        void onSelectionModeChanged(boolean enabled);

        void onSelectionCountChanged(int count);
    }

    /**
     * One grid cell that handles its own taps and long presses on the data bound through
     * JsonViewHolder.
     */
    public final class AlbumViewHolder extends JsonViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final ItemInfoBinding2 binding;

        public AlbumViewHolder(ItemInfoBinding2 binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullExpressionValue(binding.getRoot(), "getRoot(...)");
            this.binding = binding;
            // Square-ish cells: three per row of the list's width.
            binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, AlbumAdapter.getRecyclerView(AlbumAdapter.this).getMeasuredWidth() / 3));
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Returns its argument unchanged; the secret viewer gets it through a lambda that yields
         * the flattened attachment list.
         */
        private static final ArrayList passThrough(ArrayList list) {
            return list;
        }

        // Shows the item's 1-based position in the selection, or clears the check mark.
        private final void updateCheckState() {
            int size = AlbumAdapter.this.getSelectedItems().size();

            boolean found = false;
            for (int i = 0; i < size; ++i) {
                Object element = AlbumAdapter.this.getSelectedItems().get(i);
                Intrinsics.checkNotNullExpressionValue(element, "get(...)");
                com.google.gson.JsonObject item = (com.google.gson.JsonObject) element;
                String key = "no";
                // Secret items are matched on msg_no; feed items and every other type are matched
                // on no.
                if (!Intrinsics.areEqual(AlbumAdapter.this.getType(), "feed") && Intrinsics.areEqual(AlbumAdapter.this.getType(), "secret")) {
                    key = "msg_no";
                }

                JsonUtils json = JsonUtils.instance;
                // Matches by key value rather than object identity; if the bound item matches the
                // third selected entry, the mark reads 3.
                if (Intrinsics.areEqual(json.getString((com.google.gson.JsonObject) this.getBoundData(), key, ""), json.getString(item, key, ""))) {
                    TextView checkView = this.binding.textView2;
                    found = true;
                    checkView.setText(String.valueOf(i + 1));
                    break;
                }
            }

            // Both views get the selected state, and onClick reads textView2's state to choose
            // between adding and removing.
            this.binding.textView2.setSelected(found);
            this.binding.textView4.setSelected(found);
            if (!found) {
                this.binding.textView2.setText("");
            }
        }

        @Override
        public void bind2(Object data) {
            bindItem((com.google.gson.JsonObject) data);
        }

        public void bindItem(com.google.gson.JsonObject item) {
            Intrinsics.checkNotNullParameter(item, "item");
            super.bind2(item);
            String url;
            String attachType;
            // Feed items carry their attachment at the top level and prefer attach, falling back
            // to attach_thumb when attach is empty.
            if (Intrinsics.areEqual(AlbumAdapter.this.getType(), "feed")) {
                JsonUtils json = JsonUtils.instance;
                url = json.getString(item, "attach", "");
                if (TextUtils.isEmpty(url)) {
                    url = json.getString(item, "attach_thumb", "");
                }

                attachType = json.getString(item, "attach_type", "");
            } else if (Intrinsics.areEqual(AlbumAdapter.this.getType(), "secret")) {
                JsonUtils json = JsonUtils.instance;
                ArrayList attachments = json.getStringList(item, "attachment_info");
                if (!attachments.isEmpty()) {
                    Object first = attachments.get(0);
                    Intrinsics.checkNotNullExpressionValue(first, "get(...)");
                    com.google.gson.JsonObject attachmentData = (com.google.gson.JsonObject) first;
                    url = json.getString(attachmentData, "thumb", "");
                    if (TextUtils.isEmpty(url)) {
                        url = json.getString(attachmentData, "url", "");
                    }

                    attachType = json.getString(attachmentData, "type", "");
                } else {
                    url = "";
                    attachType = "";
                }

                // Two or more attachments show an xN badge, so three give x3; zero or one hides
                // the badge.
                if (attachments.size() > 1) {
                    EnhancedTextView countView = this.binding.textView3;
                    Intrinsics.checkNotNullExpressionValue(countView, "actAlbumItemCnt");
                    ViewUtils.showWithFade(countView);
                    this.binding.textView3.setText("x" + attachments.size());
                } else {
                    EnhancedTextView countView = this.binding.textView3;
                    Intrinsics.checkNotNullExpressionValue(countView, "actAlbumItemCnt");
                    ViewUtils.makeInvisible(countView);
                }
            } else {
                url = "";
                attachType = "";
            }

            // Audio is tested first, ignoring case, and wins even when url is set: the cell shows
            // a gradient, a play icon and a duration instead of an image.
            if (StringsKt.equals("audio", attachType, true)) {
                Object[] args = new Object[1];
                JsonUtils json = JsonUtils.instance;
                ArrayList infos = json.getStringList(item, "attachment_info");
                // The duration always comes from attachment_info, whatever the type; when that
                // array is empty, an empty JsonObject takes its place.
                Object firstx = infos.isEmpty() ? new com.google.gson.JsonObject() : infos.get(0);
                Intrinsics.checkNotNullExpressionValue(firstx, "get(...)");
                com.google.gson.JsonObject attachmentData = (com.google.gson.JsonObject) firstx;

                EnhancedTextView checkView = this.binding.textView2;
                Intrinsics.checkNotNullExpressionValue(checkView, "actAlbumItemCheck");
                // Hidden here, but the selection-mode step near the end of this method sets the
                // check mark's visibility again.
                ViewUtils.makeInvisible(checkView);

                this.binding.image.setImageDrawable(new DrawableBuilder()
                        .setGradient(GradientDrawable.Orientation.TL_BR, Color.parseColor("#808B4ACC"),
                        Color.parseColor("#803D7EC2")).build());

                this.binding.image.setScaleType(ImageView.ScaleType.FIT_CENTER);

                EnhancedTextView durationView = this.binding.textView;
                Intrinsics.checkNotNullExpressionValue(durationView, "actAlbumAudioDuration");
                ViewUtils.showWithFade(durationView);

                TextView durationText = this.binding.textView;
                StringCompanionObject popupText = StringCompanionObject.INSTANCE;
                // Seconds are zero-padded to two digits after a fixed 00: prefix, so 7 gives
                // 00:07.
                args[0] = json.getInt(attachmentData, "duration", 0);
                String formatted = String.format("%02d", Arrays.copyOf(args, 1));
                Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");

                durationText.setText("00:" + formatted);
                this.binding.icon.setImageResource(R.drawable.ic_attach_play);

                AppCompatImageView videoIcon = this.binding.icon;
                Intrinsics.checkNotNullExpressionValue(videoIcon, "actAlbumVideoIcon");
                // Each branch sets the icon's size and image itself, because a reused holder keeps
                // whatever the previous item set.
                ViewUtils.setSize(videoIcon, -1, -2);

                AppCompatImageView videoIconView = this.binding.icon;
                Intrinsics.checkNotNullExpressionValue(videoIconView, "actAlbumVideoIcon");
                ViewUtils.showWithFade(videoIconView);
            } else if (!TextUtils.isEmpty(url)) {
                EnhancedTextView durationView = this.binding.textView;
                Intrinsics.checkNotNullExpressionValue(durationView, "actAlbumAudioDuration");
                ViewUtils.makeInvisible(durationView);

                this.binding.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The tag holds the URL last requested for this image view; a null tag counts as
                // no URL.
                Object tag = this.binding.image.getTag();
                String savedUrl = tag != null ? (String) tag : null;

                // Reload only when the image view shows a different URL.
                if (TextUtils.isEmpty(savedUrl) || !StringsKt.equals(savedUrl, url, true)) {
                    // The tag is set before loading so a rebind of the same item skips the
                    // request, and the old picture is cleared so a reused cell stops showing the
                    // previous item.
                    this.binding.image.setTag(url);
                    this.binding.image.setImageDrawable(null);

                    EnhancedImageView view = this.binding.image.setRequestManager(AlbumAdapter.getActivity(AlbumAdapter.this).glide()).setRound(true);
                    Attachment.Companion factory = Attachment.Companion;
                    Context context = this.binding.image.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    // Loads through the activity's glide() request manager with the rounding,
                    // loading drawable and thumbnail settings chained here.
                    view.setLoadingDrawable(factory.createLoadingDrawable(context, 2.0F, 8.0F)).setThumbnail(0.8F).load(url);
                }

                // Only video gets the 40 dp play badge; other types hide the icon, which a reused
                // video cell may have left visible.
                if (StringsKt.equals("video", attachType, true)) {
                    AppCompatImageView videoIcon = this.binding.icon;
                    Intrinsics.checkNotNullExpressionValue(videoIcon, "actAlbumVideoIcon");
                    ViewUtils.setSize(videoIcon, ViewUtils.dpToPx(40.0F), ViewUtils.dpToPx(40.0F));

                    this.binding.icon.setImageResource(R.drawable.ic_play_btn);

                    AppCompatImageView videoIconView = this.binding.icon;
                    Intrinsics.checkNotNullExpressionValue(videoIconView, "actAlbumVideoIcon");
                    ViewUtils.showWithFade(videoIconView);
                } else {
                    AppCompatImageView videoIcon = this.binding.icon;
                    Intrinsics.checkNotNullExpressionValue(videoIcon, "actAlbumVideoIcon");
                    ViewUtils.makeInvisible(videoIcon);
                }
            } else {
                // Resetting the tag to empty makes the next item with any URL load again.
                this.binding.image.setTag("");
                this.binding.image.setImageDrawable(null);
                this.binding.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                AppCompatImageView videoIcon = this.binding.icon;
                Intrinsics.checkNotNullExpressionValue(videoIcon, "actAlbumVideoIcon");
                ViewUtils.makeInvisible(videoIcon);

                EnhancedTextView durationView = this.binding.textView;
                Intrinsics.checkNotNullExpressionValue(durationView, "actAlbumAudioDuration");
                ViewUtils.makeInvisible(durationView);
            }

            // The check mark's visibility follows the adapter's mode and overrides the hide in the
            // audio branch.
            if (AlbumAdapter.isSelectionMode(AlbumAdapter.this)) {
                EnhancedTextView checkView = this.binding.textView2;
                Intrinsics.checkNotNullExpressionValue(checkView, "actAlbumItemCheck");
                ViewUtils.showWithFade(checkView);
            } else {
                EnhancedTextView checkView = this.binding.textView2;
                Intrinsics.checkNotNullExpressionValue(checkView, "actAlbumItemCheck");
                ViewUtils.makeInvisible(checkView);
            }

            // Runs last so that the number and the selected state match selectedItems for this
            // item.
            updateCheckState();
        }

        @Override
        public void onClick(View v) {
            Intrinsics.checkNotNullParameter(v, "v");
            if (AlbumAdapter.isSelectionMode(AlbumAdapter.this)) {
                // Membership is read from the check view's selected state, which updateCheckState
                // set on the last bind or tap.
                if (!this.binding.textView2.isSelected()) {
                    // At the limit, nothing is added and a toast shows the limit.
                    if (AlbumAdapter.this.getSelectedItems().size() >= AlbumAdapter.getMaxCount(AlbumAdapter.this)) {
                        DialogHelper dialogHelper = DialogHelper.instance;
                        BaseActivity activity = AlbumAdapter.getActivity(AlbumAdapter.this);
                        StringCompanionObject popupText = StringCompanionObject.INSTANCE;
                        String message = AlbumAdapter.getActivity(AlbumAdapter.this)
                                .getString(R.string.album_item_select_max_count);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");

                        String formattedMessage = String
                                .format(message, Arrays.copyOf(new Object[]{AlbumAdapter.getMaxCount(AlbumAdapter.this)}, 1));
                        Intrinsics.checkNotNullExpressionValue(formattedMessage, "format(...)");

                        dialogHelper.showToastMessage(activity, formattedMessage);
                        return;
                    }

                    LinkedList selectedItems = AlbumAdapter.this.getSelectedItems();
                    Object item = this.getBoundData();
                    Intrinsics.checkNotNull(item);

                    // The bound object itself is stored, and a later tap removes it by equals.
                    selectedItems.add(item);
                } else {
                    LinkedList selectedItems = AlbumAdapter.this.getSelectedItems();
                    Object item = this.getBoundData();
                    Collection collection = TypeIntrinsics.asMutableCollection(selectedItems);
                    // LinkedList removal uses equals, removing only the first matching entry.
                    collection.remove(item);
                    // A full refresh is needed after a removal because every later selection moves
                    // down one place: removing #2 of 4 turns #3 and #4 into #2 and #3.
                    AlbumAdapter.this.notifyDataSetChanged();
                }

                // The listener hears the new count after both adds and removes, but not when the
                // limit stops an add, because that path returns early.
                if (AlbumAdapter.getSelectionListener(AlbumAdapter.this) != null) {
                    SelectionListener listener = AlbumAdapter.getSelectionListener(AlbumAdapter.this);
                    Intrinsics.checkNotNull(listener);

                    listener.onSelectionCountChanged(AlbumAdapter.this.getSelectedItems().size());
                }

                // After an add, no other cell's number changes, so only this cell is redrawn.
                updateCheckState();
            } else {
                Rect rect = new Rect();
                this.binding.image.getGlobalVisibleRect(rect);

                Object item = this.getBoundData();
                Intrinsics.checkNotNull(item);
                com.google.gson.JsonObject json = (com.google.gson.JsonObject) item;
                // Writes the adapter type onto the shared item object itself, so the tag stays on
                // that item for later binds and for the viewer.
                json.addProperty("EXTRA_IMAGE_TYPE", AlbumAdapter.this.getType());
                AlbumAdapter.getActivity(AlbumAdapter.this).dispatchAction("FunActMediaViewer", this.binding.image, this.getBoundData());

                // Reads back the tag just written, so this branch runs only when the adapter's
                // type is secret, in addition to the dispatched action.
                if (Intrinsics.areEqual(JsonUtils.instance.getString((com.google.gson.JsonObject) this.getBoundData(), "EXTRA_IMAGE_TYPE", ""), "secret")) {
                    // Flatten every item's attachments and find where the tapped item starts.
                    ArrayList list = new ArrayList<>();
                    Object selected = this.getBoundData();
                    Iterator iterator = AlbumAdapter.this.getItems().iterator();

                    while (iterator.hasNext()) {
                        com.google.gson.JsonObject current = (com.google.gson.JsonObject) iterator.next();
                        ArrayList expanded = AttachmentItem.Companion.getAttachmentList(current);
                        // The tapped item is found by equals, and the viewer starts at its first
                        // attachment: with 2, 3 and 1 attachments per item, the flattened list has
                        // 6 entries, and a tap on the second item selects entry 2 counting from 0.
                        if (Intrinsics.areEqual(current, this.getBoundData())) {
                            selected = expanded.get(0);
                        }

                        list.addAll(expanded);
                    }

                    if (selected != null) {
                        ActMediaViewer.Companion launcher = ActMediaViewer.Companion;
                        BaseActivity activity = AlbumAdapter.getActivity(AlbumAdapter.this);
                        EnhancedImageView imageView = this.binding.image;
                        Intrinsics.checkNotNullExpressionValue(imageView, "actAlbumItemImg");
                        // Passes the stored selectedPosition, the chosen attachment, the member
                        // index and a lambda that yields the flattened list.
                        launcher.startForSecret(activity, imageView, AlbumAdapter.getSelectedPosition(AlbumAdapter.this), (com.google.gson.JsonObject) selected, true, AlbumAdapter.getItemsByKey(AlbumAdapter.this), () -> passThrough(list));
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            Intrinsics.checkNotNullParameter(v, "v");
            if (AlbumAdapter.getSelectionListener(AlbumAdapter.this) != null) {
                SelectionListener listener = AlbumAdapter.getSelectionListener(AlbumAdapter.this);
                Intrinsics.checkNotNull(listener);
                listener.onSelectionModeChanged(!AlbumAdapter.isSelectionMode(AlbumAdapter.this));
            }

            return true;
        }
    }
}
