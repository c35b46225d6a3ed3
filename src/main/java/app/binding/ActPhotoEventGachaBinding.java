/*
 * Binds act_photo_event_gacha: inflate builds the tree, and bind resolves twenty required views,
 * among them three FlipCardViews, text and image views, a point view, a recycler view, tabs, a
 * pager and a zoom view, each by its own id. The lookups run in one fixed order, and the first
 * absent view ends in a NullPointerException naming it. On success the views go, in that same
 * order, to the private constructor with the FrameLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.bratalia.pocketdols.event.photocard.EventImageZoomView;
import com.bratalia.pocketdols.event.photocard.FlipCardView;
import com.bratalia.pocketdols.purchase.view.PocketPointView;
import com.google.android.material.tabs.TabLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

/** The first photo-card event's card draw (act_photo_event_gacha); the fields keep the one-letter names its screen reads. */
public final class ActPhotoEventGachaBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * b, c and d come from act_photo_card_01, _02 and _03, in that order.
   */
  @NonNull
  public final FlipCardView b;

  @NonNull
  public final FlipCardView c;

  @NonNull
  public final FlipCardView d;

  /**
   * e is act_photo_card_back and f is act_photo_card_back_btn, both ImageViews.
   */
  @NonNull
  public final ImageView e;

  @NonNull
  public final ImageView f;

  /**
   * g, h and i are the TextViews at act_photo_card_choice_msg, act_photo_card_congre_tv and
   * act_photo_card_go_album_btn.
   */
  @NonNull
  public final TextView g;

  @NonNull
  public final TextView h;

  @NonNull
  public final TextView i;

  /**
   * j is the PocketPointView at act_photo_card_heart_tv, while m is the TextView at
   * act_photo_card_point_tv.
   */
  @NonNull
  public final PocketPointView j;

  @NonNull
  public final ConstraintLayout k;

  /**
   * l is a plain View at act_photo_card_list_line, so any view type there passes bind.
   */
  @NonNull
  public final View l;

  @NonNull
  public final TextView m;

  /**
   * n is the LinearLayout at act_photo_card_regame_btn, and o is the TextView at
   * act_photo_card_regame_tv.
   */
  @NonNull
  public final LinearLayout n;

  @NonNull
  public final TextView o;

  @NonNull
  public final ImageView p;

  /**
   * q, r, t and u are the recycler view, tab layout, pager and zoom view at act_photo_card_rv,
   * _tablayout, _viewpager and _zoom_img.
   */
  @NonNull
  public final RecyclerView q;

  @NonNull
  public final TabLayout r;

  @NonNull
  public final TextView s;

  @NonNull
  public final ViewPager2 t;

  @NonNull
  public final EventImageZoomView u;

  /**
   * Parameters follow the letters b to u, the same order in which bind finds the views; nine of
   * them are TextViews or ImageViews, so a swap in the call would compile and bind the wrong view.
   */
  private ActPhotoEventGachaBinding(@NonNull FrameLayout rootView, @NonNull FlipCardView b, @NonNull FlipCardView c, @NonNull FlipCardView d, @NonNull ImageView e, @NonNull ImageView f, @NonNull TextView g, @NonNull TextView h, @NonNull TextView i, @NonNull PocketPointView j, @NonNull ConstraintLayout k, @NonNull View l, @NonNull TextView m, @NonNull LinearLayout n, @NonNull TextView o, @NonNull ImageView p, @NonNull RecyclerView q, @NonNull TabLayout r, @NonNull TextView s, @NonNull ViewPager2 t, @NonNull EventImageZoomView u) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.i = i;
    this.j = j;
    this.k = k;
    this.l = l;
    this.m = m;
    this.n = n;
    this.o = o;
    this.p = p;
    this.q = q;
    this.r = r;
    this.s = s;
    this.t = t;
    this.u = u;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPhotoEventGachaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPhotoEventGachaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; with attachToParent true the root is added after
    // inflation, and parent must not be null.
    View root = inflater.inflate(R.layout.act_photo_event_gacha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActPhotoEventGachaBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it names the view that was missing.
    int id;
    missingId: {
      // The ids are checked in this order and the first miss wins; if act_photo_card_02 and
      // act_photo_card_rv are both absent, only act_photo_card_02 is reported.
      id = R.id.act_photo_card_01;
      FlipCardView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }
      id = R.id.act_photo_card_02;
      FlipCardView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }
      id = R.id.act_photo_card_03;
      FlipCardView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }
      id = R.id.act_photo_card_back;
      ImageView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }
      id = R.id.act_photo_card_back_btn;
      ImageView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }
      id = R.id.act_photo_card_choice_msg;
      TextView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }
      id = R.id.act_photo_card_congre_tv;
      TextView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }
      id = R.id.act_photo_card_go_album_btn;
      TextView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }
      id = R.id.act_photo_card_heart_tv;
      PocketPointView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }
      id = R.id.act_photo_card_layout;
      ConstraintLayout k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }
      id = R.id.act_photo_card_list_line;
      View l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }
      id = R.id.act_photo_card_point_tv;
      TextView m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }
      id = R.id.act_photo_card_regame_btn;
      LinearLayout n = ViewBindings.findChildViewById(rootView, id);
      if (n == null) {
        break missingId;
      }
      id = R.id.act_photo_card_regame_tv;
      TextView o = ViewBindings.findChildViewById(rootView, id);
      if (o == null) {
        break missingId;
      }
      id = R.id.act_photo_card_remove_point_ani;
      ImageView p = ViewBindings.findChildViewById(rootView, id);
      if (p == null) {
        break missingId;
      }
      id = R.id.act_photo_card_rv;
      RecyclerView q = ViewBindings.findChildViewById(rootView, id);
      if (q == null) {
        break missingId;
      }
      // The same tablayout and viewpager ids are looked up by ActPhotoCardEventBinding; each
      // binding searches only below the root it is given.
      id = R.id.act_photo_card_tablayout;
      TabLayout r = ViewBindings.findChildViewById(rootView, id);
      if (r == null) {
        break missingId;
      }
      id = R.id.act_photo_card_title;
      TextView s = ViewBindings.findChildViewById(rootView, id);
      if (s == null) {
        break missingId;
      }
      id = R.id.act_photo_card_viewpager;
      ViewPager2 t = ViewBindings.findChildViewById(rootView, id);
      if (t == null) {
        break missingId;
      }
      id = R.id.act_photo_card_zoom_img;
      EventImageZoomView u = ViewBindings.findChildViewById(rootView, id);
      if (u == null) {
        break missingId;
      }
      // All twenty views were found; the root must be a FrameLayout for this cast.
      return new ActPhotoEventGachaBinding((FrameLayout) rootView, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u);
    }
    // getResourceName expands the failing int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
