/*
 * Composable that, unless skipped, builds one layout node with a chained modifier and puts a
 * single styled text line inside it, read from a string resource through the Context taken from
 * the current composition. The node is built in a fixed order: open with G(), create or reuse,
 * write the measure policy, locals, key hash and modifier, emit the text, then close with u(). In
 * both branches it finally gives the scope from composer.k() a lambda that reruns it through
 * updateEmptyOrder.
 */
package purchase;

import F0.L_2;

import Fb.a_2;

import H0.g_2;

import W.I0_2;
import W.U0_2;
import W.j_2;
import W.m_2;
import W.p_2;
import W.w1_2;
import W.y_2;

import android.content.Context;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.s_2;
import androidx.compose.ui.d_2;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import b1.h_2;

import app.views.compose.ComposeExtensionKt;
import app.views.compose.ComposeKt;

import jobs.holder.c_2;

import java.util.Objects;

import p0.C0_2;

import t.e_2;

public abstract class PurchaseComposablesKt {
   public static final void EmptyOrder(m_2 composer, final int $changed) {
      composer = composer.h(1639395506);
      int $dirty = $changed;
      // The body is skipped only when $changed is 0 and composer.i() also returns true; the scope
      // registration after the if/else still runs in that case.
      if ($changed == 0 && composer.i()) {
         composer.J();
      } else {
         if (p_2.H()) {
            p_2.Q(1639395506, $dirty, -1, "com.bratalia.pocketdols.purchase.EmptyOrder (ActOrdersJC.kt:459)");
         }

         Context context = (Context)composer.n(AndroidCompositionLocals_androidKt.g());
         c_2 alignment = c_2.a.h();
         // Read from the inside out: the chain starts at d_2.a_5, and each enclosing call wraps
         // the previous result, taking the values 16, 1, 10 and 20 through h_2.j plus one fixed
         // color.
         d_2 boxModifier = androidx.compose.foundation.layout.p_2.i(e_2.f(s_2.h(androidx.compose.foundation.layout.p_2.i(d_2.a_5, h_2.j((float)16)), 0.0F, 1, (Object)null), h_2.j((float)1), C0_2.d(4292927712L), F.h_2.c(h_2.j((float)10))), h_2.j((float)20));
         L_2 measurePolicy = f_2.h(alignment, false);
         int compositeKeyHash = j_2.a(composer, 0);
         y_2 localMap = composer.p();
         d_2 modifier = androidx.compose.ui.c_2.e(composer, boxModifier);
         g_2.a_2 nodeCompanion = g_2.h_4;
         a_2 factory = nodeCompanion.a();
         if (composer.j() == null) {
            j_2.c();
         }

         composer.G();
         if (composer.f()) {
            composer.I(factory);
         } else {
            composer.q();
         }

         m_2 updater = w1_2.a(composer);
         w1_2.c(updater, measurePolicy, nodeCompanion.c());
         w1_2.c(updater, localMap, nodeCompanion.e());
         Fb.p_2 setBlock = nodeCompanion.b();
         // The key hash is written only for a newly created node or when the stored value differs,
         // so an unchanged node skips the T(...) update.
         if (updater.f() || !Objects.equals(updater.B(), compositeKeyHash)) {
            updater.s(compositeKeyHash);
            updater.T(compositeKeyHash, setBlock);
         }

         w1_2.c(updater, modifier, nodeCompanion.d());
         androidx.compose.foundation.layout.h_2 boxScope = androidx.compose.foundation.layout.h_2.a;
         String text = context.getString(2132017927);
         composer.S(1739108666);
         long fontSize = ComposeExtensionKt.fontSizeSp(14, composer, 6);
         composer.M();
         ComposeKt.styledText$default(text, null, C0_2.d(4286743170L), fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null, composer, 384, 0, 262130);
         composer.u();
         if (p_2.H()) {
            p_2.P();
         }
      }

      // k() may return null, and in that case no rerun lambda is registered.
      U0_2 scope = composer.k();
      if (scope != null) {
         scope.a((nextComposer, changed) -> updateEmptyOrder($changed, (m_2)nextComposer, (Integer)changed));
      }

   }

   // Re-runs EmptyOrder when its scope is recomposed.
   private static final rb.N_2 updateEmptyOrder(int $$changed, m_2 $composer, int unusedChanged) {
      // ORing with 1 sets the lowest bit before the value goes through I0_2.a; for example,
      // $$changed 0 becomes 1.
      EmptyOrder($composer, I0_2.a($$changed | 1));
      return rb.N_2.a;
   }
}
