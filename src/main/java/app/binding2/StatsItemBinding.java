/*
 * Binds a stats item layout with a ConstraintLayout root to three text views (title, value,
 * subtitle), an EnhancedImageView icon and an AppCompatImageView badge. inflate creates it from
 * R.layout.stats_item and passes the root to bind. bind checks the five children in order and
 * throws on the first absent one, so a returned binding never holds a null view.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;

import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;

public final class StatsItemBinding {
   private final ConstraintLayout rootView;
   public final EnhancedTextView titleText;
   public final EnhancedTextView valueText;
   public final EnhancedTextView subtitleText;
   /**
    * The icon comes from the enhancedview library, like the text views, while the badge is a plain
    * AppCompatImageView; bind casts each lookup to the field's declared type.
    */
   public final EnhancedImageView iconImage;
   public final AppCompatImageView badgeIcon;

   private StatsItemBinding(ConstraintLayout rootView, EnhancedTextView titleText, EnhancedTextView valueText, EnhancedTextView subtitleText, EnhancedImageView iconImage, AppCompatImageView badgeIcon) {
      this.rootView = rootView;
      this.titleText = titleText;
      this.valueText = valueText;
      this.subtitleText = subtitleText;
      this.iconImage = iconImage;
      this.badgeIcon = badgeIcon;
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * Example: with statsSubtitleText missing, the title and value bind, id becomes
    * R.id.statsSubtitleText, the third check fails, and the icon and badge are never looked up.
    */
   public static StatsItemBinding bind(View rootView) {
      int id = R.id.statsTitleText;
      EnhancedTextView titleText = (EnhancedTextView)ViewBindings.findChildViewById(rootView, id);
      if (titleText != null) {
         id = R.id.statsValueText;
         EnhancedTextView valueText = (EnhancedTextView)ViewBindings.findChildViewById(rootView, id);
         if (valueText != null) {
            id = R.id.statsSubtitleText;
            EnhancedTextView subtitleText = (EnhancedTextView)ViewBindings.findChildViewById(rootView, id);
            if (subtitleText != null) {
               id = R.id.statsIconImage;
               EnhancedImageView iconImage = (EnhancedImageView)ViewBindings.findChildViewById(rootView, id);
               if (iconImage != null) {
                  id = R.id.statsBadgeIcon;
                  AppCompatImageView badgeIcon = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
                  if (badgeIcon != null) {
                     return new StatsItemBinding((ConstraintLayout)rootView, titleText, valueText, subtitleText, iconImage, badgeIcon);
                  }
               }
            }
         }
      }

      // getResourceName converts the failing id into a readable name for the exception message.
      String missingId = rootView.getResources().getResourceName(id);
      String message = "Missing required view with ID: ";
      throw new NullPointerException(message.concat(missingId));
   }

   /**
    * Inflates with no parent, so nothing is attached and no container layout params apply.
    */
   public static StatsItemBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * attachToRoot false keeps the returned root the item itself; addView attaches it only when
    * asked, and fails for a null parent.
    */
   public static StatsItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.stats_item, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }
}
