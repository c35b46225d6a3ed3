/*
 * Wraps one inflated layout whose root is a ConstraintLayout holding a custom disable button, an
 * arrow image and three text views, each exposed as a final field. inflate builds the view tree
 * and hands its root to bind. bind looks the children up in a fixed order and either returns the
 * filled holder or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.alarm.AlarmDisableButtonView;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class AlarmDisableBinding {

  private final ConstraintLayout rootView;
  public final AlarmDisableButtonView disableButton;
  public final AppCompatImageView arrowView;
  public final EnhancedTextView titleView;
  public final EnhancedTextView subtitleView;
  public final EnhancedTextView timeView;

  /**
   * Arguments are assigned by position, and the three text views share one type, so swapping two
   * of them compiles yet binds the wrong view.
   */
  private AlarmDisableBinding(
      ConstraintLayout rootView,
      AlarmDisableButtonView disableButton,
      EnhancedTextView titleView,
      EnhancedTextView subtitleView,
      EnhancedTextView timeView,
      AppCompatImageView arrowView) {
    this.rootView = rootView;
    this.disableButton = disableButton;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
    this.arrowView = arrowView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AlarmDisableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AlarmDisableBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

    // The parent only supplies fitting layout params to the inflater; attaching happens separately
    // below, so attachToParent true with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(2131623969, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AlarmDisableBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id at the first missing view; if the
    // button and title resolve but the subtitle is null, the message names the subtitle id and the
    // later lookups never run.
    missingId:
    {
      id = 2131427411;
      AlarmDisableButtonView disableButton = (AlarmDisableButtonView) ViewBindings.findChildViewById(rootView, 2131427411);
      if (disableButton == null) {
        break missingId;
      }

      id = 2131427412;
      EnhancedTextView titleView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131427412);
      if (titleView == null) {
        break missingId;
      }

      id = 2131427413;
      EnhancedTextView subtitleView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131427413);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131427414;
      EnhancedTextView timeView = (EnhancedTextView) ViewBindings.findChildViewById(rootView, 2131427414);
      if (timeView == null) {
        break missingId;
      }

      id = 2131427415;
      AppCompatImageView arrowView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131427415);
      if (arrowView == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws a ClassCastException
      // here even when every child was found.
      return new AlarmDisableBinding(
          (ConstraintLayout) rootView, disableButton, titleView, subtitleView, timeView, arrowView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
