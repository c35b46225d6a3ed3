/*
 * Caches the help icon, the group image and name, and the artist list from the
 * act_vm_request_select_idol layout. The inflate overloads create the layout and bind accepts an
 * existing one. Both hand the root to the private constructor, which does one id lookup per field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedTextView;

/** The views of act_vm_request_select_idol that ActVMRequestSelectIdol reads: help, the group and its artists. */
public final class ActVmRequestSelectIdolBinding {
    private final View rootView;
    public final ImageView helpBtn;
    public final ImageView groupImg;
    public final EnhancedTextView groupName;
    public final RecyclerView idolList;

    private ActVmRequestSelectIdolBinding(View root) {
        rootView = (View) root;
        helpBtn = root.findViewById(R.id.help_btn);
        groupImg = root.findViewById(R.id.group_img);
        groupName = root.findViewById(R.id.group_name);
        idolList = root.findViewById(R.id.idol_list);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActVmRequestSelectIdolBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns the binding over the newly inflated view, not over parent. Attach true appends that
     * view as parent's last child and needs parent to be non-null.
     */
    public static ActVmRequestSelectIdolBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_vm_request_select_idol, parent, false);
        if (attachToParent) parent.addView(root);
        return new ActVmRequestSelectIdolBinding(root);
    }

    public static ActVmRequestSelectIdolBinding bind(View root) {
        return new ActVmRequestSelectIdolBinding(root);
    }
}
