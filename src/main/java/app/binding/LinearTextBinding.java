/*
 * Inflates or wraps a LinearLayout whose one required child is a label text view. Both inflate
 * overloads lead to bind, which either returns a binding holding the root and the label or throws
 * naming the label's id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;

public final class LinearTextBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EnhancedTextView labelText;

  private LinearTextBinding(@NonNull LinearLayout rootView, @NonNull EnhancedTextView labelText) {
    this.rootView = rootView;
    this.labelText = labelText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearTextBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and no attach, so root layout params from a
    // parent are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching, if wanted, happens below so bind gets the layout's
    // own root.
    View root = inflater.inflate(2131624079, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the missing view.
    int id;
    // With only one lookup, the block can be left by just one path, and id always holds the
    // label's id at the throw.
    missingId: {
      id = 2131427945;
      EnhancedTextView labelText = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other class fails this cast after the label has been
      // found.
      return new LinearTextBinding((LinearLayout) rootView, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
