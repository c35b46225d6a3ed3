/*
 * Confirmation dialog that shows an optional message above a list of rows built from a JSON array,
 * each row showing the item's "android_display_name". onCreateView finds the message and list
 * views, restores "mMessage" and "mJson", attaches a ListAdapter and an item listener, then loads
 * the rows. When textView3 (checked as dlgOkBtn) is visible, row clicks only mark a selection and
 * the OK click forwards the selected item to that listener. Without it, a row click forwards the
 * item at once. The listener passes the position to DialogCallback.onItemSelected and then
 * dismisses.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.SimpleTextBinding;
import app.layout.JsonUtils;
import app.layout.LayoutUtil;
import app.ui.recycler.ItemActionListener;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;
import app.bottomsheet.DialogCallback;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;

import common.lib.base.RVBase;

import java.util.ArrayList;

public class ListDialog extends ConfirmDialog implements View.OnClickListener {
    private View contentView;
    private EnhancedTextView messageView;
    private String json;
    private String message;
    /**
     * Assigned in onCreateView; every use before then throws UninitializedPropertyAccessException.
     */
    private ListAdapter adapter;

    private RVBase recyclerView;

    /**
     * Serializes the array with toString and stores it under "mJson". The rows are built only when
     * onCreateView reads that key, so calling this on an open dialog does not change the list;
     * loadItems does that.
     */
    public final ListDialog setJson(JsonArray array) {
        Intrinsics.checkNotNullParameter(array, "a");
        this.json = array.toString();
        this.getArgumentBundle().putString("mJson", this.json);
        return this;
    }

    /**
     * Replaces the base sizing by calling LayoutUtil.setWidthByRatio on the root card with a 0.85f
     * ratio.
     */
    @Override
    protected void setupWindowSize() {
        LayoutUtil layoutUtil = LayoutUtil.INSTANCE;
        FragmentActivity activity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
        MaterialCardView card = this.getBinding().cardView;
        Intrinsics.checkNotNullExpressionValue(card, "dlgRootCard");
        layoutUtil.setWidthByRatio(activity, (View)card, 0.85f);
    }

    public final ListDialog setMessage(String string) {
        this.message = string;
        this.getArgumentBundle().putString("mMessage", this.message);
        return this;
    }

    /**
     * Stores the string, parses it into a list and passes the list to addItems.
     * notifyDataSetChanged then redraws every row and requestLayout asks the list to remeasure. A
     * null argument throws at once, and a call before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    public final void loadItems(String string) {
        Intrinsics.checkNotNullParameter(string, "array");
        this.json = string;
        this.getArgumentBundle().putString("mJson", this.json);
        ArrayList list = JsonUtils.instance.parseStringList(this.json);
        ItemListAdapter itemListAdapter = this.adapter;
        if (itemListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDlgListAdapter");
            itemListAdapter = null;
        }
        itemListAdapter.addItems(list);
        ItemListAdapter itemListAdapter2 = this.adapter;
        if (itemListAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDlgListAdapter");
            itemListAdapter2 = null;
        }
        itemListAdapter2.notifyDataSetChanged();
        RVBase rVBase = this.recyclerView;
        if (rVBase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRv");
            rVBase = null;
        }
        rVBase.requestLayout();
    }

    /**
     * A null or empty message hides the view with GONE, so it takes no space; any other message
     * makes the view visible and sets its text.
     */
    public final void updateMessageView(String string) {
        this.message = string;
        this.getArgumentBundle().putString("mMessage", this.message);
        if (TextUtils.isEmpty((CharSequence)this.message)) {
            EnhancedTextView enhancedTextView = this.messageView;
            if (enhancedTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mMessageView");
                enhancedTextView = null;
            }
            enhancedTextView.setVisibility(View.GONE);
        } else {
            EnhancedTextView enhancedTextView = this.messageView;
            if (enhancedTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mMessageView");
                enhancedTextView = null;
            }
            enhancedTextView.setVisibility(View.VISIBLE);
            enhancedTextView.setText((CharSequence)this.message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.contentView = this.inflateContent(2131624114);
        View view2 = this.contentView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContentView");
            view2 = null;
        }
        // messageView must be found before updateMessageView runs below, or that call throws.
        this.messageView = (EnhancedTextView)view2.findViewById(2131428062);
        view2 = this.contentView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContentView");
            view2 = null;
        }
        this.recyclerView = (RVBase)view2.findViewById(2131428108);
        // Sets only top padding; the other three sides are set to 0.
        this.getBinding().contentLayout.setPadding(0, ViewUtils.dpToPx(16.0f), 0, 0);
        this.message = this.requireArguments().getString("mMessage");
        this.updateMessageView(this.message);
        // The adapter has to exist before setAdapter and loadItems below, both of which throw
        // while it is unset.
        this.adapter = new ListAdapter();
        RVBase rVBase = this.recyclerView;
        if (rVBase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRv");
            rVBase = null;
        }
        ListAdapter listAdapter = this.adapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDlgListAdapter");
            listAdapter = null;
        }
        rVBase.setAdapter(listAdapter);
        ItemListAdapter itemListAdapter = this.adapter;
        if (itemListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDlgListAdapter");
            itemListAdapter = null;
        }
        // Reached from row clicks and from the OK button. When no DialogCallback is set, nothing
        // happens, and the dialog is not dismissed either.
        itemListAdapter.setListener(new ItemActionListener(){

            public void handleItemAction(View view, int position, JsonObject item) {
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(item, "item");
                if (ListDialog.access$getDialogCallback(ListDialog.this) != null) {
                    DialogCallback dialogCallback = ListDialog.access$getDialogCallback(ListDialog.this);
                    Intrinsics.checkNotNull(dialogCallback);
                    dialogCallback.onItemSelected(position);
                    ListDialog.this.dismiss();
                }
            }

            @Override
            public void onItemAction(View view, int position, Object object) {
                // Casts the untyped item, so an item that is not a JsonObject throws
                // ClassCastException.
                this.handleItemAction(view, position, (JsonObject)object);
            }
        });
        // checkNotNull makes a missing "mJson" argument throw NullPointerException, so the JSON
        // must be set before the dialog is shown.
        this.json = this.requireArguments().getString("mJson");
        String string = this.json;
        Intrinsics.checkNotNull(string);
        this.loadItems(string);
        EnhancedTextView enhancedTextView = this.getBinding().textView3;
        Intrinsics.checkNotNullExpressionValue(enhancedTextView, "dlgOkBtn");
        // The OK handler is attached only if textView3 is visible at this moment; making it
        // visible later leaves it without this handler.
        if (ViewUtils.isVisible(enhancedTextView)) {
            EnhancedTextView enhancedTextView2 = this.getBinding().textView3;
            ListDialog listDialog = this;
            enhancedTextView2.setOnClickListener(clicked -> ListDialog.onOkButtonClick(listDialog, clicked));
        }
        return view;
    }

    /**
     * With no selection (selectedPosition -1) the click does nothing. Otherwise the item at the
     * selected position goes to the adapter's listener together with that position, and the
     * listener reports it and dismisses.
     */
    private static final void onOkButtonClick(ListDialog listDialog, View view) {
        ListAdapter listAdapter = listDialog.adapter;
        ItemListAdapter itemListAdapter = null;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDlgListAdapter");
            listAdapter = null;
        }
        if (listAdapter.getSelectedPosition() >= 0) {
            ItemListAdapter itemListAdapter2 = listDialog.adapter;
            if (itemListAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDlgListAdapter");
                itemListAdapter2 = null;
            }
            ListAdapter listAdapter2 = listDialog.adapter;
            if (listAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDlgListAdapter");
                listAdapter2 = null;
            }
            // The adapter item is cast to JsonObject before it is handed on.
            JsonObject item = (JsonObject)itemListAdapter2.getItem(listAdapter2.getSelectedPosition());
            ItemListAdapter itemListAdapter3 = listDialog.adapter;
            if (itemListAdapter3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDlgListAdapter");
            } else {
                itemListAdapter = itemListAdapter3;
            }
            ItemActionListener itemActionListener = itemListAdapter.getListener();
            if (itemActionListener != null) {
                Intrinsics.checkNotNull(view);
                ListAdapter listAdapter3 = listDialog.adapter;
                if (listAdapter3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mDlgListAdapter");
                    listAdapter3 = null;
                }
                int position = listAdapter3.getSelectedPosition();
                Intrinsics.checkNotNull(item);
                itemActionListener.onItemAction(view, position, item);
            }
        }
    }

    /**
     * Static bridge that lets the anonymous listener reach the inherited getDialogCallback.
     */
    public static final DialogCallback access$getDialogCallback(ListDialog listDialog) {
        return listDialog.getDialogCallback();
    }

    /**
     * Adapter that remembers one selected row position, where -1 means nothing has been selected
     * yet.
     */
    public final class ListAdapter
    extends ItemListAdapter {
        private int selectedPosition = -1;

        public final int getSelectedPosition() {
            return this.selectedPosition;
        }

        public final void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        @Override
        public JsonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            // Inflated without a parent, so the ListViewHolder constructor sets the row's layout
            // params itself.
            SimpleTextBinding simpleTextBinding = SimpleTextBinding.inflate(LayoutInflater.from(viewGroup.getContext()));
            Intrinsics.checkNotNullExpressionValue(simpleTextBinding, "inflate(...)");
            return new ListViewHolder(simpleTextBinding);
        }

        public final class ListViewHolder
        extends JsonViewHolder {
            private final SimpleTextBinding binding;

            @Override
            public void bind2(Object object) {
                this.bind((JsonObject)object);
            }

            /**
             * Shows "android_display_name" (empty when missing). The row is drawn selected only
             * when its position equals selectedPosition, so a rebind clears any highlight left on
             * an older row.
             */
            public void bind(JsonObject item) {
                Intrinsics.checkNotNullParameter(item, "item");
                super.bind2(item);
                String string = JsonUtils.instance.getString(item, "android_display_name", "");
                this.binding.text.setText((CharSequence)string);
                this.binding.getRoot().setSelected(ListAdapter.this.getSelectedPosition() == this.getBindingAdapterPosition());
            }

            public ListViewHolder(SimpleTextBinding binding) {
                super((View)binding.getRoot());
                this.binding = binding;
                // Rows fill the list's width and have a fixed height of 46dp.
                binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(46.0f)));
                binding.getRoot().setOnClickListener(clicked -> ListViewHolder.onItemClick(ListDialog.this, ListAdapter.this, this, clicked));
            }

            /**
             * Example with the OK button visible: tapping row 2 at -1 toggles row 2 on and stores
             * 2. Tapping row 5 then schedules a rebind of row 2, toggles row 5 on and stores 5.
             */
            private static final void onItemClick(ListDialog listDialog, ListAdapter listAdapter, ListViewHolder listViewHolder, View view) {
                EnhancedTextView enhancedTextView = listDialog.getBinding().textView3;
                Intrinsics.checkNotNullExpressionValue(enhancedTextView, "dlgOkBtn");
                // With an OK button a row click only toggles the selection; without one it goes straight to the item listener.
                if (ViewUtils.isVisible(enhancedTextView)) {
                    if (listAdapter.getSelectedPosition() >= 0) {
                        if (listAdapter.getSelectedPosition() == listViewHolder.getBindingAdapterPosition()) {
                            listViewHolder.binding.getRoot().setSelected(!listViewHolder.binding.getRoot().isSelected());
                        } else {
                            // notifyItemChanged only schedules a rebind. By the time it runs,
                            // selectedPosition has been set to the new row at the end of this
                            // method, so bind draws the old row unselected.
                            listAdapter.notifyItemChanged(listAdapter.getSelectedPosition());
                            listViewHolder.binding.getRoot().setSelected(!listViewHolder.binding.getRoot().isSelected());
                        }
                    } else {
                        listViewHolder.binding.getRoot().setSelected(!listViewHolder.binding.getRoot().isSelected());
                    }
                } else {
                    ItemActionListener itemActionListener = listAdapter.getListener();
                    if (itemActionListener != null) {
                        Intrinsics.checkNotNull(view);
                        // The position and the bound item go to the listener unchanged, which
                        // reports them through DialogCallback.
                        int position = listViewHolder.getBindingAdapterPosition();
                        Object object = listViewHolder.getBoundData();
                        Intrinsics.checkNotNull(object);
                        itemActionListener.onItemAction(view, position, object);
                    }
                }
                // Runs in both modes, so without the OK button it only records the last clicked
                // row.
                listAdapter.setSelectedPosition(listViewHolder.getBindingAdapterPosition());
            }
        }
    }
}
