/*
 * Binds a label/value pair layout, rooted at a LinearLayout, to its two text views. inflate
 * creates it from R.layout.label_pair and calls bind, which looks up the label and then the value.
 * If either is absent, bind throws with that view's resource name.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

public final class LabelPairBinding {
   private final LinearLayout rootView;
   public final EnhancedTextView labelText;
   public final EnhancedTextView valueText;

   private LabelPairBinding(LinearLayout rootView, EnhancedTextView labelText, EnhancedTextView valueText) {
      this.rootView = rootView;
      this.labelText = labelText;
      this.valueText = valueText;
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }

   /**
    * If pairLabelText is missing, the second lookup never runs and id still holds pairLabelText,
    * so the message names that view. A root that is not a LinearLayout makes the final cast throw
    * ClassCastException.
    */
   public static LabelPairBinding bind(View rootView) {
      int id = R.id.pairLabelText;
      EnhancedTextView labelText = (EnhancedTextView)ViewBindings.findChildViewById(rootView, id);
      if (labelText != null) {
         id = R.id.pairValueText;
         EnhancedTextView valueText = (EnhancedTextView)ViewBindings.findChildViewById(rootView, id);
         if (valueText != null) {
            return new LabelPairBinding((LinearLayout)rootView, labelText, valueText);
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      String message = "Missing required view with ID: ";
      throw new NullPointerException(message.concat(missingId));
   }

   public static LabelPairBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * The parent only supplies layout params during inflation; attaching is a separate addView
    * call, made only when attachToParent is true.
    */
   public static LabelPairBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.label_pair, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }
}
