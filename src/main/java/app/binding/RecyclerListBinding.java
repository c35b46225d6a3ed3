/*
 * Binds the recycler_list layout: a LinearLayoutCompat root holding the rvlist list and an
 * included header that gets its own ItemHeaderBinding. bind checks rvlist first, then header, and
 * throws a NullPointerException naming the first id it can't find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bratalia.pocketdols.R;

import common.lib.base.RVBase;
import androidx.viewbinding.ViewBindings;

public final class RecyclerListBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RVBase rvlist;

  /**
   * Built by ItemHeaderBinding.bind from the header view; the header view itself is not stored.
   */
  @NonNull
  public final ItemHeaderBinding header;

  private RecyclerListBinding(@NonNull LinearLayoutCompat rootView, @NonNull RVBase rvlist,
      @NonNull ItemHeaderBinding header) {
    this.rootView = rootView;
    this.rvlist = rvlist;
    this.header = header;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.rvlist;
      RVBase rvlist = (RVBase) ViewBindings.findChildViewById(rootView, id);
      if (rvlist == null) {
        break missingId;
      }
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs only after both lookups succeed, so a missing header is reported by its id before the
      // nested binding is attempted.
      ItemHeaderBinding headerBinding = ItemHeaderBinding.bind(header);

      return new RecyclerListBinding((LinearLayoutCompat) rootView, rvlist, headerBinding);
    }
    // If rvlist is absent, id still holds R.id.rvlist here, and the header check never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
