/*
 * Draws one playlist entry from a JSON object. An outer column holds a row with the album image, a
 * text column with the title and optional singer, and four music-site calls, followed by an
 * optional MV link. playListItem reads every field through JsonUtils with empty-string defaults
 * and hands each site URL to musicSiteLink, which emits no card for an empty URL. Both functions
 * fold parameter checks into a bitmask, then either take a short branch or emit the layout, then
 * register a restart lambda that calls them again with the same arguments. Link clicks parse the
 * URL into a DeepLinkScheme and open it through ActDeepLink.
 */
package app.profile.ui;

import F0.L_2;

import Fb.a_2;
import Fb.q_2;

import Gb.t_2;

import app.views.compose.ComposeExtensionKt;
import app.views.compose.ComposeKt;
import app.views.compose.ComposeModifierKt;
import app.views.compose.CoilKt;

import T.C_2;

import W.I0_2;
import W.U0_2;
import W.j_2;
import W.m_2;
import W.p_2;
import W.w1_2;
import W.y_2;

import android.content.Context;
import android.net.Uri;

import androidx.compose.foundation.layout.s_2;
import androidx.compose.ui.d_2;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import b1.h_2;
import b1.v_2;

import com.google.gson.k_2;
import com.bratalia.pocketdols.activity.ActDeepLink;

import app.layout.JsonUtils;
import app.support.DeepLinkScheme;
import app.base.BaseActivity;

import rb.N_2;

import jobs.holder.c_2;

import p0.A0_2;
import p0.C0_2;
import p0.k2_2;

import t.e_2;

import y.b_2;
import y.e0_2;
import y.g0_2;
import y.g_2;
import y.h0_2;

/**
 * Abstract, so it cannot be instantiated; it only groups static functions and their lambda
 * helpers.
 */
public abstract class PlaylistKt {
    /**
     * changed carries two bits per parameter from the caller: mask 6 for item and mask 48 for
     * modifier. Bit 1 of defaults forces item's slot to 6 without checking item. Bit 2 of defaults
     * makes the body replace modifier with d_2.a_5.
     */
    public static final void playListItem(k_2 item, d_2 modifier, m_2 composer, int changed, int defaults) {
        int i;
        t_2.h(item, "item");
        m_2 composerR = composer.h(-1929550957);
        int groupKey = changed;
        // Bit flags recording which parameters changed since the last composition.
        if ((defaults & 1) != 0) {
            i = groupKey | 6;
        } else if ((changed & 6) == 0) {
            // item is checked here only when the caller left both of its bits at zero, which adds
            // 4 or 2.
            i = groupKey | (composerR.D(item) ? 4 : 2);
        } else {
            i = groupKey;
        }
        // The same bit sets modifier's flag and later swaps in the default modifier.
        int dirty = defaults & 2;
        d_2 ret = modifier;
        if (dirty != 0) {
            i |= 48;
        } else if ((changed & 48) == 0) {
            // The same pattern for modifier, adding 32 or 16.
            i |= composerR.R(ret) ? 32 : 16;
        }
        // The mask 19 keeps bits 16, 2 and 1. With changed 0 and defaults 0, checks giving 2 and
        // 16 make i 18, so the short branch runs if i() is true. If item's check gives 4, i is 20
        // and 20 & 19 is 16, so the layout is emitted.
        if ((i & 19) == 18 && composerR.i()) {
            composerR.J();
        } else {
            if (dirty != 0) {
                ret = d_2.a_5;
            }
            if (p_2.H()) {
                // Q uses the same key as h above and is paired with P at the end of the body, both
                // only when p_2.H() is true.
                p_2.Q(-1929550957, i, -1, "com.example.fanapp.profile.PlayListItem (ActGroupProfileJC.kt:673)");
            }
            // context is captured by the MV click lambda and passed to every musicSiteLink call.
            Context context = (Context) composerR.n(AndroidCompositionLocals_androidKt.g());
            JsonUtils jsonUtils = JsonUtils.instance;
            // Missing keys give empty strings. singer and the URLs are length-checked later, but
            // albumImg and titleSong are used as they are.
            String albumImg = jsonUtils.getString(item, "album_img", "");
            String titleSong = jsonUtils.getString(item, "title_song", "");
            String singer = jsonUtils.getString(item, "singer", "");
            c_2.a_2 alignment = c_2.a;
            b_2 arrangement = b_2.a;
            L_2 columnPolicy = g_2.a(arrangement.g(), alignment.k(), composerR, 0);
            int hash = j_2.a(composerR, 0);
            y_2 localMap = composerR.p();
            d_2 materialized = androidx.compose.ui.c_2.e(composerR, ret);
            H0.g_2.a_2 node = H0.g_2.h_4;
            a_2 factory = node.a();
            if (composerR.j() == null) {
                j_2.c();
            }
            composerR.G();
            if (composerR.f()) {
                composerR.I(factory);
            } else {
                composerR.q();
            }
            m_2 updater = w1_2.a(composerR);
            w1_2.c(updater, columnPolicy, node.c());
            w1_2.c(updater, localMap, node.e());
            Fb.p_2 setHash = node.b();
            // hash is written and passed with setHash to T only when f() is true or the value read
            // by B() differs. An unchanged hash therefore causes no write.
            if (updater.f() || !t_2.c(updater.B(), Integer.valueOf(hash))) {
                updater.s(Integer.valueOf(hash));
                updater.T(Integer.valueOf(hash), setHash);
            }
            w1_2.c(updater, materialized, node.d());
            y.j_2 columnScope = y.j_2.a;
            d_2.a_2 base = d_2.a_5;
            // The same 50 goes into both the row modifier and the image modifier, so changing it
            // changes both.
            float size = 50;
            d_2 rowModifier = s_2.i(base, h_2.j(size));
            L_2 rowPolicy = e0_2.b(arrangement.f(), alignment.l(), composerR, 0);
            int hash2 = j_2.a(composerR, 0);
            y_2 localMap2 = composerR.p();
            d_2 materialized2 = androidx.compose.ui.c_2.e(composerR, rowModifier);
            a_2 factory2 = node.a();
            if (composerR.j() == null) {
                j_2.c();
            }
            composerR.G();
            if (composerR.f()) {
                composerR.I(factory2);
            } else {
                composerR.q();
            }
            m_2 updater2 = w1_2.a(composerR);
            w1_2.c(updater2, rowPolicy, node.c());
            w1_2.c(updater2, localMap2, node.e());
            Fb.p_2 setHash2 = node.b();
            if (updater2.f() || !t_2.c(updater2.B(), Integer.valueOf(hash2))) {
                updater2.s(Integer.valueOf(hash2));
                updater2.T(Integer.valueOf(hash2), setHash2);
            }
            w1_2.c(updater2, materialized2, node.d());
            h0_2 rowScope = h0_2.a;
            l4.i_2 imageRequest = new l4.i_2.a_2(context).d(albumImg).c(true).g(2131231392).a();
            F0.k_2 contentScale = F0.k_2.a.a();
            CoilKt.coilImageView(s_2.o(m0.g_2.a(base, F.h_2.c(h_2.j((float) 8))), h_2.j(size)), imageRequest, "", null, null, null, null, contentScale, 0.0f, null, 0, false, null, composerR, 12583296, 0, 8056);
            b_2.f_2 verticalArrangement = arrangement.b();
            d_2 textColumnModifier = androidx.compose.foundation.layout.p_2.m(g0_2.d(rowScope, s_2.d(base, 0.0f, 1, null), 1.0f, false, 2, null), h_2.j((float) 12), 0.0f, 0.0f, 0.0f, 14, null);
            L_2 textColumnPolicy = g_2.a(verticalArrangement, alignment.k(), composerR, 6);
            int hash3 = j_2.a(composerR, 0);
            y_2 localMap3 = composerR.p();
            d_2 materialized3 = androidx.compose.ui.c_2.e(composerR, textColumnModifier);
            a_2 factory3 = node.a();
            if (composerR.j() == null) {
                j_2.c();
            }
            composerR.G();
            if (composerR.f()) {
                composerR.I(factory3);
            } else {
                composerR.q();
            }
            m_2 updater3 = w1_2.a(composerR);
            w1_2.c(updater3, textColumnPolicy, node.c());
            w1_2.c(updater3, localMap3, node.e());
            Fb.p_2 setHash3 = node.b();
            if (updater3.f() || !t_2.c(updater3.B(), Integer.valueOf(hash3))) {
                updater3.s(Integer.valueOf(hash3));
                updater3.T(Integer.valueOf(hash3), setHash3);
            }
            w1_2.c(updater3, materialized3, node.d());
            composerR.S(1739108666);
            // Each themeSize call sits in its own S(1739108666)/M() pair. The title uses 12 for
            // size and 6 for line height, the singer 10 and 6, and the MV label 11.
            long titleSize = ComposeExtensionKt.themeSize(12, composerR, 6);
            composerR.M();
            Z0.t_2.a_2 overflow = Z0.t_2.a;
            int ellipsis = overflow.b();
            A0_2.a_2 colors = A0_2.b;
            long titleColor = colors.a();
            composerR.S(1739108666);
            long titleLineHeight = ComposeExtensionKt.themeSize(6, composerR, 6);
            composerR.M();
            ComposeKt.styledText(titleSong, s_2.h(base, 0.0f, 1, null), titleColor, titleSize, null, null, 0L, null, null, 0L, ellipsis, false, 0, 1, null, false, v_2.b(titleLineHeight), null, composerR, 432, 3078, 187376);
            // The M() for this S comes after the if, so the calls stay balanced whether or not
            // singer is empty.
            composerR.S(198787377);
            if (singer.length() > 0) {
                composerR.S(1739108666);
                long singerSize = ComposeExtensionKt.themeSize(10, composerR, 6);
                composerR.M();
                int singerOverflow = overflow.b();
                long singerColor = C0_2.d(4286348412L);
                composerR.S(1739108666);
                long singerLineHeight = ComposeExtensionKt.themeSize(6, composerR, 6);
                composerR.M();
                ComposeKt.styledText(singer, androidx.compose.foundation.layout.p_2.m(s_2.h(base, 0.0f, 1, null), 0.0f, h_2.j((float) 4), 0.0f, 0.0f, 13, null), singerColor, singerSize, null, null, 0L, null, null, 0L, singerOverflow, false, 0, 1, null, false, v_2.b(singerLineHeight), null, composerR, 432, 3078, 187376);
            }
            composerR.M();
            // This u() pairs with the G of textColumnPolicy's group. The next closes rowPolicy's
            // group and the last closes columnPolicy's, so the site icons are emitted inside the
            // row, after the text column.
            composerR.u();
            // Four sites are drawn in fixed order, each with its own resource id. An empty URL
            // produces no card, so only sites that have a URL appear.
            musicSiteLink(context, 2131231206, jsonUtils.getString(item, "youtube_url", ""), composerR, 48);
            musicSiteLink(context, 2131231204, jsonUtils.getString(item, "melon_url", ""), composerR, 48);
            musicSiteLink(context, 2131231203, jsonUtils.getString(item, "apple_url", ""), composerR, 48);
            musicSiteLink(context, 2131231205, jsonUtils.getString(item, "spotify_url", ""), composerR, 48);
            composerR.u();
            // These two S calls are closed by the two M() calls after the if, again whether or not
            // mvUrl is empty.
            composerR.S(781928647);
            // final because the click lambda captures it.
            final String mvUrl = jsonUtils.getString(item, "mv_url", "");
            composerR.S(781929257);
            if (mvUrl.length() > 0) {
                composerR.S(1739108666);
                long mvSize = ComposeExtensionKt.themeSize(11, composerR, 6);
                composerR.M();
                int textAlign = Z0.j_2.b.a();
                int mvOverflow = overflow.b();
                long mvColor = colors.a();
                d_2 mvModifier = androidx.compose.foundation.layout.p_2.k(e_2.f(androidx.compose.foundation.layout.p_2.m(s_2.h(base, 0.0f, 1, null), 0.0f, h_2.j((float) 16), 0.0f, 0.0f, 13, null), h_2.j((float) 1), C0_2.d(4286677377L), F.h_2.a(50)), 0.0f, h_2.j((float) 7), 1, null);
                composerR.S(-837607124);
                // The lambda captures mvUrl and context, so both feed the check that decides
                // whether a new lambda is built. A new one is also built when the stored object
                // equals m_2.a.a(). Otherwise the one read back with B() is reused.
                boolean changedState = composerR.R(mvUrl) | composerR.D(context);
                Object onClick = composerR.B();
                if (changedState || onClick == m_2.a.a()) {
                    onClick = new a_2() {
                        @Override
                        public final Object invoke() {
                            return PlaylistKt.playListItem$lambda$13$lambda$12$lambda$11$lambda$10(mvUrl, context);
                        }
                    };
                    composerR.s(onClick);
                }
                composerR.M();
                // The label text is fixed. Clicks go through throttledClickable with the cached
                // onClick.
                ComposeKt.styledText("MV 바로가기", ComposeModifierKt.throttledClickable(mvModifier, false, false, null, null, 0, (a_2) onClick, 31, null), mvColor, mvSize, null, null, 0L, null, Z0.j_2.h(textAlign), 0L, mvOverflow, false, 0, 1, null, false, null, null, composerR, 390, 3078, 252656);
            }
            composerR.M();
            composerR.M();
            composerR.u();
            if (p_2.H()) {
                p_2.P();
            }
        }
        // The restart lambda is registered only when k() returns non-null. It captures ret, so a
        // substituted default modifier is what gets passed on.
        U0_2 scope = composerR.k();
        if (scope != null) {
            final d_2 restartModifier = ret;
            // Re-invoked by the runtime when this group has to recompose.
            scope.a((restartComposer, force) -> PlaylistKt.playListItem$lambda$14(item, restartModifier, changed, defaults, (m_2) restartComposer, (Integer) force));
        }
    }

    /**
     * Turns the URL string into a Uri, lets DeepLinkScheme.FACTORY parse it, and opens the result
     * through ActDeepLink. The activity comes from BaseActivity.companion.fromContext. It returns
     * N_2.a because the click callback must return an Object.
     */
    private static final N_2 playListItem$lambda$13$lambda$12$lambda$11$lambda$10(String url, Context context) {
        Uri uri = Uri.parse(url);
        t_2.g(uri, "parse(...)");
        DeepLinkScheme deepLinkScheme = DeepLinkScheme.FACTORY.parse(uri);
        ActDeepLink.companion.open(BaseActivity.companion.fromContext(context), deepLinkScheme);
        return N_2.a;
    }

    /**
     * Called by the restart lambda with the captured arguments; changed gets bit 1 set and passes
     * through I0_2.a before reaching playListItem.
     */
    private static final N_2 playListItem$lambda$14(k_2 item, d_2 modifier, int changed, int defaults, m_2 composer, int force) {
        playListItem(item, modifier, composer, I0_2.a(changed | 1), defaults);
        return N_2.a;
    }

    /**
     * The masks are 6 for context, 48 for i and 384 for url. i is used only inside the card
     * content, as the icon resource passed to K0.e_2.c.
     */
    public static final void musicSiteLink(final Context context, final int i, final String url, m_2 composer, int changed) {
        int i2;
        t_2.h(context, "context");
        t_2.h(url, "url");
        m_2 composerR = composer.h(1067184921);
        if ((changed & 6) == 0) {
            i2 = changed | (composerR.D(context) ? 4 : 2);
        } else {
            i2 = changed;
        }
        if ((changed & 48) == 0) {
            i2 |= composerR.c(i) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            i2 |= composerR.R(url) ? 256 : 128;
        }
        // 147 keeps bits 128, 16, 2 and 1. Checks giving 2, 16 and 128 make i2 146, so the short
        // branch runs if i() is true. If url's check gives 256 instead, i2 is 274 and 274 & 147 is
        // 18, so the card is emitted.
        if ((i2 & 147) == 146 && composerR.i()) {
            composerR.J();
        } else {
            if (p_2.H()) {
                p_2.Q(1067184921, i2, -1, "com.example.fanapp.profile.PlaylistMusicSiteLink (ActGroupProfileJC.kt:734)");
            }
            // For an empty URL no card and no click lambda are created; only the trace calls run.
            if (url.length() > 0) {
                T.i_2 cardDefaults = T.i_2.a;
                long containerColor = A0_2.b.f();
                int i4 = T.i_2.b;
                final T.h_2 cardColors = cardDefaults.b(containerColor, 0L, 0L, 0L, composerR, (i4 << 12) | 6, 14);
                k2_2 cardShape = cardDefaults.e(composerR, i4);
                final T.j_2 cardElevation = cardDefaults.c(h_2.j((float) 4), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, composerR, 6 | (i4 << 18), 62);
                d_2 linkModifier = androidx.compose.foundation.layout.p_2.m(d_2.a_5, h_2.j((float) 5), 0.0f, 0.0f, 0.0f, 14, null);
                composerR.S(1386495762);
                // The first part is true only when url's slot holds 256. A slot of 128 gives 128
                // and leaves the context check alone to decide.
                boolean z = (i2 & 896) == 256 | composerR.D(context);
                Object onClick = composerR.B();
                if (z || onClick == m_2.a.a()) {
                    onClick = new a_2() {
                        @Override
                        public final Object invoke() {
                            return PlaylistKt.musicSiteLink$lambda$17$lambda$16$lambda$15(url, context);
                        }
                    };
                    composerR.s(onClick);
                }
                composerR.M();
                // The card takes the cached onClick and the shape, colors and elevation computed
                // above. Its content lambda is built with key 1390080364, the same key its trace
                // call uses.
                T.k_2.a(ComposeModifierKt.throttledClickable(linkModifier, false, false, null, null, 0, (a_2) onClick, 31, null), cardShape, cardColors, cardElevation, null, e0.c_2.d(1390080364, true, new q_2() {
                    public final void content(y.i_2 Card, m_2 composer2, int i5) {
                        t_2.h(Card, "$this$Card");
                        // The mask 17 keeps bits 16 and 1. i5 values of 16 or 18 give 16 and take
                        // the short branch, while 0 or 17 draw the icon.
                        if ((i5 & 17) == 16 && composer2.i()) {
                            composer2.J();
                            return;
                        }
                        if (p_2.H()) {
                            p_2.Q(1390080364, i5, -1, "com.example.fanapp.profile.PlaylistMusicSiteLink.<anonymous> (ActGroupProfileJC.kt:746)");
                        }
                        // The icon comes from resource i and is drawn at 28 with an empty content
                        // description.
                        u0.c_2 painter = K0.e_2.c(i, composer2, 0);
                        C_2.a(painter, "", s_2.o(d_2.a_5, h_2.j((float) 28)), A0_2.b.e(), composer2, 3504, 0);
                        if (p_2.H()) {
                            p_2.P();
                        }
                    }

                    @Override
                    public Object invoke(Object obj, Object obj2, Object obj3) {
                        content((y.i_2) obj, (m_2) obj2, ((Number) obj3).intValue());
                        return N_2.a;
                    }
                }, composerR, 54), composerR, 196608, 16);
            }
            if (p_2.H()) {
                p_2.P();
            }
        }
        U0_2 scope = composerR.k();
        if (scope != null) {
            // Registered only when k() returns non-null; it re-calls musicSiteLink with the same
            // context, icon id and URL.
            scope.a((restartComposer, force) -> PlaylistKt.musicSiteLink$lambda$18(context, i, url, changed, (m_2) restartComposer, (Integer) force));
        }
    }

    /**
     * Same routing as the MV link: the URL is parsed into a DeepLinkScheme and opened through
     * ActDeepLink.
     */
    private static final N_2 musicSiteLink$lambda$17$lambda$16$lambda$15(String url, Context context) {
        Uri uri = Uri.parse(url);
        t_2.g(uri, "parse(...)");
        DeepLinkScheme deepLinkScheme = DeepLinkScheme.FACTORY.parse(uri);
        ActDeepLink.companion.open(BaseActivity.companion.fromContext(context), deepLinkScheme);
        return N_2.a;
    }

    /**
     * Restart entry point: changed gets bit 1 set and passes through I0_2.a before the call.
     */
    private static final N_2 musicSiteLink$lambda$18(Context context, int i, String str, int i2, m_2 composer, int force) {
        musicSiteLink(context, i, str, composer, I0_2.a(i2 | 1));
        return N_2.a;
    }
}
