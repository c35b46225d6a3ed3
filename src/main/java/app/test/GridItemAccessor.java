/*
 * Turns a grid index into an item key: getGridItem takes the entry at that index from items and
 * passes it to keyFn. gridContent builds it with a function that returns the entry's name. An
 * index outside items throws from List.get.
 */
package app.test;

import Fb.Function1;

import Gb.Lambda;

import java.util.List;

public final class GridItemAccessor extends Lambda implements Function1 {
	final Function1 keyFn;
	final List items;

	public GridItemAccessor(Function1 $keyFn, List $items) {
		this.keyFn = $keyFn;
		this.items = $items;
		super(1);
	}

	public final Object getGridItem(int index) {
		return this.keyFn.invoke(this.items.get(index));
	}

	@Override
	public Object invoke(Object p1) {
		return this.getGridItem(((Number) p1).intValue());
	}
}
