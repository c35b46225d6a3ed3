/*
 * Renders one feed grid cell as a clickable column: a ConstraintLayout area with either a remote
 * thumbnail or a placeholder drawable, then the post text and the author nickname, all read
 * through JsonUtils.getString from two com.google.gson.k_2 objects. FeedGridItem drives everything
 * through the composer it is given. It caches the click lambda, the measurer and its state objects
 * in composer slots so they survive recompositions. The local content class builds the constraint
 * children with the small constraint callback classes, while the cached measure policy sizes the
 * area through the shared measurer and hands placement to FeedGridItemKt$MeasurePlacer. When the
 * composer returns a restart scope, restartFeedGridItem re-enters FeedGridItem with the same
 * arguments.
 */
package app.feed.sheet;

import F0.A_2;

import Fb.a_2;

import Gb.t_2;
import Gb.u_2;

import K0.e_2;

import M0.v_2;

import Pb.q_2;

import W.I0_2;
import W.P_2;
import W.U0_2;
import W.g1_2;
import W.m_2;
import W.p_2;
import W.r0_2;
import W.w1_2;
import W.y_2;

import android.content.Context;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.j0_2;

import b1.h_2;
import b1.r_2;

import com.google.gson.k_2;

import e1.C_2;
import e1.f_2;
import e1.s_2;
import e1.z_2;

import jobs.holder.c_2;

import java.util.List;

import p0.C0_2;

import t.F_2;

import app.views.compose.CoilKt;
import app.views.compose.ComposeKt;
import ui.TextSizeKt;

import app.layout.JsonUtils;

import y.b_2;
import y.g_2;

/**
 * Holds only static members, so no state lives on instances of this type.
 */
public abstract class FeedGridItemKt {

    /**
     * feedData supplies "attach_thumb", "attach_type" and "contents"; memberInfoData supplies
     * "mb_nick"; thumbSize sizes the image or placeholder and is replaced only when bit 4 of
     * $default is set; onGridItemClick receives feedData on a click. For feedData, memberInfoData
     * and onGridItemClick, a set default bit only fixes that parameter's change field; the value
     * itself is not replaced.
     */
    public static final void FeedGridItem(k_2 feedData, k_2 memberInfoData,
                                          s_2 thumbSize,
                                          Fb.l_2 onGridItemClick,
                                          m_2 $composer, int $changed, int $default) {
        // $dirty1 starts from the caller's change bits and gains the composer's own verdict for
        // each parameter whose field in $changed is zero.
        int $dirty1 = $changed;
        // dimension may be reassigned when thumbSize is defaulted, so effectively final copies are
        // taken wherever a lambda or local class needs it.
        s_2 dimension = thumbSize;
        t_2.h(feedData, "item");
        t_2.h(onGridItemClick, "onClick");
        // Every later call and the closing k() go through the composer that $composer.h returns
        // for this group key.
        m_2 $composer2 = $composer.h(-2127028288);
        // $dirty1 records which parameters changed since the last composition
        if (($default & 1) != 0) {
            $dirty1 = $changed | 6;
        } else if (($changed & 6) == 0) {
            // For feedData the field is bits 1 and 2: 4 when $composer2.D reports a difference, 2
            // otherwise. The later fields repeat this pattern shifted by three bits each time:
            // 32/16, 256/128 and 2048/1024.
            $dirty1 = ($composer2.D(feedData) ? 4 : 2) | $changed;
        }
        if (($default & 2) != 0) {
            $dirty1 |= 0x30;
        } else if (($changed & 0x30) == 0) {
            $dirty1 |= $composer2.D(memberInfoData) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            // With the default bit for thumbSize set, && stops before D is called, and the field
            // records 128 for a value that is about to be replaced.
            $dirty1 |= ($default & 4) == 0 && $composer2.D(dimension) ? 256 : 128;
        }
        if (($default & 8) != 0) {
            $dirty1 |= 0xC00;
        } else if (($changed & 0xC00) == 0) {
            $dirty1 |= $composer2.D(onGridItemClick) ? 2048 : 1024;
        }
        // 0x493 selects bit 0 plus the low bit of each field. The result 1170 equals
        // 2+16+128+1024, which means bit 0 is clear and every parameter was judged unchanged. Only
        // then, and only if $composer2.i() also returns true, is the body skipped through J().
        if (($dirty1 & 0x493) == 1170 && $composer2.i()) {
            $composer2.J();
        } else {
            $composer2.E();
            // restartFeedGridItem passes changed | 1, so bit 0 is set on re-entry. Unless L()
            // holds, the defaults are then not recomputed, and dimension keeps the value that was
            // passed in.
            if (($changed & 1) != 0 && !$composer2.L()) {
                $composer2.J();
                if (($default & 4) != 0) {
                    $dirty1 &= ~0x380;
                }
            } else if (($default & 4) != 0) {
                // A defaulted thumbSize becomes the value built from "160:120". Clearing 0x380
                // drops its change field, so the substituted value is not reported as the
                // caller's.
                dimension = s_2.a.e("160:120");
                $dirty1 &= ~0x380;
            }
            $composer2.v();
            if (p_2.H()) {
                p_2.Q(-2127028288, $dirty1, -1, "com.example.app.feed.FeedGridItemUI (FeedCompose.kt:51)");
            }
            // The Context is needed only by the thumbnail request builder inside the constraint
            // content.
            Context context = (Context) $composer2.n(AndroidCompositionLocals_androidKt.getLocalContext());
            Modifier.Companion companion = Modifier.Companion;
            $composer2.S(-1065428868);
            // The click lambda is rebuilt when the onGridItemClick field equals 2048, meaning the
            // composer saw a different callback, or when feedData differs. The non-short-circuit |
            // makes D(feedData) run on every pass.
            boolean clickInvalid = ($dirty1 & 0x1c00) == 2048 | $composer2.D(feedData);
            Object onClickValue = $composer2.B();
            // A slot equal to m_2.a.a() is treated as not yet filled: a new value is built and
            // stored with s(). The same rule applies to every cached value below.
            if (clickInvalid || onClickValue == m_2.a.a()) {
                onClickValue = (a_2) () -> invokeOnClick(onGridItemClick, feedData);
                $composer2.s(onClickValue);
            }
            a_2 onclick = (a_2) onClickValue;
            $composer2.M();
            // Only the click lambda is supplied; the mask 7 covers the false, null and null
            // arguments before it.
            Modifier clickableModifier = androidx.compose.foundation.d_2.d(companion, false, null, null, onclick, 7, null);
            // Column holding the thumbnail, the contents text and the nickname
            F0.L_2 measurePolicy = g_2.a(b_2.a.g(), c_2.a.k(), $composer2, 0);
            // The key hash, local map and materialized modifier are gathered before the node is
            // started, then written into it through the updater.
            int compositeKeyHash = W.j_2.a($composer2, 0);
            y_2 localMap = $composer2.p();
            Modifier materialized = androidx.compose.ui.c_2.e($composer2, clickableModifier);
            H0.g_2.a_2 nodeCompanion = H0.g_2.h_4;
            a_2 factory = nodeCompanion.a();
            if ($composer2.j() == null) {
                W.j_2.c();
            }
            $composer2.G();
            // When $composer2.f() is true the node is created from the factory; otherwise q() is
            // called instead.
            if ($composer2.f()) {
                $composer2.I(factory);
            } else {
                $composer2.q();
            }
            m_2 updater = w1_2.a($composer2);
            w1_2.c(updater, measurePolicy, nodeCompanion.c());
            w1_2.c(updater, localMap, nodeCompanion.e());
            Fb.p_2 setCompositeKeyHash = nodeCompanion.b();
            // The key hash is written only when f() is true or the stored value differs from
            // compositeKeyHash, so T() is not repeated on passes where nothing changed.
            if (updater.f() || !t_2.c(updater.B(), compositeKeyHash)) {
                updater.s(compositeKeyHash);
                updater.T(compositeKeyHash, setCompositeKeyHash);
            }
            w1_2.c(updater, materialized, nodeCompanion.d());
            y.j_2 columnScope = y.j_2.a;
            Modifier fillWidth = androidx.compose.foundation.layout.s_2.h(companion, 0.0F, 1, null);
            // ConstraintLayout with the thumbnail (or a placeholder) and the video icon
            $composer2.S(-1003410150);
            $composer2.S(212064437);
            $composer2.M();
            // density is read on every pass but used only when the measurer slot is empty, so a
            // later density change does not rebuild the measurer.
            b1.d_2 density = (b1.d_2) $composer2.n(j0_2.e());
            Object measurerValue = $composer2.B();
            m_2.a_2 composerCompanion = m_2.a;
            if (measurerValue == composerCompanion.a()) {
                measurerValue = new z_2(density);
                $composer2.s(measurerValue);
            }
            z_2 measurer = (z_2) measurerValue;
            Object scopeValue = $composer2.B();
            if (scopeValue == composerCompanion.a()) {
                // scope is shared by constraintSetState, the content class and the helper hash
                // check, so the same instance must survive every pass.
                scopeValue = new e1.l_2();
                $composer2.s(scopeValue);
            }
            e1.l_2 scope = (e1.l_2) scopeValue;
            Object optimizeNestedChainValue = $composer2.B();
            if (optimizeNestedChainValue == composerCompanion.a()) {
                // optimizeNestedChain starts as false and is written only by RemeasureToggle.
                optimizeNestedChainValue = g1_2.j(Boolean.FALSE, null, 2, null);
                $composer2.s(optimizeNestedChainValue);
            }
            r0_2 optimizeNestedChain = (r0_2) optimizeNestedChainValue;
            Object constraintSetStateValue = $composer2.B();
            if (constraintSetStateValue == composerCompanion.a()) {
                // constraintSetState wraps the remembered scope. The measure policy passes it to
                // measurer.i, and RemeasureToggle calls j(true) on it.
                constraintSetStateValue = new e1.o_2(scope);
                $composer2.s(constraintSetStateValue);
            }
            e1.o_2 constraintSetState = (e1.o_2) constraintSetStateValue;
            Object forcedStateValue = $composer2.B();
            if (forcedStateValue == composerCompanion.a()) {
                // forcedState holds rb.N_2.a; the content writes it on each pass, and the measure
                // policy reads it before measuring.
                forcedStateValue = g1_2.i(rb.N_2.a, g1_2.k());
                $composer2.s(forcedStateValue);
            }
            r0_2 forcedState = (r0_2) forcedStateValue;
            // 257 is also the last argument to measurer.i. The policy is rebuilt when the measurer
            // changes or when the composer reports a change for that value.
            boolean measurePolicyInvalid = $composer2.D(measurer) | $composer2.c(257);
            Object measurePolicyValue = $composer2.B();
            if (measurePolicyInvalid || measurePolicyValue == composerCompanion.a()) {
                measurePolicyValue = new F0.L_2() {
                    @Override
                    public final F0.M_2 b(F0.N_2 measureScope, List measurables, long constraints) {
                        forcedState.getValue();
                        // measurer.i takes the incoming constraints, the layout direction,
                        // constraintSetState, the children and 257, and returns one long. r_2.g
                        // and r_2.f each take part of that long as the two size arguments to d1.
                        long layoutSize = measurer.i(constraints, measureScope.getLayoutDirection(), constraintSetState, measurables, 257);
                        optimizeNestedChain.getValue();
                        // Placement goes through FeedGridItemKt$MeasurePlacer with the same
                        // measurer and measurables, so measuring and placing always use one
                        // measurer.
                        return F0.N_2.d1(measureScope, r_2.g(layoutSize), r_2.f(layoutSize), null,
                                new FeedGridItemKt$MeasurePlacer(measurer, measurables), 4, null);
                    }
                };
                $composer2.s(measurePolicyValue);
            }
            F0.L_2 measurePolicy2 = (F0.L_2) measurePolicyValue;
            Object optimizeValue = $composer2.B();
            if (optimizeValue == composerCompanion.a()) {
                // Built once for its slot, it flips optimizeNestedChain and calls
                // constraintSetState.j(true). The content runs it through P_2.f only when
                // scope.f() changes during a pass.
                final class RemeasureToggle extends u_2 implements a_2 {
                    public RemeasureToggle() {
                        super(0);
                    }

                    public final void toggle() {
                        r0_2 state = optimizeNestedChain;
                        state.setValue(!(Boolean) state.getValue());
                        constraintSetState.j(true);
                    }

                    @Override
                    public Object invoke() {
                        toggle();
                        return rb.N_2.a;
                    }
                }
                optimizeValue = new RemeasureToggle();
                $composer2.s(optimizeValue);
            }
            a_2 optimize = (a_2) optimizeValue;
            boolean tagSemanticsInvalid = $composer2.D(measurer);
            Object tagSemanticsValue = $composer2.B();
            if (tagSemanticsInvalid || tagSemanticsValue == composerCompanion.a()) {
                // Recreated when the measurer changes, so C_2.a is always given the current
                // measurer along with the semantics receiver.
                final class TagSemantics extends u_2 implements Fb.l_2 {
                    public TagSemantics() {
                        super(1);
                    }

                    public final void applyTags(v_2 $this$semantics) {
                        C_2.a($this$semantics, measurer);
                    }

                    @Override
                    public Object invoke(Object p1) {
                        applyTags((v_2) p1);
                        return rb.N_2.a;
                    }
                }
                tagSemanticsValue = new TagSemantics();
                $composer2.s(tagSemanticsValue);
            }
            // The semantics block is added on top of fillWidth, and the constraint content is laid
            // out inside this modifier.
            Modifier semanticsModifier = M0.m_2.d(fillWidth, false, (Fb.l_2) tagSemanticsValue, 1, null);
            // dimension may be reassigned above, so the local class captures this effectively
            // final copy instead.
            s_2 thumbDimension = dimension;
            // Content for A_2.a. It captures feedData, context, scope, forcedState, thumbDimension
            // and optimize from the enclosing call.
            final class ConstraintContent extends u_2 implements Fb.p_2 {
                public ConstraintContent() {
                    super(2);
                }

                public final void content(m_2 composer, int changed) {
                    // (changed & 3) == 2 together with composer.i() skips the whole content
                    // through J().
                    if ((changed & 3) == 2 && composer.i()) {
                        composer.J();
                    } else {
                        if (p_2.H()) {
                            p_2.Q(1200550679, changed, -1,
                                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:454)");
                        }
                        // Writing forcedState here pairs with the read at the start of the measure
                        // policy.
                        forcedState.setValue(rb.N_2.a);
                        // helpersHash is sampled before scope.g() and before any child is built,
                        // so the value read after the children can be compared with it.
                        int helpersHash = scope.f();
                        scope.g();
                        e1.l_2 layoutScope = scope;
                        composer.S(1860476871);
                        // thumbRef is used by the image or the placeholder and as the icon's
                        // anchor; videoIconRef is used only by the video icon.
                        e1.l_2.b_2 refs = layoutScope.k();
                        f_2 thumbRef = refs.a();
                        f_2 videoIconRef = refs.b();
                        JsonUtils jsonUtils = JsonUtils.INSTANCE;
                        CharSequence thumbUrl = jsonUtils.getString(feedData, "attach_thumb", "");
                        // getString is called with "" as its default; a zero-length result selects
                        // the placeholder branch, and any other value is loaded as an image.
                        if (thumbUrl.length() > 0) {
                            composer.S(1860582301);
                            // The request passes one drawable resource id to both h and g, the
                            // same id that the placeholder branch draws.
                            l4.i_2 request = new l4.i_2.a_2(context).d(thumbUrl).c(true).h(2131231310).g(2131231310).a();
                            F0.k_2.a_2 contentScales = F0.k_2.a;
                            F0.k_2 thumbScale = contentScales.a();
                            Modifier.Companion modifierCompanion = Modifier.Companion;
                            Modifier thumbModifier = androidx.compose.foundation.layout.s_2.f(
                                    m0.g_2.a(modifierCompanion, F.h_2.c(h_2.j(4))), 0.0F, 1, null);
                            composer.S(1306962269);
                            // The ThumbConstraint is rebuilt only when thumbDimension changes, so
                            // the cached constraint block otherwise keeps its identity.
                            boolean thumbInvalid = composer.D(thumbDimension);
                            Object thumbConstraint = composer.B();
                            if (thumbInvalid || thumbConstraint == m_2.a.a()) {
                                thumbConstraint = new FeedGridItemKt$ThumbConstraint(thumbDimension);
                                composer.s(thumbConstraint);
                            }
                            Fb.l_2 constrainThumb = (Fb.l_2) thumbConstraint;
                            composer.M();
                            // layoutScope.i binds thumbModifier to thumbRef with constrainThumb;
                            // the image uses the contentScales.a() scale.
                            CoilKt.CoilImage(layoutScope.i(thumbModifier, thumbRef, constrainThumb), request, "", null, null, null,
                                    null, thumbScale, 0.0F, null, 0, false, null, composer, 12583296, 0, 8056);
                            // The icon is added only when t_2.c reports that "attach_type" matches
                            // "video"; any other value, or the "" default, adds no icon.
                            if (t_2.c(jsonUtils.getString(feedData, "attach_type", ""), "video")) {
                                u0.c_2 videoIcon = e_2.c(2131231413, composer, 6);
                                F0.k_2 iconScale = contentScales.f();
                                composer.S(1306980142);
                                // This cache is keyed on thumbRef through composer.R, and
                                // VideoIconConstraint anchors the icon to that same reference.
                                boolean videoInvalid = composer.R(thumbRef);
                                Object videoConstraint = composer.B();
                                if (videoInvalid || videoConstraint == m_2.a.a()) {
                                    videoConstraint = new FeedGridItemKt$VideoIconConstraint(thumbRef);
                                    composer.s(videoConstraint);
                                }
                                Fb.l_2 constrainVideoIcon = (Fb.l_2) videoConstraint;
                                composer.M();
                                // The icon uses contentScales.f() and is bound to videoIconRef, so
                                // it never takes thumbRef's slot.
                                F_2.a(videoIcon, "", layoutScope.i(modifierCompanion, videoIconRef, constrainVideoIcon), null,
                                        iconScale, 0.0F, null, composer, 24624, 104);
                            }
                            composer.M();
                        } else {
                            composer.S(1861975069);
                            // The placeholder drawable sits inside a modifier from t.e_2.f built
                            // with h_2.j(1), a fixed colour and h_2.j(5).
                            u0.c_2 placeholder = e_2.c(2131231310, composer, 6);
                            F0.k_2 placeholderScale = F0.k_2.a.f();
                            Modifier placeholderModifier = t.e_2.f(Modifier.Companion, h_2.j(1), C0_2.d(4292467161L),
                                    F.h_2.c(h_2.j(5)));
                            composer.S(1307001373);
                            boolean placeholderInvalid = composer.D(thumbDimension);
                            Object placeholderConstraint = composer.B();
                            if (placeholderInvalid || placeholderConstraint == m_2.a.a()) {
                                // The placeholder uses thumbRef and thumbDimension, the same
                                // reference and size as the image branch.
                                placeholderConstraint = new FeedGridItemKt$PlaceholderConstraint(thumbDimension);
                                composer.s(placeholderConstraint);
                            }
                            Fb.l_2 constrainPlaceholder = (Fb.l_2) placeholderConstraint;
                            composer.M();
                            F_2.a(placeholder, "", layoutScope.i(placeholderModifier, thumbRef, constrainPlaceholder), null,
                                    placeholderScale, 0.0F, null, composer, 24624, 104);
                            composer.M();
                        }
                        composer.M();
                        // If building the children changed scope.f(), optimize runs through P_2.f,
                        // which flips optimizeNestedChain and calls constraintSetState.j(true).
                        if (scope.f() != helpersHash) {
                            P_2.f(optimize, composer, 6);
                        }
                        if (p_2.H()) {
                            p_2.P();
                        }
                    }
                }

                @Override
                public Object invoke(Object p1, Object p2) {
                    content((m_2) p1, ((Number) p2).intValue());
                    return rb.N_2.a;
                }
            }
            // A_2.a receives the semantics modifier, the content wrapped by e0.c_2.d under key
            // 1200550679, and the cached measure policy.
            A_2.a(semanticsModifier, e0.c_2.d(1200550679, true, new ConstraintContent(), $composer2, 54), measurePolicy2,
                    $composer2, 48, 0);
            // Closes the group opened with key -1003410150 before the constraint objects were set
            // up.
            $composer2.M();
            JsonUtils jsonUtils = JsonUtils.INSTANCE;
            // "contents" is read with "" as its default and passed through q_2.g1 before display.
            String contents = q_2.g1(jsonUtils.getString(feedData, "contents", "")).toString();
            $composer2.S(1739108666);
            // TextSizeKt.textSizeSp is asked for 14 here and 12 for the nickname, each call in its
            // own group with key 1739108666.
            long contentsTextSize = TextSizeKt.textSizeSp(14, $composer2, 6);
            $composer2.M();
            int contentsOverflow = Z0.t_2.a.b();
            // topPadding is 6 and goes through h_2.j as the second float for both texts. The mask
            // 13 (1+4+8) leaves the other three floats at their defaults.
            float topPadding = 6;
            ComposeKt.styledText(contents, androidx.compose.foundation.layout.p_2.m(companion, 0.0F, h_2.j(topPadding), 0.0F, 0.0F, 13, null),
                    0L, contentsTextSize, null, null, 0L, null, null, 0L, contentsOverflow, false, 0, 2, null, false, null, null,
                    $composer2, 48, 3078, 252916);
            // memberInfoData is read for "mb_nick" with "" as its default.
            String nickname = jsonUtils.getString(memberInfoData, "mb_nick", "");
            $composer2.S(1739108666);
            long nicknameTextSize = TextSizeKt.textSizeSp(12, $composer2, 6);
            $composer2.M();
            // The nickname gets a fixed colour, while the contents text passes 0L.
            long nicknameColor = C0_2.d(4286743170L);
            ComposeKt.styledText(nickname, androidx.compose.foundation.layout.p_2.m(companion, 0.0F, h_2.j(topPadding), 0.0F, 0.0F, 13, null),
                    nicknameColor, nicknameTextSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null,
                    $composer2, 432, 0, 262128);
            $composer2.u();
            if (p_2.H()) {
                p_2.P();
            }
        }
        // When k() returns a scope, a lambda is registered that re-enters through
        // restartFeedGridItem with the original $changed and $default. restartThumbSize is an
        // effectively final copy of dimension, which may already hold the default.
        U0_2 endRestartGroup = $composer2.k();
        if (endRestartGroup != null) {
            s_2 restartThumbSize = dimension;
            endRestartGroup.a((composer, changed) -> restartFeedGridItem(feedData, memberInfoData, restartThumbSize,
                    onGridItemClick, $changed, $default, (m_2) composer, (Integer) changed));
        }
    }

    /**
     * Calls onClick with the item captured when the click lambda was cached. Because that lambda
     * is rebuilt whenever feedData differs, the item passed is the current one.
     */
    private static final rb.N_2 invokeOnClick(Fb.l_2 onClick, k_2 item) {
        onClick.invoke(item);
        return rb.N_2.a;
    }

    /**
     * Re-enters FeedGridItem with changed | 1 passed through I0_2.a. That sets bit 0, so the
     * defaults step takes the restart path.
     */
    private static final rb.N_2 restartFeedGridItem(k_2 item, k_2 memberInfoData, s_2 thumbSize, Fb.l_2 onClick,
                                                    int changed, int defaults, m_2 composer, int force) {
        FeedGridItem(item, memberInfoData, thumbSize, onClick, composer, I0_2.a(changed | 1), defaults);
        return rb.N_2.a;
    }
}
