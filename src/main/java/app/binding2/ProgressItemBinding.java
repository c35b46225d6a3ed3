/*
 * Binds a progress row layout, rooted at a ConstraintLayout, to its title, subtitle and percent
 * text views and its ProgressBar. inflate creates the row from R.layout.progress_item and passes
 * it to bind, which checks the four views in order and throws on the first one missing. Only the
 * three-argument inflate is offered, so callers always pass a parent, which may be null only when
 * attachToParent is false.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

public final class ProgressItemBinding {
   private final ConstraintLayout rootView;
   public final EnhancedTextView titleText;
   public final EnhancedTextView subtitleText;
   public final ProgressBar progressBar;
   public final EnhancedTextView percentText;

   private ProgressItemBinding(ConstraintLayout rootView, EnhancedTextView titleText, EnhancedTextView subtitleText, ProgressBar progressBar, EnhancedTextView percentText) {
      this.rootView = rootView;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.progressBar = progressBar;
      this.percentText = percentText;
   }

   /**
    * Example: if progressBar is absent, the title and subtitle lookups succeed, id is set to
    * R.id.progressBar, that check fails, and control falls to the throw naming progressBar;
    * percentText is never looked up.
    */
   public static ProgressItemBinding bind(View rootView) {
      int id = R.id.progressTitleText;
      EnhancedTextView titleText = (EnhancedTextView)ViewBindings.findChildViewById(rootView, id);
      if (titleText != null) {
         id = R.id.progressSubtitleText;
         EnhancedTextView subtitleText = (EnhancedTextView)ViewBindings.findChildViewById(rootView, id);
         if (subtitleText != null) {
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
               id = R.id.progressPercentText;
               EnhancedTextView percentText = (EnhancedTextView)ViewBindings.findChildViewById(rootView, id);
               if (percentText != null) {
                  return new ProgressItemBinding((ConstraintLayout)rootView, titleText, subtitleText, progressBar, percentText);
               }
            }
         }
      }

      // The id reaching here is always the one whose lookup returned null, and its resource name
      // is appended to the message.
      String missingId = rootView.getResources().getResourceName(id);
      String message = "Missing required view with ID: ";
      throw new NullPointerException(message.concat(missingId));
   }

   /**
    * The layout is inflated without attaching, then added only when attachToParent is true; a null
    * parent with true throws at addView.
    */
   public static ProgressItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.progress_item, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }
}
