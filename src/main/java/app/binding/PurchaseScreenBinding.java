/*
 * Binds the purchase screen's ConstraintLayout root to typed fields. It holds an included toolbar
 * wrapped in ItemHeaderBinding, two ComposeView hosts, a CoordinatorLayout with its AppBarLayout,
 * a PocketPointView and a SwipeRefreshLayout. inflate creates the root and delegates to bind,
 * which resolves the toolbar first and then the other views in order. It builds the object only
 * after every lookup succeeds, and a missing view ends the search with a NullPointerException
 * naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.bratalia.pocketdols.purchase.view.PocketPointView;

import androidx.viewbinding.ViewBindings;

public final class PurchaseScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemHeaderBinding toolbar;

  @NonNull
  public final ComposeView firstComposeView;

  @NonNull
  public final ComposeView secondComposeView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final PocketPointView pocketPointView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private PurchaseScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ItemHeaderBinding toolbar,
      @NonNull ComposeView firstComposeView, @NonNull ComposeView secondComposeView,
      @NonNull CoordinatorLayout coordinator, @NonNull AppBarLayout appBar,
      @NonNull PocketPointView pocketPointView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.firstComposeView = firstComposeView;
    this.secondComposeView = secondComposeView;
    this.coordinator = coordinator;
    this.appBar = appBar;
    this.pocketPointView = pocketPointView;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131623975, parent, false);
    // With attachToParent true, the parent must be non-null, because addView is called on it after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The toolbar comes first here, so a missing toolbar is reported before any other view is
      // searched. ItemHeaderBinding.bind also runs on it before the compose hosts are looked up.
      id = 2131427811;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ItemHeaderBinding binding_toolbar = ItemHeaderBinding.bind(toolbar);

      id = 2131427975;
      // The two ComposeView fields are separate hosts with distinct ids. The binding only finds
      // them, and any content shown in them is set outside this code.
      ComposeView firstComposeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (firstComposeView == null) {
        break missingId;
      }

      id = 2131427976;
      ComposeView secondComposeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (secondComposeView == null) {
        break missingId;
      }

      id = 2131428015;
      CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = 2131428016;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131428689;
      PocketPointView pocketPointView = (PocketPointView) ViewBindings.findChildViewById(rootView, id);
      if (pocketPointView == null) {
        break missingId;
      }

      id = 2131428733;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point, so only the cast of rootView to ConstraintLayout
      // can still fail.
      return new PurchaseScreenBinding((ConstraintLayout) rootView, binding_toolbar,
          firstComposeView, secondComposeView, coordinator, appBar, pocketPointView, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
