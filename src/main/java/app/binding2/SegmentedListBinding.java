/*
 * Binds a list screen layout with a ConstraintLayout root to two icons, a SegmentedView, an RVBase
 * list, a divider View, a title text view and a LinearLayoutCompat button bar. inflate uses
 * R.layout.segmented_list and delegates to bind. bind resolves the seven children one after
 * another and throws, naming the first one that is absent. Once built, the fields give direct,
 * already-cast access to these views, and getRoot returns the root.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.kds.just.enhancedview.view.SegmentedView;

import common.lib.base.RVBase;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

public final class SegmentedListBinding {
   private final ConstraintLayout rootView;
   public final AppCompatImageView leftIcon;
   public final AppCompatImageView rightIcon;
   public final SegmentedView segments;
   /**
    * bind casts the lookup result to RVBase, so a view of another class under that id makes bind
    * throw ClassCastException.
    */
   public final RVBase recyclerView;
   /**
    * The divider is kept as a plain View, so bind only checks that it is present and casts
    * nothing.
    */
   public final View divider;
   public final EnhancedTextView titleText;
   public final LinearLayoutCompat buttonBar;

   private SegmentedListBinding(ConstraintLayout rootView, AppCompatImageView leftIcon, AppCompatImageView rightIcon, SegmentedView segments, RVBase recyclerView, View divider, EnhancedTextView titleText, LinearLayoutCompat buttonBar) {
      this.rootView = rootView;
      this.leftIcon = leftIcon;
      this.rightIcon = rightIcon;
      this.segments = segments;
      this.recyclerView = recyclerView;
      this.divider = divider;
      this.titleText = titleText;
      this.buttonBar = buttonBar;
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * The seven lookups run in sequence. For example, if listDivider is absent, the first four
    * succeed, id is set to R.id.listDivider, its check fails and the throw names listDivider; the
    * title and button bar are never looked up.
    */
   public static SegmentedListBinding bind(View rootView) {
      int id = R.id.listLeftIcon;
      AppCompatImageView leftIcon = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
      if (leftIcon != null) {
         id = R.id.listRightIcon;
         AppCompatImageView rightIcon = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
         if (rightIcon != null) {
            id = R.id.listSegments;
            SegmentedView segments = (SegmentedView)ViewBindings.findChildViewById(rootView, id);
            if (segments != null) {
               id = R.id.listRecyclerView;
               RVBase recyclerView = (RVBase)ViewBindings.findChildViewById(rootView, id);
               if (recyclerView != null) {
                  id = R.id.listDivider;
                  View divider = ViewBindings.findChildViewById(rootView, id);
                  if (divider != null) {
                     id = R.id.listTitleText;
                     EnhancedTextView titleText = (EnhancedTextView)ViewBindings.findChildViewById(rootView, id);
                     if (titleText != null) {
                        id = R.id.listButtonBar;
                        LinearLayoutCompat buttonBar = (LinearLayoutCompat)ViewBindings.findChildViewById(rootView, id);
                        if (buttonBar != null) {
                           return new SegmentedListBinding((ConstraintLayout)rootView, leftIcon, rightIcon, segments, recyclerView, divider, titleText, buttonBar);
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null; the message carries the resource name of the
      // last id tried.
      String missingId = rootView.getResources().getResourceName(id);
      String message = "Missing required view with ID: ";
      throw new NullPointerException(message.concat(missingId));
   }

   /**
    * Inflates with no parent, so the root takes no layout params from a container and is not
    * attached.
    */
   public static SegmentedListBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * The parent is used only for layout params during inflation; addView attaches the root
    * afterwards when requested, which fails if the parent is null.
    */
   public static SegmentedListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.segmented_list, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }
}
