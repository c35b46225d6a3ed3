/*
 * Collects the views of the act_vm_request layout into fields, so the request screen can read its
 * images, text inputs, counter labels, category list and two action buttons directly. Inflating
 * and binding an existing view both go through the private constructor, which looks every id up
 * once. The fields are never refreshed, so they stay tied to the tree first given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedTextView;

/** The views of act_vm_request that ActVMRequest reads: the fan and the artist, the form, its counters and buttons. */
public final class ActVmRequestBinding {
    private final View rootView;
    public final ImageView backBtn;
    public final ImageView helpBtn;
    public final ImageView profileImg;
    public final ImageView profileImgBtn;
    public final ImageView artistImg;
    public final EnhancedTextView nicknameText;
    public final EnhancedTextView artistName;
    public final EditText nicknameEdit;
    public final EditText subjectEdit;
    public final EnhancedTextView subjectCount;
    public final RecyclerView categoryList;
    public final EditText contentEdit;
    public final EnhancedTextView contentCount;
    public final EditText memoEdit;
    public final EnhancedTextView memoCount;
    public final EnhancedTextView previewBtn;
    public final EnhancedTextView requestBtn;

    /**
     * Each id is searched in root and all its descendants. A missing id yields a null field, which
     * only surfaces when the caller dereferences it.
     */
    private ActVmRequestBinding(View root) {
        rootView = (View) root;
        backBtn = root.findViewById(R.id.back_btn);
        helpBtn = root.findViewById(R.id.help_btn);
        profileImg = root.findViewById(R.id.profile_img);
        profileImgBtn = root.findViewById(R.id.profile_img_btn);
        artistImg = root.findViewById(R.id.artist_img);
        nicknameText = root.findViewById(R.id.nickname_text);
        artistName = root.findViewById(R.id.artist_name);
        nicknameEdit = root.findViewById(R.id.nickname_edit);
        subjectEdit = root.findViewById(R.id.subject_edit);
        subjectCount = root.findViewById(R.id.subject_count);
        categoryList = root.findViewById(R.id.category_list);
        contentEdit = root.findViewById(R.id.content_edit);
        contentCount = root.findViewById(R.id.content_count);
        memoEdit = root.findViewById(R.id.memo_edit);
        memoCount = root.findViewById(R.id.memo_count);
        previewBtn = root.findViewById(R.id.preview_btn);
        requestBtn = root.findViewById(R.id.request_btn);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActVmRequestBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached, then adds the view to parent only if attachToParent is true, so parent
     * may be null in the false case. When a parent is given, it supplies LayoutParams even if the
     * view is not attached.
     */
    public static ActVmRequestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_vm_request, parent, false);
        if (attachToParent) parent.addView(root);
        return new ActVmRequestBinding(root);
    }

    /**
     * Wraps an already inflated root without adding it anywhere.
     */
    public static ActVmRequestBinding bind(View root) {
        return new ActVmRequestBinding(root);
    }
}
