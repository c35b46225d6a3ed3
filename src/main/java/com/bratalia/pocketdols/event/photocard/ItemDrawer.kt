/*
 * Renders the lazy row entry at index as a BestCardItem built from options[index]. Its size comes
 * from s_2.i with h_2.j(224f), and it gets padding of h_2.j(12f) on one side. On click, the
 * selected JsonObject, jc's result launcher and options.w() go to ActCardViewer.Companion.launch.
 * Both list and options are read at index, so index must be valid for both.
 */
package com.bratalia.pocketdols.event.photocard

import W.m_2
import W.p_2

import androidx.compose.foundation.layout.s_2
import androidx.compose.ui.d_2

import b1.h_2

import app.dialog2.BestCardItem

import com.google.gson.JsonObject

import app.util.intset.v_2

import z.c_2

// Draws one best-card entry of the lazy row and opens the card viewer on click.
class ItemDrawer(
    private val list: MutableList<JsonObject>,
    private val options: v_2,
    private val jc: ActPhotoCardMainJC
) : Function4<c_2, Int, m_2, Int, Unit> {
    override fun invoke(itemScope: c_2, index: Int, composer: m_2, changed: Int) {
        var dirty = changed
        // Bits missing from changed are filled from the composer: composer.R(itemScope) picks 4 or
        // 2, and composer.c(index) picks 32 or 16.
        if ((dirty and 6) == 0) {
            dirty = dirty or if (composer.R(itemScope)) 4 else 2
        }
        if ((dirty and 48) == 0) {
            dirty = dirty or if (composer.c(index)) 32 else 16
        }
        if ((dirty and 147) == 146 && composer.i()) {
            composer.J()
        } else {
            if (p_2.H()) {
                p_2.Q(-1091073711, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
            }
            val item = list[index]
            composer.S(1267481167)
            val sizedModifier = s_2.i(d_2.a_5, h_2.j(224.toFloat()))
            val modifier: d_2 = androidx.compose.foundation.layout.p_2.m(sizedModifier, 0.0f, 0.0f, h_2.j(12.toFloat()), 0.0f, 11, null)
            val card = options[index]
            composer.S(-1206035780)
            // The click lambda captures jc and options. It is rebuilt when composer.D(jc) or
            // composer.R(options) returns true, or when nothing is stored yet; or evaluates both
            // checks.
            val invalid = composer.D(jc) or composer.R(options)
            var obj: Any? = composer.B()
            if (invalid || obj == m_2.a.a()) {
                obj = { selected: JsonObject ->
                    ActCardViewer.Companion.launch(jc, ActPhotoCardMainJC.getResultLauncher(jc), selected, options.w())
                }
                composer.s(obj)
            }
            val onCardClick = obj as Function1<JsonObject, Unit>
            composer.M()
            // (dirty and 112) or 6 passes on only the index bits. For example, dirty 36 gives 32
            // or 6 = 38.
            BestCardItem(modifier, index, card, onCardClick, composer, (dirty and 112) or 6, 0)
            composer.M()
            if (p_2.H()) {
                p_2.P()
            }
        }
    }
}
