/*
 * Returns null for any argument; its shared INSTANCE gives every grid cell the same null content
 * type in gridContent.
 */
package app.test;

import Fb.Function1;

import Gb.Lambda;

public final class GridNullItemMapper extends Lambda implements Function1 {
   public static final GridNullItemMapper INSTANCE = new GridNullItemMapper();

   public GridNullItemMapper() {
      super(1);
   }

   @Override
   public final Void invoke(Object it) {
      return null;
   }
}
