/*
 * Gives typed access to the avatar image and the two text views of an inflated avatar item layout
 * whose root is a ConstraintLayout. inflate builds the view tree from LayoutIds.avatarItem, adds
 * it to a parent if asked, and hands the root to bind. bind checks the children in a fixed order
 * and throws on the first one it cannot get, so a binding it returns never holds a null field.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import J3.a_2;
import res.LayoutIds;
import res.ViewIds;

public final class AvatarItemBinding {
   private final ConstraintLayout rootView;
   public final ShapeableImageView avatarImage;
   public final EnhancedTextView nameText;
   public final EnhancedTextView detailText;

   private AvatarItemBinding(ConstraintLayout rootView, ShapeableImageView avatarImage, EnhancedTextView nameText, EnhancedTextView detailText) {
      this.rootView = rootView;
      this.avatarImage = avatarImage;
      this.nameText = nameText;
      this.detailText = detailText;
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * The id variable is overwritten before each lookup, so when a null check fails it still holds
    * the id of the view that was not found. The root is cast to ConstraintLayout, which throws
    * ClassCastException for a root of any other type.
    */
   public static AvatarItemBinding bind(View rootView) {
      int id = ViewIds.avatarImage;
      ShapeableImageView avatarImage = (ShapeableImageView)a_2.a(rootView, id);
      if (avatarImage != null) {
         id = ViewIds.avatarNameText;
         EnhancedTextView nameText = (EnhancedTextView)a_2.a(rootView, id);
         if (nameText != null) {
            id = ViewIds.avatarDetailText;
            EnhancedTextView detailText = (EnhancedTextView)a_2.a(rootView, id);
            if (detailText != null) {
               return new AvatarItemBinding((ConstraintLayout)rootView, avatarImage, nameText, detailText);
            }
         }
      }

      // This point is reached only after a lookup returned null; getResourceName turns the last id
      // tried into its resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      String message = "Missing required view with ID: ";
      throw new NullPointerException(message.concat(missingId));
   }

   public static AvatarItemBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * The layout is inflated with attachToRoot false and added by hand, so the returned binding's
    * root is the inflated view itself. Passing attachToParent true with a null parent fails at
    * addView.
    */
   public static AvatarItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(LayoutIds.avatarItem, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }
}
