/*
 * Draws a go-back icon as a two-argument function: invoke unpacks the composer and change bits and
 * calls Content, which skips drawing when the bits allow it.
 */
package app.dialog2;

import kotlin.jvm.functions.Function2;

import O.a_2;

import T.C_2;

import W.m_2;
import W.p_2;

import p0.A0_2;

import kotlin.Unit;

final class GoBackIconLambda implements Function2 {
    public static final GoBackIconLambda INSTANCE= new GoBackIconLambda();

    public final void Content(m_2 composer, int changed) {
        // Skips only when the low two bits of changed equal 2 and composer.i() is true.
        if ((changed & 3) == 2 && composer.i()) {
            composer.J();
        } else {
            if (p_2.H()) {
                p_2.Q(-1449030228, changed, -1, "com.bratalia.pocketdols.event.photocard.ComposableSingletons$ActCardViewerKt.lambda-1.<anonymous> (ActCardViewer.kt:128)");
            }
            long iconColor = A0_2.b.f();
            // The icon has content description "go back" and is tinted with the colour from
            // A0_2.b.f().
            C_2.b(P.a_2.a(a_2.a_3.a), "go back", null, iconColor, composer, 3120, 4);
            if (p_2.H()) {
                p_2.P();
            }
        }
    }

    @Override
    public Object invoke(Object o, Object o2) {
        Content((m_2) o, ((Number) o2).intValue());
        return Unit.a;
    }
}
