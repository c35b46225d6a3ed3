/*
 * Wraps the preview card layout: either inflate creates it or bind adopts an existing view, and
 * both end in the constructor that finds the thumbnail and three text views by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedTextView;

/** The preview card of ActVMSendVideo: the thumbnail, today's date, the artist and who it goes to. */
public final class ItemVmSendPreviewBinding {
    private final View rootView;
    public final ImageView ivThumb;
    public final EnhancedTextView tvDate;
    public final EnhancedTextView tvArtist;
    public final EnhancedTextView tvNick;

    private ItemVmSendPreviewBinding(View root) {
        rootView = (View) root;
        ivThumb = root.findViewById(R.id.iv_thumb);
        tvDate = root.findViewById(R.id.tv_date);
        tvArtist = root.findViewById(R.id.tv_artist);
        tvNick = root.findViewById(R.id.tv_nick);
    }

    public View getRoot() {
        return rootView;
    }

    public static ItemVmSendPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemVmSendPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The card is inflated with attachToParent false and then added with addView, so the
        // parent supplies LayoutParams while the binding's root stays the card itself; parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_vm_send_preview, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemVmSendPreviewBinding(root);
    }

    /**
     * bind does no inflation; it suits a view that already holds this layout.
     */
    public static ItemVmSendPreviewBinding bind(View root) {
        return new ItemVmSendPreviewBinding(root);
    }
}
