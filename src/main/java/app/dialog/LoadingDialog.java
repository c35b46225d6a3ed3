/*
 * Shows a loading indicator that cannot be cancelled and does not dim the screen: a 50 dp
 * ImageView centered in a transparent LinearLayout that fills the window. All setup happens in
 * onCreate, which Dialog runs before first showing the dialog. The window is configured first,
 * then the content view is set, and finally the image in loadingImageRes is loaded through the
 * request manager that BaseActivity.from returns for the dialog's context.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.recycler.BaseActivity;
import app.ui.recycler.ViewUtils;

public final class LoadingDialog extends Dialog {
    /**
     * The drawable id loaded into the image in onCreate; nothing in this class changes it.
     */
    private int loadingImageRes = 2131231117; // R.drawable.loading_image

    public LoadingDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        Intrinsics.checkNotNull(window);
        // requestFeature must be called before content is added, which is why it comes ahead of
        // setContentView below.
        window.requestFeature(1);
        window = this.getWindow();
        Intrinsics.checkNotNull(window);
        // The window covers the screen, so the image lands mid-screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window = this.getWindow();
        Intrinsics.checkNotNull(window);
        // ColorDrawable(0) is fully transparent, so only the image shows; the dim amount of 0 set
        // below leaves the screen behind undimmed.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // With both flags false, neither the back key nor a touch outside dismisses the dialog; it
        // closes only when code dismisses it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        window = this.getWindow();
        Intrinsics.checkNotNull(window);
        window.setDimAmount(0.0F);
        LinearLayout containerLayout = new LinearLayout(this.getContext());
        containerLayout.setGravity(Gravity.CENTER);


 // The same dpToPx value is used for width and height, so the image area is a 50 dp square
 // centered by the container's gravity.
 ImageView imageView = new ImageView(this.getContext());

 imageView.setLayoutParams(new LinearLayout.LayoutParams(
         ViewUtils.dpToPx(50.0f),
         ViewUtils.dpToPx(50.0f)
 ));

 containerLayout.addView(imageView);



        containerLayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setContentView(containerLayout);
        imageView.setOnClickListener(view -> { onImageClick(this, view); });
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The load runs after setContentView, so the ImageView is already part of the dialog's
        // content when the drawable is delivered.
        BaseActivity.from(context).getOrCreateRequestManager().load(this.loadingImageRes).into(imageView);
    }

    // Clicks on the loading image are consumed without any action.
    private static final void onImageClick(LoadingDialog dialog, View view) {
    }
}
