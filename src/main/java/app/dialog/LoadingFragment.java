/*
 * A loading view built on BaseBottomSheetDialog that inflates an avatar item binding, makes its
 * dialog window transparent, undimmed and non-cancelable, and loads an image into the binding's
 * badgeIcon. Settings travel through the fragment arguments. setFullscreen stores the flag in the
 * field and under "isFullscreen" in getArgumentBundle(). onCreateView reads "isFullscreen" and
 * "mImgRes" back from requireArguments(), with the current field values as defaults. Fullscreen
 * mode therefore affects only views created after setFullscreen is called, and onCreateView throws
 * if the fragment has no arguments.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import app.binding.AvatarItemBinding;
import app.bottomsheet.BaseBottomSheetDialog;
import app.ui.recycler.BaseActivity;

public final class LoadingFragment extends BaseBottomSheetDialog {
    private boolean fullscreen;
    private  int imageRes = 2131231117;

    public AvatarItemBinding binding;


    /**
     * Returns this so the call can be chained after construction.
     */
    public final LoadingFragment setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        this.getArgumentBundle().putBoolean("isFullscreen", this.fullscreen);
        return this;

    }


    /**
     * Reading the binding before onCreateView has set it throws through Intrinsics rather than
     * returning null.
     */
    public final AvatarItemBinding getBinding() {
        AvatarItemBinding current = this.binding;
        if (current != null) {
            return current;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            return null;
        }
    }

    public final void setBinding(AvatarItemBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The binding is inflated with the fragment's own getLayoutInflater and no parent, not
        // with the inflater and container passed in, so the root gets no layout params from
        // container.
        this.setBinding(AvatarItemBinding.inflate(getLayoutInflater()));


        // getDialog and each getWindow call may return null here. When they do, the matching
        // window settings are skipped instead of failing.
        Dialog d = this.getDialog();
        if (d != null) {
            Window window = d.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            window = d.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
            }

            // Cancelable is set on the fragment, and the outside-touch flag on its dialog;
            // together they stop back presses and outside taps from dismissing it.
            setCancelable(false);
            d.setCanceledOnTouchOutside(false);
            window = d.getWindow();
            if (window != null) {
                window.setDimAmount(0.0F);
            }
        }

        // Absent keys fall back to the current fields, so with no "mImgRes" key imageRes keeps its
        // initial drawable id, and with no "isFullscreen" key the flag keeps its field value.
        this.imageRes = this.requireArguments().getInt("mImgRes", this.imageRes);
        this.fullscreen = this.requireArguments().getBoolean("isFullscreen", this.fullscreen);
        // applyFullscreen receives the activity and the binding root only when the flag is true;
        // otherwise the root is returned as inflated.
        if (this.fullscreen) {
            final FragmentActivity activity = this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
            final ConstraintLayout root = this.getBinding().getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            this.applyFullscreen(activity, root);
        }

        this.getBinding().badgeIcon.setOnClickListener((view) -> { onImageClick(this, view); });
        FragmentActivity activity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
        // The request manager is obtained for the hosting activity and delivers imageRes into
        // badgeIcon.
        BaseActivity.from(activity).getOrCreateRequestManager().load(this.imageRes).into(this.getBinding().badgeIcon);
        final ConstraintLayout root = this.getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        // The returned root becomes the fragment's view.
        return root;
    }

    // Clicks on the image are consumed without any action.
    private static final void onImageClick(LoadingFragment fragment, View view) {
    }
}
