/*
 * Holds one swipe-lock flag shared by every SwipeMenuLayout. Only subclasses or same-package code
 * can set it, and it is read through the static getter or through the Companion, which delegates
 * to that getter.
 */
package com.bratalia.pocketdols.views.swipemenu;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class SwipeMenuLayout extends ConstraintLayout {

   static public  final int MAX_ITEMS = 8;



   /**
    * Static, so locking through one menu changes what every reader sees, including the layout
    * manager that blocks vertical scrolling while it is set.
    */
   static private boolean swipeLocked = false;

   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

   public static final boolean isSwipeLocked() {
      return swipeLocked;
   }

   protected static void setSwipeLocked(boolean locked) {
      swipeLocked = locked;
   }

   protected SwipeMenuLayout() {
      super(null);
   }

   protected SwipeMenuLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

public static final class Companion {
private Companion() {

   }



   public final boolean isSwipeLocked() {
      return SwipeMenuLayout.isSwipeLocked();
   }

   /**
    * The marker argument is ignored; this only forwards to the private constructor so the static
    * Companion instance can be built.
    */
   public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
   }
}
}
