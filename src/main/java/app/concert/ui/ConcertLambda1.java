/*
 * Draws one day cell from that day's JSON counts: a box holding a like icon, a small dot or
 * nothing, followed by a count label outside the box. renderCountBadge does the drawing. l unpacks
 * five untyped arguments and forwards them, so the singleton can be used wherever an s_2 is
 * expected. isSelected switches the dot and label colours between palette values.
 */
package app.concert.ui;

import F0.L_2;

import Fb.Function0;
import Fb.s_2;

import Gb.Intrinsics;

import H0.g_2;

import K0.e_2;

import app.views.compose.ColorPalette;
import app.views.compose.ComposeExtensionKt;
import app.views.compose.ComposeKt;

import T.C_2;

import W.j_2;
import W.m_2;
import W.p_2;
import W.w1_2;
import W.y_2;

import androidx.compose.foundation.b_2;
import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.h_2;
import androidx.compose.ui.Modifier;

import app.layout.JsonUtils;

import com.google.gson.JsonObject;

import jobs.holder.c_2;

import p0.A0_2;
import p0.C0_2;

import rb.Unit;

import y.i_2;

final class ConcertLambda1 implements s_2 {

    public static final ConcertLambda1 INSTANCE = new ConcertLambda1();

    ConcertLambda1() {
    }

    /**
     * Missing cnt or good_cnt fields count as 0. The key -1113157664 in the trace call matches the
     * one ConcertComposableSingletons passes to c_2.b.
     */
    public final void renderCountBadge(i_2 $this$Day, boolean isSelected, JsonObject jsonObj, m_2 $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$Day, "$this$Day");
        if (p_2.H()) {
            p_2.Q(-1113157664, $changed, -1, "com.bratalia.pocketdols.concert.ComposableSingletons$ActConcertMainKt.lambda-1.<anonymous> (ActConcertMain.kt:739)");
        }
        JsonUtils jsonUtils = JsonUtils.instance;
        int count = jsonUtils.getInt(jsonObj, "cnt", 0);
        int good = jsonUtils.getInt(jsonObj, "good_cnt", 0);
        Modifier.Companion companion = Modifier.Companion;
        Modifier modifier_A = androidx.compose.foundation.layout.c_2.b(androidx.compose.foundation.layout.s_2.g(companion, (float) 0.4d), 1.0f, false, 2, null);
        L_2 measurePolicy = f_2.h(c_2.a.e(), false);
        int group_id = j_2.a($composer, 0);
        y_2 currentCompositionLocalMap = $composer.p();
        Modifier materializedModifier = androidx.compose.ui.c_2.e($composer, modifier_A);
        g_2.a_2 nodeCompanion = g_2.h_4;
        Function0 constructorlambda = nodeCompanion.a();
        if ($composer.j() == null) {
            j_2.c();
        }
        $composer.G();
        if ($composer.f()) {
            $composer.I(constructorlambda);
        } else {
            $composer.q();
        }
        m_2 constructorcomposer_A = w1_2.a($composer);
        w1_2.c(constructorcomposer_A, measurePolicy, nodeCompanion.c());
        w1_2.c(constructorcomposer_A, currentCompositionLocalMap, nodeCompanion.e());
        Fb.p_2 setCompositeKeyBlock = nodeCompanion.b();
        // The key hash is stored again only when f() is true or the stored value differs from
        // group_id.
        if (constructorcomposer_A.f() || !Intrinsics.areEqual(constructorcomposer_A.B(), Integer.valueOf(group_id))) {
            constructorcomposer_A.s(Integer.valueOf(group_id));
            constructorcomposer_A.T(Integer.valueOf(group_id), setCompositeKeyBlock);
        }
        w1_2.c(constructorcomposer_A, materializedModifier, nodeCompanion.d());
        h_2 boxScope = h_2.a;
        // good_cnt takes precedence over cnt: with good_cnt 2 and cnt 5, the 11-size icon shows
        // and no dot. The dot needs good_cnt 0 and cnt above 0, and with both at 0 an empty group
        // is started and ended.
        if (good > 0) {
            $composer.S(-252136606);
            u0.c_2 good_icn = e_2.c(2131231322, $composer, 6);
            long tint_color = A0_2.b.e();
            C_2.a(good_icn, "", androidx.compose.foundation.layout.s_2.t(companion, b1.h_2.j((float) 11)), tint_color, $composer, 3504, 0);
            $composer.M();
        } else if (count > 0) {
            $composer.S(-251729669);
            // The 6-size dot uses onSecondary when the cell is selected and a fixed colour
            // otherwise.
            f_2.a(b_2.c(androidx.compose.foundation.layout.s_2.o(companion, b1.h_2.j((float) 6)), isSelected ? ColorPalette.companion.getOnSecondary() : C0_2.d(4281742902L), F.h_2.f()), $composer, 0);
            $composer.M();
        } else {
            $composer.S(-251413500);
            $composer.M();
        }
        // The box closes here, so the label below is drawn after it rather than inside it.
        $composer.u();
        if (count > 0) {
            // Counts above 99 are capped in the text: 150 shows "99+" and 7 shows "7". With cnt 0,
            // no label is drawn at all.
            String badge_text = count > 99 ? "99+" : String.valueOf(count);
            ColorPalette.Companion colors = ColorPalette.companion;
            // Selected cells use onSecondary for the label and all others use secondary, at 14 sp.
            long txt_color = isSelected ? colors.getOnSecondary() : colors.getSecondary();
            $composer.S(1739108666);
            long fontSize = ComposeExtensionKt.fontSizeSp(14, $composer, 6);
            $composer.M();
            ComposeKt.styledText(badge_text, null, txt_color, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null, $composer, 0, 0, 262130);
        }
        if (p_2.H()) {
            p_2.P();
        }
    }

    /**
     * The casts follow renderCountBadge's parameter order; an argument of another type throws
     * ClassCastException.
     */
    @Override
    public Object l(Object obj, Object obj2, Object obj3, Object obj4, Object i) {
        renderCountBadge((i_2) obj, ((Boolean) obj2).booleanValue(), (JsonObject) obj3, (m_2) obj4, ((Number) i).intValue());
        return Unit.INSTANCE;
    }
}
