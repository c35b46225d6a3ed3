/*
 * Builds content inside scope. A non-empty list gives a pager of MediaPagerContent pages with a
 * gradient overlay and an ImageIndicatorBollet; an empty list gives the welcom01 drawable under a
 * gradient. The photo from ActProfileEditJC.getProfileImageStatic, a greeting wired to
 * FeedOptionDialogAction, and a feeds column wired to UploadStartAction follow. Each child is tied
 * to one of six references from scope.k() through scope.i and a constraint lambda. scope.f() is
 * sampled at the start and the end, and onAnimationEndResult goes to P_2.f when the two differ.
 */
package com.bratalia.pocketdols.profile

import C.C_2
import F0.k_2
import H0.g_2
import K0.e_2
import W.P_2
import W.j_2
import W.m_2
import W.r0_2
import W.w1_2
import android.content.Context
import androidx.compose.foundation.b_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.h_2
import androidx.compose.foundation.layout.s_2
import androidx.compose.ui.d_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.bratalia.pocketdols.R
import e1.l_2
import java.util.List
import l4.i_2
import m0.n_2
import p0.A0_2
import p0.C0_2
import p0.q0_2
import t.F_2
import app.views.compose.ColorPalette
import ui.ComposeImageKt
import app.views.compose.ComposeKt
import ui.TextUnitKt

/**
 * boxScope is the first argument to both C.m_2.a and ImageIndicatorBollet, and it is also a key
 * and an argument for UploadStartAction.
 */
class ConstraintLayoutContent(
    private val needsLayout: r0_2<Unit>
    ,private val scope: l_2,
    private val onAnimationEndResult: () -> Unit
    ,private val list: List<*>,
    private val boxScope: C_2,
    val context: ActProfileEditJC
) : (m_2, Int) -> Unit
{
    override fun invoke(p1: m_2, p2: Int)
    {
        composeContent(p1, p2)
    }

    fun composeContent(composer: m_2, index: Int)
    {
        // (index and 3) is 2 only when the value 2 is set and 1 is clear. Index 2 with
        // composer.i() true runs only composer.J(); index 0 or 3 always builds the content.
        if ((index and 3) == 2 && composer.i()) {
            composer.J()
        } else {
            if (W.p_2.H()) {
                W.p_2.Q(
                    1200550679,
                    index,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:454)"
                )
            }

            needsLayout.value = Unit

            // Read before scope.g() and before any child is added, so the check at the end
            // compares against the value from the start of this call.
            val contentComposable = scope.f()
            scope.g()

            // Each composer.S here is matched by one composer.M in the same branch. This one
            // closes at the M after the feeds column, and each list branch keeps its own pairs.
            composer.S(1923480306)
            val refs = scope.k()
            // scope.k() yields the references in fixed order a to f. Both branches attach a child
            // to image, and the overlay, indicator, photo and info constraints are all built from
            // image.
            val image = refs.a()
            val pagerContainer = refs.b()
            val indicator = refs.c()
            val name = refs.d()
            val change = refs.e()
            val info = refs.f()
            if (list.isNotEmpty()) {
                composer.S(1923487528)
                val pagerState = boxScope
                val companion = d_2.a_5
                composer.S(1447522665)
                // This pattern is used for every constraint and callback below. If composer.B() is
                // identical to m_2.a.a(), or a listed D/R check returned true, a new instance is
                // built and passed to composer.s. This slot has no key, so the
                // ParentBottomConstraint singleton is stored once.
                var bottomConstraint = composer.B()
                val composerCompanion = m_2.a
                if (bottomConstraint === composerCompanion.a()) {
                    bottomConstraint = ParentBottomConstraint
                    composer.s(bottomConstraint)
                }
                // The cast throws ClassCastException if the value is not a one-argument function
                // of e1.e_2.
                val imageConstraints = bottomConstraint as (e1.e_2) -> Unit
                composer.M()
                // The pager is attached to the image reference. Its pages come from a new
                // MediaPagerContent(context, list), wrapped by e0.c_2.d with key -476861462.
                C.m_2.a(
                    pagerState,
                    c_2.b(s_2.h(scope.i(companion, image, imageConstraints), 0.0f, 1, null), 1.0f, false, 2, null),
                    null, null, 0, 0.0f, null, null, false, false, null, null, null,
                    e0.c_2.d(-476861462, true, MediaPagerContent(context, list), composer, 54),
                    composer, 0, 3072, 8188
                )
                // The overlay uses two color stops from C0_2.b. It is attached to pagerContainer
                // and constrained by CenterConstraintsApplier(image), which is rebuilt only when
                // composer.R(image) is true.
                val gradientModifier = b_2.b(
                    companion,
                    q0_2.a_2.i(
                        q0_2.b,
                        listOf(A0_2.g(C0_2.b(0)), A0_2.g(C0_2.b(1711276032))),
                        0.0f, 0.0f, 0, 14, null
                    ),
                    null, 0.0f, 6, null
                )
                composer.S(1447598456)
                val imageChanged = composer.R(image)
                var overlayConstraint = composer.B()
                if (imageChanged || overlayConstraint === composerCompanion.a()) {
                    overlayConstraint = CenterConstraintsApplier(image)
                    composer.s(overlayConstraint)
                }
                val overlayConstraints = overlayConstraint as (e1.e_2) -> Unit
                composer.M()
                val overlayModifier = scope.i(gradientModifier, pagerContainer, overlayConstraints)
                // This box node gets no children: its measure, local values and modifier are set,
                // and then the u call right after closes it.
                val boxMeasure = androidx.compose.foundation.layout.f_2.h(i0.c_2.a.o(), false)
                val boxKeyHash = j_2.a(composer, 0)
                val boxLocalMap = composer.p()
                val boxModifier = androidx.compose.ui.c_2.e(composer, overlayModifier)
                val nodeCompanion = g_2.h_4
                val boxConstructor = nodeCompanion.a()
                if (composer.j() == null) {
                    j_2.c()
                }
                composer.G()
                if (composer.f()) {
                    composer.I(boxConstructor)
                } else {
                    composer.q()
                }
                val boxUpdater = w1_2.a(composer)
                w1_2.c(boxUpdater, boxMeasure, nodeCompanion.c())
                w1_2.c(boxUpdater, boxLocalMap, nodeCompanion.e())
                val setKeyHash = nodeCompanion.b()
                if (boxUpdater.f() || boxUpdater.B() != boxKeyHash) {
                    boxUpdater.s(boxKeyHash)
                    boxUpdater.T(boxKeyHash, setKeyHash)
                }
                w1_2.c(boxUpdater, boxModifier, nodeCompanion.d())
                val boxScopeInstance = h_2.a
                composer.u()
                val translucentWhite = C0_2.b(1392508927)
                // The same id 2131100432 is read again for greetingColor, so the indicator and the
                // greeting share this value.
                val indicatorColor = K0.b_2.a(2131100432, composer, 6)
                composer.S(1447616909)
                // Kotlin or does not short-circuit, so composer.R runs for both name and image
                // every time. OffsetConstraintsApplier is rebuilt when either one returns true.
                val refsChanged = composer.R(name) or composer.R(image)
                var indicatorConstraint = composer.B()
                if (refsChanged || indicatorConstraint === composerCompanion.a()) {
                    indicatorConstraint = OffsetConstraintsApplier(name, image)
                    composer.s(indicatorConstraint)
                }
                val indicatorConstraints = indicatorConstraint as (e1.e_2) -> Unit
                composer.M()
                val indicatorModifier = scope.i(companion, indicator, indicatorConstraints)
                ComposeKt.ImageIndicatorBollet(
                    boxScope, indicatorModifier, 0, 0, 0.0f, 0.0f,
                    translucentWhite, indicatorColor, composer, 1572864, 60
                )
                composer.M()
            } else {
                // With an empty list there is no pager or indicator. welcom01 is attached to image
                // under a two-stop gradient, and the FillParentConstraintsApplier singleton is
                // stored once with no key.
                composer.S(1926693641)
                val gradientModifier = b_2.b(
                    d_2.a_5,
                    q0_2.a_2.i(
                        q0_2.b,
                        listOf(A0_2.g(C0_2.d(4291479035L)), A0_2.g(C0_2.d(3433938431L))),
                        0.0f, 0.0f, 0, 14, null
                    ),
                    null, 0.0f, 6, null
                )
                composer.S(1447632681)
                var fillConstraint = composer.B()
                if (fillConstraint === m_2.a.a()) {
                    fillConstraint = FillParentConstraintsApplier
                    composer.s(fillConstraint)
                }
                val fillConstraints = fillConstraint as (e1.e_2) -> Unit
                composer.M()
                ComposeKt.imageResource(
                    R.drawable.welcom01,
                    scope.i(gradientModifier, image, fillConstraints),
                    null, 0.0f, 0.0f, composer, 6, 28
                )
                composer.M()
            }
            // The Context comes from composer.n(AndroidCompositionLocals_androidKt.g()) and the
            // cast throws if it is not a Context. The profile image goes to d and
            // R.drawable.blank_profile goes to g.
            val imageRequest = i_2.a_2(composer.n(AndroidCompositionLocals_androidKt.g()) as Context)
                .d(ActProfileEditJC.getProfileImageStatic(context))
                .g(R.drawable.blank_profile)
                .a()
            val contentScales = k_2.a
            val imageScale = contentScales.a()
            val companion = d_2.a_5
            composer.S(1447661415)
            val imageChanged = composer.R(image)
            var photoConstraint = composer.B()
            if (imageChanged || photoConstraint === m_2.a.a()) {
                photoConstraint = EndConstraintsApplier(image)
                composer.s(photoConstraint)
            }
            val photoConstraints = photoConstraint as (e1.e_2) -> Unit
            composer.M()
            // The photo is attached to the name reference, not image, constrained by
            // EndConstraintsApplier(image), with h_2.j(100f) passed to s_2.o.
            val photoModifier = s_2.o(scope.i(companion, name, photoConstraints), b1.h_2.j(100f))
            // The photo's n_2.b call and the feed count's p_2.m call share space (4f), so changing
            // it affects both.
            val space = 4f
            val roundPhoto = m0.g_2.a(
                n_2.b(photoModifier, b1.h_2.j(space), F.h_2.f(), false, 0L, 0L, 28, null),
                F.h_2.f()
            )
            composer.S(1447647497)
            val activityChanged = composer.D(context)
            var imageHandler = composer.B()
            // ImageStateHandler is rebuilt only when composer.D(context) is true, and after the
            // cast it becomes gridImage's onImageEvent argument.
            if (activityChanged || imageHandler === m_2.a.a()) {
                imageHandler = ImageStateHandler(context)
                composer.s(imageHandler)
            }
            val onImageEvent = imageHandler as (Any?) -> Unit
            composer.M()
            ComposeImageKt.gridImage(
                roundPhoto, imageRequest,
                "", null, null, onImageEvent, null,
                imageScale, 0.0f, null, 0,
                false, null, composer,
                12583296, 0, 8024
            )

            var greetings = context.getString(R.string.hello)
            // colorRes is wrapped in an S(1739108666)/M pair, and the count text below reuses that
            // id for its own pair.
            composer.S(1739108666)
            val greetingSize = TextUnitKt.colorRes(12, composer, 6)
            composer.M()
            val greetingColor = K0.b_2.a(2131100432, composer, 6)
            val changePadding = androidx.compose.foundation.layout.p_2.k(companion, 0.0f, b1.h_2.j(8f), 1, null)
            composer.S(1447682128)
            val nameChanged = composer.R(name)
            var changeConstraint = composer.B()
            if (nameChanged || changeConstraint === m_2.a.a()) {
                changeConstraint = SiblingConstraintsApplier(name)
                composer.s(changeConstraint)
            }
            val changeConstraints = changeConstraint as (e1.e_2) -> Unit
            composer.M()
            // The greeting is attached to change and constrained by
            // SiblingConstraintsApplier(name), which is rebuilt when composer.R(name) is true.
            // h_2.j(8f) is the second value of p_2.k.
            val changeModifier = scope.i(changePadding, change, changeConstraints)
            composer.S(1447691175)
            val dialogActivityChanged = composer.D(context)
            var dialogAction = composer.B()
            if (dialogActivityChanged || dialogAction === m_2.a.a()) {
                dialogAction = FeedOptionDialogAction(context)
                composer.s(dialogAction)
            }
            // FeedOptionDialogAction(context) goes to foundation d_2.d with changeModifier. It is
            // rebuilt only when composer.D(context) is true.
            val onChangeClick = dialogAction as () -> Unit
            composer.M()
            ComposeKt.textIconEntry(
                greetings,
                androidx.compose.foundation.d_2.d(changeModifier, false, null, null, onChangeClick, 7, null),
                greetingColor,
                greetingSize,
                null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null,
                composer, 0, 0, 262128
            )

            val centerHorizontally = i0.c_2.a.g()
            composer.S(1447718250)
            val infoImageChanged = composer.R(image)
            var infoConstraint = composer.B()
            if (infoImageChanged || infoConstraint === m_2.a.a()) {
                infoConstraint = TopConstraintsApplier(image)
                composer.s(infoConstraint)
            }
            val infoConstraints = infoConstraint as (e1.e_2) -> Unit
            composer.M()
            val infoModifier = scope.i(companion, info, infoConstraints)
            composer.S(1447724679)
            // or runs all three checks, so a change in context, list or boxScope rebuilds
            // UploadStartAction with all three.
            val uploadChanged = composer.D(context) or composer.D(list) or composer.R(boxScope)
            var uploadAction = composer.B()
            if (uploadChanged || uploadAction === m_2.a.a()) {
                uploadAction = UploadStartAction(context, list, boxScope)
                composer.s(uploadAction)
            }
            val onInfoClick = uploadAction as () -> Unit
            composer.M()
            val clickableInfo = androidx.compose.foundation.d_2.d(infoModifier, false, null, null, onInfoClick, 7, null)
            // This column is attached to info and measured by y.g_2.a with i0.c_2.a.g(). It holds
            // the feeds icon and the count text, and it is closed by the u after the count.
            val columnMeasure = y.g_2.a(y.b_2.a.g(), centerHorizontally, composer, 48)
            val columnKeyHash = j_2.a(composer, 0)
            val columnLocalMap = composer.p()
            val columnModifier = androidx.compose.ui.c_2.e(composer, clickableInfo)
            val nodeCompanion = g_2.h_4
            val columnConstructor = nodeCompanion.a()
            if (composer.j() == null) {
                j_2.c()
            }
            composer.G()
            if (composer.f()) {
                composer.I(columnConstructor)
            } else {
                composer.q()
            }
            val columnUpdater = w1_2.a(composer)
            w1_2.c(columnUpdater, columnMeasure, nodeCompanion.c())
            w1_2.c(columnUpdater, columnLocalMap, nodeCompanion.e())
            val setKeyHash = nodeCompanion.b()
            if (columnUpdater.f() || columnUpdater.B() != columnKeyHash) {
                columnUpdater.s(columnKeyHash)
                columnUpdater.T(columnKeyHash, setKeyHash)
            }
            w1_2.c(columnUpdater, columnModifier, nodeCompanion.d())
            val columnScope = y.j_2.a
            F_2.a(
                e_2.c(R.drawable.feeds, composer, 6),
                "", null, null,
                contentScales.f(), 0.0f, null, composer, 24624, 108
            )
            // The feeds string, wrapped in parentheses, is the format pattern, with the single
            // argument 5. A pattern with no specifier gives the wrapped text unchanged.
            val feedCount = String.format(
                "(" + K0.i_2.a(R.string.feeds, composer, 6) + ")",
                5
            )
            composer.S(1739108666)
            val countSize = TextUnitKt.colorRes(10, composer, 6)
            composer.M()
            val center = Z0.j_2.b.a()
            val countColor = ColorPalette.secondary()
            ComposeKt.textIconEntry(
                feedCount,
                androidx.compose.foundation.layout.p_2.m(companion, 0.0f, b1.h_2.j(space), 0.0f, 0.0f, 13, null),
                countColor,
                countSize,
                null, null, 0L, null, Z0.j_2.h(center), 0L, 0, false, 0, 0,
                null, false, null, null, composer, 432, 0, 261872
            )

            // Closes the info column, then M closes the group opened by S(1923480306).
            composer.u()
            composer.M()
            // onAnimationEndResult reaches P_2.f only when scope.f() no longer equals the value
            // captured before building.
            if (scope.f() != contentComposable) {
                P_2.f(onAnimationEndResult, composer, 6)
            }
            if (W.p_2.H())
            {
                W.p_2.P()
            }
        }
    }
}
