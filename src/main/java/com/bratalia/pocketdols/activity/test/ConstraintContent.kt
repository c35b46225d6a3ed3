/*
 * Builds the body of a two-argument Compose lambda. invoke unpacks the composer argument and the
 * change mask and passes them to renderContent, which emits every child of the test screen layout
 * in one fixed sequence. Six reference pairs from scope.k() anchor the children. Each child's
 * constraint lambda is stored through s(), read back with B(), and rebuilt only when the refs or
 * the activity it captures report a change. Texts, click handlers and switch states come from
 * ActTestJC, and the two switches start from boolean preferences. Every node opened with G() is
 * closed by a matching u() in reverse nesting order, and a scope.f() value read at the start is
 * compared at the end.
 */
package com.bratalia.pocketdols.activity.test

import H0.g_2
import K0.i_2
import W.P_2
import W.g1_2
import W.j_2
import W.m_2
import W.p_2
import W.r0_2
import W.w1_2
import android.content.Context
import androidx.compose.foundation.b_2
import androidx.compose.foundation.layout.s_2
import androidx.compose.ui.d_2
import b1.h_2
import com.bratalia.pocketdols.CApp
import components.BasicNavigationComponent
import components.ButtonContents
import components.FavoritePagerState
import components.MenuItem
import e1.l_2
import jobs.holder.c_2
import kotlin.jvm.internal.Lambda
import p0.A0_2
import p0.C0_2
import prefs.PrefUtil
import uikit.ClickModifiers
import uikit.TextSize
import uikit.Texts
import y.e0_2
import y.g0_2
import y.h0_2
import y.i0_2

/**
 * Content of the ConstraintLayout on the test screen: log box, device info box,
 * test buttons, server / intro mode switches and the overlay components.
 */
class ConstraintContent(
    private val flag: r0_2<Unit>,
    private val scope: l_2,
    private val onRecomposed: Function0<Unit>,
    private val activity: ActTestJC,
    private val context: Context
) : Lambda<Any>(2), Function2<Any?, Any?, Any> {

    /**
     * Entry point for one pass. Every S(...) below is paired with an M(), and every G() node with
     * a u(), so adding or removing a child means keeping both pairings intact.
     */
    fun renderContent(composer: m_2, changed: Int) {
        // Skip path: when the low two bits of changed equal 2 and composer.i() is true, J() is
        // called and nothing is emitted. Example: changed = 6 gives 6 and 3 = 2, so it may skip;
        // changed = 7 gives 3 and always proceeds.
        if ((changed and 3) == 2 && composer.i()) {
            composer.J()
            return
        }
        // p_2.Q receives a key, changed and a label only when p_2.H() is true; the closing p_2.P()
        // at the end is guarded by the same check.
        if (p_2.H()) {
            p_2.Q(1200550679, changed, -1, "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:454)")
        }
        // Written on every pass that is not skipped, before any child is emitted.
        flag.setValue(Unit)
        // Read before the refs are created, so the comparison at the end sees any change scope.f()
        // underwent during this pass.
        val contentId = scope.f()
        scope.g()
        // This local name shadows the constructor's Android Context property. From here on,
        // context means the scope, which is why the preference reads further down use
        // this.context.
        val context = scope
        // Outer group around all children, closed by the M() just before the contentId check.
        composer.S(2020786643)
        // Each context.k() holder gives two refs, a() and b(). The sixth holder supplies
        // middle11_ref2 and end_ref6. The refs are used as follows. outer11 holds the log box, outer12 the
        // login content, outer21 the favorite pager and outer22 the first button. end_ref4 holds
        // the second button and end_ref the device info. middle11 holds the test content, end_ref5
        // the test button row and middle11_ref2 the settings column. end_ref2 holds the login
        // overlay, end_ref3 holds the favorite overlay and end_ref6 the menu overlay.
        val start_ref = context.k()
        val outer11_ref = start_ref.a()
        val end_ref = start_ref.b()
        val start_ref2 = context.k()
        val outer12_ref = start_ref2.a()
        val end_ref2 = start_ref2.b()
        val start_ref3 = context.k()
        val outer21_ref = start_ref3.a()
        val end_ref3 = start_ref3.b()
        val start_ref4 = context.k()
        val outer22_ref = start_ref4.a()
        val end_ref4 = start_ref4.b()
        val start_ref5 = context.k()
        val middle11_ref = start_ref5.a()
        val end_ref5 = start_ref5.b()
        val start_ref6 = context.k()
        val middle11_ref2 = start_ref6.a()
        val end_ref6 = start_ref6.b()
        // arrangement and start are shared by every child below; start is the base modifier that
        // each constraint, box and row is built from.
        val arrangement = c_2.a
        val verticalArrangement = arrangement.h()
        val start = d_2.a_5
        composer.S(-1874473724)
        var v = composer.B()
        val aVar = m_2.a

        // Read-check-store pattern used for every lambda in this method: B() yields the stored
        // value, and a new one is built and passed to s() only when that value equals aVar.a() or
        // when R on a captured ref or D on activity returns true. LogBoxConstraint captures
        // nothing, so it is stored once and reused.
        if (v == aVar.a()) {
            v = ActTestJC.LogBoxConstraint
            composer.s(v)
        }
        composer.M()
        // Binds the log box to outer11_ref with the stored lambda; the cast assumes whatever the
        // slot held is a Function1.
        val e = context.i(start, outer11_ref, v as Function1<Any?, Unit>)
        val boxColor = C0_2.d(4294628545L)
        val roundedCornerShape = F.h_2.c(h_2.j(6.0f))
        // The same color literal and a rounded shape of size 6 are reused for the device info box,
        // so changing one box's look means changing both.
        val e2 = b_2.c(e, boxColor, roundedCornerShape)

        // Log text box
        val column = androidx.compose.foundation.layout.f_2.h(verticalArrangement, false)
        // Node block, repeated for every box, column and row below. A null j() leads to j_2.c(),
        // G() opens the node, and f() chooses between I(factory) and q(). Layout, density, key and
        // modifier are then written through w1_2.c, and the body ends with one u().
        val key = j_2.a(composer, 0)
        val density = composer.p()
        val e3 = androidx.compose.ui.c_2.e(composer, e2)
        val aVar2 = g_2.h_4
        val factory = aVar2.a()
        if (composer.j() == null) {
            j_2.c()
        }
        composer.G()
        if (composer.f()) {
            composer.I(factory)
        } else {
            composer.q()
        }
        val composer2 = w1_2.a(composer)
        w1_2.c(composer2, column, aVar2.c())
        w1_2.c(composer2, density, aVar2.e())
        val function2 = aVar2.b()
        // The key is written and T is called only when f() is true or the stored value differs
        // from key, so an unchanged key skips this step.
        if (composer2.f() || composer2.B() != key) {
            composer2.s(key)
            composer2.T(key, function2)
        }
        w1_2.c(composer2, e3, aVar2.d())
        val boxScope = androidx.compose.foundation.layout.h_2.a
        // The log text is fetched from the activity on each pass rather than stored, so every pass
        // shows the current text.
        val str = activity.getLogTextOf()
        composer.S(1739108666)
        val fontSize = TextSize.toSp(10, composer, 6)
        composer.M()
        val textColor = C0_2.d(4281346359L)
        val fillMaxWidth = s_2.h(s_2.i(start, h_2.j(80f)), 0.0f, 1, null)
        Texts.Text(str, androidx.compose.foundation.layout.p_2.i(fillMaxWidth, h_2.j(8f)), textColor, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null, composer, 432, 0, 262128)
        // Closes the log box node.
        composer.u()

        val loginController: BasicNavigationComponent = activity.getLoginController()
        composer.S(-1874457795)
        // Uses or, not ||, so R runs on both refs every pass. The navigation constraint is rebuilt
        // when either ref reports true.
        val zR = composer.R(outer21_ref) or composer.R(outer11_ref)
        var o = composer.B()
        if (zR || o == aVar.a()) {
            o = ActTestJC.NavigationConstraint(outer21_ref, outer11_ref)
            composer.s(o)
        }
        composer.M()
        // The login content sits at outer12_ref, while its constraint lambda captures outer21_ref
        // and outer11_ref.
        loginController.Content(context.i(start, outer12_ref, o as Function1<Any?, Unit>), composer, 0)
        val favoriteState: FavoritePagerState = activity.getFavoriteState()
        composer.S(-1874446509)
        val zR2 = composer.R(outer12_ref)
        var o2 = composer.B()

        // FavoriteConstraint captures only outer12_ref, so R on that single ref is the only
        // dependency check that can force a rebuild.
        if (zR2 || o2 == aVar.a()) {
            o2 = ActTestJC.FavoriteConstraint(outer12_ref)
            composer.s(o2)
        }
        composer.M()

        favoriteState.Content(context.i(start, outer21_ref, o2 as Function1<Any?, Unit>), composer, 0)

        composer.S(-1874437850)
        // Click lambdas capture activity, so D(activity) decides whether they are rebuilt; the
        // constraint lambdas after them depend on refs instead.
        val zD = composer.D(activity)
        var o3 = composer.B()
        if (zD || o3 == aVar.a()) {
            o3 = ActTestJC.FirstButtonClick(activity)
            composer.s(o3)
        }
        val onFirstButton = o3 as Function0<Unit>
        composer.M()

        composer.S(-1874434230)
        // The first button is bound to outer22_ref, but its constraint captures outer21_ref and
        // outer12_ref.
        val zR3 = composer.R(outer21_ref) or composer.R(outer12_ref)
        var o4 = composer.B()
        if (zR3 || o4 == aVar.a()) {
            o4 = ActTestJC.FirstButtonConstraint(outer21_ref, outer12_ref)
            composer.s(o4)
        }
        composer.M()

        val e4 = context.i(start, outer22_ref, o4 as Function1<Any?, Unit>)

        val buttonContents = ButtonContents
        // Both buttons pass the same argument pattern to T.g_2.a and differ only in click lambda,
        // placement and the content taken from ButtonContents.
        T.g_2.a(onFirstButton, e4, false, null, null, null, null, null, null, buttonContents.firstButtonContent(), composer, 805306368, 508)

        composer.S(-1874423278)
        val zD2 = composer.D(activity)
        var o5 = composer.B()
        if (zD2 || o5 == aVar.a()) {
            o5 = ActTestJC.SecondButtonClick(activity)
            composer.s(o5)
        }
        val onSecondButton = o5 as Function0<Unit>
        composer.M()

        composer.S(-1874418420)
        val zR4 = composer.R(outer21_ref)
        var o6 = composer.B()
        if (zR4 || o6 == aVar.a()) {
            o6 = ActTestJC.SecondButtonConstraint(outer21_ref)
            composer.s(o6)
        }
        composer.M()
        T.g_2.a(onSecondButton, context.i(start, end_ref4, o6 as Function1<Any?, Unit>), false, null, null, null, null, null, null, buttonContents.secondButtonContent(), composer, 805306368, 508)

        val verticalArrangement2 = arrangement.o()
        composer.S(-1874403260)
        // Captures end_ref5, which belongs to the test button row placed further down. This
        // forward reference works because all refs were created before any child.
        val zR5 = composer.R(outer22_ref) or composer.R(end_ref5)
        var o7 = composer.B()
        if (zR5 || o7 == aVar.a()) {
            o7 = ActTestJC.DeviceInfoConstraint(outer22_ref, end_ref5)
            composer.s(o7)
        }
        composer.M()
        // Device info is bound to end_ref, then given the same color literal and shape of size 6
        // as the log box.
        val e5 = b_2.c(context.i(start, end_ref, o7 as Function1<Any?, Unit>), C0_2.d(4294628545L), F.h_2.c(h_2.j(6.0f)))

        // Device info box
        val column2 = androidx.compose.foundation.layout.f_2.h(verticalArrangement2, false)
        val key2 = j_2.a(composer, 0)
        val density2 = composer.p()
        val e6 = androidx.compose.ui.c_2.e(composer, e5)
        val function0 = aVar2.a()
        if (composer.j() == null) {
            j_2.c()
        }
        composer.G()
        if (composer.f()) {
            composer.I(function0)
        } else {
            composer.q()
        }
        val composer3 = w1_2.a(composer)
        w1_2.c(composer3, column2, aVar2.c())
        w1_2.c(composer3, density2, aVar2.e())
        val function3 = aVar2.b()
        if (composer3.f() || composer3.B() != key2) {
            composer3.s(key2)
            composer3.T(key2, function3)
        }
        w1_2.c(composer3, e6, aVar2.d())

        // Device info text is fetched on each pass; tapping it runs DeviceInfoClick through
        // ClickModifiers.clickable.
        val descriptionOfCompositions = activity.getDeviceInfoOf()
        composer.S(1739108666)
        val fontSize3 = TextSize.toSp(10, composer, 6)
        composer.M()
        val textColor2 = C0_2.d(4281346359L)
        val textAlignCompanion = Z0.j_2.b
        val alignValue = textAlignCompanion.f()
        val fillMaxWidth2 = androidx.compose.foundation.layout.p_2.i(s_2.h(start, 0.0f, 1, null), h_2.j(8f))
        composer.S(-487636245)
        val zD6 = composer.D(activity)
        var o8 = composer.B()
        if (zD6 || o8 == aVar.a()) {
            o8 = ActTestJC.DeviceInfoClick(activity)
            composer.s(o8)
        }
        val onDeviceInfoClick = o8 as Function0<Unit>
        composer.M()

        Texts.Text(descriptionOfCompositions, ClickModifiers.clickable(fillMaxWidth2, false, false, null, null, onDeviceInfoClick, 15, null), textColor2, fontSize3, null, null, 0L, null, Z0.j_2.h(alignValue), 0L, 0, false, 0, 0, null, false, null, null, composer, 384, 0, 261872)
        // Closes the device info node.
        composer.u()

        composer.S(-1874374073)
        val zR6 = composer.R(end_ref)
        var o9 = composer.B()
        if (zR6 || o9 == aVar.a()) {
            // Test content sits at middle11_ref, and its constraint captures end_ref, the device
            // info ref.
            o9 = ActTestJC.TestContentConstraint(end_ref)
            composer.s(o9)
        }
        composer.M()
        activity.TestContent(context.i(start, middle11_ref, o9 as Function1<Any?, Unit>), composer, 0)
        composer.S(-1874363836)
        // The button row lambda captures middle11_ref2 and end_ref, so it is rebuilt if either
        // reports a change.
        val zR7 = composer.R(middle11_ref2) or composer.R(end_ref)
        var o10 = composer.B()
        if (zR7 || o10 == aVar.a()) {
            o10 = ActTestJC.TestButtonRowConstraint(middle11_ref2, end_ref)
            composer.s(o10)
        }
        composer.M()
        val button2 = context.i(start, end_ref5, o10 as Function1<Any?, Unit>)

        // Row with the two test buttons
        val spaceEvenly = y.b_2.a
        val rStart2 = e0_2.b(spaceEvenly.f(), arrangement.l(), composer, 0)
        val key3 = j_2.a(composer, 0)
        val density3 = composer.p()
        val e7 = androidx.compose.ui.c_2.e(composer, button2)
        val function03 = aVar2.a()
        if (composer.j() == null) {
            j_2.c()
        }
        composer.G()
        if (composer.f()) {
            composer.I(function03)
        } else {
            composer.q()
        }
        val composer4 = w1_2.a(composer)
        w1_2.c(composer4, rStart2, aVar2.c())
        w1_2.c(composer4, density3, aVar2.e())
        val function5 = aVar2.b()
        if (composer4.f() || composer4.B() != key3) {
            composer4.s(key3)
            composer4.T(key3, function5)
        }
        w1_2.c(composer4, e7, aVar2.d())
        val rowScope = h0_2.a
        composer.S(1739108666)
        val fontSize4 = TextSize.toSp(12, composer, 6)
        composer.M()
        val colorCompanion = A0_2.b
        val buttonTextColor = colorCompanion.f()
        val alignValue2 = textAlignCompanion.a()
        val buttonBackground = b_2.c(start, C0_2.d(4282203453L), F.h_2.c(h_2.j(6.0f)))
        val horizontalPadding = h_2.j(8f)
        // Both test buttons get identical modifiers: the same background literal and shape,
        // padding 8 and 4, and 1.0f passed through g0_2.d with rowScope.
        val buttonModifier = g0_2.d(rowScope, androidx.compose.foundation.layout.p_2.j(buttonBackground, horizontalPadding, h_2.j(4f)), 1.0f, false, 2, null)

        composer.S(-487598710)
        val zD3 = composer.D(activity)
        var o11 = composer.B()
        if (zD3 || o11 == aVar.a()) {
            o11 = ActTestJC.TestButton1Click(activity)
            composer.s(o11)
        }
        val action = o11 as Function0<Unit>
        composer.M()
        // Each test button wraps its action in clickableGuarded. The two buttons differ only in
        // the escaped label literal and the action.
        Texts.Text("\ud14c\uc2a4\ud2b8 \ubc84\ud2bc 1", ClickModifiers.clickableGuarded(buttonModifier, false, false, null, null, 0, action, 31, null), buttonTextColor, fontSize4, null, null, 0L, null, Z0.j_2.h(alignValue2), 0L, 0, false, 0, 0, null, false, null, null, composer, 390, 0, 261872)
        // i0_2.a, given a size-10 modifier, sits between the two buttons.
        i0_2.a(androidx.compose.foundation.layout.p_2.i(start, h_2.j(10f)), composer, 6)
        composer.S(1739108666)
        val fontSize5 = TextSize.toSp(12, composer, 6)
        composer.M()
        val buttonTextColor2 = colorCompanion.f()
        val alignValue3 = textAlignCompanion.a()
        val buttonModifier2 = g0_2.d(rowScope, androidx.compose.foundation.layout.p_2.j(b_2.c(start, C0_2.d(4282203453L), F.h_2.c(h_2.j(6.0f))), h_2.j(8f), h_2.j(4f)), 1.0f, false, 2, null)

        composer.S(-487581558)
        val zD4 = composer.D(activity)
        var o12 = composer.B()
        if (zD4 || o12 == aVar.a()) {
            o12 = ActTestJC.TestButton2Click(activity)
            composer.s(o12)
        }
        val action2 = o12 as Function0<Unit>
        composer.M()
        Texts.Text("\ud14c\uc2a4\ud2b8 \ubc84\ud2bc 2", ClickModifiers.clickableGuarded(buttonModifier2, false, false, null, null, 0, action2, 31, null), buttonTextColor2, fontSize5, null, null, 0L, null, Z0.j_2.h(alignValue3), 0L, 0, false, 0, 0, null, false, null, null, composer, 390, 0, 261872)
        // Closes the test button row node.
        composer.u()

        composer.S(-1874321951)
        var o13 = composer.B()
        if (o13 == aVar.a()) {
            // The server flag starts from SHARE_IS_PRODUCT_SERVER, defaulting to true. This block
            // has no R or D check, so the preference is read only while the slot still holds
            // aVar.a(); later passes reuse the stored state object.
            o13 = g1_2.j(PrefUtil.getBoolean(this.context, "SHARE_IS_PRODUCT_SERVER", true), null, 2, null)
            composer.s(o13)
        }
        val mutableState = o13 as r0_2<Boolean>
        composer.M()

        composer.S(-1874318062)
        var o14 = composer.B()
        if (o14 == aVar.a()) {
            // The intro flag follows the same rule with SHARE_START_INTRO_MODE: read only when the
            // slot holds aVar.a(), default true.
            o14 = g1_2.j(PrefUtil.getBoolean(this.context, "SHARE_START_INTRO_MODE", true), null, 2, null)
            composer.s(o14)
        }
        val mutableState2 = o14 as r0_2<Boolean>
        composer.M()

        composer.S(-1874313385)
        var o15 = composer.B()
        if (o15 == aVar.a()) {
            o15 = ActTestJC.SettingsConstraint
            composer.s(o15)
        }
        composer.M()

        // The settings column is bound to middle11_ref2. Its constraint captures nothing, so it is
        // created once.
        val end_ref22 = context.i(start, middle11_ref2, o15 as Function1<Any?, Unit>)

        // Settings column
        val column5 = y.g_2.a(spaceEvenly.g(), arrangement.k(), composer, 0)
        val key4 = j_2.a(composer, 0)
        val density4 = composer.p()
        val e8 = androidx.compose.ui.c_2.e(composer, end_ref22)
        val function04 = aVar2.a()
        if (composer.j() == null) {
            j_2.c()
        }
        composer.G()
        if (composer.f()) {
            composer.I(function04)
        } else {
            composer.q()
        }
        val composer5 = w1_2.a(composer)
        w1_2.c(composer5, column5, aVar2.c())
        w1_2.c(composer5, density4, aVar2.e())
        val function6 = aVar2.b()
        if (composer5.f() || composer5.B() != key4) {
            composer5.s(key4)
            composer5.T(key4, function6)
        }
        w1_2.c(composer5, e8, aVar2.d())
        val columnScope = y.j_2.a

        // Row with the server and intro mode switches
        val row1 = e0_2.b(spaceEvenly.f(), arrangement.l(), composer, 0)
        val key5 = j_2.a(composer, 0)
        val density5 = composer.p()
        val e9 = androidx.compose.ui.c_2.e(composer, start)
        val function05 = aVar2.a()
        if (composer.j() == null) {
            j_2.c()
        }
        composer.G()
        if (composer.f()) {
            composer.I(function05)
        } else {
            composer.q()
        }
        val composer6 = w1_2.a(composer)
        w1_2.c(composer6, row1, aVar2.c())
        w1_2.c(composer6, density5, aVar2.e())
        val function7 = aVar2.b()
        if (composer6.f() || composer6.B() != key5) {
            composer6.s(key5)
            composer6.T(key5, function7)
        }
        w1_2.c(composer6, e9, aVar2.d())

        val serverArrangement = spaceEvenly.e()
        val serverAlignment = arrangement.i()
        // The server half passes 1.0f through g0_2.d and adds 8 through p_2.m. The intro half
        // makes the same g0_2.d call without that padding.
        val serverModifier = androidx.compose.foundation.layout.p_2.m(g0_2.d(rowScope, start, 1.0f, false, 2, null), 0.0f, 0.0f, h_2.j(8f), 0.0f, 11, null)
        val row2 = e0_2.b(serverArrangement, serverAlignment, composer, 54)
        val key6 = j_2.a(composer, 0)
        val density6 = composer.p()
        val e10 = androidx.compose.ui.c_2.e(composer, serverModifier)
        val function06 = aVar2.a()
        if (composer.j() == null) {
            j_2.c()
        }
        composer.G()
        if (composer.f()) {
            composer.I(function06)
        } else {
            composer.q()
        }
        val composer7 = w1_2.a(composer)
        w1_2.c(composer7, row2, aVar2.c())
        w1_2.c(composer7, density6, aVar2.e())
        val function8 = aVar2.b()
        if (composer7.f() || composer7.B() != key6) {
            composer7.s(key6)
            composer7.T(key6, function8)
        }
        w1_2.c(composer7, e10, aVar2.d())

        // Recomputed each pass from the state's current value: true selects the first escaped
        // literal, false the second.
        val str3 = if (mutableState.getValue()) "\uc6b4\uc601\uc11c\ubc84" else "\uac1c\ubc1c\uc11c\ubc84"
        val textColor5 = colorCompanion.f()
        composer.S(1739108666)
        val j_22 = TextSize.toSp(14, composer, 6)
        composer.M()

        Texts.Text(
            str3,
            null,
            textColor5,
            j_22,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            false,
            null,
            null,
            composer,
            384,
            0,
            262130
        )

        val value = mutableState.getValue()
        composer.S(796716548)
        val zD5 = composer.D(activity)
        var o16 = composer.B()
        if (zD5 || o16 == aVar.a()) {
            // Captures the stored mutableState together with activity. Because that state object
            // is created only once above, a rebuild triggered by D(activity) still points at the
            // same state.
            o16 = ActTestJC.ServerSwitchChange(mutableState, activity)
            composer.s(o16)
        }
        composer.M()

        // The switch shows value and forwards changes to the stored ServerSwitchChange; nothing in
        // this method writes the state itself.
        androidx.compose.material3.a_2.a(
            value,
            o16 as Function1<Any?, Unit>,
            null,
            null,
            false,
            null,
            null,
            composer,
            0,
            124
        )
        // Closes the server half.
        composer.u()

        val introArrangement = spaceEvenly.e()
        val introAlignment = arrangement.i()
        val introModifier = g0_2.d(rowScope, start, 1.0f, false, 2, null)
        val row3 = e0_2.b(introArrangement, introAlignment, composer, 54)
        val key7 = j_2.a(composer, 0)
        val density7 = composer.p()
        val e11 = androidx.compose.ui.c_2.e(composer, introModifier)
        val function07 = aVar2.a()
        if (composer.j() == null) {
            j_2.c()
        }
        composer.G()
        if (composer.f()) {
            composer.I(function07)
        } else {
            composer.q()
        }
        val composer8 = w1_2.a(composer)
        w1_2.c(composer8, row3, aVar2.c())
        w1_2.c(composer8, density7, aVar2.e())
        val function9 = aVar2.b()
        if (composer8.f() || composer8.B() != key7) {
            composer8.s(key7)
            composer8.T(key7, function9)
        }
        w1_2.c(composer8, e11, aVar2.d())

        // true selects the label beginning with Test, false the one beginning with Intro.
        val str2 = if (mutableState2.getValue()) "Test \uc2dc\uc791" else "Intro \uc2dc\uc791"
        val textColor6 = colorCompanion.f()
        composer.S(1739108666)
        val j_23 = TextSize.toSp(14, composer, 6)
        composer.M()

        Texts.Text(
            str2,
            null,
            textColor6,
            j_23,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            false,
            null,
            null,
            composer,
            384,
            0,
            262130
        )

        val value2 = mutableState2.getValue()
        composer.S(796768897)
        val zD7 = composer.D(activity)
        var o17 = composer.B()
        if (zD7 || o17 == aVar.a()) {
            // Pairs with mutableState2 in the same way the server switch pairs with mutableState.
            o17 = ActTestJC.IntroModeSwitchChange(mutableState2, activity)
            composer.s(o17)
        }
        composer.M()

        androidx.compose.material3.a_2.a(
            value2,
            o17 as Function1<Any?, Unit>,
            null,
            null,
            false,
            null,
            null,
            composer,
            0,
            124
        )
        // Closes the intro half.
        composer.u()
        // Closes the switch row, so the cache row that follows is its sibling inside the settings
        // column.
        composer.u()

        // Row with cache removal and version text
        val cacheArrangement = spaceEvenly.e()
        val cacheAlignment = arrangement.i()
        val cacheModifier = s_2.h(start, 0.0f, 1, null)
        val row4 = e0_2.b(cacheArrangement, cacheAlignment, composer, 54)
        val key8 = j_2.a(composer, 0)
        val density8 = composer.p()
        val e12 = androidx.compose.ui.c_2.e(composer, cacheModifier)
        val function08 = aVar2.a()
        if (composer.j() == null) {
            j_2.c()
        }
        composer.G()
        if (composer.f()) {
            composer.I(function08)
        } else {
            composer.q()
        }
        val composer9 = w1_2.a(composer)
        w1_2.c(composer9, row4, aVar2.c())
        w1_2.c(composer9, density8, aVar2.e())
        val function10 = aVar2.b()
        if (composer9.f() || composer9.B() != key8) {
            composer9.s(key8)
            composer9.T(key8, function10)
        }
        w1_2.c(composer9, e12, aVar2.d())

        val textColor7 = colorCompanion.f()
        composer.S(1739108666)
        val j_24 = TextSize.toSp(14, composer, 6)
        composer.M()

        composer.S(642889461)
        val zD8 = composer.D(activity)
        var o18 = composer.B()
        if (zD8 || o18 == aVar.a()) {
            o18 = ActTestJC.RemoveCacheClick(activity)
            composer.s(o18)
        }
        val onRemoveCache = o18 as Function0<Unit>
        composer.M()

        // Remove Cache takes its click modifier from foundation d_2.d rather than ClickModifiers,
        // wiring it to the stored RemoveCacheClick.
        Texts.Text(
            "Remove Cache",
            androidx.compose.foundation.d_2.d(start, false, null, null, onRemoveCache, 7, null),
            textColor7,
            j_24,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            false,
            null,
            null,
            composer,
            390,
            0,
            262128
        )

        // Built fresh each pass: the string from i_2.a, one space, then CApp.appVersion().
        val string_2 = i_2.a(2132018031, composer, 6) + " " + CApp.appVersion()
        val textColor8 = colorCompanion.f()
        composer.S(1739108666)
        val j_25 = TextSize.toSp(14, composer, 6)
        composer.M()

        Texts.Text(
            string_2,
            null,
            textColor8,
            j_25,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            false,
            null,
            null,
            composer,
            384,
            0,
            262130
        )
        // Closes the cache row.
        composer.u()
        // Closes the settings column, whose children were the switch row with its two halves and
        // the cache row.
        composer.u()

        // Overlays are emitted after every content child. Each of their constraint lambdas
        // captures nothing, so each is created once and then reused.
        val loginController2: BasicNavigationComponent = activity.getLoginController()
        composer.S(-1874168893)
        var o19 = composer.B()
        if (o19 == aVar.a()) {
            o19 = ActTestJC.NavigationOverlayConstraint
            composer.s(o19)
        }
        composer.M()
        // Login overlay at end_ref2, taken from the same activity getter as the login content
        // above.
        loginController2.Overlay(context.i(start, end_ref2, o19 as Function1<Any?, Unit>), composer, 0)

        val favoriteState2: FavoritePagerState = activity.getFavoriteState()
        composer.S(-1874155614)
        var o20 = composer.B()
        if (o20 == aVar.a()) {
            o20 = ActTestJC.FavoriteOverlayConstraint
            composer.s(o20)
        }
        composer.M()

        // The favorite overlay is placed at end_ref3.
        favoriteState2.Overlay(context.i(start, end_ref3, o20 as Function1<Any?, Unit>), composer, 0)

        // The menu overlay uses end_ref6, the second ref of the sixth holder.
        val menuState: MenuItem = activity.getMenuState()
        composer.S(-1874140410)
        var o21 = composer.B()
        if (o21 == aVar.a()) {
            o21 = ActTestJC.MenuOverlayConstraint
            composer.s(o21)
        }
        composer.M()

        menuState.Overlay(context.i(start, end_ref6, o21 as Function1<Any?, Unit>), composer, 0)
        // Closes the outer group opened before the refs were created.
        composer.M()
        // Example: if f() returned 3 at the start and returns 4 now, onRecomposed is passed to
        // P_2.f; if it returned 3 both times, the call is skipped.
        if (scope.f() != contentId) {
            P_2.f(onRecomposed, composer, 6)
        }
        if (p_2.H()) {
            p_2.P()
        }
    }

    /**
     * Adapts the untyped Lambda arguments. p1 must be an m_2 and p2 a Number, otherwise a cast
     * throws ClassCastException; the mask is narrowed to Int, and Unit is returned after
     * rendering.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        renderContent(p1 as m_2, (p2 as Number).toInt())
        return Unit
    }
}
