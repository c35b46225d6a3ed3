/*
 * Binds a detail panel layout, rooted at a LinearLayout, to typed fields: content and footer
 * layouts, a frame container, a card layout, three icons and two text views. inflate creates the
 * views from R.layout.detail_panel and passes the root to bind. bind resolves each child id
 * through ViewBindings.findChildViewById in the order the fields are declared. The lookups stop at
 * the first absent view and throw, so a constructed binding always has all nine children. Callers
 * then reach the views through the public final fields and reach the root through getRoot.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

/**
 * The constructor is private, so instances come only from bind, and each field is assigned once.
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
    * The nested checks keep the last requested id in id. For example, if detailFrameContainer is
    * absent, the first two lookups succeed, id is set to R.id.detailFrameContainer, its check
    * fails, and the throw below names that view; the later six views are never looked up. When
    * several views are missing, the one that comes first in this sequence is the one reported.
    */
   public static DetailPanelBinding bind(View rootView) {
      int id = R.id.detailContentLayout;
      LinearLayout contentLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
      if (contentLayout != null) {
         id = R.id.detailCloseIcon;
         AppCompatImageView closeIcon = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
         if (closeIcon != null) {
            id = R.id.detailFrameContainer;
            FrameLayout frameContainer = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
            if (frameContainer != null) {
               id = R.id.detailCardLayout;
               ConstraintLayout cardLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
               if (cardLayout != null) {
                  id = R.id.detailActionIcon;
                  AppCompatImageView actionIcon = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
                  if (actionIcon != null) {
                     id = R.id.detailFooterLayout;
                     LinearLayout footerLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                     if (footerLayout != null) {
                        id = R.id.detailPrimaryText;
                        EnhancedTextView primaryText = (EnhancedTextView)ViewBindings.findChildViewById(rootView, id);
                        if (primaryText != null) {
                           id = R.id.detailSecondaryText;
                           EnhancedTextView secondaryText = (EnhancedTextView)ViewBindings.findChildViewById(rootView, id);
                           if (secondaryText != null) {
                              id = R.id.detailStatusIcon;
                              AppCompatImageView statusIcon = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
                              if (statusIcon != null) {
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

      // The message is "Missing required view with ID: " followed by the full resource name. A
      // NullPointerException is thrown instead of returning null, so callers never get a partly
      // bound panel.
      String missingId = rootView.getResources().getResourceName(id);
      String message = "Missing required view with ID: ";
      throw new NullPointerException(message.concat(missingId));
   }

   /**
    * With no parent, the inflated root gets no layout params from a container and is not attached
    * anywhere.
    */
   public static DetailPanelBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * Inflating with attachToRoot false lets the parent supply layout params while the returned
    * root stays the panel itself. Adding it afterwards when attachToParent is true puts it into
    * the parent. A null parent with attachToParent true fails at addView.
    */
   public static DetailPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.detail_panel, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }
}
