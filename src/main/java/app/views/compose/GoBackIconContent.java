/*
 * Draws a fixed icon painter from K0.e_2.c with the description "go back", a modifier that l_2.a
 * builds with 180F, and ColorPalette's onSecondary tint. That tint is the same A0_2.b.f() value
 * ActionBarButtonContent uses.
 */
package app.views.compose;

import W.m_2;

import Fb.p_2;

import androidx.compose.ui.d_2;

import m0.l_2;

import rb.Unit;

import u0.c_2;

final class GoBackIconContent implements p_2 {
  public static final GoBackIconContent INSTANCE = new GoBackIconContent();

  public final void drawGoBackIcon(m_2 $composer, int $changed) {
    // Uses the same skip rule as the action-bar icon: the low two bits of $changed equal 2 and
    // $composer.i() returns true.
    if (($changed & 3) != 2 || !$composer.i()) {
      if (W.p_2.H()) {
        W.p_2.Q(-2043490064, $changed, -1, "com.bratalia.pocketdols.views.compose.ComposableSingletons$CoilKt.lambda-1.<anonymous> (Coil.kt:431)");
      }

      c_2 painter = K0.e_2.c(2131231256, $composer, 6);
      long color = ColorPalette.companion.getOnSecondary();
      T.C_2.a(painter, "go back", l_2.a(d_2.a_5, 180.0F), color, $composer, 3504, 0);
      if (W.p_2.H()) {
        W.p_2.P();
      }

    } else {
      $composer.J();
    }
  }

  @Override
  public Object invoke(final Object p1, final Object p2) {
    drawGoBackIcon((m_2)p1, ((Number)p2).intValue());
    return Unit.a;
  }
}
