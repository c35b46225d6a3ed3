/*
 * Shows a sheet dialog listing three recipient choices and remembers which one was picked.
 * onCreateView inflates the list, puts its root into the parent's panel when that panel exists,
 * and sets the icons. It then attaches the adapter, restores the stored choice (default 0) and
 * adds the rows. Tapping a row that is not the current choice stores its position under
 * "SHARE_MAIL_ARTIST_FILTER", dismisses the dialog and reports the position to the listener.
 * selectedIndex is shared by the dialog and every row holder and alone decides which row is
 * highlighted.
 */
package com.bratalia.pocketdols.chat;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.RecyclerBinding;
import app.binding.TextBinding;
import app.binding2.DetailPanelBinding;
import app.bottomsheet.ContentSheetDialog;
import app.support.PrefStore;
import app.ui.recycler.DividerDecoration;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import com.bratalia.pocketdols.R;

public final class ShareArtistFilterDialog extends ContentSheetDialog {

    /**
     * Created once with the dialog; its rows are added by populateItems during onCreateView.
     */
    private final ArtistAdapter artistAdapter;
    /**
     * Set in onCreateView through setBinding; reading it earlier through getBinding throws.
     */
    public RecyclerBinding binding;
    /**
     * -1 means no choice. The constructor's value is replaced by the stored one in onCreateView.
     */
    private int selectedIndex;
    private OnArtistSelectedListener listener;

    public ShareArtistFilterDialog() {
        super();
        this.artistAdapter = new ArtistAdapter();
        this.selectedIndex = -1;
    }

    public final class ArtistAdapter extends ItemListAdapter {

        /**
         * Rows are full width, and the whole row is the click target.
         */
        public final class ArtistViewHolder extends JsonViewHolder implements View.OnClickListener {
            private final TextBinding binding;

            public ArtistViewHolder(TextBinding binding) {
                super(binding.getRoot());
                Intrinsics.checkNotNullParameter(binding, "binding");
                Intrinsics.checkNotNullExpressionValue(binding.getRoot(), "getRoot(...)");
                this.binding = binding;
                this.binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                this.binding.getRoot().setOnClickListener(this);
            }

            @Override
            public void bind2(Object item) {
                bindItem((String)item);
            }

            public void bindItem(String item) {
                Intrinsics.checkNotNullParameter(item, "item");
                // The base bind runs before the text and selection state are set on the row.
                super.bind2(item);
                this.binding.textView.setText(item);
                // Each row compares its position with the dialog-wide selectedIndex, so exactly one
                // shared value decides the highlighted row.
                boolean isSelected = ShareArtistFilterDialog.this.selectedIndex == getBindingAdapterPosition();
                this.binding.textView.setSelected(isSelected);
            }

            @Override
            public void onClick(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                // Tapping the current choice does nothing. Otherwise the row's selected state is
                // flipped; a row that was showing selected while selectedIndex pointed elsewhere
                // turns off, sets -1, and the dialog stays open.
                if(ShareArtistFilterDialog.this.selectedIndex == getBindingAdapterPosition())
                    return;
                binding.textView.setSelected(!binding.textView.isSelected());
                if(binding.textView.isSelected()) {
                    selectedIndex = getBindingAdapterPosition();
                    // Rebinding every row clears the highlight on the previously chosen one.
                    ArtistAdapter.this.notifyDataSetChanged();
                } else
                    selectedIndex = -1;

                // Example: the stored choice is 0 and row 2 is tapped, so selectedIndex becomes 2,
                // the dialog dismisses, the preference becomes 2 and the listener receives 2.
                if(selectedIndex >= 0) {
                    dismiss();
                    PrefStore.instance.putInt("SHARE_MAIL_ARTIST_FILTER", selectedIndex);
                    if (listener != null) {
                        OnArtistSelectedListener onArtistSelectedListener = listener;
                        Intrinsics.checkNotNull(onArtistSelectedListener);
                        onArtistSelectedListener.onArtistSelected(selectedIndex);
                    }
                }
            }
        }

        @Override
        public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // Inflated with the dialog's own inflater and no parent; viewType is not used because
            // all rows look alike.
            TextBinding binding = TextBinding.inflate(getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
            return new ArtistViewHolder(binding);
        }
    }

    /**
     * The order of these calls fixes positions 0, 1 and 2, which are the values stored in the
     * preference, so reordering changes what saved values mean.
     */
    private void populateItems() {
        artistAdapter.addItem(getString(R.string.terms_to_the_artist));
        artistAdapter.addItem(getString(R.string.terms_president));
        artistAdapter.addItem(getString(R.string.terms_to_the_artist_team));
        artistAdapter.notifyDataSetChanged();
    }

    public interface OnArtistSelectedListener {
        void onArtistSelected(int selectedArtistIndex);
    }

    public final RecyclerBinding getBinding() {
        RecyclerBinding recyclerBinding = binding;
        if (recyclerBinding != null) {
            return recyclerBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public final void setBinding(RecyclerBinding recyclerBinding) {
        Intrinsics.checkNotNullParameter(recyclerBinding, "<set-?>");
        binding = recyclerBinding;
    }

    /**
     * Passing null removes the listener, so taps still save and dismiss but report nothing.
     */
    public final void setListener(OnArtistSelectedListener onArtistSelectedListener) {
        listener = onArtistSelectedListener;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");

        setBinding(RecyclerBinding.inflate(layoutInflater));

        setCancelable(cancelable());
        // binding() is the parent's panel binding, distinct from getBinding. When it is null, the
        // list root is placed in no container.
        if (binding() != null)
        {
            DetailPanelBinding detailPanelBinding = binding();
            Intrinsics.checkNotNull(detailPanelBinding);
            detailPanelBinding.frameContainer.addView(getBinding().getRoot());

            DetailPanelBinding detailPanelBinding2 = binding();
            Intrinsics.checkNotNull(detailPanelBinding2);
            detailPanelBinding2.closeIcon.setImageResource(R.drawable.new_ic_top_close);
            DetailPanelBinding detailPanelBinding3 = binding();
            Intrinsics.checkNotNull(detailPanelBinding3);
            detailPanelBinding3.statusIcon.setImageResource(R.drawable.new_ic_mail_artist);
            DetailPanelBinding detailPanelBinding4 = binding();
            Intrinsics.checkNotNull(detailPanelBinding4);
            detailPanelBinding4.secondaryText.setTextColor(Color.parseColor("#333333"));
        }

        getBinding().recyclerView.setAdapter(artistAdapter);
        getBinding().recyclerView.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(8F), 1));

        // Restored before the rows are added, so their first bind already highlights the saved
        // choice.
        selectedIndex = PrefStore.instance.getInt("SHARE_MAIL_ARTIST_FILTER", 0);
        populateItems();
        return null;
    }

    @Override
    public void setupDialog(Dialog dialog, int i) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.setupDialog(dialog, i);
        // Touching outside follows the same cancelable() value that onCreateView applied with
        // setCancelable.
        dialog.setCanceledOnTouchOutside(cancelable());
    }

}
