/*
 * Inflates artist_profile without a parent and checks its single required view, the JamPointView,
 * before wrapping it together with the FrameLayout root. A missing view fails at once with a
 * NullPointerException naming the resource, so a binding is only returned when the view exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.purchase.view.JamPointView;

/** Holds typed references into artist_profile (ActArtistProfile's jam balance). */
public final class ArtistProfileBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final JamPointView jamPoint;

  private ArtistProfileBinding(@NonNull FrameLayout rootView, @NonNull JamPointView jamPoint) {
    this.rootView = rootView;
    this.jamPoint = jamPoint;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArtistProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as the parent means the root gets no layout params from a container; the caller
    // attaches getRoot() itself.
    View root = inflater.inflate(R.layout.artist_profile, null, false);
    JamPointView jamPoint = ViewBindings.findChildViewById(root, R.id.jam_point);
    if (jamPoint == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.jam_point));
    }
    return new ArtistProfileBinding((FrameLayout) root, jamPoint);
  }
}
