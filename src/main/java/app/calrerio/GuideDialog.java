/*
 * Shows a guide string in a dialog whose content Compose draws. setGuide stores the text in a
 * field and in the fragment's arguments under "guide". onCreateView reads the text back from the
 * arguments, so it survives a re-created fragment, then installs a ComposeView whose content calls
 * composeContent. composeContent lays out nested columns holding a tappable icon box, which
 * dismisses the dialog, and a padded text box. onCreateDialog clears the window background, so
 * only those boxes paint anything.
 */
package app.calrerio;

import F0.L_2;

import Fb.a_2;
import Fb.p_2;

import Gb.t_2;

import K0.e_2;

import T.C_2;

import W.I0_2;
import W.U0_2;
import W.j_2;
import W.w1_2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.compose.animation.f_2;
import androidx.compose.foundation.layout.s_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.DialogFragment;

import b1.h_2;

import app.views.compose.ColorPalette;
import app.views.compose.ComposeExtensionKt;
import common.TextSizes;

import e0.c_2;

import p0.A0_2;
import p0.C0_2;

import rb.N_2;

import y.b_2;
import y.g_2;

public class GuideDialog extends DialogFragment {
    /**
     * Text given to AppText; stays null until setGuide runs or the "guide" argument holds a value.
     */
    private String guide;

    /**
     * Public entry for the restart callback registered at the end of composeContent; it only
     * forwards to the private lambda.
     */
    public static N_2 restartComposeContent(GuideDialog guideDialog, int i, W.m_2 composer, int i2) {
        return composeContentFromParams$lambda$4(guideDialog, i, composer, i2);
    }

    private static final N_2 composeContentFromParams$lambda$4(GuideDialog guideDialog, int i, W.m_2 composer, int i2) {
        // Re-runs with the original flags ORed with 1 and passed through I0_2.a; for example i = 0
        // becomes 1 before conversion.
        guideDialog.composeContent(composer, I0_2.a(i | 1));
        return N_2.a;
    }

    /**
     * Tap action that composeContent remembers for the icon box.
     */
    private static final N_2 dismissDialog(GuideDialog guideDialog) {
        guideDialog.dismiss();
        return N_2.a;
    }

    /**
     * Returns this so calls can chain. onCreateView reads the argument copy, so the field alone
     * would be lost if the fragment were re-created.
     */
    public final GuideDialog setGuide(String str) {
        this.guide = str;
        getOrCreateArguments().putString("guide", this.guide);
        return this;
    }

    /**
     * Attaches a new Bundle only when none exists, so earlier arguments are kept. setArguments
     * fails once the fragment's state has been saved, so setGuide must run before the dialog is
     * shown.
     */
    public final Bundle getOrCreateArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments;
        }
        Bundle bundle = new Bundle();
        setArguments(bundle);
        return bundle;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        t_2.g(onCreateDialog, "onCreateDialog(...)");
        Window window = onCreateDialog.getWindow();
        t_2.e(window);
        // ColorDrawable(0) is fully transparent, so the window paints nothing behind the composed
        // boxes.
        window.setBackgroundDrawable(new ColorDrawable(0));
        return onCreateDialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        t_2.h(layoutInflater, "inflater");
        Dialog dialog = getDialog();
        t_2.e(dialog);
        // Touches outside the content cancel the dialog.
        dialog.setCanceledOnTouchOutside(true);
        // requireArguments throws if arguments were never set; the default keeps the current field
        // when the key is missing.
        this.guide = requireArguments().getString("guide", this.guide);
        Context requireContext = requireContext();
        t_2.g(requireContext, "requireContext(...)");
        ComposeView composeView = new ComposeView(requireContext, null, 0, 6, null);
        // c_2.b wraps the content with key -248678632, the same key its body passes to W.p_2.Q.
        composeView.setContent(c_2.b(-248678632, true, new p_2() {
            public final void content(W.m_2 composer, int i) {
                // Skips when (i & 3) == 2 and composer.i() is true; otherwise composes the dialog
                // body.
                if ((i & 3) == 2 && composer.i()) {
                    composer.J();
                } else {
                    if (W.p_2.H()) {
                        W.p_2.Q(-248678632, i, -1,
                                "com.example.fanapp.main.home.DlgGuide.onCreateView.<anonymous> (DlgGuide.kt:63)");
                    }
                    // Passes 0 so composeContent derives its own flag from D(this).
                    GuideDialog.this.composeContent(composer, 0);
                    if (W.p_2.H()) {
                        W.p_2.P();
                    }
                }
            }

            @Override
            public Object invoke(Object o, Object o1) {
                content((W.m_2) o, ((Number) o1).intValue());
                return N_2.a;
            }
        }));
        return composeView;
    }

    // Close button above a rounded box that shows the guide text.
    public final void composeContent(W.m_2 composer, int i) {
        int changed = i;
        // Opens a group keyed 2103030865 that both paths, including the skip path, close with k()
        // at the end.
        W.m_2 startRestartGroup = composer.h(2103030865);
        // When i & 6 is zero, the flag comes from D(this): 4 if it returns true, 2 otherwise. With
        // i = 0 and D false, changed is 2, so the body is skipped if i() is also true.
        if ((i & 6) == 0) {
            changed = (startRestartGroup.D(this) ? 4 : 2) | i;
        }
        if ((changed & 3) != 2 || !startRestartGroup.i()) {
            if (W.p_2.H()) {
                W.p_2.Q(2103030865, changed, -1, "com.example.fanapp.main.home.DlgGuide.DialogContent (DlgGuide.kt:69)");
            }
            Modifier.Companion modifier = Modifier.Companion;
            // Modifier for the outer column: s_2.x, then s_2.h, then f_2.b wrapping both.
            Modifier animateContentSize = f_2.b(s_2.h(s_2.x(modifier, null, false, 3, null), 0.0F, 1, null), null, null, 3, null);
            b_2 arrangement = b_2.a;
            b_2.m_2 top = arrangement.g();
            i0.c_2.a_2 companion = i0.c_2.a;
            L_2 columnMeasurePolicy = g_2.a(top, companion.k(), startRestartGroup, 0);
            int currentCompositeKeyHash = j_2.a(startRestartGroup, 0);
            W.y_2 currentCompositionLocalMap = startRestartGroup.p();
            Modifier materializeModifier = androidx.compose.ui.c_2.e(startRestartGroup, animateContentSize);
            H0.g_2.a_2 companion2 = H0.g_2.h_4;
            a_2 constructor = companion2.a();
            // Each node block follows one order: the j() check, G(), then I(constructor) when f()
            // is true or q() otherwise, then policy, local map, key hash and modifier written
            // through w1_2. Four blocks open this way, and four u() calls later close them in
            // reverse order.
            if (startRestartGroup.j() == null) {
                j_2.c();
            }
            startRestartGroup.G();
            if (startRestartGroup.f()) {
                startRestartGroup.I(constructor);
            } else {
                startRestartGroup.q();
            }
            W.m_2 constructor2 = w1_2.a(startRestartGroup);
            w1_2.c(constructor2, columnMeasurePolicy, companion2.c());
            w1_2.c(constructor2, currentCompositionLocalMap, companion2.e());
            p_2 setCompositeKeyHash = companion2.b();
            // The key hash is written only on first insert or when the stored B() value differs.
            if (constructor2.f() || !t_2.c(constructor2.B(), currentCompositeKeyHash)) {
                constructor2.s(currentCompositeKeyHash);
                constructor2.T(currentCompositeKeyHash, setCompositeKeyHash);
            }
            w1_2.c(constructor2, materializeModifier, companion2.d());
            y.j_2 columnScopeInstance = y.j_2.a;
            i0.c_2.b_2 centerHorizontally = companion.j();
            Modifier fillMaxWidth = s_2.h(modifier, 0.0F, 1, null);
            // Inner column aligned by companion.j() with flags 48, nested in the outer one.
            L_2 columnMeasurePolicy2 = g_2.a(arrangement.g(), centerHorizontally, startRestartGroup, 48);
            int currentCompositeKeyHash2 = j_2.a(startRestartGroup, 0);
            W.y_2 currentCompositionLocalMap2 = startRestartGroup.p();
            Modifier materializeModifier2 = androidx.compose.ui.c_2.e(startRestartGroup, fillMaxWidth);
            a_2 constructor3 = companion2.a();
            if (startRestartGroup.j() == null) {
                j_2.c();
            }
            startRestartGroup.G();
            if (startRestartGroup.f()) {
                startRestartGroup.I(constructor3);
            } else {
                startRestartGroup.q();
            }
            W.m_2 constructor4 = w1_2.a(startRestartGroup);
            w1_2.c(constructor4, columnMeasurePolicy2, companion2.c());
            w1_2.c(constructor4, currentCompositionLocalMap2, companion2.e());
            p_2 setCompositeKeyHash2 = companion2.b();
            if (constructor4.f() || !t_2.c(constructor4.B(), currentCompositeKeyHash2)) {
                constructor4.s(currentCompositeKeyHash2);
                constructor4.T(currentCompositeKeyHash2, setCompositeKeyHash2);
            }
            w1_2.c(constructor4, materializeModifier2, companion2.d());
            i0.c_2 center = companion.e();
            // Icon box: sized with h_2.j(25), filled with C0_2.b(1996488704) in shape F.h_2.f(),
            // and clipped by m0.g_2.a to that same shape.
            Modifier clickable = m0.g_2.a(androidx.compose.foundation.b_2.c(s_2.o(modifier, h_2.j(25)), C0_2.b(1996488704), F.h_2.f()),
                    F.h_2.f());
            // Remembers the close lambda. It is rebuilt and stored only when D(this) reports a
            // change or nothing is stored yet; otherwise the stored one is reused. M() closes
            // group 1299736457 right after.
            startRestartGroup.S(1299736457);
            boolean changedThis = startRestartGroup.D(this);
            Object rememberedValue = startRestartGroup.B();
            if (changedThis || rememberedValue == W.m_2.a.a()) {
                GuideDialog guideDialog = this;
                rememberedValue = (a_2) () -> dismissDialog(guideDialog);
                startRestartGroup.s(rememberedValue);
            }
            a_2 onClose = (a_2) rememberedValue;
            startRestartGroup.M();
            // Attaches onClose as the tap action, so tapping the icon box dismisses the dialog.
            Modifier clickableModifier = androidx.compose.foundation.d_2.d(clickable, false, null, null, onClose, 7, null);
            L_2 boxMeasurePolicy = androidx.compose.foundation.layout.f_2.h(center, false);
            int currentCompositeKeyHash3 = j_2.a(startRestartGroup, 0);
            W.y_2 currentCompositionLocalMap3 = startRestartGroup.p();
            Modifier materializeModifier3 = androidx.compose.ui.c_2.e(startRestartGroup, clickableModifier);
            a_2 constructor5 = companion2.a();
            if (startRestartGroup.j() == null) {
                j_2.c();
            }
            startRestartGroup.G();
            if (startRestartGroup.f()) {
                startRestartGroup.I(constructor5);
            } else {
                startRestartGroup.q();
            }
            W.m_2 constructor6 = w1_2.a(startRestartGroup);
            w1_2.c(constructor6, boxMeasurePolicy, companion2.c());
            w1_2.c(constructor6, currentCompositionLocalMap3, companion2.e());
            p_2 setCompositeKeyHash3 = companion2.b();
            if (constructor6.f() || !t_2.c(constructor6.B(), currentCompositeKeyHash3)) {
                constructor6.s(currentCompositeKeyHash3);
                constructor6.T(currentCompositeKeyHash3, setCompositeKeyHash3);
            }
            w1_2.c(constructor6, materializeModifier3, companion2.d());
            androidx.compose.foundation.layout.h_2 boxScopeInstance = androidx.compose.foundation.layout.h_2.a;
            // Drawable 2131231288 painted in palette.getOnSecondary() at h_2.j(9), with an empty
            // description string.
            u0.c_2 painter = e_2.c(2131231288, startRestartGroup, 6);
            ColorPalette.Companion palette = ColorPalette.Companion;
            long onSecondary = palette.getOnSecondary();
            C_2.a(painter, "", s_2.o(modifier, h_2.j(9)), onSecondary, startRestartGroup, 3504, 0);
            // Closes the icon box, so the text box that follows is its sibling in the inner
            // column.
            startRestartGroup.u();
            i0.c_2 textBoxAlignment = companion.e();
            // Text box: p_2.m with h_2.j(8) in its second slot, a fill of A0_2.b.f() in
            // F.h_2.c(h_2.j(20)), then p_2.i with h_2.j(30).
            Modifier textBoxModifier = androidx.compose.foundation.layout.p_2.i(androidx.compose.foundation.b_2.c(androidx.compose.foundation.layout.p_2.m(modifier,
                    0.0F, h_2.j(8), 0.0F, 0.0F, 13, null), A0_2.b.f(), F.h_2.c(h_2.j(20))), h_2.j(30));
            L_2 boxMeasurePolicy2 = androidx.compose.foundation.layout.f_2.h(textBoxAlignment, false);
            int currentCompositeKeyHash4 = j_2.a(startRestartGroup, 0);
            W.y_2 currentCompositionLocalMap4 = startRestartGroup.p();
            Modifier materializeModifier4 = androidx.compose.ui.c_2.e(startRestartGroup, textBoxModifier);
            a_2 constructor7 = companion2.a();
            if (startRestartGroup.j() == null) {
                j_2.c();
            }
            startRestartGroup.G();
            if (startRestartGroup.f()) {
                startRestartGroup.I(constructor7);
            } else {
                startRestartGroup.q();
            }
            W.m_2 constructor8 = w1_2.a(startRestartGroup);
            w1_2.c(constructor8, boxMeasurePolicy2, companion2.c());
            w1_2.c(constructor8, currentCompositionLocalMap4, companion2.e());
            p_2 setCompositeKeyHash4 = companion2.b();
            if (constructor8.f() || !t_2.c(constructor8.B(), currentCompositeKeyHash4)) {
                constructor8.s(currentCompositeKeyHash4);
                constructor8.T(currentCompositeKeyHash4, setCompositeKeyHash4);
            }
            w1_2.c(constructor8, materializeModifier4, companion2.d());
            // Read on each composition, so a null guide reaches AppText unchanged.
            String text = this.guide;
            int textAlign = Z0.j_2.b.a();
            long textColor = palette.getTextColor();
            // Letter spacing -1 and font size 15 come from TextSizes.sp, each inside its own group
            // keyed 1739108666.
            startRestartGroup.S(1739108666);
            long letterSpacing = TextSizes.sp(-1, startRestartGroup, 6);
            startRestartGroup.M();
            startRestartGroup.S(1739108666);
            long fontSize = TextSizes.sp(15, startRestartGroup, 6);
            startRestartGroup.M();
            ComposeExtensionKt.AppText(text, null, textColor, fontSize, null, null, letterSpacing, null, Z0.j_2.h(textAlign), 0L, 0, false, 0, 0, null, false, null, null,
                    startRestartGroup, 384, 0, 261810);
            // Closes the text box, then the inner column, then the outer column.
            startRestartGroup.u();
            startRestartGroup.u();
            startRestartGroup.u();
            if (W.p_2.H()) {
                W.p_2.P();
            }
        } else {
            startRestartGroup.J();
        }
        // When k() returns a scope, it gets a lambda that re-runs this method through
        // restartComposeContent with the original i, not changed.
        U0_2 endRestartGroup = startRestartGroup.k();
        if (endRestartGroup != null) {
            endRestartGroup.a((composer1, changedFlags) -> restartComposeContent(this, i, (W.m_2) composer1, (Integer) changedFlags));
        }
    }
}
