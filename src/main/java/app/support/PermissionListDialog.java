/*
 * Dialog that lists permissions as checkable rows under an optional message. The caller passes a
 * JSON array and a message through withJson and withMessage, which store them in the argument
 * bundle. onCreateView reads them back from there, fills the adapter and wires row taps to the
 * dialog callback. Each row's checkbox writes to PrefStore under the permission name, which is the
 * same key the permission requester counts denials under. Checking a row writes -1 there, and
 * unchecking it restores the row's stored status.
 */
package app.support;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;

import common.lib.base.RVBase;

import java.util.ArrayList;

import app.binding.CheckableItemBinding;
import app.bottomsheet.DialogCallback;
import app.dialog.ConfirmDialog;
import kotlin.jvm.internal.Intrinsics;
import app.layout.JsonUtils;
import app.layout.LayoutUtil;
import log.Logger;
import kotlin.Triple;
import app.ui.recycler.DividerDecoration;
import app.ui.recycler.ItemActionListener;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

public final class PermissionListDialog extends ConfirmDialog implements View.OnClickListener {
    public View mContentView;
    public EnhancedTextView mMessageView;
    private String message;
    private PermissionAdapter mDlgListAdapter;
    public RVBase mRv;
    private String json;

    public final class PermissionAdapter extends ItemListAdapter {

        /**
         * Row holding one permission JsonObject. The object must carry a type field with the
         * permission name and may carry a status field.
         */
        public final class PermissionViewHolder extends JsonViewHolder {
            private final CheckableItemBinding binding;

            public PermissionViewHolder(CheckableItemBinding checkableItemBinding) {
                super(checkableItemBinding.getRoot());
                Intrinsics.checkNotNullParameter(checkableItemBinding, "binding");
                this.binding = checkableItemBinding;
                // Inflation happens without a parent, so the row gets explicit full-width,
                // wrap-height layout params here.
                checkableItemBinding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                checkableItemBinding.checkbox.setOnCheckedChangeListener((compoundButton, z) -> onCheckedChanged$lambda$3(this, compoundButton, z));
            }

            // Checked marks the permission as dismissed (-1); unchecked restores its stored status.
            private static final void onCheckedChanged$lambda$3(PermissionViewHolder permissionViewHolder, CompoundButton compoundButton, boolean z) {
                JsonUtils jsonUtils = JsonUtils.instance;
                // Reads the bound row's JSON, so it relies on bind having run before the user can
                // toggle the box.
                String type = jsonUtils.getString((JsonObject) permissionViewHolder.getBoundData(), "type", "");
                // Rows with no type write nothing.
                if (type.length() > 0) {
                    if (z) {
                        PrefStore.instance.putInt(type, -1);
                    } else {
                        PrefStore.instance.putInt(type, jsonUtils.getInt((JsonObject) permissionViewHolder.getBoundData(), "status", 0));
                    }
                }
            }

            // Returns (icon resource, title, description) for a permission name.
            private final Triple getPermissionInfo(String str) {
                // Switches on the hash first and confirms with equals, so a different string with
                // a colliding hash falls through to the unknown branch.
                int hashCode = str.hashCode();
                String title;
                String description;
                int iconRes;
                if (hashCode != -1925850455) {
                    if (hashCode != -406040016
                            ? hashCode == 175802396 && str.equals("android.permission.READ_MEDIA_IMAGES")
                            : str.equals("android.permission.READ_EXTERNAL_STORAGE")) {
                        // READ_EXTERNAL_STORAGE and READ_MEDIA_IMAGES share one title, description
                        // and icon.
                        title = PermissionListDialog.this.getString(2132017842);
                        description = PermissionListDialog.this.getString(2132017841);
                        iconRes = 2131231254;
                    } else {
                        // Unknown permission names get no icon, an empty title, and the raw name
                        // as the description.
                        iconRes = 0;
                        description = str;
                        title = "";
                    }
                } else if (str.equals("android.permission.POST_NOTIFICATIONS")) {
                    title = PermissionListDialog.this.getString(2132017846);
                    description = PermissionListDialog.this.getString(2132017845);
                    iconRes = 2131231183;
                } else {
                    iconRes = 0;
                    description = str;
                    title = "";
                }
                return new Triple(iconRes, title, description);
            }

            @Override
            public void bind(Object obj) {
                bindItem((JsonObject) obj);
            }

            public void bindItem(JsonObject item) {
                Intrinsics.checkNotNullParameter(item, "item");
                super.bind(item);
                // A missing type gives an empty name, which lands in the unknown branch.
                Triple permissionInfo = getPermissionInfo(JsonUtils.instance.getString(item, "type", ""));
                // The icon is tinted black whatever resource is shown.
                this.binding.image.setColorFilter(Color.BLACK);
                this.binding.image.setImageResource(((Number) permissionInfo.component1()).intValue());
                // The title goes into text2 and the description into text1.
                this.binding.text2.setText((CharSequence) permissionInfo.component2());
                this.binding.text1.setText((CharSequence) permissionInfo.component3());
            }
        }

        @Override
        public JsonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            // Inflated without a parent; the row's layout params are set in the holder's
            // constructor.
            CheckableItemBinding inflate = CheckableItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()));
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            return new PermissionViewHolder(inflate);
        }
    }

    /**
     * Exposes the protected callback to the anonymous row listener below.
     */
    public static final DialogCallback access$getCallback(PermissionListDialog permissionListDialog) {
        return permissionListDialog.getDialogCallback();
    }

    /**
     * Set in onCreateView, so reading it earlier throws.
     */
    public final View getMContentView() {
        View view = this.mContentView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContentView");
        return null;
    }

    public final void setMContentView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.mContentView = view;
    }

    public final EnhancedTextView getMMessageView() {
        EnhancedTextView enhancedTextView = this.mMessageView;
        if (enhancedTextView != null) {
            return enhancedTextView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMessageView");
        return null;
    }

    public final void setMMessageView(EnhancedTextView enhancedTextView) {
        Intrinsics.checkNotNullParameter(enhancedTextView, "<set-?>");
        this.mMessageView = enhancedTextView;
    }

    public final RVBase getMRv() {
        RVBase rVBase = this.mRv;
        if (rVBase != null) {
            return rVBase;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mRv");
        return null;
    }

    public final void setMRv(RVBase rVBase) {
        Intrinsics.checkNotNullParameter(rVBase, "<set-?>");
        this.mRv = rVBase;
    }

    @Override
    protected void setupWindowSize() {
        LayoutUtil layoutUtil = LayoutUtil.INSTANCE;
        FragmentActivity activityRequireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activityRequireActivity, "requireActivity(...)");
        MaterialCardView materialCardView = getBinding().cardView;
        Intrinsics.checkNotNullExpressionValue(materialCardView, "dlgRootCard");
        layoutUtil.setWidthByRatio(activityRequireActivity, materialCardView, 0.9f);
    }

    /**
     * Stored in the argument bundle so the dialog can rebuild the list if it is recreated.
     */
    public final PermissionListDialog withJson(String str) {
        Intrinsics.checkNotNullParameter(str, "array");
        this.json = str;
        getArgumentBundle().putString("mJson", this.json);
        return this;
    }

    /**
     * A null or empty message hides the message view when the dialog is shown.
     */
    public final PermissionListDialog withMessage(String str) {
        this.message = str;
        getArgumentBundle().putString("mMessage", this.message);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The base view must exist first, because inflateContent and getBinding below depend on
        // it.
        View viewOnCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        setMContentView(inflateContent(2131624114));
        setMMessageView((EnhancedTextView) getMContentView().findViewById(2131428062));
        setMRv((RVBase) getMContentView().findViewById(2131428108));
        // Adds 8dp at the bottom of the content and 16dp above it.
        getMContentView().setPadding(0, 0, 0, ViewUtils.dpToPx(8.0f));
        getBinding().contentLayout.setPadding(0, ViewUtils.dpToPx(16.0f), 0, 0);
        this.message = requireArguments().getString("mMessage");
        // TextUtils.isEmpty covers both a null and an empty message.
        if (TextUtils.isEmpty(this.message)) {
            getMMessageView().setVisibility(View.GONE);
        } else {
            getMMessageView().setText(this.message);
        }
        this.mDlgListAdapter = new PermissionAdapter();
        RVBase mRv = getMRv();
        PermissionAdapter permissionAdapter = this.mDlgListAdapter;
        if (permissionAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDlgListAdapter");
            permissionAdapter = null;
        }
        mRv.setAdapter(permissionAdapter);
        // Adds a 6dp divider between rows.
        getMRv().addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(6.0f), 1));
        PermissionAdapter permissionAdapter2 = this.mDlgListAdapter;
        if (permissionAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDlgListAdapter");
            permissionAdapter2 = null;
        }
        // A tapped row reports its adapter position to the callback's onSelected and closes the
        // dialog. With no callback set, the tap does nothing and the dialog stays open.
        permissionAdapter2.setListener(new ItemActionListener() {
            public void onItemSelected(View view, int i, JsonObject item) {
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(item, "item");
                if (PermissionListDialog.access$getCallback(PermissionListDialog.this) != null) {
                    DialogCallback dialogCallback = PermissionListDialog.access$getCallback(PermissionListDialog.this);
                    Intrinsics.checkNotNull(dialogCallback);
                    dialogCallback.onSelected(i);
                    PermissionListDialog.this.dismiss();
                }
            }

            @Override
            public void onItemAction(View view, int i, Object obj) {
                onItemSelected(view, i, (JsonObject) obj);
            }
        });
        this.json = requireArguments().getString("mJson");
        PermissionAdapter permissionAdapter3 = this.mDlgListAdapter;
        if (permissionAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDlgListAdapter");
            permissionAdapter3 = null;
        }
        // Clearing first keeps a rebuilt view from showing each row twice.
        permissionAdapter3.clearItems();
        for (JsonObject next : (ArrayList<JsonObject>) JsonUtils.instance.parseStringList(this.json)) {
            Logger.instance.log("DEBUG_TEST_PERMISSION " + next);
            PermissionAdapter permissionAdapter4 = this.mDlgListAdapter;
            if (permissionAdapter4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDlgListAdapter");
                permissionAdapter4 = null;
            }
            // Inserting every row at index 0 reverses the order: an array of A, B, C is shown as
            // C, B, A.
            permissionAdapter4.insertItem(0, next);
        }
        getMRv().requestLayout();
        return viewOnCreateView;
    }
}
