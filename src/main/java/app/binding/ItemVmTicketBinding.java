/*
 * Gives typed access to one ticket-product card. The two inflate overloads and bind all pass a
 * root to the constructor, which looks up the card, the best marker, the text views and the minus,
 * count and plus controls once, so a list can set them per product.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedTextView;

/** One ticket product of ActVMRequestTicket: its name, tickets, discount, price and the count picked. */
public final class ItemVmTicketBinding {
    private final View rootView;
    public final LinearLayout layoutCard;
    public final View viewBest;
    public final EnhancedTextView tvProductName;
    public final EnhancedTextView tvApplyMsg;
    public final EnhancedTextView tvSale;
    public final EnhancedTextView tvPocket;
    public final EnhancedTextView btnMinus;
    public final EnhancedTextView tvCount;
    public final EnhancedTextView btnPlus;

    /**
     * Uses plain findViewById, so a missing id leaves its field null instead of throwing here.
     */
    private ItemVmTicketBinding(View root) {
        rootView = (View) root;
        layoutCard = root.findViewById(R.id.layout_card);
        viewBest = root.findViewById(R.id.view_best);
        tvProductName = root.findViewById(R.id.tv_product_name);
        tvApplyMsg = root.findViewById(R.id.tv_apply_msg);
        tvSale = root.findViewById(R.id.tv_sale);
        tvPocket = root.findViewById(R.id.tv_pocket);
        btnMinus = root.findViewById(R.id.btn_minus);
        tvCount = root.findViewById(R.id.tv_count);
        btnPlus = root.findViewById(R.id.btn_plus);
    }

    public View getRoot() {
        return rootView;
    }

    public static ItemVmTicketBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemVmTicketBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added by hand when attachToParent is true, so the
        // binding's root is the card rather than the parent; a null parent with attachToParent
        // true fails at addView.
        View root = inflater.inflate(R.layout.item_vm_ticket, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemVmTicketBinding(root);
    }

    public static ItemVmTicketBinding bind(View root) {
        return new ItemVmTicketBinding(root);
    }
}
