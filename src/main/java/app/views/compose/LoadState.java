/*
 * Four load states; ENTRIES holds them in declaration order.
 */
package app.views.compose;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadState {
  NONE,
  LOADING,
  SUCCESS,
  ERROR;

  private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
