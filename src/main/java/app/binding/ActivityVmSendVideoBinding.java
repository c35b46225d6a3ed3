/*
 * Collects the title, the two buttons and a nested binding for the preview card from
 * activity_vm_send_video. The constructor finds the preview subtree by id and hands it to
 * ItemVmSendPreviewBinding.bind. The card's own views are therefore reached through that nested
 * object, not through fields here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedTextView;

/** The views of activity_vm_send_video that ActVMSendVideo reads: the request, the preview card, the thumbnail and send buttons. */
public final class ActivityVmSendVideoBinding {
    private final View rootView;
    public final EnhancedTextView tvTitle;
    public final ItemVmSendPreviewBinding preview;
    public final EnhancedTextView btnThumb;
    public final EnhancedTextView btnSend;

    private ActivityVmSendVideoBinding(View root) {
        rootView = (View) root;
        tvTitle = root.findViewById(R.id.tv_title);
        // The preview subtree is bound during construction, so whatever that bind requires of the
        // view must hold before this binding exists.
        preview = ItemVmSendPreviewBinding.bind(root.findViewById(R.id.preview));
        btnThumb = root.findViewById(R.id.btn_thumb);
        btnSend = root.findViewById(R.id.btn_send);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityVmSendVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityVmSendVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_vm_send_video, parent, false);
        if (attachToParent) parent.addView(root);
        return new ActivityVmSendVideoBinding(root);
    }

    public static ActivityVmSendVideoBinding bind(View root) {
        return new ActivityVmSendVideoBinding(root);
    }
}
