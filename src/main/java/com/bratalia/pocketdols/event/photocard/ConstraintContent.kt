/*
 * Builds one run of a composable body that lays out a pager of items and a dotIndicator
 * constrained against that pager. The same layoutRef object goes to both the pager call and
 * dotIndicator, so the two share its state. Each page picks its content from its JsonObject. An
 * empty one gets jc.EmptyImageUI. Any other gets an image from its "img" key, which opens
 * ActPhotoCardDetailJC on tap once its reported load state is SUCCESS. scope.f() is read before
 * and after the layout, and a different value passes onChange to P_2.f.
 */
package com.bratalia.pocketdols.event.photocard

import C.C_2

import W.P_2
import W.m_2
import W.p_2
import W.r0_2

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.s_2
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.d_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import b1.h_2

import com.google.gson.JsonObject
import com.bratalia.pocketdols.R

import e1.D_2
import e1.e_2
import e1.f_2
import e1.l_2
import e1.v_2

import p0.C0_2

import app.layout.JsonUtils

import app.views.compose.ColorPalette
import app.views.compose.LoadState
import views.coilImageView
import views.dotIndicator

// Content of the constraint layout: the image pager with its dot indicator below it.
class ConstraintContent(
    private val state: r0_2,
    private val scope: l_2,
    private val onChange: Function0<Unit>,
    private val layoutRef: C_2,
    private val pagerHeight: Float,
    private val items: MutableList<JsonObject>,
    private val jc: ActPhotoCardMainJC
) : Function2<m_2, Int, Unit> {

    fun constraintContent(composer: m_2, changed: Int) {
        // When (changed and 3) equals 2 and composer.i() returns true, only composer.J() runs. For
        // example, changed = 6 gives 6 and 3 = 2, so the layout is left out of that call.
        if ((changed and 3) == 2 && composer.i()) {
            composer.J()
        } else {
            // The p_2.Q call here is matched by p_2.P at the end, both guarded by p_2.H(), so the
            // pair stays balanced.
            if (p_2.H()) {
                p_2.Q(1200550679, changed, -1, "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:454)")
            }
            state.value = Unit
            // Read before scope.g(), so the check at the end compares against the value from
            // before this run's layout.
            val previousHelpersHash: Int = scope.f()
            scope.g()
            val layoutScope: l_2 = scope
            composer.S(1120552023)
            // The two references serve the pager (a) and the indicator (b), and the indicator's
            // constraints refer to the pager's.
            val refs = layoutScope.k()
            val pagerRef = refs.a()
            val indicatorRef = refs.b()
            val pagerState = layoutRef
            val modifierCompanion = d_2.a_5
            composer.S(728887084)
            var obj: Any? = composer.B()
            val composerCompanion = m_2.a
            // The pager's constraint lambda captures nothing from this run. It is made only when
            // composer.B() returns m_2.a.a() and is stored with composer.s(); later runs reuse
            // that object.
            if (obj == composerCompanion.a()) {
                obj = object : Function1<e_2, Unit> {
                    override fun invoke(constrainAs: e_2) {
                        v_2.a(constrainAs.f(), constrainAs.d().e(), 0f, 0f, 6, null)
                    }
                }
                composer.s(obj)
            }
            val constrainCenter = obj as Function1<e_2, Unit>
            composer.M()
            C.m_2.a(
                pagerState,
                c_2.b(s_2.h(layoutScope.i(modifierCompanion, pagerRef, constrainCenter), 0f, 1, null), pagerHeight, false, 2, null),
                null, null, 0,
                0f, null, null, false, false, null, null, null,
                e0.c_2.d(-747337339, true, object : Function4<C.v_2, Int, m_2, Int, Unit> {
                    override fun invoke(pagerScope: C.v_2, index: Int, pageComposer: m_2, pageChanged: Int) {
                        if (p_2.H()) {
                            p_2.Q(-747337339, pageChanged, -1, "com.bratalia.pocketdols.event.photocard.ActPhotoCardMainJC.ImageUI.<anonymous>.<anonymous> (ActPhotoCardMainJC.kt:200)")
                        }
                        // index comes from the pager and must be within items, since items[index]
                        // is read directly.
                        val item = items[index]
                        if (item.isEmpty()) {
                            pageComposer.S(1851695647)
                            jc.EmptyImageUI(pagerHeight, pageComposer, 6)
                            pageComposer.M()
                        } else {
                            pageComposer.S(1851788089)
                            val imageRequest = l4.i_2.a_2(pageComposer.n(AndroidCompositionLocals_androidKt.g()) as Context)
                                .d(JsonUtils.getString(item, "img", ""))
                                .g(R.drawable.thumb_spot)
                                .a()
                            val contentScale = F0.k_2.a.a()
                            val imageModifier = s_2.f(d_2.a_5, 0f, 1, null)
                            // The image's last load state, which a tap on it reads.
                            val lastLoadState = remember { mutableStateOf(LoadState.NONE) }
                            pageComposer.S(1583769561)
                            // Uses or rather than ||, so both D calls run every time. The callback
                            // is rebuilt when either returns true or when nothing is stored yet.
                            val invalid = pageComposer.D(jc) or pageComposer.D(item)
                            var callback: Any? = pageComposer.B()
                            if (invalid || callback == m_2.a.a()) {
                                // Opens the detail screen when the image is tapped once loaded.
                                callback = { loadState: LoadState ->
                                    if (loadState == LoadState.SUCCESS) {
                                        // A missing "event_no" sends -1 as EXTRA_SEQ, and each
                                        // such tap starts another activity.
                                        jc.startActivity(
                                            Intent(jc, ActPhotoCardDetailJC::class.java)
                                                .putExtra("EXTRA_SEQ", JsonUtils.getInt(item, "event_no", -1))
                                        )
                                    }
                                }
                                pageComposer.s(callback)
                            }
                            val onLoadState = callback as Function1<LoadState, Unit>
                            pageComposer.M()
                            // The click handler reads lastLoadState at tap time, and the lambda
                            // given to coilImageView writes it. So a tap while it is still NONE
                            // starts nothing.
                            coilImageView(
                                imageModifier.clickable { onLoadState(lastLoadState.value) }, imageRequest, "",
                                null,
                                null,
                                { lastLoadState.value = it },
                                null,
                                contentScale,
                                0f,
                                null,
                                0,
                                false,
                                null,
                                pageComposer,
                                12583302,
                                0,
                                8024
                            )
                            pageComposer.M()
                        }
                        if (p_2.H()) {
                            p_2.P()
                        }
                    }
                }, composer, 54),
                composer, 0, 3072, 8188
            )
            // Dot size is h_2.j(8f). The inactive color comes from a fixed value through C0_2.b,
            // and the active color from ColorPalette.getPrimaryVariant().
            val dotSize = h_2.j(8.toFloat())
            val inactiveColor = C0_2.b(1392508927)
            val activeColor = ColorPalette.getPrimaryVariant()
            composer.S(728932758)
            // This lambda captures pagerRef, so it is rebuilt when composer.R(pagerRef) returns
            // true as well as when nothing is stored.
            val refChanged = composer.R(pagerRef)
            var constraintsObj: Any? = composer.B()
            if (refChanged || constraintsObj == composerCompanion.a()) {
                constraintsObj = object : Function1<e_2, Unit> {
                    override fun invoke(constrainAs: e_2) {
                        // Links three of the indicator's anchors to anchors of pagerRef, the first
                        // with an h_2.j(14f) margin, so the indicator's position follows the
                        // pager.
                        v_2.a(constrainAs.a(), pagerRef.b(), h_2.j(14.toFloat()), 0f, 4, null)
                        D_2.a(constrainAs.e(), pagerRef.d(), 0f, 0f, 6, null)
                        D_2.a(constrainAs.c(), pagerRef.c(), 0f, 0f, 6, null)
                    }
                }
                composer.s(constraintsObj)
            }
            val indicatorConstraints = constraintsObj as Function1<e_2, Unit>
            composer.M()
            val indicatorModifier = layoutScope.i(modifierCompanion, indicatorRef, indicatorConstraints)
            dotIndicator(layoutRef, indicatorModifier, 0, 0, dotSize, 0f, inactiveColor, activeColor, composer, 14180352, 44)
            composer.M()
            // For example, 5 read before and 7 now passes onChange to P_2.f; equal values skip
            // that call.
            if (scope.f() != previousHelpersHash) {
                P_2.f(onChange, composer, 6)
            }
            if (p_2.H()) {
                p_2.P()
            }
        }
    }

    /**
     * Forwards unchanged to constraintContent.
     */
    override fun invoke(composer: m_2, changed: Int) {
        constraintContent(composer, changed)
    }
}
