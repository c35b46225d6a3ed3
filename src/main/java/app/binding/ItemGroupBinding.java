/*
 * Inflates or binds item_group, whose LinearLayout root holds a profile ImageView and two
 * TextViews for the group's names. Both inflate overloads reach bind, which checks profile_image,
 * group_name_text and group_sub_name_text in that order and throws a NullPointerException naming
 * the first missing one, so every field of a built binding is set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.bratalia.pocketdols.R;

/** One group of ActArtistSearch's grid (item_group): its picture, name and second name. */
public final class ItemGroupBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView groupNameText;

  @NonNull
  public final TextView groupSubNameText;

  private ItemGroupBinding(@NonNull LinearLayout rootView, @NonNull ImageView profileImage,
      @NonNull TextView groupNameText, @NonNull TextView groupSubNameText) {
    this.rootView = rootView;
    this.profileImage = profileImage;
    this.groupNameText = groupNameText;
    this.groupSubNameText = groupSubNameText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps root as the item's own LinearLayout for
    // bind; attachToParent true needs a non-null parent, which also supplies the layout params.
    View root = inflater.inflate(R.layout.item_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup in progress, so the exception can name it; if only group_sub_name_text
    // is absent, the first two lookups pass and the message reports group_sub_name_text.
    missingId: {
      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }
      id = R.id.group_name_text;
      TextView groupNameText = ViewBindings.findChildViewById(rootView, id);
      if (groupNameText == null) {
        break missingId;
      }
      id = R.id.group_sub_name_text;
      TextView groupSubNameText = ViewBindings.findChildViewById(rootView, id);
      if (groupSubNameText == null) {
        break missingId;
      }
      return new ItemGroupBinding((LinearLayout) rootView, profileImage, groupNameText, groupSubNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
