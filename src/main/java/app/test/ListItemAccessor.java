/*
 * Maps a list index to mapper's value for the entry at that index. favoriteListContent passes it
 * as the content-type function of the LazyColumn items call, with NullItemMapper as mapper.
 */
package app.test;

import Fb.Function1;

import Gb.Lambda;

import java.util.List;

public final class ListItemAccessor extends Lambda implements Function1 {
   final Function1 mapper;
   final List items;

   public ListItemAccessor(Function1 $mapper, List $items) {
      this.mapper = $mapper;
      this.items = $items;
      super(1);
   }

   public final Object getItem(int index) {
      return this.mapper.invoke(this.items.get(index));
   }

   @Override
   public Object invoke(Object p1) {
      return this.getItem(((Number) p1).intValue());
   }
}
