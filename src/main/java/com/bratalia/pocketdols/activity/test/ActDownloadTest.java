/*
 * Test screen with one button whose press loads an image from a configurable host as a bitmap
 * through Glide and, once it is ready, hands it to ImageSaver to write into a scope folder under
 * Pictures with a timestamped name. ButterKnife.bind must run before the click listener is
 * attached, because it fills the button field.
 */
package com.bratalia.pocketdols.activity.test;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.utils.ImageSaver;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;
import app.support.ToolbarView;

public class ActDownloadTest extends BaseActivity implements View.OnClickListener {
  @BindView(R.id.actionbar)
  View actionbar;
  @BindView(R.id.root_view)
  ConstraintLayout root_view;
  @BindView(R.id.act_test_download_btn)
  EnhancedTextView act_test_download_btn;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_test_download);
    ButterKnife.bind(this);
    ToolbarView.FACTORY.create(this).setTitle("Download TEST");
    act_test_download_btn.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    // Identity check against the bound button; clicks from any other view are ignored.
    if (view == act_test_download_btn) {
      // The setting pocketdols.api.url, when set, stands for the picture host the code names.
      String host = System.getProperty("pocketdols.api.url", "https://cdn.example/");
      RequestBuilder<Bitmap> bitmapReq = glide().asBitmap().load(host + "group/d8f487f7a9f9bf1b4f1633072257e48f.jpg");
      bitmapReq = bitmapReq.listener(new RequestListener<Bitmap>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
          // Returning false leaves failure handling to Glide; nothing is saved and no message is
          // shown.
          return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
          // Millisecond timestamp in the name, e.g. a clock of 1234 gives pd_1234.jpg; two saves
          // in the same millisecond would share a name.
          String name = "pd_" + System.currentTimeMillis() + ".jpg";

          // save the loaded bitmap under the public Pictures directory
          ImageSaver saver = ImageSaver.Companion.with(ActDownloadTest.this);
          saver.setDirectory(Environment.DIRECTORY_PICTURES);
          saver.setFolderName("scope");
          saver.setFileName(name);
          saver.save(resource);
          // False lets Glide also deliver the bitmap to the request's own target, the future
          // created by submit.
          return false;
        }
      });
      // submit starts the load with no view target; its returned future is not kept, so the
      // listener above is the only place the result is used.
      bitmapReq.submit();
    }
  }

}
