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
import J3.a_2;
import res.LayoutIds;
import res.ViewIds;

/**
 * Holder for the segmented list layout. Once bind returns, all seven view fields are non-null.
 */
public final class SegmentedListBinding {
   private final ConstraintLayout rootView;
   public final AppCompatImageView leftIcon;
   public final AppCompatImageView rightIcon;
   public final SegmentedView segments;
   public final RVBase recyclerView;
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
    * Seven lookups run in declaration order, and id is reassigned before each one. The exception
    * therefore names the first view that came back null. A root that is not a ConstraintLayout
    * throws ClassCastException.
    */
   public static SegmentedListBinding bind(View rootView) {
      int id = ViewIds.listLeftIcon;
      AppCompatImageView leftIcon = (AppCompatImageView)a_2.a(rootView, id);
      if (leftIcon != null) {
         id = ViewIds.listRightIcon;
         AppCompatImageView rightIcon = (AppCompatImageView)a_2.a(rootView, id);
         if (rightIcon != null) {
            id = ViewIds.listSegments;
            SegmentedView segments = (SegmentedView)a_2.a(rootView, id);
            if (segments != null) {
               id = ViewIds.listRecyclerView;
               RVBase recyclerView = (RVBase)a_2.a(rootView, id);
               if (recyclerView != null) {
                  id = ViewIds.listDivider;
                  View divider = a_2.a(rootView, id);
                  if (divider != null) {
                     id = ViewIds.listTitleText;
                     EnhancedTextView titleText = (EnhancedTextView)a_2.a(rootView, id);
                     if (titleText != null) {
                        id = ViewIds.listButtonBar;
                        LinearLayoutCompat buttonBar = (LinearLayoutCompat)a_2.a(rootView, id);
                        if (buttonBar != null) {
                           return new SegmentedListBinding((ConstraintLayout)rootView, leftIcon, rightIcon, segments, recyclerView, divider, titleText, buttonBar);
                        }
                     }
                  }
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      String message = "Missing required view with ID: ";
      throw new NullPointerException(message.concat(missingId));
   }

   /**
    * With no parent, the root's layout_* attributes from the XML are not applied.
    */
   public static SegmentedListBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * The view is inflated detached and added afterwards, so the parent still shapes its layout
    * params. attachToParent true with a null parent throws NullPointerException.
    */
   public static SegmentedListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(LayoutIds.segmentedList, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }
}
