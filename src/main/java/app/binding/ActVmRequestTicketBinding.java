/*
 * Resolves the views of the act_vm_request_ticket layout once into fields: the balance label, the
 * product list, the total labels, and the sheet with its header, title, arrow, receipt container,
 * agreement box and purchase button. Inflation and bind both feed the private constructor, so each
 * binding points into exactly one view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedTextView;

/** The views of act_vm_request_ticket that ActVMRequestTicket reads: the balance, the ticket products, the totals and the bottom sheet with the receipt, the terms and the buy button. */
public final class ActVmRequestTicketBinding {
    private final View rootView;
    public final ImageView btnHelp;
    public final EnhancedTextView tvPoint;
    public final RecyclerView rvProducts;
    public final EnhancedTextView tvApplyTimes;
    public final EnhancedTextView tvTotalPocket;
    public final EnhancedTextView tvPocketSave;
    public final LinearLayout layoutBottomSheet;
    public final LinearLayout layoutSheetHeader;
    public final EnhancedTextView tvSheetTitle;
    public final ImageView ivSheetArrow;
    public final LinearLayout layoutReceipt;
    public final CheckBox cbAgree;
    public final EnhancedTextView btnPurchase;

    /**
     * Does one findViewById per field over root and its descendants. The lookups do not depend on
     * each other, and an id absent from the layout leaves a null field.
     */
    private ActVmRequestTicketBinding(View root) {
        rootView = (View) root;
        btnHelp = root.findViewById(R.id.btn_help);
        tvPoint = root.findViewById(R.id.tv_point);
        rvProducts = root.findViewById(R.id.rv_products);
        tvApplyTimes = root.findViewById(R.id.tv_apply_times);
        tvTotalPocket = root.findViewById(R.id.tv_total_pocket);
        tvPocketSave = root.findViewById(R.id.tv_pocket_save);
        layoutBottomSheet = root.findViewById(R.id.layout_bottom_sheet);
        layoutSheetHeader = root.findViewById(R.id.layout_sheet_header);
        tvSheetTitle = root.findViewById(R.id.tv_sheet_title);
        ivSheetArrow = root.findViewById(R.id.iv_sheet_arrow);
        layoutReceipt = root.findViewById(R.id.layout_receipt);
        cbAgree = root.findViewById(R.id.cb_agree);
        btnPurchase = root.findViewById(R.id.btn_purchase);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActVmRequestTicketBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Tells the inflater not to attach, so it returns the new view. The code then attaches it by
     * hand when requested, which places it after any existing children of parent.
     */
    public static ActVmRequestTicketBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_vm_request_ticket, parent, false);
        if (attachToParent) parent.addView(root);
        return new ActVmRequestTicketBinding(root);
    }

    /**
     * Builds the binding over an existing root; nothing is inflated or attached.
     */
    public static ActVmRequestTicketBinding bind(View root) {
        return new ActVmRequestTicketBinding(root);
    }
}
