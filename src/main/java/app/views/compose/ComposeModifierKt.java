/*
 * Extends the modifier type d_2 with three behaviours: a click handler, a click handler that drops
 * repeat clicks inside a time window, and a blurred shape shadow drawn behind the content. Both
 * click methods build their modifier inside a composable lambda, so they can keep objects in the
 * composer between passes. Both end in the same foundation d_2.a call, which takes an interaction
 * source, an optional indication, the enabled flag, the label, the role and the handler. Each
 * public method has a static twin that takes defaultMask, in which each set bit swaps one argument
 * for its default before delegating.
 */
package app.views.compose;

import M0.g_2;

import W.d1_2;
import W.m_2;
import W.p0_2;

import android.graphics.BlurMaskFilter;
import android.support.v4.media.session.b_2;

import androidx.compose.ui.c_2;
import androidx.compose.ui.d_2;
import androidx.compose.ui.platform.y0_2;

import o0.n_2;

import p0.N1_2;
import p0.O1_2;
import p0.P1_2;
import p0.U_2;
import p0.k2_2;
import p0.s0_2;

import r0.f_2;

import rb.Unit;

import focus.k_2;
import focus.l_2;

import Gb.Intrinsics;

public abstract class ComposeModifierKt {
  public static final d_2 click(d_2 $this$click, final boolean enabled, final boolean indicationEnabled, final String onClickLabel, final g_2 role, final Fb.a_2 onClick) {
    Intrinsics.h($this$click, "$this$click");
    Intrinsics.h(onClick, "onClick");

    return c_2.c($this$click, null, new Fb.q_2() {
      public final d_2 composed(d_2 $this$composed, m_2 $composer, int $changed) {
        Intrinsics.h($this$composed, "$this$composed");
        $composer.S(-1453299646);
        if (W.p_2.H()) {
          W.p_2.Q(-1453299646, $changed, -1, "com.bratalia.pocketdols.views.compose.click.<anonymous> (ComposeModifier.kt:34)");
        }

        $composer.S(1771160110);
        Object remembered = $composer.B();
        m_2.a_2 composerCompanion = m_2.a;
        // The interaction source is made only when the stored slot holds the m_2.a.a() marker, and
        // it is then stored with s(), so later passes reuse that object rather than making a new
        // one.
        if (remembered == composerCompanion.a()) {
          remembered = k_2.a();
          $composer.s(remembered);
        }

        l_2 interactionSource = (l_2)remembered;
        $composer.M();
        // Indication is read from the composer through h_2.a() only when indicationEnabled is
        // true; otherwise null is passed.
        d_2 modifier = androidx.compose.foundation.d_2.a($this$composed, interactionSource, indicationEnabled ? (t.G_2)$composer.n(androidx.compose.foundation.h_2.a()) : null, enabled, onClickLabel, role, onClick);
        if (W.p_2.H()) {
          W.p_2.P();
        }

        $composer.M();
        return modifier;
      }

      @Override
      public Object invoke(Object receiver, Object composer, Object changed) {
        return this.composed((d_2)receiver, (m_2)composer, ((Number)changed).intValue());
      }
    }, 1, (Object)null);
  }

  /**
   * Bits that are not set keep the caller's values. For example, defaultMask 12 keeps enabled and
   * indicationEnabled but sets onClickLabel and role to null.
   */
  public static d_2 click(d_2 receiver, boolean enabled, boolean indicationEnabled, String onClickLabel, g_2 role, Fb.a_2 onClick, int defaultMask, Object marker) {
    if ((defaultMask & 1) != 0) {
      enabled = true;
    }

    if ((defaultMask & 2) != 0) {
      indicationEnabled = true;
    }

    if ((defaultMask & 4) != 0) {
      onClickLabel = null;
    }

    if ((defaultMask & 8) != 0) {
      role = null;
    }

    return click(receiver, enabled, indicationEnabled, onClickLabel, role, onClick);
  }

  public static final d_2 clickableOnce(d_2 $this$clickableOnce, final boolean enabled, final boolean indicationEnabled, final String onClickLabel, final g_2 role, final int throttleMs, final Fb.a_2 onClick) {
    Intrinsics.h($this$clickableOnce, "$this$clickableOnce");
    Intrinsics.h(onClick, "onClick");

    return c_2.b($this$clickableOnce, y0_2.b() ? new Fb.l_2() {
      public final void inspect(androidx.compose.ui.platform.A0_2 info) {
        throw null;
      }

      @Override
      public Object invoke(Object info) {
        b_2.a(info);
        this.inspect(null);
        return Unit.a;
      }
    } : y0_2.a(), new Fb.q_2() {
      private static final long lastClickTime(p0_2 lastClickTime$delegate) {
        return lastClickTime$delegate.b();
      }

      private static final void saveClickTime(p0_2 lastClickTime$delegate, long time) {
        lastClickTime$delegate.n(time);
      }

      // Accepts a click only when more than throttleMs has passed since the last accepted one.
      private static final Unit throttledClick(int throttleMs, Fb.a_2 onClick, p0_2 lastClickTime$delegate) {
        // The comparison is strict. With throttleMs 1000 and the last accepted click at 4000, a
        // click at 5000 is dropped because 1000 is not more than 1000. A click at 5001 runs
        // onClick and stores the current time as the new last click.
        if (System.currentTimeMillis() - lastClickTime(lastClickTime$delegate) > (long)throttleMs) {
          saveClickTime(lastClickTime$delegate, System.currentTimeMillis());
          onClick.invoke();
        }

        return Unit.a;
      }

      public final d_2 composed(d_2 $this$composed, m_2 $composer, int $changed) {
        Intrinsics.h($this$composed, "$this$composed");
        $composer.S(340316512);
        if (W.p_2.H()) {
          W.p_2.Q(340316512, $changed, -1, "com.bratalia.pocketdols.views.compose.clickableOnce.<anonymous> (ComposeModifier.kt:61)");
        }

        $composer.S(-24499316);
        int initialInterval = throttleMs;
        Object remembered = $composer.B();
        m_2.a_2 composerCompanion = m_2.a;
        if (remembered == composerCompanion.a()) {
          // Starting the stored time at now minus throttleMs lets the first click go through: one
          // millisecond after this first runs, the gap is throttleMs + 1. A click in that same
          // millisecond is still dropped.
          remembered = d1_2.a(System.currentTimeMillis() - initialInterval);
          $composer.s(remembered);
        }

        p0_2 lastClickTime$delegate = (p0_2)remembered;
        $composer.M();
        d_2.a_2 baseModifier = d_2.a_5;
        $composer.S(-24485975);
        remembered = $composer.B();
        if (remembered == composerCompanion.a()) {
          remembered = k_2.a();
          $composer.s(remembered);
        }

        l_2 interactionSource = (l_2)remembered;
        $composer.M();
        $composer.S(-24483981);
        t.G_2 indication = indicationEnabled ? (t.G_2)$composer.n(androidx.compose.foundation.h_2.a()) : null;
        $composer.M();
        boolean clickEnabled = enabled;
        String label = onClickLabel;
        g_2 clickRole = role;
        $composer.S(-24493257);
        // The wrapper lambda is rebuilt when throttleMs or onClick differ from the last pass, so
        // the new handler is used. lastClickTime$delegate lives in its own slot and is not reset
        // by this.
        boolean changed = $composer.c(throttleMs) | $composer.R(onClick);
        int clickInterval = throttleMs;
        Fb.a_2 clickAction = onClick;
        Object rememberedClick = $composer.B();
        if (changed || rememberedClick == composerCompanion.a()) {
          rememberedClick = (Fb.a_2)() -> throttledClick(clickInterval, clickAction, lastClickTime$delegate);
          $composer.s(rememberedClick);
        }

        Fb.a_2 throttledClick = (Fb.a_2)rememberedClick;
        $composer.M();
        // Unlike click, the clickable is built on the empty d_2.a_5 and then chained onto the
        // receiver with f().
        d_2 modifier = $this$composed.f(androidx.compose.foundation.d_2.a(baseModifier, interactionSource, indication, clickEnabled, label, clickRole, throttledClick));
        if (W.p_2.H()) {
          W.p_2.P();
        }

        $composer.M();
        return modifier;
      }

      @Override
      public Object invoke(Object receiver, Object composer, Object changed) {
        return this.composed((d_2)receiver, (m_2)composer, ((Number)changed).intValue());
      }
    });
  }

  /**
   * The bit with value 16 replaces throttleMs with 1000; the other bits act as they do in click's
   * twin.
   */
  public static d_2 clickableOnce(d_2 receiver, boolean enabled, boolean indicationEnabled, String onClickLabel, g_2 role, int throttleMs, Fb.a_2 onClick, int defaultMask, Object marker) {
    if ((defaultMask & 1) != 0) {
      enabled = true;
    }

    if ((defaultMask & 2) != 0) {
      indicationEnabled = true;
    }

    if ((defaultMask & 4) != 0) {
      onClickLabel = null;
    }

    if ((defaultMask & 8) != 0) {
      role = null;
    }

    if ((defaultMask & 16) != 0) {
      throttleMs = 1000;
    }

    return clickableOnce(receiver, enabled, indicationEnabled, onClickLabel, role, throttleMs, onClick);
  }

  /**
   * The lambda given to b_2.b forwards the draw scope and every argument to drawBlurShadow.
   */
  public static final d_2 dropShadow(d_2 $this$dropShadow, k2_2 shape, long color, final float blurRadius, final float offsetY, final float offsetX, final float spread) {
    Intrinsics.h($this$dropShadow, "$this$dropShadow");
    Intrinsics.h(shape, "shape");
    return androidx.compose.ui.draw.b_2.b($this$dropShadow,
        drawScope -> drawBlurShadow(spread, shape, blurRadius, color, offsetX, offsetY, (f_2) drawScope));
  }

  /**
   * offsetY comes before offsetX in the argument list. Default bits: 2 sets color, 4 sets
   * blurRadius to 4, 8 sets offsetY to 4, 16 sets offsetX to 0 and 32 sets spread to 0, each
   * number going through h_2.j. The shape has no default.
   */
  public static d_2 dropShadow(d_2 receiver, k2_2 shape, long color, float blurRadius, float offsetY, float offsetX, float spread, int defaultMask, Object marker) {
    if ((defaultMask & 2) != 0) {
      color = p0.A0_2.k(p0.A0_2.b.a(), 0.25F, 0.0F, 0.0F, 0.0F, 14, (Object)null);
    }

    if ((defaultMask & 4) != 0) {
      blurRadius = b1.h_2.j(4);
    }

    if ((defaultMask & 8) != 0) {
      offsetY = b1.h_2.j(4);
    }

    if ((defaultMask & 16) != 0) {
      offsetX = b1.h_2.j(0);
    }

    if ((defaultMask & 32) != 0) {
      spread = b1.h_2.j(0);
    }

    return dropShadow(receiver, shape, color, blurRadius, offsetY, offsetX, spread);
  }

  private static Unit drawBlurShadow(float spread, k2_2 shape, float blurRadius, long color, float offsetX, float offsetY, f_2 $this$drawBehind) {
    Intrinsics.h($this$drawBehind, "$this$drawBehind");
    // The outline is the draw area plus q1(spread) in each dimension, anchored at the origin, so
    // spread grows the shape to the right and down. A 100×50 area with q1(spread) of 8 gives a
    // 108×58 outline before the offset is applied.
    N1_2 outline = shape.a(n_2.a(o0.m_2.i($this$drawBehind.d()) + $this$drawBehind.q1(spread), o0.m_2.g($this$drawBehind.d()) + $this$drawBehind.q1(spread)), $this$drawBehind.getLayoutDirection(), $this$drawBehind);
    P1_2 shadowPaint = U_2.a();
    shadowPaint.x(color);
    // BlurMaskFilter needs a positive radius, so a zero blur draws the outline with the plain
    // paint and no filter.
    if ($this$drawBehind.q1(blurRadius) > 0.0F) {
      shadowPaint.B().setMaskFilter(new BlurMaskFilter($this$drawBehind.q1(blurRadius), BlurMaskFilter.Blur.NORMAL));
    }

    s0_2 canvas = $this$drawBehind.s1().f();
    canvas.u();
    // The q1 values of offsetX and offsetY go to c() between u() and q(), which bracket the
    // outline draw done by O1_2.a.
    canvas.c($this$drawBehind.q1(offsetX), $this$drawBehind.q1(offsetY));
    O1_2.a(canvas, outline, shadowPaint);
    canvas.q();
    return Unit.a;
  }
}
