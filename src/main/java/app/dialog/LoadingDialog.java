package app.dialog;

import Gb.t_2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.BaseActivity;
import app.ui.recycler.ViewUtils;

/**
 * Full-screen, non-cancelable, undimmed dialog that shows a single 50 dp image centered on a
 * transparent window.
 */
public final class LoadingDialog extends Dialog {
    private int loadingImageRes = 2131231117;

    public LoadingDialog(Context context) {
        super(context);
        t_2.h(context, "context");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        t_2.e(window);
        // Feature 1 is the no-title feature, and it has to be requested before setContentView
        // below.
        window.requestFeature(1);
        window = this.getWindow();
        t_2.e(window);
        // -1 is MATCH_PARENT, so the window covers the screen and the image lands mid-screen.
        window.setLayout(-1, -1);
        window = this.getWindow();
        t_2.e(window);
        window.setBackgroundDrawable(new ColorDrawable(0));
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        window = this.getWindow();
        t_2.e(window);
        window.setDimAmount(0.0F);
        LinearLayout containerLayout = new LinearLayout(this.getContext());
        // 17 is Gravity.CENTER.
        containerLayout.setGravity(17);


 ImageView imageView = new ImageView(this.getContext());

 imageView.setLayoutParams(new LinearLayout.LayoutParams(
         ViewUtils.dpToPx(50.0f),
         ViewUtils.dpToPx(50.0f)
 ));

 containerLayout.addView(imageView);



        containerLayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
        this.setContentView(containerLayout);
        imageView.setOnClickListener(view -> { onImageClick(this, view); });
        BaseActivity.BaseActivityCompanion companion = BaseActivity.Companion;
        Context context = this.getContext();
        t_2.g(context, "getContext(...)");
        companion.from(context).K().o().S0(this.loadingImageRes).M0(imageView);
    }

    // Clicks on the loading image are consumed without any action.
    private static final void onImageClick(LoadingDialog dialog, View view) {
    }
}
