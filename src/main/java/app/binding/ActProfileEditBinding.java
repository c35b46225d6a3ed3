/*
 * Binds the profile-editing layout to ten typed fields by looking up a fixed list of ids under a
 * LinearLayout root, and fails at once if any is absent. inflate builds the view tree and
 * delegates to bind. bind fills an array in id order and hands it to the private constructor,
 * which reads the array by position.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedImageView;

/**
 * Typed references to R.layout.act_profile_edit, the views ActProfileEdit binds: back and save, the picture with its
 * edit button, the nickname (text and edit field), the birth date, the sign-in type, password change and log out.
 */
public final class ActProfileEditBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView backButton;
  @NonNull public final TextView saveButton;
  @NonNull public final EnhancedImageView profileImage;
  @NonNull public final ImageView editImageButton;
  @NonNull public final TextView nickText;
  @NonNull public final EditText nickEdit;
  @NonNull public final TextView birthDateText;
  @NonNull public final TextView loginTypeText;
  @NonNull public final TextView changePasswordButton;
  @NonNull public final TextView logoutButton;

  /**
   * v must hold the views in the same order as the ids array in bind, from index 0 (the back
   * button) to index 9 (the log-out button). Reordering one side without the other casts the wrong
   * view or throws ClassCastException.
   */
  private ActProfileEditBinding(LinearLayout rootView, View[] v) {
    this.rootView = rootView;
    backButton = (ImageView) v[0];
    saveButton = (TextView) v[1];
    profileImage = (EnhancedImageView) v[2];
    editImageButton = (ImageView) v[3];
    nickText = (TextView) v[4];
    nickEdit = (EditText) v[5];
    birthDateText = (TextView) v[6];
    loginTypeText = (TextView) v[7];
    changePasswordButton = (TextView) v[8];
    logoutButton = (TextView) v[9];
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActProfileEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_profile_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActProfileEditBinding bind(@NonNull View rootView) {
    // The order of this array is the contract with the constructor's indices.
    int[] ids = {R.id.profile_edit_back, R.id.profile_edit_save, R.id.profile_edit_image, R.id.profile_edit_image_button,
        R.id.profile_edit_nick_text, R.id.profile_edit_nick_edit, R.id.profile_edit_birth, R.id.profile_edit_login_type,
        R.id.profile_edit_password, R.id.profile_edit_logout};
    View[] views = new View[ids.length];
    // Stops at the first id that is not found. Example: if profile_edit_birth is missing, views 0
    // to 5 are found, i reaches 6, and the exception names that id's full resource name; no
    // binding is built.
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // The cast needs the root to be a LinearLayout.
    return new ActProfileEditBinding((LinearLayout) rootView, views);
  }
}
