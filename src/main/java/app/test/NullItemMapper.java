/*
 * Returns null for any argument; its shared INSTANCE gives every favourite row the same null
 * content type in favoriteListContent.
 */
package app.test;

import Fb.Function1;

import Gb.Lambda;

public final class NullItemMapper extends Lambda implements Function1 {
   public static final NullItemMapper INSTANCE = new NullItemMapper();

   public NullItemMapper() {
      super(1);
   }

   @Override
   public final Void invoke(Object it) {
      return null;
   }
}
