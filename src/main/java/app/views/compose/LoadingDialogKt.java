/*
 * Shows a dialog through window.a_2.a whose dismiss request calls an optional onDismiss, then
 * registers itself to run again with the same arguments.
 */
package app.views.compose;

import W.I0_2;
import W.m_2;

import app.util.DebugLog;

import rb.Unit;

public abstract class LoadingDialogKt {
  public static final void DialogLoading(Fb.a_2 onDismiss, m_2 $composer, final int $changed, final int $default) {
    m_2 $composer2 = $composer.h(-1698261962);
    // When bit 1 of $default is set, 6 is ORed into $dirty and onDismiss becomes null below.
    // Otherwise, if $changed & 6 is 0, D(onDismiss) decides between 4 and 2.
    int dismissDefaulted = $default & 1;
    int $dirty;
    if (dismissDefaulted != 0) {
      $dirty = $changed | 6;
    } else if (($changed & 6) == 0) {
      $dirty = ($composer2.D(onDismiss) ? 4 : 2) | $changed;
    } else {
      $dirty = $changed;
    }

    if (($dirty & 3) == 2 && $composer2.i()) {
      $composer2.J();
    } else {
      if (dismissDefaulted != 0) {
        onDismiss = null;
      }

      if (W.p_2.H()) {
        W.p_2.Q(-1698261962, $dirty, -1, "com.bratalia.pocketdols.views.compose.DialogLoading (DialogCompose.kt:51)");
      }

      DebugLog.companion.log("DEV0000_TEST_COMPOSE DialogLoading");

      $composer2.S(374632586);
      // The wrapper is rebuilt when $dirty & 14 equals 4 or the slot still holds the marker. It
      // calls onDismiss only if it is non-null, so a defaulted onDismiss gives a no-op.
      boolean dismissChanged = ($dirty & 14) == 4;
      Object remembered = $composer2.B();
      if (dismissChanged || remembered == m_2.a.a()) {
        Fb.a_2 dismiss = onDismiss;
        remembered = (Fb.a_2)() -> invokeIfNotNull(dismiss);
        $composer2.s(remembered);
      }

      Fb.a_2 onDismissRequest = (Fb.a_2)remembered;
      $composer2.M();
      androidx.compose.ui.window.a_2.a(onDismissRequest, null, DialogComposeSingletons.INSTANCE.getLoadingContent$app_playstoreRelease(), $composer2, 384, 2);
      if (W.p_2.H()) {
        W.p_2.P();
      }
    }

    W.U0_2 scope = $composer2.k();
    if (scope != null) {
      Fb.a_2 restartDismiss = onDismiss;
      // If k() returns a scope, the scope gets a lambda that calls DialogLoading again with the
      // same $default and with $changed | 1 passed through I0_2.a.
      scope.a((composer, force) -> restartDialogLoading(restartDismiss, $changed, $default, (m_2)composer, (Integer)force));
    }
  }

  private static final Unit invokeIfNotNull(Fb.a_2 $onDismiss) {
    if ($onDismiss != null) {
      $onDismiss.invoke();
    }
    return Unit.a;
  }

  private static final Unit restartDialogLoading(Fb.a_2 onDismiss, int $changed, int $default, m_2 composer, int $force) {
    DialogLoading(onDismiss, composer, I0_2.a($changed | 1), $default);
    return Unit.a;
  }
}
