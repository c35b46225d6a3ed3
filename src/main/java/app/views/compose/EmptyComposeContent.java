/*
 * A content lambda that draws nothing. Apart from the check on its receiver, its only calls are
 * the H()-guarded Q and P pair, or J() on the skip path.
 */
package app.views.compose;

import W.m_2;

import Fb.q_2;

import Gb.Intrinsics;

import rb.Unit;

import y.g0_2;

final class EmptyComposeContent implements q_2 {
  public static final EmptyComposeContent INSTANCE = new EmptyComposeContent();

  public final void drawEmptyContent(g0_2 $this$ComposePage, m_2 $composer, int $changed) {
    Intrinsics.h($this$ComposePage, "<this>");
    // The body is skipped only when $changed masked with 17 equals 16 and $composer.i() returns
    // true.
    if (($changed & 17) != 16 || !$composer.i()) {
      if (W.p_2.H()) {
        W.p_2.Q(-1511540891, $changed, -1, "com.bratalia.pocketdols.views.compose.ComposableSingletons$ComposeKt.lambda-1.<anonymous> (Compose.kt:101)");
      }

      if (W.p_2.H()) {
        W.p_2.P();
      }
    } else {
      $composer.J();
    }
  }

  @Override
  public Object invoke(final Object p1, final Object p2, final Object p3) {
    drawEmptyContent((g0_2)p1, (m_2)p2, ((Number)p3).intValue());
    return Unit.a;
  }
}
