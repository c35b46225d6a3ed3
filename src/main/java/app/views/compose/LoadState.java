package app.views.compose;

import zb.EnumEntries;
import zb.b_2;

/**
 * Four states in declaration order; ENTRIES lists them in that same order.
 */
public enum LoadState {
  NONE,
  LOADING,
  SUCCESS,
  ERROR;

  private static final EnumEntries ENTRIES = b_2.a(values());
}
