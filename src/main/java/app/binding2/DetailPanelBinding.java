package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import J3.a_2;
import res.LayoutIds;
import res.ViewIds;

/**
 * Holder for the detail panel layout. Its root is a LinearLayout, unlike the ConstraintLayout
 * roots of the neighbouring bindings. bind fails unless all nine child views exist.
 */
public final class DetailPanelBinding {
   private final LinearLayout rootView;
   public final LinearLayout contentLayout;
   public final AppCompatImageView closeIcon;
   public final FrameLayout frameContainer;
   public final ConstraintLayout cardLayout;
   public final AppCompatImageView actionIcon;
   public final LinearLayout footerLayout;
   public final EnhancedTextView primaryText;
   public final EnhancedTextView secondaryText;
   public final AppCompatImageView statusIcon;

   private DetailPanelBinding(LinearLayout rootView, LinearLayout contentLayout, AppCompatImageView closeIcon, FrameLayout frameContainer, ConstraintLayout cardLayout, AppCompatImageView actionIcon, LinearLayout footerLayout, EnhancedTextView primaryText, EnhancedTextView secondaryText, AppCompatImageView statusIcon) {
      this.rootView = rootView;
      this.contentLayout = contentLayout;
      this.closeIcon = closeIcon;
      this.frameContainer = frameContainer;
      this.cardLayout = cardLayout;
      this.actionIcon = actionIcon;
      this.footerLayout = footerLayout;
      this.primaryText = primaryText;
      this.secondaryText = secondaryText;
      this.statusIcon = statusIcon;
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }

   /**
    * Nine lookups run in a fixed order, and id is reassigned before each one. When one returns
    * null, the message names that view and the later ones are never tried.
    */
   public static DetailPanelBinding bind(View rootView) {
      int id = ViewIds.detailContentLayout;
      LinearLayout contentLayout = (LinearLayout)a_2.a(rootView, id);
      if (contentLayout != null) {
         id = ViewIds.detailCloseIcon;
         AppCompatImageView closeIcon = (AppCompatImageView)a_2.a(rootView, id);
         if (closeIcon != null) {
            id = ViewIds.detailFrameContainer;
            FrameLayout frameContainer = (FrameLayout)a_2.a(rootView, id);
            if (frameContainer != null) {
               id = ViewIds.detailCardLayout;
               ConstraintLayout cardLayout = (ConstraintLayout)a_2.a(rootView, id);
               if (cardLayout != null) {
                  id = ViewIds.detailActionIcon;
                  AppCompatImageView actionIcon = (AppCompatImageView)a_2.a(rootView, id);
                  if (actionIcon != null) {
                     id = ViewIds.detailFooterLayout;
                     LinearLayout footerLayout = (LinearLayout)a_2.a(rootView, id);
                     if (footerLayout != null) {
                        id = ViewIds.detailPrimaryText;
                        EnhancedTextView primaryText = (EnhancedTextView)a_2.a(rootView, id);
                        if (primaryText != null) {
                           id = ViewIds.detailSecondaryText;
                           EnhancedTextView secondaryText = (EnhancedTextView)a_2.a(rootView, id);
                           if (secondaryText != null) {
                              id = ViewIds.detailStatusIcon;
                              AppCompatImageView statusIcon = (AppCompatImageView)a_2.a(rootView, id);
                              if (statusIcon != null) {
                                 // rootView must be a LinearLayout here; any other root type
                                 // throws ClassCastException.
                                 return new DetailPanelBinding((LinearLayout)rootView, contentLayout, closeIcon, frameContainer, cardLayout, actionIcon, footerLayout, primaryText, secondaryText, statusIcon);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName throws Resources.NotFoundException instead if the id has no resource
      // entry.
      String missingId = rootView.getResources().getResourceName(id);
      String message = "Missing required view with ID: ";
      throw new NullPointerException(message.concat(missingId));
   }

   /**
    * Passing no parent means the root's own layout_* attributes are not applied.
    */
   public static DetailPanelBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * The view is inflated detached and added by hand when requested. parent must then be non-null,
    * and the layout params it produced stay on the view.
    */
   public static DetailPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(LayoutIds.detailPanel, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }
}
