/*
 * A dialog that cannot be cancelled, with a transparent, undimmed window, built from an avatar
 * item binding. onCreate inflates the binding, configures the window, sets the binding root as
 * content and loads imageRes into badgeIcon. setPercent and setText write into the binding's
 * captionText only after onCreate has set the binding; called earlier, they do nothing, so text
 * passed then is not shown. progress is a plain stored value that getProgress and setProgress read
 * and write.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.binding.AvatarItemBinding;
import app.ui.recycler.BaseActivity;

public final class ProgressDialog extends Dialog {
    private int imageRes = 2131231117;

    private float progress;


    public AvatarItemBinding binding;

    public ProgressDialog(Context context) {
        super(context);

        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Before onCreate the field is null and Intrinsics.throwUninitializedPropertyAccessException("binding") runs. Code that may run that early
     * should test the field instead, as setPercent and setText do.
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

    public final float getProgress() {
        return this.progress;
    }

    public final void setBinding(AvatarItemBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
    }


    /**
     * Example: percent 42 sets the caption to "42%", and null clears it to an empty string.
     */
    public final void setPercent(Integer percent) {
        if (this.binding != null) {
            if (percent != null) {

                this.getBinding().captionText.setText(percent + "%");

            } else {

                this.getBinding().captionText.setText("");
            }
        }
    }

    /**
     * A null mainText clears the caption to an empty string instead of passing null to setText.
     */
    public final void setText(String mainText){
     if (this.binding != null) {
         if (mainText != null) {

             this.getBinding().captionText.setText(mainText);

         } else {

             this.getBinding().captionText.setText("");
         }
     }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is created first so that getBinding works in setContentView and in the image
        // loading below.
        this.setBinding(AvatarItemBinding.inflate(getLayoutInflater()));


        Window window = this.getWindow();
        Intrinsics.checkNotNull(window);
        // requestFeature has to come before setContentView, which is why it runs ahead of the
        // content being set.
        window.requestFeature(1);
        window = this.getWindow();
        Intrinsics.checkNotNull(window);
        // The window shrinks to the layout's size.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window = this.getWindow();
        Intrinsics.checkNotNull(window);
        // Color 0 gives a fully transparent window background, so only the binding's views are
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // With both flags false, the back key and outside taps leave the dialog open; only a
        // dismiss call from code closes it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        window = this.getWindow();
        Intrinsics.checkNotNull(window);
        window.setDimAmount(0.0F);
        // Setting the content after the window calls keeps requestFeature ahead of any content, as
        // it requires.
        this.setContentView(getBinding().getRoot());
        this.getBinding().badgeIcon.setOnClickListener((view) -> { onImageClick(this, view); }
        );
        Context context = this.getContext();
        // The request manager from BaseActivity.from for this context loads imageRes into the
        // bound badgeIcon.
        BaseActivity.from(context).getOrCreateRequestManager().load(this.imageRes).into(this.getBinding().badgeIcon);
    }

    // Clicks on the image are consumed without any action.
    private static final void onImageClick(ProgressDialog dialog, View view) {
    }
}
