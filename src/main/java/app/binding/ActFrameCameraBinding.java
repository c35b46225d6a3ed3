/*
 * Binds act_frame_camera by looking up six ids from an array and handing the found views to the
 * constructor as a parallel array. bind fails on the first id with no view; the constructor then
 * casts each slot to its field type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.bratalia.pocketdols.R;

/**
 * Typed references to R.layout.act_frame_camera, the views ActFrameCamera binds: the camera preview, the frame guide
 * drawn over it, and the capture, switch, flash and exposure buttons.
 */
public final class ActFrameCameraBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final PreviewView previewView;
  @NonNull public final View guideView;
  @NonNull public final Button btnCapture;
  @NonNull public final Button btnSwitch;
  @NonNull public final Button btnFlash;
  @NonNull public final Button btnExposure;

  /**
   * v must follow the order of ids in bind: v[0] is the preview, v[1] the guide, v[2] to v[5] the
   * capture, switch, flash and exposure buttons; a view of another type makes its cast throw.
   */
  private ActFrameCameraBinding(ConstraintLayout rootView, View[] v) {
    this.rootView = rootView;
    previewView = (PreviewView) v[0];
    guideView = v[1];
    btnCapture = (Button) v[2];
    btnSwitch = (Button) v[3];
    btnFlash = (Button) v[4];
    btnExposure = (Button) v[5];
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActFrameCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActFrameCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_frame_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActFrameCameraBinding bind(@NonNull View rootView) {
    // Index i here becomes v[i] in the constructor, so a new view needs its id appended here and
    // read at the same index there.
    int[] ids = {R.id.frame_camera_preview, R.id.frame_camera_guide, R.id.frame_camera_capture, R.id.frame_camera_switch,
        R.id.frame_camera_flash, R.id.frame_camera_exposure};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // Throws at the first gap in array order; a missing frame_camera_flash is reported even if
        // frame_camera_exposure is also absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new ActFrameCameraBinding((ConstraintLayout) rootView, views);
  }
}
