/*
 * Binds one receipt row: inflate or bind reaches the constructor, which finds the product-name and
 * count text views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedTextView;

/** One receipt row of ActVMRequestTicket: a product and how many are picked. */
public final class ItemVmTicketReceiptBinding {
    private final View rootView;
    public final EnhancedTextView tvProductName;
    public final EnhancedTextView tvCount;

    private ItemVmTicketReceiptBinding(View root) {
        rootView = (View) root;
        // These ids carry the act_vm_ticket_card_receipt prefix and differ from the field names,
        // so a search for tv_product_name or tv_count will not find this row's views.
        tvProductName = root.findViewById(R.id.act_vm_ticket_card_receipt_name);
        tvCount = root.findViewById(R.id.act_vm_ticket_card_receipt_cnt);
    }

    public View getRoot() {
        return rootView;
    }

    public static ItemVmTicketReceiptBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemVmTicketReceiptBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The one-argument inflate passes a null parent here, leaving the row without LayoutParams
        // until it is added somewhere.
        View root = inflater.inflate(R.layout.item_vm_ticket_receipt, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemVmTicketReceiptBinding(root);
    }

    public static ItemVmTicketReceiptBinding bind(View root) {
        return new ItemVmTicketReceiptBinding(root);
    }
}
