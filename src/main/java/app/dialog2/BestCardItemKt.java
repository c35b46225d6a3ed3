/*
 * Renders one ranked card entry from a JsonObject: a clickable column holding an image box
 * (thumbnail, two-colour overlay and rank badge) followed by artist and group name lines. Clicking
 * hands the whole item to onclick through invokeClick. BestCardItem folds the changed and
 * defaultsMask bits into a dirty word and runs the body only when that word and c.i() allow it;
 * otherwise it calls c.J(). In both cases it registers a lambda that replays the call through
 * recomposeBestCardItem with the same arguments.
 */
package app.dialog2;

import F0.L_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import app.views.compose.ColorPalette;
import app.views.compose.ComposeExtensionKt;
import app.views.compose.ComposeKt;
import app.views.compose.ComposeModifierKt;
import app.views.compose.CoilKt;

import W.I0_2;
import W.U0_2;
import W.j_2;
import W.m_2;
import W.p_2;
import W.w1_2;
import W.y_2;

import android.content.Context;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.h_2;
import androidx.compose.foundation.layout.s_2;
import androidx.compose.ui.d_2;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.google.gson.JsonObject;

import jobs.holder.c_2;

import p0.A0_2;
import p0.C0_2;

import app.layout.JsonUtils;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import y.b_2;
import y.g_2;

public abstract class BestCardItemKt {
    /**
     * Each of modifier, index, item and onclick owns a three-bit group of changed and dirty (masks
     * 6, 48, 384, 3072). defaultsMask bits 1, 2, 4 and 8 mark them as defaulted in that order, but
     * only modifier is given a default value. item and onclick must not be null.
     */
    public static final void BestCardItem(
            d_2 modifier,
            int index,
            JsonObject item,
            Function1 onclick,
            m_2 composer,
            int changed,
            int defaultsMask
    ) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(onclick, "onclick");

        // The key 1478171828 is the same one passed to p_2.Q below, and all later calls in this
        // method go through c.
        m_2 c = composer.h(1478171828);

        // Work out the change flags of each parameter, taking defaulted ones into account.
        int dirty = changed;
        // A defaulted parameter gets 6 in its group. Otherwise, if the caller left the group at 0,
        // it gets 4 when c.R(modifier) is true and 2 when false. The next three blocks repeat this
        // with 48/32/16, 384/256/128 and 3072/2048/1024.
        if ((defaultsMask & 1) != 0) dirty |= 6;
        else if ((changed & 6) == 0) dirty |= c.R(modifier) ? 4 : 2;

        if ((defaultsMask & 2) != 0) dirty |= 48;
        else if ((changed & 48) == 0) dirty |= c.c(index) ? 32 : 16;

        if ((defaultsMask & 4) != 0) dirty |= 384;
        else if ((changed & 384) == 0) dirty |= c.D(item) ? 256 : 128;

        if ((defaultsMask & 8) != 0) dirty |= 3072;
        else if ((changed & 3072) == 0) dirty |= c.D(onclick) ? 2048 : 1024;


        // 1171 is 1024+128+16+2+1, and 1170 is the same without the 1. The body is skipped only
        // when bit 0 is clear, every group has its low value (2, 16, 128, 1024) set, and c.i() is
        // true. Example: a modifier group of 4 lacks the 2 bit, so the body runs, while a
        // defaulted group of 6 still carries it.
        if ((dirty & 1171) != 1170 || !c.i()) {
            if ((defaultsMask & 1) != 0)
                // Default modifier.
                modifier = d_2.a_5;

            if (p_2.H()) {
                p_2.Q(1478171828, dirty, -1, "com.bratalia.pocketdols.event.photocard.BestCardItemUI (ActPhotoCardBestJC.kt:197)");
            }

            // The context is read only to build the image request below.
            Context context = (Context) c.n(AndroidCompositionLocals_androidKt.g());

            // Each S call in this method is closed by an M before anything else is emitted: this
            // one around the remembered click lambda, and three around the toSp calls.
            c.S(1568752484);
            // True when onclick's group (mask 7168) equals 2048 or c.D(item) is true. The single |
            // evaluates c.D(item) in every case.
            boolean invalid = (((dirty & 7168) == 2048) | c.D(item));
            Object rememberedValue = c.B();
            // The click lambda is rebuilt and stored with c.s only when invalid is true or the
            // slot holds m_2.a.a(). Otherwise the stored Function0 is reused, together with the
            // onclick and item it captured.
            if (invalid || rememberedValue == m_2.a.a()) {
                rememberedValue = new Function0() {
                    @Override
                    public final Object invoke() {
                        return invokeClick(onclick, item);
                    }
                };
                c.s(rememberedValue);
            }
            Function0 onClickAction = (Function0) rememberedValue;
            c.M();
            d_2 modifier2 = ComposeModifierKt.clickable(modifier, false, false, null, null, 0, onClickAction, 31, null);
            b_2 arrangement = b_2.a;
            // Outer column: its policy, hash, locals and materialised modifier are gathered before
            // the node starts, then written through the updater. The box, overlay and badge below
            // repeat the same sequence.
            L_2 columnPolicy = g_2.a(arrangement.g(), c_2.a.k(), c, 0);
            int columnHash = j_2.a(c, 0);
            y_2 columnLocals = c.p();
            d_2 columnModifier = androidx.compose.ui.c_2.e(c, modifier2);
            H0.g_2.a_2 node = H0.g_2.h_4;
            Function0 columnFactory = node.a();
            if (c.j() == null) {
                j_2.c();
            }
            c.G();
            if (c.f()) {
                c.I(columnFactory);
            } else {
                c.q();
            }
            m_2 columnUpdater = w1_2.a(c);
            w1_2.c(columnUpdater, columnPolicy, node.c());
            w1_2.c(columnUpdater, columnLocals, node.e());
            Function2 columnSetHash = node.b();
            // The hash is stored and applied with columnSetHash only when the updater reports f()
            // or the stored value differs from columnHash, so an unchanged hash is not reapplied.
            if (columnUpdater.f() || !Intrinsics.areEqual(columnUpdater.B(), Integer.valueOf(columnHash))) {
                columnUpdater.s(Integer.valueOf(columnHash));
                columnUpdater.T(Integer.valueOf(columnHash), columnSetHash);
            }
            w1_2.c(columnUpdater, columnModifier, node.d());
            // columnScope is used only by the weighted call after the badge closes.
            y.j_2 columnScope = y.j_2.a;

            d_2 boxModifier = androidx.compose.foundation.layout.c_2.b(d_2.a_5, 0.61F, false, 2, null);
            L_2 boxPolicy = f_2.h(c_2.a.o(), false);
            int boxHash = j_2.a(c, 0);
            y_2 boxLocals = c.p();
            d_2 boxMaterialized = androidx.compose.ui.c_2.e(c, boxModifier);
            Function0 boxFactory = node.a();
            if (c.j() == null) {
                j_2.c();
            }
            c.G();
            if (c.f()) {
                c.I(boxFactory);
            } else {
                c.q();
            }
            m_2 boxUpdater = w1_2.a(c);
            w1_2.c(boxUpdater, boxPolicy, node.c());
            w1_2.c(boxUpdater, boxLocals, node.e());
            Function2 boxSetHash = node.b();
            if (boxUpdater.f() || !Intrinsics.areEqual(boxUpdater.B(), Integer.valueOf(boxHash))) {
                boxUpdater.s(Integer.valueOf(boxHash));
                boxUpdater.T(Integer.valueOf(boxHash), boxSetHash);
            }
            w1_2.c(boxUpdater, boxMaterialized, node.d());

            h_2 boxScope = h_2.a;
            JsonUtils jsonUtils = JsonUtils.instance;
            // Bought items (buy_yn true, default false) show the "thumb" URL and others show
            // "thumb_watermark". A missing key gives an empty URL.
            String thumbnailUrl = jsonUtils.getYesNoBoolean(item, "buy_yn", false) ? jsonUtils.getString(item, "thumb", "") : jsonUtils.getString(item, "thumb_watermark", "");
            // The request is built from the context and that URL; its other settings are fixed.
            l4.i_2 imageRequest = new l4.i_2.a_2(context).d(thumbnailUrl).c(true).g(2131231310).a();
            F0.JsonObject.a_2 contentScaleCompanion = F0.JsonObject.a;
            F0.JsonObject contentScale = contentScaleCompanion.a();

            d_2.a_2 base = d_2.a_5;
            d_2 imageModifier = s_2.h(m0.g_2.a(base, F.h_2.c(b1.h_2.j(10))),
             0.0F, 1, null);
            // composer is reassigned to c, so the later calls can use either name for the same
            // object.
            composer = c;
            // The image has an empty content description and takes its scale from
            // contentScaleCompanion.a().
            CoilKt.coilImageView(imageModifier, imageRequest, "", null, null, null, null, contentScale, 0.0f, null, 0, false, null, c, 12583296, 0, 8056);

            // The overlay node gets a brush built from a list of two colours, and the same shape
            // argument of 10 as the image.
            d_2 gradientModifier = androidx.compose.foundation.b_2.b(s_2.f(m0.g_2.a(base, F.h_2.c(b1.h_2.j(10))),
            0.0F, 1, null), p0.q0_2.a_2.i(p0.q0_2.b, CollectionsKt.q(new A0_2[]{A0_2.g(C0_2.b(0x191919)), A0_2.g(C0_2.d(0x99191919L))}), 0.0f, 0.0f, 0, 14, (Object) null), null, 0.0f, 6, (Object) null);

            L_2 gradientPolicy = g_2.a(arrangement.g(), c_2.a.k(), c, 0);
            int gradientHash = j_2.a(c, 0);
            y_2 gradientLocals = c.p();
            d_2 gradientMaterialized = androidx.compose.ui.c_2.e(c, gradientModifier);
            Function0 gradientFactory = node.a();
            if (c.j() == null) {
                j_2.c();
            }
            c.G();
            if (c.f()) {
                c.I(gradientFactory);
            } else {
                c.q();
            }
            m_2 gradientUpdater = w1_2.a(c);
            w1_2.c(gradientUpdater, gradientPolicy, node.c());
            w1_2.c(gradientUpdater, gradientLocals, node.e());
            Function2 gradientSetHash = node.b();
            if (gradientUpdater.f() || !Intrinsics.areEqual(gradientUpdater.B(), Integer.valueOf(gradientHash))) {
                gradientUpdater.s(Integer.valueOf(gradientHash));
                gradientUpdater.T(Integer.valueOf(gradientHash), gradientSetHash);
            }
            w1_2.c(gradientUpdater, gradientMaterialized, node.d());
            c_2.a_2 alignments = c_2.a;
            c_2 badgeAlignment = alignments.e();
            // The badge modifier is built only from fixed values (10, 10, 23, 21 and a shape
            // argument of 4), so every card's badge has the same size and place.
            d_2 badgeModifier = androidx.compose.foundation.b_2.c(s_2.q(androidx.compose.foundation.layout.p_2.m(base, b1.h_2.j(10), b1.h_2.j(10), 0.0f, 0.0f, 12, (Object) null),
            b1.h_2.j(23), b1.h_2.j(21)),
             C0_2.d(0x80151B1EL), F.h_2.c(b1.h_2.j(4)));

            L_2 badgePolicy = f_2.h(badgeAlignment, false);
            int badgeHash = j_2.a(c, 0);
            y_2 badgeLocals = c.p();
            d_2 badgeMaterialized = androidx.compose.ui.c_2.e(c, badgeModifier);
            Function0 badgeFactory = node.a();
            if (c.j() == null) {
                j_2.c();
            }
            c.G();
            if (c.f()) {
                c.I(badgeFactory);
            } else {
                c.q();
            }
            m_2 badgeUpdater = w1_2.a(c);
            w1_2.c(badgeUpdater, badgePolicy, node.c());
            w1_2.c(badgeUpdater, badgeLocals, node.e());
            Function2 badgeSetHash = node.b();
            if (badgeUpdater.f() || !Intrinsics.areEqual(badgeUpdater.B(), Integer.valueOf(badgeHash))) {
                badgeUpdater.s(Integer.valueOf(badgeHash));
                badgeUpdater.T(Integer.valueOf(badgeHash), badgeSetHash);
            }
            w1_2.c(badgeUpdater, badgeMaterialized, node.d());
            // The rank shown is one-based: index 0 gives "1" and index 9 gives "10".
            String rank = String.valueOf(index + 1);
            ColorPalette.Companion companion = ColorPalette.instance;
            long onSecondary = companion.getOnSecondary();
            c.S(1739108666);
            long rankFontSize = ComposeExtensionKt.toSp(14, c, 6);
            c.M();
            ComposeKt.styledText(rank, null, onSecondary, rankFontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null, composer, 384, 0, 262130);
            // There is one u() for each G() above, in reverse order. This one follows the badge
            // text, so the weighted call and the two name lines sit inside the overlay node. The
            // three u() calls at the end follow the overlay, the box and the column.
            composer.u();
            y.i0_2.a(y.i_2.b(columnScope, d_2.a_5, 1.0f, false, 2, (Object) null), composer, 0);
            // The artist name is drawn at size 16 and the group name at size 12. Both default to
            // empty and use the same colour as the rank.
            String artistName = jsonUtils.getString(item, "artist_name", "");
            composer.S(1739108666);
            long artistFontSize = ComposeExtensionKt.toSp(16, composer, 6);
            composer.M();
            ComposeKt.styledText(artistName, androidx.compose.foundation.layout.p_2.m(base, b1.h_2.j(12), 0.0f, b1.h_2.j(12), b1.h_2.j(2), 2, (Object) null), companion.getOnSecondary(), artistFontSize, null, null, 0L, null, null, 0L, Z0.t_2.a.b(), false, 0, 1, null, false, null, null, composer, 432, 3078, 252912);
            String groupName = jsonUtils.getString(item, "group_name", "");
            composer.S(1739108666);
            long groupFontSize = ComposeExtensionKt.toSp(12, composer, 6);
            composer.M();
            ComposeKt.styledText(groupName, androidx.compose.foundation.layout.p_2.m(base, b1.h_2.j(12), 0.0f, b1.h_2.j(12), b1.h_2.j(15), 2, (Object) null), companion.getOnSecondary(), groupFontSize, null, null, 0L, null, null, 0L, Z0.t_2.a.b(), false, 0, 1, null, false, null, null, composer, 432, 3078, 252912);
            composer.u();
            composer.u();
            composer.u();

            if (p_2.H()) {
                p_2.P();
            }
        } else {
            // Skipped case: nothing is emitted, but the replay lambda is still registered below.
            c.J();
        }

        // When c.k() returns a scope, it gets a lambda that replays this call. localModifier holds
        // modifier after any default swap, because modifier is reassigned and a lambda may capture
        // only effectively final locals.
        U0_2 scopeUpdate = c.k();
        if (scopeUpdate != null) {
            d_2 localModifier = modifier;
            scopeUpdate.a((composer2, forceRecomposition) -> {
                recomposeBestCardItem(
                        localModifier,
                        index,
                        item,
                        onclick,
                        changed,
                        defaultsMask,
                        (m_2) composer2,
                        ((Integer) forceRecomposition).intValue());
                return Unit.a;
            });
        }
    }

    /**
     * Adapts onclick to the Function0 shape: the whole item is passed, and Unit is returned.
     */
    private static final Unit invokeClick(Function1 onclick, JsonObject item) {
        onclick.invoke(item);
        return Unit.a;
    }

    /**
     * Replay target: it passes the original changed with bit 0 set through I0_2.a, together with
     * the same defaultsMask and the composer supplied by the scope. forceRecomposition is not
     * read.
     */
    private static final Unit recomposeBestCardItem(
            d_2 modifier,
            int index,
            JsonObject item,
            Function1 onclick,
            int changed,
            int default_exp,
            m_2 composer,
            int forceRecomposition
    ) {
        int flags = I0_2.a(changed | 1);
        BestCardItem(modifier, index, item, onclick, composer, flags, default_exp);
        return Unit.a;
    }

}
