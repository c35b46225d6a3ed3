/*
 * Draws one icon: a painter from K0.e_2.c for a fixed resource id, with the description "actionbar
 * button", the modifier s_2.o builds from h_2.j(20), and the tint A0_2.b.f(). CoilSingletons wraps
 * INSTANCE under the same key this body passes to Q.
 */
package app.views.compose;

import W.m_2;

import Fb.p_2;

import androidx.compose.ui.d_2;

import rb.Unit;

final class ActionBarButtonContent implements p_2 {
  public static final ActionBarButtonContent INSTANCE = new ActionBarButtonContent();

  public final void drawActionBarButton(m_2 $composer, int $changed) {
    // The body is skipped, with J() called instead, only when the low two bits of $changed equal 2
    // and $composer.i() returns true.
    if (($changed & 3) != 2 || !$composer.i()) {
      if (W.p_2.H()) {
        W.p_2.Q(384692444, $changed, -1, "com.bratalia.pocketdols.views.compose.ComposableSingletons$CoilKt.lambda-2.<anonymous> (Coil.kt:443)");
      }

      long tint = p0.A0_2.b.f();
      T.C_2.a(K0.e_2.c(2131231094, $composer, 6), "actionbar button", androidx.compose.foundation.layout.s_2.o(d_2.a_5, b1.h_2.j(20)), tint, $composer, 3504, 0);
      if (W.p_2.H()) {
        W.p_2.P();
      }

    } else {
      $composer.J();
    }
  }

  @Override
  public Object invoke(final Object p1, final Object p2) {
    drawActionBarButton((m_2)p1, ((Number)p2).intValue());
    return Unit.a;
  }
}
