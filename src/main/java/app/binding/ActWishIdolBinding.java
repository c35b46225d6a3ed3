/*
 * Binds the four views of the act_wish_idol layout and refuses to build if any of them is missing.
 * Both inflate overloads end in bind, which finds each view and throws with the first absent id.
 * Only when all four are found does it call the private constructor, so a returned binding has all
 * four fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

/** The views of act_wish_idol that ActWishIdol reads: the info line, the ranked list, the new keyword field and its send button. */
public final class ActWishIdolBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final TextView submitBtn;

  private ActWishIdolBinding(@NonNull LinearLayout rootView, @NonNull TextView infoText, @NonNull RecyclerView recyclerView, @NonNull EditText inputEdit, @NonNull TextView submitBtn) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.recyclerView = recyclerView;
    this.inputEdit = inputEdit;
    this.submitBtn = submitBtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActWishIdolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActWishIdolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_wish_idol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActWishIdolBinding bind(@NonNull View rootView) {
    // Holds the id being searched. Because it is set before each lookup, after a break it names
    // the view that was not found.
    int id;
    // Leaving this labeled block by break skips the return and falls through to the exception. For
    // example, if info_text is found but recycler_view is not, id is R.id.recycler_view when the
    // block exits.
    missingId: {
      id = R.id.info_text;
      // ViewBindings.findChildViewById searches the root's children and their subtrees, but not
      // the root itself.
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.input_edit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }
      id = R.id.submit_btn;
      TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }
      return new ActWishIdolBinding((LinearLayout) rootView, infoText, recyclerView, inputEdit, submitBtn);
    }
    // getResourceName gives the id's full package:type/entry name, which the exception message
    // carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
