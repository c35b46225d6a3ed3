/*
 * Maps a grid index to the value mapper gives for the entry at that index. gridContent passes it
 * in the content-type position of the grid items call, with a mapper that returns null for every
 * entry.
 */
package app.test;

import Fb.Function1;

import Gb.Lambda;

import java.util.List;

public final class GridItemKeyAccessor extends Lambda implements Function1 {
   final Function1 mapper;
   final List items;

   public GridItemKeyAccessor(Function1 $mapper, List $items) {
      this.mapper = $mapper;
      this.items = $items;
      super(1);
   }

   public final Object getGridItemKey(int index) {
      return this.mapper.invoke(this.items.get(index));
   }

   @Override
   public Object invoke(Object p1) {
      return this.getGridItemKey(((Number) p1).intValue());
   }
}
