/*
 * Draws a supplied inner text field inside three nested layout nodes. The outer node's modifier
 * passes the constructor's scope, color and backgroundColor through ComposeEditTextKt.background.
 * The middle node is measured by e0_2.b. The inner node takes baseModifier through g0_2.d with
 * 1.0f. Each node is opened by the same composer.G, then I-or-q, then w1_2.c sequence.
 * innerTextField runs once in the innermost node, and the three composer.u calls after it match
 * the three G calls.
 */
package com.bratalia.pocketdols.profile

import H0.g_2
import T.v0_2
import W.j_2
import W.m_2
import W.w1_2
import androidx.compose.foundation.b_2
import androidx.compose.foundation.layout.f_2
import androidx.compose.ui.d_2
import b1.h_2
import jobs.holder.c_2
import p0.A0_2
import app.views.compose.ComposeEditTextKt
import focus.l_2
import y.e0_2
import y.g0_2
import y.h0_2

internal class BirthTextFieldDecorator(
    private val scope: l_2,
    private val color: Long,
    private val backgroundColor: Long
) : ((m_2, Int) -> Unit, m_2, Int) -> Unit {
    override fun invoke(innerTextField: (m_2, Int) -> Unit, composer: m_2, changed: Int) {
        var i = changed
        // When the bit values 2 and 4 (mask 6) of changed are both clear, one of them is set from
        // composer.D(innerTextField): 4 if it returns true, 2 if not. Bits that are already set
        // are kept as passed.
        if ((i and 6) == 0) i = i or if (composer.D(innerTextField)) 4 else 2
        // Mask 19 keeps the values 1, 2 and 16, and the result is 18 only when 2 and 16 are set
        // and 1 is clear. Example: changed 16 with D false gives i 18, so if composer.i() is true
        // only composer.J() runs. With D true, i is 20, 20 and 19 is 16, and the nodes are built.
        if ((i and 19) == 18 && composer.i()) {
            composer.J()
        } else {
            // This Q call and the P call at the end of the branch are both guarded by W.p_2.H().
            if (W.p_2.H()) W.p_2.Q(
                -514305817, i, -1, "com.bratalia.pocketdols.profile.ActProfileEditJC.BirthTextField.<anonymous> (ActProfileEditJC.kt:1071)"
            )
            val baseModifier = d_2.a_5
            // Builds the outer node's modifier. b_2.c applies A0_2.b.d() and v0_2.a.m(composer,
            // 6), background adds the three constructor values, and p_2.m gets h_2.j(4f) as its
            // fourth value with the other three at 0.0f.
            val m = androidx.compose.foundation.layout.p_2.m(
                ComposeEditTextKt.background(
                    b_2.c(
                        baseModifier,
                        A0_2.b.d(), v0_2.a.m(composer, 6)
                    ), scope, color, backgroundColor, 0.0f, 0.0f, 24, null
                ), 0.0f, 0.0f, 0.0f, h_2.j(4f), 7, null
            )
            val boxAlign = c_2.a.o()
            val boxMeasure = f_2.h(boxAlign, false)
            val boxLocalMap = j_2.a(composer, 0)
            val boxLocalProvider = composer.p()
            val boxModifierMat = androidx.compose.ui.c_2.e(composer, m)
            val boxFactory = g_2.h_4
            val boxConstructor = boxFactory.a()
            if (composer.j() == null) j_2.c()
            composer.G()
            if (composer.f()) {
                composer.I(boxConstructor)
            } else {
                composer.q()
            }
            val boxComposer = w1_2.a(composer)
            w1_2.c(boxComposer, boxMeasure, boxFactory.c())
            w1_2.c(boxComposer, boxLocalProvider, boxFactory.e())
            val boxDensityVal = boxFactory.b()
            // The j_2.a value goes to s, and to T with boxFactory.b(), only when f() is true or
            // B() differs from it. An unchanged value causes no T call.
            if (boxComposer.f() || boxComposer.B() != boxLocalMap) {
                boxComposer.s(boxLocalMap)
                boxComposer.T(boxLocalMap, boxDensityVal)
            }
            w1_2.c(boxComposer, boxModifierMat, boxFactory.d())
            val colScope = androidx.compose.foundation.layout.h_2.a
            val colAlign = c_2.a.i()
            val colMeasure = e0_2.b(
                y.b_2.a.f(),
                colAlign, composer, 48
            )
            val colLocalMap = j_2.a(composer, 0)
            val colLocalProvider = composer.p()
            val colModifierMat = androidx.compose.ui.c_2.e(composer, baseModifier)
            val colConstructor = boxFactory.a()
            if (composer.j() == null) j_2.c()
            composer.G()
            if (composer.f()) {
                composer.I(colConstructor)
            } else {
                composer.q()
            }
            val colComposer = w1_2.a(composer)
            w1_2.c(colComposer, colMeasure, boxFactory.c())
            w1_2.c(colComposer, colLocalProvider, boxFactory.e())
            val colDensityVal = boxFactory.b()
            if (colComposer.f() || colComposer.B() != colLocalMap) {
                colComposer.s(colLocalMap)
                colComposer.T(colLocalMap, colDensityVal)
            }
            w1_2.c(colComposer, colModifierMat, boxFactory.d())
            val weighted = g0_2.d(h0_2.a, baseModifier, 1.0f, false, 2, null)
            val innerBoxAlign = c_2.a.o()
            val innerBoxMeasure = f_2.h(innerBoxAlign, false)
            val innerBoxLocalMap = j_2.a(composer, 0)
            val innerBoxLocalProvider = composer.p()
            val innerBoxModifierMat = androidx.compose.ui.c_2.e(composer, weighted)
            val innerBoxConstructor = boxFactory.a()
            if (composer.j() == null) j_2.c()
            composer.G()
            if (composer.f()) {
                composer.I(innerBoxConstructor)
            } else {
                composer.q()
            }
            val innerBoxComposer = w1_2.a(composer)
            w1_2.c(innerBoxComposer, innerBoxMeasure, boxFactory.c())
            w1_2.c(innerBoxComposer, innerBoxLocalProvider, boxFactory.e())
            val innerBoxDensityVal = boxFactory.b()
            if (innerBoxComposer.f() || innerBoxComposer.B() != innerBoxLocalMap) {
                innerBoxComposer.s(innerBoxLocalMap)
                innerBoxComposer.T(innerBoxLocalMap, innerBoxDensityVal)
            }
            w1_2.c(innerBoxComposer, innerBoxModifierMat, boxFactory.d())
            // i and 14 keeps only the values 2, 4 and 8, so for i 20 the inner field receives 4.
            innerTextField.invoke(composer, i and 14)
            // These three u calls close the innermost, middle and outer node, in reverse of the
            // order they were opened.
            composer.u()
            composer.u()
            composer.u()
            if (W.p_2.H()) W.p_2.P()
        }
    }
}
