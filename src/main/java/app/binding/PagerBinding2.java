/*
 * Binds a CircleIndicator, an EnhancedTextView label and a ViewPager2 from one layout into final
 * fields. inflate builds the tree from a fixed layout resource and passes its root to bind. bind
 * checks the three ids in order and constructs the holder only when all three are found; at the
 * first absent id it throws an exception naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.views.indicator.CircleIndicator;
import androidx.viewbinding.ViewBindings;

public final class PagerBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleIndicator pageIndicator;

  @NonNull
  public final EnhancedTextView label;

  @NonNull
  public final ViewPager2 viewPager;

  private PagerBinding2(@NonNull ConstraintLayout rootView, @NonNull CircleIndicator pageIndicator,
      @NonNull EnhancedTextView label, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.pageIndicator = pageIndicator;
    this.label = label;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params, and it must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(2131624085, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerBinding2 bind(@NonNull View rootView) {
    // On the first missing view, fall through and report its id.
    int id;
    // A failed lookup breaks out with id holding the id that failed.
    missingId: {
      id = 2131427990;
      CircleIndicator pageIndicator = (CircleIndicator) ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = 2131427994;
      EnhancedTextView label = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = 2131428004;
      // Example: if only viewPager is absent, pageIndicator and label are found, id then holds
      // this third id, and the message names viewPager's resource.
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new PagerBinding2((ConstraintLayout) rootView, pageIndicator, label, viewPager);
    }
    // Turns the numeric id into its resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
