/*
 * Binds the emoticon_item layout, which is inflated straight into a required parent; that parent
 * then serves as the root that bind searches. bind looks up seven children in a fixed order and
 * either returns a holder with all of them or throws a NullPointerException naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.chat.emoticon.EmoticonView;
import androidx.viewbinding.ViewBindings;

public final class EmoticonItemBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EnhancedTextView tvname;

  @NonNull
  public final EmoticonView evIcon;

  @NonNull
  public final ConstraintLayout clSound;

  @NonNull
  public final EnhancedTextView evCntSound;

  @NonNull
  public final EnhancedTextView evSound;

  @NonNull
  public final EnhancedTextView tvPrice;

  @NonNull
  public final EnhancedTextView evGet;

  private EmoticonItemBinding(@NonNull View rootView, @NonNull EnhancedTextView tvname,
      @NonNull EmoticonView evIcon, @NonNull ConstraintLayout clSound,
      @NonNull EnhancedTextView evCntSound, @NonNull EnhancedTextView evSound,
      @NonNull EnhancedTextView tvPrice, @NonNull EnhancedTextView evGet) {
    this.rootView = rootView;
    this.tvname = tvname;
    this.evIcon = evIcon;
    this.clSound = clSound;
    this.evCntSound = evCntSound;
    this.evSound = evSound;
    this.tvPrice = tvPrice;
    this.evGet = evGet;
  }

  @NonNull
  public static EmoticonItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before anything is inflated, with a NullPointerException whose
    // message is just "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent, and
    // bind is then given parent itself, so rootView is the caller's ViewGroup rather than a view
    // created here, and the children are searched under it.
    inflater.inflate(R.layout.emoticon_item, parent);
    return bind(parent);
  }

  @NonNull
  public static EmoticonItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is set before each lookup, so after a break it names the missing view; the lookups run in
    // the order tvname, evIcon, clSound, evCntSound, evSound, tvPrice, evGet.
    missingId: {
      id = R.id.tvname;
      EnhancedTextView tvname = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvname == null) {
        break missingId;
      }
      id = R.id.evIcon;
      EmoticonView evIcon = (EmoticonView) ViewBindings.findChildViewById(rootView, id);
      if (evIcon == null) {
        break missingId;
      }
      id = R.id.clSound;
      ConstraintLayout clSound = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clSound == null) {
        break missingId;
      }
      id = R.id.evCntSound;
      EnhancedTextView evCntSound = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (evCntSound == null) {
        break missingId;
      }
      id = R.id.evSound;
      EnhancedTextView evSound = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (evSound == null) {
        break missingId;
      }
      id = R.id.tvPrice;
      EnhancedTextView tvPrice = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }
      id = R.id.evGet;
      EnhancedTextView evGet = (EnhancedTextView) ViewBindings.findChildViewById(rootView, id);
      if (evGet == null) {
        break missingId;
      }

      return new EmoticonItemBinding(rootView, tvname, evIcon, clSound, evCntSound, evSound,
          tvPrice, evGet);
    }
    // Reached only through a break; if every view but evGet is present, id still holds R.id.evGet
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
